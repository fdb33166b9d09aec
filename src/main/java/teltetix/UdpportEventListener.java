/*
 * Declares three callbacks, dataIn, error and readyToSend, the same set as the Mcast listener.
 */
package teltetix;

public interface UdpportEventListener extends java.util.EventListener {
  public void dataIn(UdpportDataInEvent e);
  public void error(UdpportErrorEvent e);
  public void readyToSend(UdpportReadyToSendEvent e);
}
