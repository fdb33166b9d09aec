/*
 * Runs a POP3 session over the inherited Client connection. Public calls map to operation codes,
 * and executeOperation runs them one at a time under lock, sending USER/PASS, RETR or TOP, DELE,
 * RSET, STAT, LIST, UIDL or a custom command. Each reply must start with '+' and stays in
 * lastLine, where the STAT, LIST and UIDL results are parsed from it. During retrieval the phase
 * field routes incoming lines through onData: header lines come first, up to an empty line, then
 * body lines up to a lone '.', while the calling thread waits on lock for phase to return to idle.
 */
package $core$teltetix$50$852;

/**
 * Provides POP3 communication with a mail server.
 */
public class Pop3Client extends Client
{

	static final int PORT = 110;

	static final int SSL_PORT = 995;

	private static final int STATE_IDLE = 0;

	private static final int STATE_RESPONSE = 1;

	private static final int STATE_BODY = 2;

	static final int OP_CANCEL = 0;

	static final int OP_CONNECT = 1;

	static final int OP_QUIT = 2;

	static final int OP_RETRIEVE = 3;

	static final int OP_DELETE = 4;

	static final int OP_RESET = 5;

	static final int OP_CUSTOM = 6;

	static final int OP_STAT = 7;

	static final int OP_LIST = 8;

	static final int OP_UIDL = 9;

	/**
	 * OP_CANCEL also marks that no operation is running; executeOperation refuses new work while
	 * any other value is set.
	 */
	private int currentOp = OP_CANCEL;

	/**
	 * STATE_IDLE passes incoming data to the base class, STATE_RESPONSE collects header lines and
	 * STATE_BODY streams the message text; doRetrieve waits until onData sets it back to idle.
	 */
	private int phase = STATE_IDLE;

	private int messageCount = 0;

	private int mailboxSize = 0;

	/**
	 * One-based: login resets it to 1, and the setter stores any lower value as 1.
	 */
	private int messageNumber = 1;

	/**
	 * Above 0 selects TOP with this many lines; 0 selects RETR.
	 */
	private int topLines;

	/**
	 * Running count of body bytes after dot-unstuffing, not counting the CRLFs added per line; it
	 * is passed with each transfer event.
	 */
	private int bytesReceived;

	private String customCommand = "";

	private String user = "";

	private String password = "";

	/**
	 * Kept only when timeout is non-zero (see resetBuffers) and set to null whenever the message
	 * number changes; while null, the getters return "".
	 */
	private ByteArrayBuffer headerBuf;

	private ByteArrayBuffer bodyBuf;

	/**
	 * True when the previous body chunk ended a line, so a leading '.' in the next chunk is either
	 * a stuffing dot or the terminator.
	 */
	private boolean atLineStart;

	/**
	 * Gathers one header line across partial chunks until the chunk with last set arrives.
	 */
	private ByteArrayBuffer lineBuf = new ByteArrayBuffer();

	/**
	 * Null unless the event listener passed in is a TransferListener4; every fire method then does
	 * nothing.
	 */
	private TransferListener4 listener;

	public Pop3Client(Object event_listener, Object owner_delegate)
	{
		super(event_listener, owner_delegate);
		if (event_listener instanceof TransferListener4)
		{
			listener = (TransferListener4)event_listener;
		}
		try { setEOL(ByteBase.CRLF_BYTES); } catch (ProtocolException ignored) {}
		try {
			setInBufferSize(20000);
			setOutBufferSize(20000);
			setRemotePort(PORT);
		} catch (ProtocolException ignored) {}
	}

	/**
	 * Sets the POP3 server, with 110 and 995 as its ports.
	 */
	public void connect(String tohost) throws ProtocolException
	{
		expectReply(tohost, PORT, SSL_PORT);
	}

	/**
	 * Connects to the mail server if needed and logs in with the user name
	 * and password.
	 */
	public void connect() throws ProtocolException
	{
		runOperation(OP_CONNECT);
	}

	/**
	 * Sends DELE for the current message number.
	 */
	public void delete() throws ProtocolException
	{
		runOperation(OP_DELETE);
	}

	/**
	 * Quits the POP3 session.
	 */
	public void disconnect() throws ProtocolException
	{
		runOperation(OP_QUIT);
	}

	/**
	 * Cancels the currently running operation.
	 */
	public void interrupt() throws ProtocolException
	{
		runOperation(OP_CANCEL);
	}

	/**
	 * Sends RSET.
	 */
	public void reset() throws ProtocolException
	{
		runOperation(OP_RESET);
	}

