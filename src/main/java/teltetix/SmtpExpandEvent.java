/*
 * Holds one address string, which is null until assigned after construction.
 */
package teltetix;

public class SmtpExpandEvent extends java.util.EventObject {
  public String address;

  public SmtpExpandEvent(Object source) {
    super(source);
  }
}
