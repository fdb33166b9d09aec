/*
 * Event object carrying a direction number and a message text besides its source.
 */
package teltetix;

public class FilemailerPITrailEvent extends java.util.EventObject {
  public int direction;
  public String message;

  public FilemailerPITrailEvent(Object source) {
    super(source);
  }
}
