/*
 * Carries only a bytesTransferred count, without the transferred data itself.
 */
package teltetix;

public class SmtpTransferEvent extends java.util.EventObject {
  public int bytesTransferred;

  public SmtpTransferEvent(Object source) {
    super(source);
  }
}
