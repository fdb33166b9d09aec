/*
 * Carries a PITrail message with an int direction, which default to null and zero.
 */
package teltetix;

public class ImapPITrailEvent extends java.util.EventObject {
  public int direction;
  public String message;

  public ImapPITrailEvent(Object source) {
    super(source);
  }
}
