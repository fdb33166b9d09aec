/*
 * Event object carrying a direction number and a message text besides its source.
 */
package teltetix;

public class HtmlmailerPITrailEvent extends java.util.EventObject {
  public int direction;
  public String message;

  public HtmlmailerPITrailEvent(Object source) {
    super(source);
  }
}
