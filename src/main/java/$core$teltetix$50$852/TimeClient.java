package $core$teltetix$50$852;

import java.util.Date;

/**
 * Client for the TIME protocol (port 37).
 **/
public class TimeClient extends NetClient
{
    // offset between 1 Jan 1900 and 1 Jan 1970 less five hours
    private static final long EPOCH_OFFSET_ALT = 2208970800000L;

    /**
     * Five hours in milliseconds: 5 * 60 * 60 * 1000 = 18,000,000. EPOCH_1900_MS minus this equals
     * EPOCH_OFFSET_ALT (2208988800000 - 18000000 = 2208970800000).
     */
    private static final long ZONE_OFFSET_MS = 5 * 60 * 60 * 1000L;

    // The number of milliseconds from 1 Jan 1900 00:00:00 GMT
    // to 1 Jan 1970 00:00:00 GMT
    private static final long EPOCH_1900_MS = 2208988800000L;

    private static final int PORT = 37;

    private static final int MODE_OFF = 0;
    private static final int MODE_ONCE = 1;
    private static final int MODE_CONTINUOUS = 2;

    private static final String HOST = "clock.psu.edu";

    private int mode = MODE_OFF;

    private String gmtTime = "";
    private String localTime = "";
    private long startMillis;
    private ErrorListener listener;

    /**
     * Creates a new TimeClient component.
     * @param control The object that will control this component.
     * @param inBufferSize Passed on to the base class.
     **/
    public TimeClient(Object control, Object inBufferSize)
    {
        super(control, inBufferSize);
        // Errors are reported only when the controlling object implements ErrorListener; otherwise
        // handleError drops them.
        if (control instanceof ErrorListener)
        {
            listener = (ErrorListener) control;
        }
        // Failures while applying the default port and host are ignored, so construction never
        // throws.
        try
        {
            setRemotePort(PORT);
            setRemoteHost(HOST);
        }
        catch (ProtocolException ex)
        {
        }
    }

    public void startContinuous() throws ProtocolException
    {
        setMode(MODE_CONTINUOUS);
    }

    public void startOnce() throws ProtocolException
    {
        setMode(MODE_ONCE);
    }

    public int getMode()
    {
        return mode;
    }

    private void resetTimes() throws ProtocolException
    {
        localTime = "";
        gmtTime = "";
        // startMillis is the reference passed to waitForResponse in runMode. With a zero timeout
        // it stays 0 instead of a clock reading.
        startMillis = (timeout == 0 ? 0 : System.currentTimeMillis());
    }

    private void stopRequest()
    {
        try
        {
            setActive(false);
        }
        catch (ProtocolException ex)
        {
        }
        // Wakes threads waiting on lock, such as the response loop in runMode.
        synchronized (lock)
        {
            localTime = "";
            gmtTime = "";
            lock.notifyAll();
        }
    }

    public void setMode(int newMode) throws ProtocolException
    {
        runMode(newMode);
    }

    private void runMode(int newMode) throws ProtocolException
    {
        if (newMode == MODE_OFF)
        {
            stopRequest();
            return;
        }

        // Check and set happen under one lock, so only one request can run at a time. A second
        // caller gets exception 174.
        synchronized (lock)
        {
            if (mode != MODE_OFF)
            {
                throw new ProtocolException(174);
            }
            resetTimes();
            mode = newMode;
        }
        try
        {
            setActive(true /*doNotify*/);
            send(StringCodec.toBytes("time?"));
            synchronized (lock)
            {
                // Only handleData fills gmtTime, so this loop runs until a reply has been parsed
                // or a stop has closed the socket.
                while (gmtTime.length() == 0 && isActive())
                {
                    waitForEvents(startMillis);
                }
            }
        }
        finally
        {
            // Runs even when sending or waiting throws, so the next setMode call is not rejected
            // as busy.
            mode = MODE_OFF;
            setActive(false /*doNotify*/);
        }
    }

    public String getLocalTime()
    {
        return localTime;
    }

    public String getGmtTime()
    {
        return gmtTime;
    }

    /**
     * Returns the port on which the connection is/will be established.
     * @return the port on which the connection will be established.
     **/
    public int getPort()
    {
        return getRemotePort();
    }

    /**
     * Sets the port on which the connection will be established.
     * @param i the port on which the connection will be established.
     **/
    public void setPort(int i) throws ProtocolException
    {
        setRemotePort(i);
    }

    /**
     * Returns the host to which a connection is established.
     * @return The host to which a connection is established.
     **/
    public String getHost()
    {
        return getRemoteHost();
    }

    /**
     * Sets the host to which a connection is established.
     * @param s The host to which a connection is established.
     **/
    public void setHost(String s) throws ProtocolException
    {
        setRemoteHost(s);
    }

    //###################
    // event notifiers
    //###################

    public void onError(ProtocolException ex)
    {
        if (listener != null)
        {
            listener.fireError(ex.getCode(), ex.getMessage());
        }
    }

    public void onDataIn(byte[] data, String remoteAddress, int remotePort)
    {
        if (data.length < 4) return; // a short datagram is no reply: keep waiting
        try
        {
            // The connection is dropped as soon as a reply arrives, because one reply answers the
            // request.
            setActive(false /*doNotify*/);
        }
        catch (ProtocolException ex)
        {
        }

        // Four bytes, big-endian, unsigned seconds since 1900. The 0xFF masks stop sign extension.
        // For example, 0xE0 00 00 00 gives 3758096384.
        long timeInSeconds = (((long) data[0] & 0xFF) << 24)
                + (((long) data[1] & 0xFF) << 16)
                + (((long) data[2] & 0xFF) << 8)
                + ((long) data[3] & 0xFF)
                ;
        // Shifts the 1900 base to the 1970 base that Date uses. 2208988800 seconds becomes 0 ms,
        // which is 1 Jan 1970 GMT.
        Date time = new Date(timeInSeconds * 1000L - EPOCH_1900_MS);
        gmtTime = time.toGMTString();
        localTime = time.toString();
    }

}
