/*
 * Holds a status code and a description string, which default to zero and null.
 */
package teltetix;

public class WebformConnectedEvent extends java.util.EventObject {
  public int statusCode;
  public String description;

  public WebformConnectedEvent(Object source) {
    super(source);
  }
}
