package $core$teltetix$50$852;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Sends a command string over the connection and, when listening is enabled,
 * accepts one incoming connection on a local server socket.
 */
public class ProcessBase extends Client {

	protected static final String NUL_STRING = "\u0000";

	protected static final byte[] ACK = StringCodec.toBytes(NUL_STRING);

	private byte[] errEOL = ByteBase.EMPTY_BYTES;

	private ClientSocketHandler clientHandler = null;

	private AcceptThread acceptThread = null;

	private boolean headerSeen;

	private int port;

	private boolean listenEnabled = true;

	// Reading resumes after each chunk of output; RemoteCopyClient clears it to read its replies one by one
	boolean streaming = true;

	protected String command = "";

	protected String prefix = "";

	protected String suffix = "";

	protected String received = "";

	ProcessBase(Object owner) {
		super(null, owner);
		try { setEOL(errEOL); } catch (ProtocolException e) {}
	}

	/**
	 * Aborts the running command.
	 */
	public void stop() throws ProtocolException {
		startCommand(null);
	}

	public void execute(String cmd) throws ProtocolException {
		startCommand(cmd);
	}

	public void send(byte[] data) throws ProtocolException {
		setStdin(data);
	}

	/**
	 * Enables or disables the local server socket that accepts an incoming
	 * connection. Disabling it also resets the port to 0.
	 */
	public void setEnableStderr(boolean enabled) throws ProtocolException {
		listenEnabled = enabled;
		if (!enabled)
		{
			port = 0;
		}
	}

	public boolean isEnableStderr() {
		return listenEnabled;
	}

	/**
	 * Sets the port of the local server socket. When it is 0 or less, the
	 * ports from 500 to 999 are tried in turn.
	 */
	public void setStderrPort(int localPort) throws ProtocolException {
		port = localPort;
	}

	public int getStderrPort() {
		return port;
	}

	/**
	 * Binds the local end to a port derived from the clock (512 to 811) and
	 * opens the connection.
	 */
	private void randomizePort() throws ProtocolException {
		int random = 512 + (int)(System.currentTimeMillis() % 300);
		// Ports still in use, e.g. in TIME_WAIT after the last command, are skipped
		for (int tries = 0; tries < 300 && !isFree(random); tries++)
		{
			random = 512 + (random - 511) % 300;
		}
		if (random >= 1000)
		{
			throw new ProtocolException(ProtocolException.ADDRESS_IN_USE);
		}
		setLocalPort(random);
		setConnected(true);
	}

	private static boolean isFree(int localPort) {
		Socket s = new Socket();
		try {
			s.bind(new InetSocketAddress(localPort));
			return true;
		} catch (IOException ex) {
			return false;
		} finally {
			try { s.close(); } catch (IOException ignored) {}
		}
	}

	private ServerSocket bindServerSocket(int bindPort) throws IOException {
		InetAddress a = InetAddress.getByName(getLocalHost());
		ServerSocket ss;
		try {
			ss = new ServerSocket(bindPort, 10, a);
		} catch (IOException ex) {
			// If the socket cannot be bound to the local address then just go
			// on, the ServerSocket constructor with one argument will bind to
			// all interfaces
			ss = new ServerSocket(bindPort);
		}
		// set a short timeout to periodically check whether the server has been
		// shut down
		ss.setSoTimeout(100);
		return ss;
	}

	private ServerSocket createServerSocket() throws ProtocolException {
		if (port <= 0)
		{
			// cycle through the port range until we find a port which we can
			// successfully bind to
			for (int candidatePort = 500; candidatePort < 1000; candidatePort++)
			{
				try {
					return bindServerSocket(candidatePort);
				} catch (IOException ignored) {}
			}
			// failed to bind to any of the candidate ports
			port = 0;
		} else
		{
			try {
				return bindServerSocket(port);
			} catch (IOException ignored) {}
		}
		throw new ProtocolException(ProtocolException.ADDRESS_IN_USE);
	}

	void abort() {
		super.interruptIo();
		command = "";
		synchronized (lock) {
			try {
				if (clientHandler != null)
				{
					clientHandler.setConnected(false, 0);
				}
			} catch (ProtocolException ignoredBecauseShuttingdown) {}
		}
		port = 0;
		acceptThread = null;
		clientHandler = null;
	}

	public String getCommand() {
		return command;
	}

	public void startCommand(String cmd) throws ProtocolException {
		execute(cmd, true);
	}

	void execute(String cmd, boolean destinationCheck)
		throws ProtocolException {
		synchronized (lock) {
			if (cmd == null || cmd.length() == 0)
			{
				abort();
				return;
			}
			if (isConnected())
			{
				throw new ProtocolException(ProtocolException.OTHER_ACTION_BUSY);
			}
			checkReady();
			this.command = cmd;
			headerSeen = false;
			received = "";
			try {
				randomizePort();
				int randport = 0;
				if (listenEnabled)
				{
					ServerSocket ss = createServerSocket();
					randport = ss.getLocalPort();
					acceptThread = new AcceptThread(this, ss);
					acceptThread.start();
				}
				setAcceptData(true);
				sendLine(randport + NUL_STRING + prefix
					+ NUL_STRING + suffix + NUL_STRING + command
					+ NUL_STRING);
				if (destinationCheck)
				{
					awaitReply();
				}
			} catch (ProtocolException ex) {
				if (lastError == null)
				{
					lastError = ex;
				}
			} finally {
				synchronized (lock) {
					this.command = "";
					if (lastError != null)
					{
						if (lastError.getCode() == ProtocolException.TIMEOUT)
						{
							abort();
						}
						throw lastError;
					}
				}
			}
		}
	}

