/*
 * Event object carrying a status code and a description text besides its source.
 */
package teltetix;

public class HttpDisconnectedEvent extends java.util.EventObject {
  public int statusCode;
  public String description;

  public HttpDisconnectedEvent(Object source) {
    super(source);
  }
}
