/*
 * Event object carrying an error code and its description text besides the source.
 */
package teltetix;

public class HtmlmailerErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public HtmlmailerErrorEvent(Object source) {
    super(source);
  }
}
