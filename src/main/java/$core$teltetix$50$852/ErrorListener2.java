/*
 * Callback receiving an integer error code with its message text.
 */
package $core$teltetix$50$852;

public interface ErrorListener2 {
	void fireError(int errorCode, String message);
}
