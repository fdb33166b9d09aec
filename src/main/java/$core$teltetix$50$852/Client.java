/*
 * Runs request-reply exchanges over a ProtocolClient connection. Each send passes startTime on,
 * then readLine blocks on lock until parseResponse splits one reply from the shared buffer into
 * lastLine. Callbacks such as onData, onConnected and interruptIo wake waiters with
 * lock.notifyAll, while openConnection, waitForDone and readLine loop in waitForEvents until their
 * condition holds. checkReady sets startTime, clears lastError and decides whether authentication
 * events are parked for handleProgress, so it belongs before an operation. It also streams files
 * out in 20000-byte chunks and writes received data from startByte.
 */
package $core$teltetix$50$852;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Client extends ProtocolClient {

	protected static final boolean ENABLED = true;
	protected static final boolean DISABLED = false;
	static final int TRANSFER_NONE = 0;
	static final int TRANSFER_RECEIVE = 1;
	static final int TRANSFER_SEND = 2;

	// Received data waiting to be parsed into a response
	private ByteArrayBuffer buffer = new ByteArrayBuffer();
	// Start of the current operation, or 0 when no timeout is set
	protected long startTime;

	private ClientListener listener;
	/**
	 * Set by checkReady when a trust store is configured; it makes onEvent park authentication
	 * events instead of calling the listener directly.
	 */
	private boolean deferEvents;
	private boolean hasPendingEvent;
	private Object pendingSender;
	private String pendingName;
	private String pendingType;
	private String pendingText;
	private boolean[] pendingFlags;

	Client(Object eventTarget, Object config) {

		this(eventTarget, null, config);

	}

	Client(Object eventTarget, Socket socket, Object config) {

		super(eventTarget, socket, config);

		// The inner listener is what the base class calls, so status and authentication callbacks
		// pass through forwardMessage and onEvent, where deferral applies; the caller's listener
		// stored below receives them last.
		if (eventTarget instanceof ClientListener) {
			setClientListener(new ClientListener() {

				public void onStatus(
					String message) {

					forwardMessage(message);

				}

				public void onServerAuthentication(
					Object sender,
					String name,
					String type,
					String text,
					boolean[] flags) {

					Client.this.onEvent(sender, name, type, text, flags);

				}

			});

			listener = (ClientListener) eventTarget;

		}

		try { setTimeout(60); } catch (ProtocolException e) {}

	}
 
	/**
	 * Sets the trust store. An empty one moves the remote port from sslPort to plainPort, and a
	 * non-empty one moves it back. Any other port is left as it is.
	 */
	public void expectReply(String trustSpec, int plainPort, int sslPort) throws ProtocolException {

		super.setTrustStore(trustSpec);
		if (getTrustStore().equals("")) {
			if (getRemotePort() == sslPort)
				setRemotePort(plainPort);
		} else {
			if (getRemotePort() == plainPort)
				setRemotePort(sslPort);
		}

	}

	public void setTimeout(int timeoutInSeconds) throws ProtocolException {

		// 0 stands for the largest supported timeout

		if (timeoutInSeconds >= 2147483)
			timeoutInSeconds = 2147482;
		else if (timeoutInSeconds == 0)
			timeoutInSeconds = 2147483;

		// E.g. 5000000 is capped to 2147482 while 0 is stored as 2147483, so the two stay apart
		// and getTimeout can report 0 again.
		super.setTimeout(timeoutInSeconds);

	}

	public int getTimeout() {

		int val = super.getTimeout();

		// Only the stored 2147483 maps back to 0; any other value is read from the timeout field,
		// not from val.
		return (val == 2147483 ? 0 : timeout);

	}

	protected String lastLine = null; // The server response
	byte[] lastBytes; // The bytes lastLine was decoded from

	public String getLastReply() {

		return lastLine;

	}

	protected String localFile = "";
	protected String remoteFile = "";
	// Where a resumed transfer starts in the local file (Ftp's StartByte)
	long startByte;

	public String getLocalFile() {

		return localFile;

	}

	public void setLocalFile(String localFile) throws ProtocolException {

		synchronized (lock) {
			// Null becomes "", so length checks such as RemoteCopyClient's treat a missing path as
			// empty instead of throwing.
			this.localFile = (localFile != null) ? localFile : "";
		}

	}

	public String getRemoteFile() {

		return remoteFile;

	}

	public void setRemoteFile(String remoteFile) throws ProtocolException {

		synchronized (lock) {
			this.remoteFile = (remoteFile != null) ? remoteFile : "";
		}

	}

	/////////////////////////////////////////////////////////////////////////////
	void sendBinary(byte[] bytes) throws ProtocolException {

		transmit(bytes, startTime, 1);

		// Get a response

		readLine();

	}

	void sendCommand(String prefix, String command) throws ProtocolException {

		// With a null prefix nothing is sent but one reply is still awaited; otherwise prefix and
		// command are joined with no separator.
		if (prefix != null)
			transmit(
				(StringCodec.encode(prefix + command)),
				startTime, 1);

		// Get a response

		readLine();

	}

	void sendString(String string, int timeout) throws ProtocolException {

		sendBytes((StringCodec.encode(string)),
			timeout);

	}

	void sendLine(String _string) throws ProtocolException {

		sendBytes((StringCodec.encode(_string)), 1);

	}

	void writeChunk(byte[] buffer, int offset, int length, int timeoutInSeconds)
		throws ProtocolException {

		sendData(buffer, offset, length, startTime, timeoutInSeconds);

	}

	void sendBytes(byte[] bytes, int timeoutInSeconds) throws ProtocolException {

		transmit(bytes, startTime, timeoutInSeconds);

	}

	/////////////////////////////////////////////////////////////////////////////
	void sendBinaryAndWait(byte[] bytes) throws ProtocolException {

		sendBytes(bytes, 1);

	}

	void openConnection() throws ProtocolException {

		synchronized (lock) {

			if (isConnected()) {
				return;
			}

			// Data is held off and the buffer emptied before connecting, so bytes left from an
			// earlier session can't parse as this session's first reply.
			setAcceptData(false);

			buffer.clear();

			setConnected(true, startTime);

			while (!isConnected()) {
				waitForEvents(startTime);
			}

		}

	}

	void waitForDone() throws ProtocolException {

		synchronized (lock) {

			setAcceptData(true);

			while (isConnected()) {
				waitForEvents(startTime);
			}

		}

	}

	/**
	 * E.g. "A: b" becomes "A: b\r\n", and "A\r\n\r\nB" is cut to "A\r\n" at its first blank line.
	 * Null or empty gives "", so no blank line ends the headers early.
	 */
	protected static String terminateHeader(String header) {

		if (header == null || header.length() == 0) return "";

		// Make sure the header ends with an empty line, then cut it after the
		// first CRLF of that pair.

		String header2 = header.endsWith("\r") ? (header + "\n\r\n") : (header
			+ "\r\n\r\n");

		// For "A\r": appending "\n\r\n" gives "A\r\n\r\n", indexOf finds 1, and substring(0, 3)
		// keeps "A\r\n".
		return header2.substring(0, header2.indexOf("\r\n\r\n") + 2);

	}

	/////////////////////////////////////////////////////////////
	void interruptIo() {

		// Stop the operation asynchronously

		synchronized (lock) {

			if (lastError == null)
				lastError = new ProtocolException(ProtocolException.INTERRUPTED);

			// Don't throw errors from here.

			try {
				setConnected(false, 0);
			} catch (ProtocolException ex) {
			}

			// Wakes threads waiting on lock; readLine then finds the connection closed and throws
			// the stored error.
			lock.notifyAll();

		}

	}

	void checkReady() {

		synchronized (lock) {
			// RemoteCopyClient calls this under lock just before setting its operation, so that
			// moment is what every later send and wait is given as startTime.
			startTime = (timeout == 0) ? 0 : System.currentTimeMillis();
			deferEvents = !getTrustStore().equals("");
			lastError = null;
		}

	}

	void uploadFile(int timeoutInSeconds) throws ProtocolException {

		sendStream(openInput(), timeoutInSeconds);

	}

	FileInputStream openInput() throws ProtocolException {

		try {

			FileInputStream inputStream = new FileInputStream(localFile);
			// Skips startByte bytes so a resumed upload sends only the rest; a missing or
			// unreadable file becomes error 302.
			inputStream.skip(startByte);
			return inputStream;

		} catch (IOException ex) {
			throw new ProtocolException(302);
		}

	}

	protected void sendFile(boolean rawsocket, int timeoutInSeconds)
		throws ProtocolException {

		try {

			// Reads the file named by remoteFile, raw when rawsocket is set and through
			// DotStuffingInputStream otherwise; sendStream closes it.
			sendStream(
				(rawsocket) ? new FileInputStream(remoteFile)
					: new DotStuffingInputStream(remoteFile),
				timeoutInSeconds);

		} catch (FileNotFoundException ex) {
			throw new ProtocolException(302);

		}

	}

	/////////////////////////////////////////////////////////////////////////////
	// Local File Methods

	private FileOutputStream outputStream = null;

	protected void openOutput() throws ProtocolException {

		try {
			// Appends at startByte, which is 0 unless a transfer is resumed.
			outputStream = new FileOutputStream(localFile, true);
			// E.g. a 1000-byte file with startByte 400 is cut to 400 bytes and writing continues
			// there; truncate leaves a file shorter than startByte unchanged.
			outputStream.getChannel().truncate(startByte);
		} catch (FileNotFoundException ex) {
			throw new ProtocolException(ProtocolException.LOCAL_FILE_OPEN_FAILED);
		} catch (IOException ex) {
			throw new ProtocolException(ProtocolException.LOCAL_FILE_WRITE_FAILED);
		}

	}

	protected void writeOutput(byte[] data) throws ProtocolException {

		if (outputStream != null) {
			try {
				outputStream.write(data);
			} catch (IOException ex) {
				closeOutput();
				throw new ProtocolException(ProtocolException.LOCAL_FILE_WRITE_FAILED);
			}
		}

	}

	void sendStream(FileInputStream inputStream, int timeoutInSeconds)
		throws ProtocolException {

		byte[] buffer = new byte[20000];
		int bytesRead;

		try {
			while (true) {
				try {
					bytesRead = inputStream.read(buffer);
				} catch (IOException ex) {
					throw new ProtocolException(ProtocolException.READ_FILE_FAILED);
				}
				if (bytesRead == -1)
					break;
				// Only bytesRead bytes go out, so a short last read, e.g. 500 bytes, sends no
				// stale data from the previous pass.
				writeChunk(buffer, 0, bytesRead, timeoutInSeconds);
			}
		} finally {
			try {
				inputStream.close();
			} catch (IOException ex) {
			}

		}

	}

	protected void closeOutput() {

		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException ex) {
			}
		}

		outputStream = null;

	}

	boolean parseResponse() {

		int terminatorLength = -1;
		int extraTerminator = 0;

		byte[] dataTerminator = getEOL();

		// With a terminator, a reply is the bytes before its first occurrence; without one, a
		// reply is a fixed record of getMaxLineLength bytes, e.g. single bytes when
		// RemoteCopyClient sets it to 1.
		if (dataTerminator.length > 0) {
			terminatorLength = buffer.indexOf(dataTerminator);

			extraTerminator = dataTerminator.length;
		} else if (getMaxLineLength() <= buffer.size())
			terminatorLength = getMaxLineLength();

		if (terminatorLength != -1) {
			// E.g. terminator \n over buffered "OK\nX": index 2 gives lastLine "OK" and 3 bytes
			// are removed, leaving "X" for the next call.
			lastBytes = java.util.Arrays.copyOf(buffer.getBuffer(), terminatorLength);
			lastLine = StringCodec.fromBytes(lastBytes);
			buffer.remove(0, terminatorLength + extraTerminator);
			return true;
		}

		return false;

	}

	void readLine() throws ProtocolException {

		synchronized (lock) {

			// First check for any exceptions set by events (internal)

			if (lastError != null)
				throw lastError;

			// Reset the response.

			lastLine = null;
			// One chunk may have carried two replies, so what is already buffered is parsed before
			// waiting.
			if (buffer.size() > 0
				&& parseResponse())
				return;

			// Now do a blocking read.

			setAcceptData(true);

			// onData sets lastLine and calls notifyAll once a full reply arrives; a disconnect
			// before that throws the stored error, or PEER_CLOSED if none.
			while (lastLine == null) {

				if (!isConnected())
					throw ((lastError == null) ? new ProtocolException(ProtocolException.PEER_CLOSED) : lastError);

				waitForEvents(startTime);

			}
		}

	}

	////////////////////////////////////////////////////////////////////////////
	private void waitPendingEvent() {

		// Must be called holding lock, as notifyAll and wait require; polls every 50 ms until
		// handleProgress clears hasPendingEvent or an error is recorded.
		lock.notifyAll();

		while (hasPendingEvent && lastError == null) {
			try {
				lock.wait(50);
			} catch (InterruptedException ex) {
			}
		}

	}

	public void handleProgress(int timeout) throws ProtocolException {

		if (hasPendingEvent) {

			listener.onServerAuthentication(pendingSender, pendingName, pendingType,
				pendingText, pendingFlags);
			hasPendingEvent = false;
			lock.notifyAll();

		}

	}

	// Default event servicing methods...

	public void fireError(ProtocolException e) {

	}

	public void forwardMessage(
		String message) {

		listener.onStatus(message);

	}

	public void onEvent(
		Object sender,
		String name,
		String type,
		String text,
		boolean[] flags) {

		if (!deferEvents)
			listener.onServerAuthentication(sender, name, type, text, flags);
		else {
			hasPendingEvent = true;
			pendingSender = sender;
			pendingName = name;
			pendingType = type;
			pendingText = text;
			pendingFlags = flags;
			waitPendingEvent();
		}

	}

	public void onDisconnected(ProtocolException e) {

		lock.notifyAll();

	}

	public void onConnected(ProtocolException e) {

		lock.notifyAll();

	}

	public void onData(byte[] bytes, boolean eof) {

		// A last chunk with nothing buffered is taken whole, with no terminator search, e.g. chunk
		// "bye" gives lastLine "bye".
		if (buffer.size() == 0 && eof)
			lastLine = StringCodec.fromBytes(lastBytes = bytes);
		else {
			buffer.appendBytes(bytes);
			if (eof) // now append the end marker
				buffer.append(getEOL());
			if (!parseResponse())
				return;
		}

		try { setAcceptData(false); } catch (ProtocolException e) {}
		lock.notifyAll(); // We have a full response.

	}

	protected int byteCount = 0;

	public void handleInfo(
		int _byteCount,
		byte[] bytes

	) {
		if (lastError == null) { // Ignore chunks arriving after an exception has
						 // occurred
			byteCount += _byteCount;
			// Passes the running total, not this chunk's size; RemoteCopyClient zeroes byteCount
			// before an upload.
			notifyTransfer(byteCount, bytes);
		}

	}

	public void fireReadyToSend() {

		lock.notifyAll();

	}

	public void notifyTransfer(int totalBytes, byte[] buffer) {
	}
}
