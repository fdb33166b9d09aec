/*
 * Event object carrying a direction number and a message text besides its source.
 */
package teltetix;

public class FtpPITrailEvent extends java.util.EventObject {
  public int direction;
  public String message;

  public FtpPITrailEvent(Object source) {
    super(source);
  }
}
