/*
 * Listener interface declaring nine callbacks, each taking the matching Webupload event object;
 * because it is an interface, any implementer must define all nine, leaving unused ones empty.
 */
package teltetix;

public interface WebuploadEventListener extends java.util.EventListener {
  public void connected(WebuploadConnectedEvent e);
  public void disconnected(WebuploadDisconnectedEvent e);
  public void endTransfer(WebuploadEndTransferEvent e);
  public void error(WebuploadErrorEvent e);
  public void header(WebuploadHeaderEvent e);
  public void setCookie(WebuploadSetCookieEvent e);
  public void startTransfer(WebuploadStartTransferEvent e);
  public void transfer(WebuploadTransferEvent e);
  public void uploadProgress(WebuploadUploadProgressEvent e);
}