	/**
	 * Retrieves the current message, or only its first topLines lines when
	 * topLines is set.
	 */
	public void retrieve() throws ProtocolException
	{
		runOperation(OP_RETRIEVE);
	}

	/**
	 * Sends the command (or only reads a reply when it is null) and fails
	 * unless the reply starts with '+'.
	 */
	private void sendCommand(String cmd)
		throws ProtocolException
	{
		if (cmd != null)
		{
			// The trail shows "PASS ********" instead of the password.
			fireTrail(0, cmd.startsWith("PASS ") ? "PASS ********" : cmd);
		}
		sendCommand(cmd, "\r\n");
		fireTrail(1, lastLine);
		// Any reply not starting with '+' becomes POP_PROTOCOL_ERROR carrying the reply text.
		if (!lastLine.startsWith("+"))
		{
			throw new ProtocolException(ProtocolException.POP_PROTOCOL_ERROR, lastLine);
		}
	}

	private void doLogin() throws ProtocolException
	{
		// Being connected is taken as being logged in, so a second connect does nothing.
		if (isConnected())
		{
			return;
		}
		fireTrail(2, 
			"Connecting to mail server.");
		// Counts from an earlier session are cleared before the new connection.
		mailboxSize = messageCount = 0;
		openConnection();
		setMessageNumber(1);
		try {
			// Reads the greeting first; USER and PASS are sent only if each earlier reply started
			// with '+'.
			sendCommand(null);
			sendCommand("USER " + user);
			sendCommand("PASS " + password);
		} catch (ProtocolException ex) {
			// On any login failure the session is quit, with errors from QUIT ignored, and the
			// original error is rethrown.
			try {
				doQuit();
			} catch (ProtocolException ignored) {}
			throw ex;
		}
	}

	private void doQuit() throws ProtocolException
	{
		if (!isConnected())
		{
			return;
		}
		try {
			fireTrail(2, 
				"Forcing disconnection from POP server.");
			sendCommand("QUIT");
		} finally {
			// The client is marked disconnected even when QUIT fails.
			setConnected(false);
		}
	}

	private void resetBuffers()
	{
		// With timeout 0 the message is not kept in memory; otherwise fresh buffers replace those
		// of the previous message.
		if (timeout == 0L)
		{
			bodyBuf = null;
			headerBuf = null;
		} else
		{
			headerBuf = new ByteArrayBuffer();
			bodyBuf = new ByteArrayBuffer();
		}
	}

	private void doRetrieve() throws ProtocolException
	{
		String command;
		synchronized (lock) {
			resetBuffers();
			// For example, topLines 10 with messageNumber 3 gives "TOP 3 10", and topLines 0 gives
			// "RETR 3".
			command = topLines > 0 ? ("TOP " + messageNumber + " " + topLines)
				: ("RETR " + messageNumber);
		}
		sendCommand(command);
		// Phase changes only after sendCommand has accepted the reply, so a failed command never
		// enters header collection.
		phase = STATE_RESPONSE;
		bytesReceived = 0;
		lineBuf.clear();
		setAcceptData(true);
		synchronized (lock) {
			// Loops until onData sees the terminating '.' and notifies lock; if the connection
			// drops first, the wait ends with PEER_CLOSED.
			while (phase != STATE_IDLE)
			{
				if (isConnected())
				{
					waitForEvents(startTime);
				} else
				{
					throw new ProtocolException(ProtocolException.PEER_CLOSED);
				}
			}
		}
		setAcceptData(false);
	}

	private void doStat() throws ProtocolException
	{
		sendCommand("STAT");
		// For "+OK 12 4000" the search starts at index 5 and finds the space at 6, so the count is
		// "12" (from index 4 up to 6) and the size is "4000".
		int nextSpace = lastLine.indexOf(' ', 5);
		messageCount = Integer.parseInt(lastLine.substring(4, nextSpace));
		mailboxSize = Integer.parseInt(lastLine.substring(nextSpace + 1));
	}

	private void doList() throws ProtocolException
	{
		sendCommand("LIST " + messageNumber);
	}

	private void doUidl() throws ProtocolException
	{
		sendCommand("UIDL " + messageNumber);
	}

	public void runOperation(int op) throws ProtocolException
	{
		executeOperation(op);
	}

