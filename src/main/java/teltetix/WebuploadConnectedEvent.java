/*
 * Event object holding a status code and its description text.
 */
package teltetix;

public class WebuploadConnectedEvent extends java.util.EventObject {
  public int statusCode;
  public String description;

  public WebuploadConnectedEvent(Object source) {
    super(source);
  }
}
