/*
 * Event object holding a status code and its description text.
 */
package teltetix;

public class WebuploadDisconnectedEvent extends java.util.EventObject {
  public int statusCode;
  public String description;

  public WebuploadDisconnectedEvent(Object source) {
    super(source);
  }
}
