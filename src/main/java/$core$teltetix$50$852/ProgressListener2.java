/*
 * Callback receiving an integer progress value; it may throw ProtocolException.
 */
package $core$teltetix$50$852;

public interface ProgressListener2 {
	void onProgress(int n) throws ProtocolException;
}
