/*
 * Callbacks for an HTTP exchange: connection state, each header, cookies with their attributes,
 * the start, chunks and end of a transfer in a given direction, and errors.
 */
package $core$teltetix$50$852;

public interface HttpListener {

  public void fireConnected(int statusCode, String description);

  public void fireDisconnected(int statusCode, String description);

  public void fireEndTransfer(int direction);

  public void fireError(int errorCode, String description);

  public void fireHeader(String field, String value);

  public void fireSetCookie(String name, String value, String expiration, String path, String domain, boolean secure);

  public void fireStartTransfer(int direction);

  public void fireTransfer(int direction, int byteCount, byte[] text);

}
