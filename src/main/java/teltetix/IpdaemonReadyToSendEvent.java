/*
 * Names, by its int id, the connection that the event concerns.
 */
package teltetix;

public class IpdaemonReadyToSendEvent extends java.util.EventObject {
  public int connectionId;

  public IpdaemonReadyToSendEvent(Object source) {
    super(source);
  }
}
