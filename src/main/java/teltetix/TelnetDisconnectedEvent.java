/*
 * Holds a status code and a description as public fields.
 */
package teltetix;

public class TelnetDisconnectedEvent extends java.util.EventObject {
  public int statusCode;
  public String description;

  public TelnetDisconnectedEvent(Object source) {
    super(source);
  }
}
