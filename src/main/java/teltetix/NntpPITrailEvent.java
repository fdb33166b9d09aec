/*
 * Carries a PITrail message string and an int direction, both unset by default.
 */
package teltetix;

public class NntpPITrailEvent extends java.util.EventObject {
  public int direction;
  public String message;

  public NntpPITrailEvent(Object source) {
    super(source);
  }
}