	/**
	 * Waits for the server's status byte. Error text after it gives 311; a drop before it gives
	 * the recorded error.
	 */
	void awaitReply() throws ProtocolException {
		synchronized (lock) {
			while (!headerSeen && isConnected())
			{
				waitForEvents(startTime);
			}
			if (received.length() > 0)
			{
				throw new ProtocolException(311, received);
			}
			if (!headerSeen)
			{
				throw (lastError == null) ? new ProtocolException(ProtocolException.PEER_CLOSED) : lastError;
			}
		}
	}

	/**
	 * Closes the connection without blocking; with true also the stderr connection.
	 */
	void closeChannel(boolean all) throws ProtocolException {
		synchronized (lock) {
			setConnected(false, 0);
			if (all && clientHandler != null)
			{
				clientHandler.setConnected(false, 0);
			}
		}
	}

	String getPrefix() {
		return prefix;
	}

	void setPrefix(String prefix) {
		this.prefix = prefix != null ? prefix : "";
	}

	String getSuffix() {
		return suffix;
	}

	void setSuffix(String suffix) {
		this.suffix = suffix != null ? suffix : "";
	}

	public void setStdin(byte[] data) throws ProtocolException {
		checkReady();
		write(data);
	}

	public void setStdin(byte[] data, int off, int len)
		throws ProtocolException {
		checkReady();
		writePart(data, off, len);
	}
	
    /**
     * Text taken from the first received chunk when its leading flag byte is
     * non-zero.
     */
	public String getErrorMessage() {
		return received;
	}
	
    /**
     * Bytes passed to setEol on this client and on the accepted connection.
     */
	public byte[] getErrEOL() {
		return errEOL;
	}

	public void setErrEOL(byte[] data) throws ProtocolException {
		setErrEOL(data, 0, data == null ? 0 : data.length);
	}

	public void setErrEOL(byte[] data, int offset, int length) throws ProtocolException {
		synchronized (lock) {
			if (data == null)
			{
				this.errEOL = ByteBase.EMPTY;
			} else
			{
				this.errEOL = new byte[length];
				System.arraycopy(data, offset, this.errEOL, 0, length);
			}
			if (clientHandler != null)
			{
				clientHandler.setEOL(this.errEOL);
			}
		}
	}

	public void onData(byte[] data, boolean last) {

		if (!headerSeen)
		{
			headerSeen = true;

			int len = data.length;
			// the first byte of the first chunk is a flag that is stripped;
			// when it is non-zero the rest is kept as the received text
			if (len > 0)
			{

				byte[] tmp = data;
				data = new byte[len - 1];
				System.arraycopy(tmp, 1, data, 0, len - 1);
				if (tmp[0] != 0)
				{
					received = StringCodec.fromBytes(data);
				}

			}
		}

		super.onData(data, last);
		if (streaming) try { setAcceptData(true); } catch (ProtocolException e) {}
		onServerData(data, last);

	}

	public void onDisconnected(ProtocolException ex) {
		super.onDisconnected(ex);
	}

	/**
	 * Can be overridden by subclasses to monitor the data arriving on the
	 * accepted connection.
	 */
	public void onClientData(byte[] data, boolean last) {};

	/**
	 * Can be overridden by subclasses to monitor the data arriving on this
	 * connection.
	 */
	public void onServerData(byte[] data, boolean last) {};

	static class ClientSocketHandler extends ProtocolClient {

		private final ProcessBase owner;

		ClientSocketHandler(ProcessBase owner, Socket s,
			Object owner_delegate) {
			super(null, s, owner_delegate);
			this.owner = owner;
			try { setEOL(owner.errEOL); } catch (ProtocolException e) {}
		}

		public void onData(byte[] data, boolean last) {
			if (owner.clientHandler == this)
			{
				owner.onClientData(data, last);
			}
		}

		public void onDisconnected(ProtocolException ex) {
			if (owner.clientHandler == this)
			{
				owner.onClientData(ACK, true);
			}
		}
	}

	static class AcceptThread extends Thread {

		private final ProcessBase owner;

		private ServerSocket serverSocket;

		AcceptThread(ProcessBase owner, ServerSocket serverSocket) {
			super();
			this.owner = owner;
			this.serverSocket = serverSocket;
		}

		public void run() {
			while (owner.acceptThread == this)
			{
				try {
					Socket s = serverSocket.accept();
					synchronized (owner.lock) {
						if (owner.acceptThread == this)
						{
							owner.clientHandler = new ClientSocketHandler(
								owner, s, owner.lock);
							try {
								owner.clientHandler.setConnected(true);
							} catch (ProtocolException ignored) {}
						}
					}
					break;
				} catch (InterruptedIOException iioex) { // NOPMD
					continue; // Must call accept() every so often to make sure
								// we haven't been
					// shutdown
				} catch (IOException ex) {
					break;
				}
			}
			try {
				serverSocket.close();
			} catch (IOException ignored) {}
		}
	}
}
