/*
 * Callback interface for connection events: connect and disconnect status, errors, received
 * headers and cookies, transfer start, data and end, and upload progress.
 */
package $core$teltetix$50$852;

public interface ConnectionEventListener
{

	void fireConnected(int statusCode, String description);

	void fireDisconnected(int statusCode, String description);

	void fireEndTransfer();

	void fireError(int errorCode, String description);

	void fireHeader(String field, String value);

	void fireSetCookie(String host, String cookie, String path, String domain,
		String expires, boolean secure);

	void fireStartTransfer();

	void fireTransfer(int direction, byte[] text);

	void fireUploadProgress(int numBytesUploaded);
}
