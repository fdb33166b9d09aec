/*
 * Holds error code and description fields, both public and unset at first.
 */
package teltetix;

public class SmtpErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public SmtpErrorEvent(Object source) {
    super(source);
  }
}
