/*
 * Holds a status code and a description for a connection, both unset until assigned.
 */
package teltetix;

public class RshellConnectedEvent extends java.util.EventObject {
  public int statusCode;
  public String description;

  public RshellConnectedEvent(Object source) {
    super(source);
  }
}
