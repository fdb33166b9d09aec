package $core$teltetix$50$852;

/**
 * Callbacks for datagrams with sender host and port, errors and ready-to-send.
 */
public interface UdpListener
{
    public void fireDataIn(byte[] text, String remoteHost, int remotePort);

    public void fireError(int errorCode, String description);

    public void fireReadyToSend();
}
