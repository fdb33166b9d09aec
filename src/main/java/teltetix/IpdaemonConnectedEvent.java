/*
 * Identifies a connection by its int id and reports a status code and description.
 */
package teltetix;

public class IpdaemonConnectedEvent extends java.util.EventObject {
  public int connectionId;
  public int statusCode;
  public String description;

  public IpdaemonConnectedEvent(Object source) {
    super(source);
  }
}
