/*
 * Callbacks for HTTP connection events, response headers, cookies and transfer progress.
 */
package $core$teltetix$50$852;

public interface HttpListener2
{
  public abstract void fireConnected(int code, String description);

  public abstract void fireDisconnected(int code, String description);

  public abstract void fireError(int code, String description);

  public abstract void fireHeader(String field, String value);

  public abstract void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure);

  public abstract void fireStartTransfer();

  /**
   * Unlike the HttpListener3 callback that HttpForm calls, this one gets only the byte count, not
   * the data.
   */
  public abstract void fireTransfer(int bytesTransferred);

  public abstract void fireEndTransfer();
}
