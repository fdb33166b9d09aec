package $core$teltetix$50$852;

/**
 * SNPP client that can send message to pagers.
 * The PagerClient component is used to send messages to pagers
 * via the Simple Network Paging Protocol (SNPP). To send a message,
 * set the PageID and Message properties and call send().
 **/
public class PagerClient extends Client
{
    /**
     * Codes for runAction. ACTION_NONE cancels instead of starting anything.
     */
    static final int ACTION_NONE = 0;
    static final int ACTION_CONNECT = 1;
    static final int ACTION_DISCONNECT = 2;
    static final int ACTION_SEND = 3;
    static final int ACTION_RESET = 4;
    static final int ACTION_SET_TEXT = 5;


    /**
     * Direction codes passed with each line to firePITrail.
     */
    static final int TRAIL_CLIENT = 0;
    static final int TRAIL_SERVER = 1;
    static final int TRAIL_INFO = 2;


    /**
     * While this is not ACTION_NONE, another runAction call fails with exception 323.
     */
    private int activeAction = ACTION_NONE;  // a ACTION_* above
    private static final int DEFAULT_PORT = 444;

    private String pendingCommand;

    private String callId;
    private String message;
    private String pageId;

    private PagerListener listener = null;

    /**
     * Creates a new PagerClient component.
     * @param control The object controlling this component.
     * @param recvSize Passed on to the base class.
     **/
    public PagerClient(Object control, Object recvSize)
    {
        super(control, recvSize);
        if (control instanceof PagerListener)
        {
            listener = (PagerListener) control;
        }
        try { setEOL(CRLF_BYTES); } catch (ProtocolException ex) {}
        try
        {
            setRemotePort(DEFAULT_PORT);
        }
        catch (ProtocolException ex)
        {
        }
        // Fields start as empty strings so that the length() checks never meet null.
        clearFields();
    }

    /**
     * Connects to the SNPP server.
     **/
    public void connect() throws ProtocolException
    {
        runAction(ACTION_CONNECT);
    }

    /**
     * Disconnects from the SNPP server.
     **/
    public void disconnect() throws ProtocolException
    {
        runAction(ACTION_DISCONNECT);
    }

    /**
     * Clears the page ID, message, call ID and pending command.
     **/
    public void reset() throws ProtocolException
    {
        runAction(ACTION_RESET);
    }

    /**
     * Sends a message to a pager.
     **/
    public void send() throws ProtocolException
    {
        runAction(ACTION_SEND);
    }

    //##################
    // Private Methods
    //##################

    // Sends a command to the SNPP server after adding CRLF.
    void sendCommand(String command) throws ProtocolException
    {
        // connectAndCall passes null just after opening the socket. No trace line is written for
        // it.
        if (command != null)
        {
            trail(TRAIL_CLIENT, command);
        }
        sendCommand(command, "\r\n");
        boolean error;

        // Lines starting with '1', and "214" replies, are informational: they are cleared and the
        // next line is read. Other '2' replies and '3', '8' or '9' end the command. For example,
        // "250 OK" returns. Empty or other replies throw 321 with the reply text.
        while (true)
        {
            error = false;
            trail(TRAIL_SERVER, lastLine);

            if (lastLine.length() > 0)
            {
                switch (lastLine.charAt(0))
                {
                    case '1':
                        break;
                    case '2':
                        if (lastLine.startsWith("214"))
                        {
                            break;
                        }
                        return;
                    case '3':
                    case '8':
                    case '9':
                        return;
                    default:
                        error = true;
                        break;
                }
            }
            else
            {
                error = true;
            }
            if (error)
            {
                throw new ProtocolException(ProtocolException.SNPP_PROTOCOL_ERROR, lastLine);
            }
            readLine();
        }
    }

    private void sendMessage() throws ProtocolException
    {
        // A page ID is required. Without one, exception 324 is thrown before anything is sent.
        if (pageId.length() == 0)
        {
            throw new ProtocolException(ProtocolException.SNPP_NO_PAGER_ID);
        }
        sendCommand("PAGE " + pageId);
        // Multi-line text goes through DATA and ends with a line holding only "." after CRLF.
        // Single-line text uses MESS.
        if (message.indexOf('\n') != -1)
        {
            sendCommand("DATA");
            sendCommand(message + "\r\n.");
        }
        else
        {
            sendCommand("MESS " + message);
        }
        sendCommand("SEND");

    }

    private void clearFields()
    {
        pageId = "";
        message = "";
        callId = "";
        pendingCommand = "";
    }

    private void connectAndCall() throws ProtocolException
    {
        // An existing connection is reused, so send() connects only when needed.
        if (isConnected())
        {
            return;
        }
        trail(TRAIL_INFO, "Connecting to SNPP server.");
        openConnection();
        try
        {
            sendCommand(null);
            // CALL is sent only when a call ID has been set.
            if (callId.length() > 0)
            {
                sendCommand("CALL " + callId);
            }
        }
        catch (ProtocolException ex)
        {
            // On failure the connection is dropped and the original exception is rethrown. Errors
            // from the disconnect itself are ignored.
            try
            {
                disconnectQuietly();
            }
            catch (ProtocolException exi)
            {
            }
            throw ex;
        }
    }

