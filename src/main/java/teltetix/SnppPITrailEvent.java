/*
 * Holds a PITrail message string and an int direction.
 */
package teltetix;

public class SnppPITrailEvent extends java.util.EventObject {
  public int direction;
  public String message;

  public SnppPITrailEvent(Object source) {
    super(source);
  }
}
