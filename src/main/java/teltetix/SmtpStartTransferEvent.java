/*
 * Holds nothing but its source object, which EventObject requires to be non-null.
 */
package teltetix;

public class SmtpStartTransferEvent extends java.util.EventObject {
  public SmtpStartTransferEvent(Object source) {
    super(source);
  }
}