    // sends QUIT and drops the connection.
    private void disconnectQuietly() throws ProtocolException
    {
        if (!isConnected())
        {
            return;
        }
        try
        {
            trail(TRAIL_INFO, "Forcing disconnection from SNPP server.");
            sendCommand("QUIT");
        }
        finally
        {
            // The connection is dropped even if QUIT fails.
            setConnected(false /*doNotify*/);
        }
    }
    
    public void runAction(int action) throws ProtocolException
    {
        runAction0(action);
    }

    private void runAction0(int action) throws ProtocolException
    {
        // Cancelling bypasses the busy check below.
        if (action == ACTION_NONE)
        {
            interruptIo();
            return;
        }

        // Check and set happen under one lock, so only one action runs at a time.
        synchronized (lock)
        {
            if (activeAction != ACTION_NONE)
            {
                throw new ProtocolException(ProtocolException.SNPP_BUSY);
            }
            checkReady();
            activeAction = action;
        }
        try
        {
            switch (action)
            {
                case ACTION_CONNECT:
                    connectAndCall();
                    break;
                case ACTION_DISCONNECT:
                    disconnectQuietly();
                    break;
                case ACTION_RESET:
                    clearFields();
                    break;
                case ACTION_SEND:
                {
                    connectAndCall();
                    sendMessage();
                    break;
                }
                case ACTION_SET_TEXT:
                    if (pendingCommand.length() > 0)
                    {
                        sendCommand(pendingCommand);
                    }
                    break;
            }
        }
        catch (ProtocolException ex)
        {
            // The first error is kept, and later ones do not replace it.
            if (lastError == null)
            {
                lastError = ex;
            }
        }
        finally
        {
            synchronized (lock)
            {
                activeAction = ACTION_NONE;
                // The action is marked finished before the stored error is rethrown. Code 201 also
                // calls updateState first.
                if (lastError != null)
                {
                    if (lastError.getCode() == ProtocolException.TIMEOUT)
                    {
                        try
                        {
                            setConnected(false /*doNotify*/, 0L);
                        }
                        catch (ProtocolException exi)
                        {
                        }
                    }
                    throw lastError;
                }
            }
        }
    }

    /**
     * Returns the currently active method call.
     **/
    public int getAction()
    {
        return activeAction;
    }

    /**
     * Returns the complete text of the last server response.
     * @return the complete text of the last server response.
     **/
    public String getResponse()
    {
        return getLastReply();
    }

    /**
     * Sends a raw string followed by a CRLF.
     *
     * @param cmd The command to send.
     **/
    public void sendRaw(String cmd) throws ProtocolException
    {
        try
        {
            sendLine(cmd + "\r\n");
        }
        catch (ProtocolException ex)
        {
            throw ex;
        }
    }

    /**
     * Returns the numeric status code sent back from the server.
     * @return the numeric status code sent back from the server.
     **/
    public int getStatus()
    {
        return Integer.parseInt(lastLine.substring(0, 3));
    }

    /**
     * Sets the port on the SNPP server.
     * @param i The port on the SNPP server.
     **/
    public void setServerPort(int i) throws ProtocolException
    {
        setRemotePort(i);
    }

    /**
     * Returns the Pager ID for the message that will be sent.
     * @return The Pager ID for the message that will be sent.
     **/
    public String getPagerId()
    {
        return pageId;
    }

    /**
     * Sets the Pager ID for the message that will be sent.
     * @param s The Pager ID for the message that will be sent.
     **/
    public void setPagerId(String s) throws ProtocolException
    {
        pageId = s != null ? s : "";
    }

    /**
     * Returns the message that will be sent to the pager.
     * @return the message that will be sent to the pager.
     **/
    public String getMessage()
    {
        return message;
    }

    /**
     * Sets the message that will be sent to the pager.
     * @param s The message that will be sent to the pager.
     **/
    public void setMessage(String s) throws ProtocolException
    {
        message = s != null ? s : "";
    }

    /**
     * Returns the call ID that is sent with a CALL command after connecting.
     * @return the call ID
     **/
    public String getCallerId()
    {
        return callId;
    }
    
    /**
     * Sets the call ID that is sent with a CALL command after connecting.
     * @param s the call ID
     **/
    public void setCallerId(String s) throws ProtocolException
    {
        callId = s != null ? s : "";
    }
    
    // Sends the given text as a command to the server.
    public void setCommand(String s) throws ProtocolException
    {
        // Null becomes empty, and empty text sends nothing.
        pendingCommand = s != null ? s : "";
        runAction(ACTION_SET_TEXT);
    }

    //###################
    // event notifiers
    //###################

    public void onConnected(ProtocolException ex)
    {
        super.onConnected(ex);
        if (ex == null)
        {
            trail(TRAIL_INFO, "Connected.");
        }
        else
        {
            // Any connect failure is reported as code 322, not as the original exception.
            fireError(new ProtocolException(ProtocolException.SNPP_COMM_ERROR));
        }
    }

    public void onDisconnected(ProtocolException ex)
    {
        super.onDisconnected(ex);
        if (ex == null)
        {
            trail(TRAIL_INFO, "Disconnected.");
        }
        else
        {
            // Any disconnect failure is reported as code 322 as well.
            fireError(new ProtocolException(ProtocolException.SNPP_COMM_ERROR));
        }
    }

    public void trail(int direction, String text)
    {
        if (listener != null)
        {
            listener.firePITrail(direction, text);
        }
    }

    public void fireError(ProtocolException ex)
    {
        if (listener != null)
        {
            listener.fireError(ex.getCode(), ex.getMessage());
        }
    }

}
