/*
 * Callbacks reporting a finished request's id, result and URL, or errors.
 */
package $core$teltetix$50$852;

public interface RequestListener {

  public void fireError(int errorCode, String message);

  public void fireRequestComplete(int requestId, int resultCode, String url);

}
