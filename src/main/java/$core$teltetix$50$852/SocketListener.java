package $core$teltetix$50$852;

/**
 * Callbacks for connection, incoming data, disconnection, error and ready-to-send events.
 */
public interface SocketListener
{
    public void fireConnected(int statusCode, String description);

    public void fireDataIn(byte[] text, boolean eof);

    public void fireDisconnected(int statusCode, String description);

    public void fireError(int errorCode, String description);

    public void fireReadyToSend();
}
