/*
 * Declares eight callbacks with the same names as the Http and Soap listeners, each taking a
 * Webform event class; an implementer must define all eight.
 */
package teltetix;

public interface WebformEventListener extends java.util.EventListener {
  public void connected(WebformConnectedEvent e);
  public void disconnected(WebformDisconnectedEvent e);
  public void endTransfer(WebformEndTransferEvent e);
  public void error(WebformErrorEvent e);
  public void header(WebformHeaderEvent e);
  public void setCookie(WebformSetCookieEvent e);
  public void startTransfer(WebformStartTransferEvent e);
  public void transfer(WebformTransferEvent e);
}
