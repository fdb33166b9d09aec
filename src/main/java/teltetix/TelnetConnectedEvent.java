/*
 * Holds a status code and a description for a connection; both are unset at construction.
 */
package teltetix;

public class TelnetConnectedEvent extends java.util.EventObject {
  public int statusCode;
  public String description;

  public TelnetConnectedEvent(Object source) {
    super(source);
  }
}