	private void executeOperation(int op) throws ProtocolException
	{
		// Cancel skips the busy check so that it can interrupt an operation running on another
		// thread.
		if (op == OP_CANCEL)
		{
			interruptIo();
			return;
		}
		synchronized (lock) {
			// A second call made while an operation runs fails with POP_BUSY instead of waiting.
			if (currentOp != OP_CANCEL)
			{
				throw new ProtocolException(ProtocolException.POP_BUSY);
			}
			checkReady();
			currentOp = op;
		}
		try {
			try {
				switch (op) {
					case OP_CONNECT:
						doLogin();
						break;
					case OP_QUIT:
						doQuit();
						break;
					case OP_RETRIEVE:
						doRetrieve();
						break;
					case OP_DELETE:
						sendCommand("DELE " + messageNumber);
						break;
					case OP_RESET:
						sendCommand("RSET");
						break;
					case OP_STAT:
						doStat();
						break;
					case OP_LIST:
						doList();
						break;
					case OP_UIDL:
						doUidl();
						break;
					case OP_CUSTOM:
						if (customCommand.length() > 0)
						{
							sendCommand(customCommand);
						}
						break;
				}
			} catch (ProtocolException ex) {
				// An error that is already in lastError takes precedence over this one.
				if (lastError == null)
				{
					lastError = ex;
				}
			}
		} finally {
			synchronized (lock) {
				// currentOp is released before any throw, so the client accepts the next
				// operation.
				currentOp = OP_CANCEL;
				if (lastError != null)
				{
					// A timeout also drops the connection, so the next connect logs in again
					// instead of being skipped by doLogin.
					if (lastError.getCode() == ProtocolException.TIMEOUT)
					{
						try {
							setConnected(false, 0);
						} catch (ProtocolException ignored) {}
					}
					throw lastError;
				}
			}
		}
	}

	public int getAction()
	{
		return currentOp;
	}

	public String getMailServer()
	{
		return getRemoteHost();
	}

	public void setMailServer(String mailServer) throws ProtocolException
	{
		setRemoteHost(mailServer);
	}

	public int getMailPort()
	{
		return getRemotePort();
	}

	public void setMailPort(int mailPort) throws ProtocolException
	{
		setRemotePort(mailPort);
	}

	/**
	 * User name for login to POP3.
	 */
	public String getUser()
	{
		return user;
	}

	public void setUser(String user) throws ProtocolException
	{
		this.user = user != null ? user : "";
	}

