/*
 * Pairs a PITrail message with an int direction; both fields are public and mutable.
 */
package teltetix;

public class PopPITrailEvent extends java.util.EventObject {
  public int direction;
  public String message;

  public PopPITrailEvent(Object source) {
    super(source);
  }
}
