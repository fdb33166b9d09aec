/*
 * Declares eight callbacks with the Http listener's method names, each taking a Soap event; here
 * the transfer event holds only a byte count.
 */
package teltetix;

public interface SoapEventListener extends java.util.EventListener {
  public void connected(SoapConnectedEvent e);
  public void disconnected(SoapDisconnectedEvent e);
  public void endTransfer(SoapEndTransferEvent e);
  public void error(SoapErrorEvent e);
  public void header(SoapHeaderEvent e);
  public void setCookie(SoapSetCookieEvent e);
  public void startTransfer(SoapStartTransferEvent e);
  public void transfer(SoapTransferEvent e);
}
