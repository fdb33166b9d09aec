/*
 * Declares eight callbacks, each taking its own Http event object; an implementer must define all
 * eight, and no call order is fixed here.
 */
package teltetix;

public interface HttpEventListener extends java.util.EventListener {
  public void connected(HttpConnectedEvent e);
  public void disconnected(HttpDisconnectedEvent e);
  public void endTransfer(HttpEndTransferEvent e);
  public void error(HttpErrorEvent e);
  public void header(HttpHeaderEvent e);
  public void setCookie(HttpSetCookieEvent e);
  public void startTransfer(HttpStartTransferEvent e);
  public void transfer(HttpTransferEvent e);
}
