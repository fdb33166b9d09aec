/*
 * Carries no payload; only the source is stored.
 */
package teltetix;

public class SmtpEndTransferEvent extends java.util.EventObject {
  public SmtpEndTransferEvent(Object source) {
    super(source);
  }
}
