/*
 * Holds a status code and a description string as public fields.
 */
package teltetix;

public class RshellDisconnectedEvent extends java.util.EventObject {
  public int statusCode;
  public String description;

  public RshellDisconnectedEvent(Object source) {
    super(source);
  }
}
