/*
 * Holds a status code and a description, with no other payload.
 */
package teltetix;

public class WebformDisconnectedEvent extends java.util.EventObject {
  public int statusCode;
  public String description;

  public WebformDisconnectedEvent(Object source) {
    super(source);
  }
}
