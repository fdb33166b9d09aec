/*
 * Declares five callbacks, one per Ipport event class; only the readyToSend event carries no
 * fields beyond its source.
 */
package teltetix;

public interface IpportEventListener extends java.util.EventListener {
  public void connected(IpportConnectedEvent e);
  public void dataIn(IpportDataInEvent e);
  public void disconnected(IpportDisconnectedEvent e);
  public void error(IpportErrorEvent e);
  public void readyToSend(IpportReadyToSendEvent e);
}
