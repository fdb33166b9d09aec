/*
 * Holds a PITrail message and its int direction.
 */
package teltetix;

public class SmtpPITrailEvent extends java.util.EventObject {
  public int direction;
  public String message;

  public SmtpPITrailEvent(Object source) {
    super(source);
  }
}