	/**
	 * Password for login to POP3.
	 */
	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password) throws ProtocolException
	{
		this.password = password != null ? password : "";
	}

	/**
	 * Returns the UIDL reply text for the current message, or "" when not
	 * connected or on error.
	 */
	public String getMessageUID()
	{
		if (!isConnected())
		{
			return "";
		}
		try {
			executeOperation(OP_UIDL);
			// For "+OK 3 abc123" the space after "3" is at index 5, so "abc123" is returned.
			int nextSpace = lastLine.indexOf(' ', 4);
			return lastLine.substring(nextSpace + 1);
		} catch (Exception ignored) {}
		return "";
	}

	/**
	 * The number of messages in the mailbox, as reported by STAT.
	 */
	public int getMessageCount()
	{
		try {
			executeOperation(OP_STAT);
		} catch (Exception ignored) {}
		// Errors are ignored, so the last stored count is returned; it is 0 after a fresh login.
		return messageCount;
	}

	/**
	 * The size of the mailbox, as reported by STAT.
	 */
	public int getTotalSize()
	{
		try {
			executeOperation(OP_STAT);
		} catch (Exception ignored) {}
		return mailboxSize;
	}

	/**
	 * The current message number; values below 1 are stored as 1.
	 */
	public int getMessageNumber()
	{
		return messageNumber;
	}

	public void setMessageNumber(int messageNumber) throws ProtocolException
	{
		synchronized (lock) {
			this.messageNumber = messageNumber < 1 ? 1 : messageNumber;
			// Changing the message discards the buffers of the previous retrieval.
			bodyBuf = headerBuf = null;
		}
	}

	/**
	 * The size of the current message as reported by LIST, or 0 when not
	 * connected or on error.
	 */
	public int getMessageSize()
	{
		if (!isConnected())
		{
			return 0;
		}
		try {
			executeOperation(OP_LIST);
			// For "+OK 3 1520" the space at index 5 is found, so the result is 1520.
			return Integer.parseInt(lastLine.substring(lastLine.indexOf(' ', 4) + 1));
		} catch (Exception ignored) {}
		return 0;
	}

	/**
	 * The number of lines to retrieve with TOP; 0 retrieves the whole message
	 * with RETR.
	 */
	public int getMaxLines()
	{
		return topLines;
	}

	public void setMaxLines(int lines) throws ProtocolException
	{
		// Negative values are stored as 0, which selects RETR.
		topLines = lines > 0 ? lines : 0;
	}

	/**
	 * Sends a custom command to the server; an empty command is not sent.
	 */
	public void setCommand(String command) throws ProtocolException
	{
		customCommand = command != null ? command : "";
		// Setting the command also runs it at once; a null or empty command is stored as "" and
		// nothing is sent.
		executeOperation(OP_CUSTOM);
	}

	public String getMessageHeaders()
	{
		synchronized (lock) {
			return headerBuf != null ? headerBuf.toString() : "";
		}
	}

	public String getMessageText()
	{
		synchronized (lock) {
			return bodyBuf != null ? bodyBuf.toString() : "";
		}
	}

	public void onConnected(ProtocolException ex)
	{
		super.onConnected(ex);
		if (ex == null)
		{
			fireTrail(2,
				"Connected.");
		} else
		{
			// Listeners get POP_COMM_ERROR rather than the original exception's code.
			fireError(new ProtocolException(ProtocolException.POP_COMM_ERROR));
		}
	}

	public void onDisconnected(ProtocolException ex)
	{
		super.onDisconnected(ex);
		if (ex == null)
		{
			fireTrail(2,
				"Disonnected.");
		} else
		{
			fireError(new ProtocolException(ProtocolException.POP_COMM_ERROR));
		}
	}

	public void onData(byte[] data, boolean last)
	{
		int len;
		switch (phase) {
			default:
			case STATE_IDLE:
				super.onData(data, last);
				break;
			case STATE_RESPONSE:
				lineBuf.append(data);
				// A chunk without last is part of a line and is appended until the line's final
				// chunk arrives.
				if (last)
				{
					// An empty line ends the headers: the output file is opened if localFile is
					// set, and the body phase starts at a line start.
					if (lineBuf.size() == 0)
					{
						try {
							if (localFile.length() > 0) openOutput();
						} catch (ProtocolException ex) {
							fireError(ex);
						}
						atLineStart = true;
						phase = STATE_BODY;
						fireStartTransfer();
					} else
					{
						if (headerBuf != null)
						{
							// Header lines are stored with their CRLF restored.
							headerBuf.appendBytes(lineBuf.toByteArray())
								.appendBytes(ByteBase.CRLF_BYTES);
						}
						String header = lineBuf.toString();
						fireHeader(HeaderText.headerName(header), HeaderText.headerValue(header));
					}
					lineBuf.clear();
				}
				break;
			case STATE_BODY:
				len = data.length;
				// A leading dot at a line start is removed, so "..x" becomes ".x"; a line of just
				// "." ends the message.
				if (atLineStart && len > 0 && data[0] == '.')
				{
					if (--len == 0)
					{
						closeOutput();
						fireEndTransfer();
						phase = STATE_IDLE;
						// Wakes doRetrieve's wait on lock; notifyAll requires the calling thread
						// to hold lock.
						lock.notifyAll(); // wake calling method

						return;
					}
					byte[] tmp = data;
					data = new byte[len];
					System.arraycopy(tmp, 1, data, 0, len);
				}
				// A chunk with last ends its line, so the next chunk starts a new one.
				atLineStart = last;
				bytesReceived += len;
				if (bodyBuf != null)
				{
					bodyBuf.append(data)
						.appendBytes(last ? ByteBase.CRLF_BYTES : ByteBase.EMPTY);
				}
				fireTransfer(bytesReceived, data, last);
				try {
					// Write failures are reported to listeners without ending the retrieval.
					writeOutput(data);
					if (last) writeOutput(ByteBase.CRLF_BYTES);
				} catch (ProtocolException ex) {
					fireError(ex);
				}
		}
	}

	public void fireTrail(int state, String message)
	{
		synchronized (lock) {
			// Listener events are suppressed once an error has been recorded.
			if (lastError == null && listener != null)
			{
				listener.firePITrail(state, message);
				return;
			}
		}
	}

	public void fireHeader(String field, String value)
	{
		synchronized (lock) {
			if (lastError == null && listener != null)
			{
				listener.fireHeader(field, value);
			}
		}
	}

	public void fireStartTransfer()
	{
		synchronized (lock) {
			if (lastError == null && listener != null)
			{
				listener.fireStartTransfer();
			}
		}
	}

	public void fireTransfer(int length, byte[] data, boolean last)
	{
		if (lastError != null)
		{
			return;
		}
		if (listener != null)
		{
			listener.fireTransfer(length, data, last);
		}
	}

	public void fireEndTransfer()
	{
		synchronized (lock) {
			if (lastError == null && listener != null)
			{
				listener.fireEndTransfer();
			}
		}
	}

	public void fireError(ProtocolException ex)
	{
		if (lastError == null && listener != null)
		{
			listener.fireError(ex.getCode(), ex.getMessage());
		}
	}
}
