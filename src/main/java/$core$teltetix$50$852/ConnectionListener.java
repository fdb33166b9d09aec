/*
 * Callbacks for connection events: connect and disconnect with a code and text, errors, and
 * integer progress.
 */
package $core$teltetix$50$852;

public interface ConnectionListener {

  public void fireConnected(int resultCode, String description);

  public void fireDisconnected(int statusCode, String description);

  public void fireError(int errorCode, String description);

  public void fireProgress(int progressPercent);

}
