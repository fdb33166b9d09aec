/*
 * Callbacks that deliver connect, disconnect and error events with a code and text, and stdout or
 * stderr byte chunks with an end flag.
 */
package $core$teltetix$50$852;

public interface EventListener {

    public void fireConnected(int errorCode, String description);
    public void fireDisconnected(int errorCode, String description);
    public void fireError(int errorCode, String description);
    public void fireStderr(byte[] stderr, boolean eof);
    public void fireStdout(byte[] stdout, boolean eof);

}
