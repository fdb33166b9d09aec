/*
 * Declares six callbacks; the connected, dataIn, disconnected and readyToSend events carry a
 * connectionId, while the request and error events do not.
 */
package teltetix;

public interface IpdaemonEventListener extends java.util.EventListener {
  public void connected(IpdaemonConnectedEvent e);
  public void connectionRequest(IpdaemonConnectionRequestEvent e);
  public void dataIn(IpdaemonDataInEvent e);
  public void disconnected(IpdaemonDisconnectedEvent e);
  public void error(IpdaemonErrorEvent e);
  public void readyToSend(IpdaemonReadyToSendEvent e);
}
