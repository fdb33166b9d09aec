/*
 * Pairs a connection id with a status code and a description.
 */
package teltetix;

public class IpdaemonDisconnectedEvent extends java.util.EventObject {
  public int connectionId;
  public int statusCode;
  public String description;

  public IpdaemonDisconnectedEvent(Object source) {
    super(source);
  }
}
