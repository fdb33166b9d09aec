/*
 * Event object carrying a status code and its description text besides the source.
 */
package teltetix;

public class HttpConnectedEvent extends java.util.EventObject {
  public int statusCode;
  public String description;

  public HttpConnectedEvent(Object source) {
    super(source);
  }
}
