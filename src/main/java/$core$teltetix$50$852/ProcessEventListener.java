/*
 * Receives process session events: connect and disconnect status, errors, and stdout or stderr
 * chunks with an endOfLine flag.
 */
package $core$teltetix$50$852;

public interface ProcessEventListener {

	void fireConnected(int statusCode, String description);

	void fireDisconnected(int statusCode, String description);

	void fireError(int errorCode, String description);

	void fireStderr(byte[] data, boolean endOfLine);

	void fireStdout(byte[] data, boolean endOfLine);
}
