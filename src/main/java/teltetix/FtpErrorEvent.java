/*
 * Event object carrying an error code and its description text besides the source.
 */
package teltetix;

public class FtpErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public FtpErrorEvent(Object source) {
    super(source);
  }
}
