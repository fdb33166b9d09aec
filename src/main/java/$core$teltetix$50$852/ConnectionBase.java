package $core$teltetix$50$852;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * A TCP connection driven by two threads: a Reader that connects and receives, and a Writer that
 * sends queued bytes and closes the socket. Fields shared with them are guarded by lock. state
 * runs IDLE, CONNECTING, CONNECTED, DISCONNECTING and back to IDLE once the writer has closed the
 * socket or the attempt aborted.
 */
class ConnectionBase extends NetBase {
	// Connection states
	private static final int IDLE = 0;
	/**
	 * Package-visible because SslListener checks it.
	 */
	static final int CONNECTING = 1;
	private static final int CONNECTED = 2;
	private static final int DISCONNECTING = 3;
	
	// 'Boolean' values
	private static final int FLAG_OFF = 0;
	private static final int FLAG_ON = 1;
	
	// 'Write' operation states
	private static final int WRITE_IDLE = 0;
	/**
	 * DONE follows a write made without a timeout. ACTIVE and RETRY mark a timed write in
	 * progress, RETRY while it waits for buffer space. WAIT asks it to stop so disconnect can go
	 * on.
	 */
	private static final int WRITE_DONE = 1;
	private static final int WRITE_RETRY = 2;
	private static final int WRITE_ACTIVE = 3;
	private static final int WRITE_WAIT = 4;
	
	// Current connection state
	int state = IDLE;
	
	// Current 'write' operation state
	private int writeState = WRITE_IDLE;
	
	// FLAG_ON when no timeout is set; calls then return without waiting
	private int blocking;
	
	// Socket information
	private Socket socket; // current socket
	
	private Reader reader; // reader thread
	private Writer writer; // writer thread
	
	// Connection attributes
	private String remoteHost = ""; // remote host
	private int remotePort; // remote port
	
	private String localHost = ""; // local host
	private int localPort; // local port
	
	private int sendBufferSize = 2048; // send buffer size (bytes)
	/**
	 * Also sizes each of the writer's two send buffers, so it caps how much one write call can
	 * queue at a time.
	 */
	private int bufferSize = 2048; // buffer size (bytes)
	
	private boolean delimiterEnabled = true; // whether to use 'delimiter'
	private byte[] delimiter = ByteBase.EMPTY; // delimiter bytes
	
	/**
	 * Kept above 0 by setChunkSize.
	 */
	private int chunkSize = 2048; // chunk size (bytes)
	
	private boolean readEnabled = true; // whether to allow reading
	
	private boolean gracefulClose = true; // whether to perform a 'graceful' socket close
	private boolean keepOpen;
	
	/**
	 * Set by a write call that overlapped a timed write; the timed write then leaves bytesWritten
	 * at 0.
	 */
	private boolean writeInterrupted; // whether write operation was interrupted
	private int bytesWritten; // number of bytes written since last operation
	
	/**
	 * In milliseconds; never negative.
	 */
	private int pollInterval = 1; // time to wait once connection loop has been aborted
	
	private Class ownerClass; // owner class
	
	
	/**
	 * Connection base constructor
	 * 
	 * @param socket current socket
	 * @param lock synchronization object
	 * @param ownerClass owner class
	 * @param encoding default encoding
	 */
	ConnectionBase(Socket socket, Object lock, Class ownerClass, Object encoding) {
		super(lock, encoding);
		this.ownerClass = ownerClass;
		this.socket = socket;
	}
	
	/**
	 * Sets the network connection that is used to establish the connection. The connection must be in the IDLE state when this method is called.
	 * 
	 * @param socket any Socket object or derived object
	 * @throws ProtocolException if the method is called in any state other than IDLE
	 */
	public void setSocket(Socket socket) throws ProtocolException {
		synchronized (lock) {
			// Ensure current state is valid
			if (state != IDLE) {
				// A socket set here is used as is by the reader, which then skips host lookup and
				// binding. This class does not close it if setup fails, and beginDisconnect clears
				// it, so it serves one connection.
				throw new ProtocolException(12000);
			}
			
			// Set active socket
			this.socket = socket;
		}
	}

	/**
	 * Returns the currently active socket.
	 * 
	 * @return current socket
	 */
	public Object getSocket() {
		// null except while CONNECTED.
		synchronized (lock) {
			// Return current socket
			return (state == CONNECTED) ? socket : null;
		}
	}

	/**
	 * Connects or disconnects from a TCP/IP service. May optionally initiate the disconnection process asychronously. 
	 * 
	 * @param connect connection flag
	 * @throws ProtocolException if an error occurs
	 */
	void disconnect(boolean connect) throws ProtocolException {
		synchronized (lock) {
			// Check if other operation is in progress
			if (connect) {
				// Connecting is refused while an attempt runs or a connection is up; disconnecting
				// is allowed in any state.
				if (state == CONNECTING) {
					// Cannot connect while in the process of connecting
					throw new ProtocolException(ProtocolException.ALREADY_CONNECTING);
				} else if (state == CONNECTED) {
					// Cannot connect while already connected
					throw new ProtocolException(ProtocolException.ALREADY_CONNECTED);
				}
			}
			
			// Wait for completion only when a timeout is set
			disconnect(connect, (timeout == 0) ? 0 : System.currentTimeMillis());
		}
	}

	/**
	 * Connects or disconnects from a TCP/IP service. May optionally initiate the disconnection process asychronously.
	 * 
	 * @param connect connection flag
	 * @param time start time in milliseconds, or 0 to return without waiting
	 * @throws ProtocolException if an error occurs
	 */
	void disconnect(boolean connect, long time) throws ProtocolException {
		// Cancel write operation if applicable
		if (writeState == WRITE_ACTIVE || writeState == WRITE_RETRY) {
			// Set wait state
			writeState = WRITE_WAIT;
			lock.notifyAll();
			
			// Wait for write operation to finish
			while (writeState == WRITE_WAIT) {
				// Callers hold lock. A running timed write is asked to stop, and this thread waits
				// until that write's finally block resets writeState.
				try {
					lock.wait();
				} catch (InterruptedException e) {
					// Ignore
				}
			}
		}
		
		// Check whether to wait
		blocking = (time == 0) ? FLAG_ON : FLAG_OFF;
		
		// Connect or disconnect
		if (connect) {
			// Clear any error
			lastError = null;
			
			// Establish a TCP connection with a server
			beginConnect();
		} else {
			// Already disconnected?
			if (state == IDLE) {
				// Return
				return;
			}
			
			// Terminate all communication
			beginDisconnect();
		}
		
		// Return without waiting when no timeout is set or the disconnect already completed
		if (blocking == FLAG_ON || (!connect && state == IDLE)) {
			// The outcome arrives through onConnectResult or onDisconnect.
			return;
		}
		
		// Wait until the state changes
		for (int state = this.state; state == this.state;) {
			// Leaves on any state change, such as CONNECTING to CONNECTED, or to IDLE after
			// abort(). If waitForChange throws, the connection is torn down before the exception
			// propagates.
			try {
				// Wait some time
				waitForEvents(time);
			} catch (ProtocolException e) {
				// Terminate all communication
				beginDisconnect();
				
				// Throw the exception
				throw e;
			}
		}
	}

	/**
	 * Connect to the remote server for reads and writes.
	 */
	private void beginConnect() {
		// Set connecting state
		state = CONNECTING;
		
		// Reset 'write' state
		writeState = WRITE_IDLE;
		
		// Create and start reader thread (if necessary)
		if (reader != null && !reader.isReusable()) {
			// Terminate reader
			reader.terminate();
			// A reader still creating a socket, or already closed, is left to finish alone and
			// replaced.
			reader = null;
		}
		if (reader == null) {
			// Create and start reader
			reader = new Reader(this);
			reader.start();
		}
		
		// Deactivate and stop the writer (if any)
		if (writer != null) {
			// Terminate writer
			writer.deactivate();
			// Deactivated first so the old writer's socket close and errors do not call back into
			// this connection.
			writer.halt();
		}
		
		// Notify reader of connect operation
		reader.begin(socket);
		
	}

	/**
	 * Stop the reader and writer threads and close the socket.
	 */
	private void beginDisconnect() {
		// Set shutting-down state
		state = DISCONNECTING;
		
		// Wake up and terminate threads
		if (reader != null) {
			// state reaches IDLE only when the writer closes the socket, through onReaderStopped.
			reader.halt();
		}
		if (writer != null) {
			writer.halt();
		}
		
		// Clear reference to the socket
		// In case it is wrapped, do not close it here
		socket = null;
	}

	/**
	 * Method used to determine whether the socket is connected to the remote host.
	 * 
	 * @return true if the socket is connected, otherwise false
	 */
	boolean isConnected() {
		return state == CONNECTED;
	}

	/**
	 * Determines whether a connection has closed and a socket has been released.
	 * 
	 * @return true if socket has been closed, otherwise false
	 */
	boolean isIdle() {
		return state == IDLE;
	}
	
	/**
	 * Disables and enables reading from the remote host.
	 * 
	 * @param enabled read enable flag
	 */
	void setReadEnabled(boolean enabled) {
		// Wakes a reader held in deliver(). Disabling needs no wake; it applies at the next
		// delivery.
		synchronized (lock) {
			// Set read enabled
			readEnabled = enabled;
			
			// Signal reader that read-enabled state has been changed
			if (state == CONNECTED && enabled) {
				// Wake reader thread
				lock.notifyAll();
			}
		}
	}

	/**
	 * Determines whether reading from the remote host is enabled.
	 * 
	 * @return true if read is enabled, otherwise false
	 */
	boolean isReadEnabled() {
		return readEnabled;
	}
	
	/**
	 * Sends a block of bytes over the connection.
	 * 
	 * @param buffer byte buffer to send
	 * @throws ProtocolException if an error occurs
	 */
	void write(byte[] buffer) throws ProtocolException {
		// Check for null array
		if (buffer == null) {
			// Return
			return;
		}
		
		// Send byte buffer
		write(buffer, 0, buffer.length);
	}

	/**
	 * Sends a block of bytes over the connection.
	 * 
	 * @param buffer byte buffer to send
	 * @param offset start offset in 'data' array
	 * @param length length to send
	 * @throws ProtocolException if an error occurs
	 */
	void write(byte[] buffer, int offset, int length) throws ProtocolException {
		// Overlapping a running timed write is refused with the same code 135 the writer uses for
		// a full buffer.
		synchronized (lock) {
			// Ensure current state is valid
			if (writeState == WRITE_ACTIVE || writeState == WRITE_RETRY || writeState == WRITE_WAIT) {
				writeInterrupted = true;
				throw new ProtocolException(ProtocolException.WOULD_BLOCK);
			}
			
			// Check for null array
			if (buffer == null) {
				// Return
				return;
			}
		
			// Write directly when no timeout is set
			if (timeout == 0) {
				// Without a timeout, one copy is tried. If the buffer cannot take everything, 135
				// propagates and getBytesWritten reports how many bytes were queued.
				try {
					// Write chunk of data to output stream
					writeChunk(buffer, offset, length, 1);
				} finally {
					// Set write completed
					writeState = WRITE_DONE;
				}
			} else {
				// Enter blocking wait
				write(buffer, offset, length, System.currentTimeMillis(), 1);
			}
		}
	}
	
	/**
	 * Sends a block of bytes over the connection, waiting until all of it has been queued.
	 * 
	 * @param buffer byte buffer to send
	 * @param offset start offset to byte buffer
	 * @param length length to send
	 * @param millis start time in milliseconds
	 * @throws ProtocolException if an error occurs
	 */
	void write(byte[] buffer, int offset, int length, long millis, int type) throws ProtocolException {
		// Ensure 'millis' has not expired
		if (millis + timeout * 1000 - System.currentTimeMillis() <= 0) {
			// Throw timeout exception
			throw new ProtocolException(ProtocolException.TIMEOUT);
		}
		
		// Reset 'bytesWritten' count
		bytesWritten = 0;
		// Cleared per call, so only a write that overlaps this one leaves bytesWritten at 0.
		writeInterrupted = false;
		
		// Set the active flag
		writeState = WRITE_ACTIVE;
		
		// Write buffer in blocking mode
		int written = 0;
		
		// Enter write loop in blocking mode
		try {
			// Keep writing the buffer until it is finished
			for (;;) {
				// Each refusal moves past the accepted bytes and waits in RETRY until resumeWrite
				// sets ACTIVE after a flush. Example: 3000 bytes with 2048 free queues 2048, then
				// retries the last 952 at offset + 2048.
				try {
					// Check for completion
					if (writeState == WRITE_ACTIVE) {
						// Write data
						writeChunk(buffer, offset, length, type);
						// This copy took all remaining bytes.
						written += writer.getCount();
						break;
					} else if (writeState == WRITE_WAIT) {
						// Stop importing
						break;
					}
				} catch (ProtocolException e) {
					// Check for 'buffer full' exception
					if (e.getCode() == ProtocolException.WOULD_BLOCK) {
						// Get remaining bytes
						int count = writer.getCount();
						offset += count;
						length -= count;
						written += count;
						
						// Resume write
						writeState = WRITE_RETRY;
					} else {
						// Rethrow
						throw e;
					}
				}
				
				// Enter a blocking wait
				waitForEvents(millis);
			}
		} finally {
			// No longer writing
			writeState = WRITE_IDLE;
			lock.notifyAll();
			
			// Save written bytes
			if (!writeInterrupted) {
				bytesWritten = written;
			}
		}
	}
	
	/**
	 * Copies the data into the writer's buffer and fires the sent event unless type is 1.
	 * 
	 * @param buffer byte buffer to write
	 * @param offset start offset in byte buffer
	 * @param length length to write
	 * @param type write type
	 * @throws ProtocolException if an error occurs
	 */
	void writeChunk(byte[] buffer, int offset, int length, int type) throws ProtocolException {
		// Ensure state is valid
		if (state == CONNECTED) {
			// Type 1 fires no onSent. Type 2 passes a copy of the accepted bytes, and any other
			// type passes an empty array. onSent fires even when copyIn threw, with the count it
			// accepted. The notifyAll wakes the writer waiting for data.
			try {
				// Import the next chunk
				writer.copyIn(buffer, offset, length);
			} finally {
				// Check write type
				if (type != 1) {
					// Set default buffer
					byte[] data = ByteBase.EMPTY;
					
					// Copy the data only for type 2
					int count = writer.getCount();
					if (type == 2) {
						// Create new deep buffer for current slice
						data = new byte[count];
						System.arraycopy(buffer, offset, data, 0, count);
					}
					
					// Fire 'sent' event
					onSent(count, data);
				}
				
				// Wake writer (perhaps someone is waiting for us to finish)
				lock.notifyAll();
			}
		} else {
			// The connection has been closed
			throw new ProtocolException(ProtocolException.NOT_CONNECTED);
		}
	}

	/**
	 * Returns the number of bytes that have been written so far during an outstanding non-blocking send.
	 * 
	 * @return number of bytes written
	 */
	int getBytesWritten() {
		// After an untimed write the writer's last count is reported; after a timed write, the
		// total it queued.
		synchronized (lock) {
			// Ensure state is valid
			if (state != CONNECTED) {
				return 0;
			}
			
			// Get count appropriate to write state
			return (writeState == WRITE_DONE) ? writer.getCount() : bytesWritten;
		}
	}

	/**
	 * Sets whether a specific delimiting sequence is used to read incoming data.
	 * 
	 * @param enabled true if data will be read until the delimiter, otherwise false
	 */
	void setDelimiterEnabled(boolean enabled) {
		synchronized (lock) {
			// Set delimiter enabled
			delimiterEnabled = enabled;
			
			// Update delimiter
			setDelimiter(delimiter);
		}
	}

	/**
	 * Specifies the byte sequence which delimits incoming data.
	 * 
	 * @param buffer delimiter buffer
	 */
	void setDelimiter(byte[] buffer) {
		// null becomes empty, which puts the reader in chunk mode. While connected, the reader
		// applies the change before its next scan, never during one.
		synchronized (lock) {
			// Use an empty delimiter for null
			if (buffer == null) {
				buffer = ByteBase.EMPTY;
			}
			
			// Set new delimiter (while connected, the reader sets it when applying the change)
			if (state != CONNECTED) {
				delimiter = buffer;
			}
			
			// Check whether connected
			if (state == CONNECTED) {
				// Set pending delimiter on reader
				reader.setPendingDelimiter(buffer);
				
				// Wake reader thread
				lock.notifyAll();
			}
		}
	}

	/**
	 * Returns the delimiter that is being used.
	 * 
	 * @return delimiter buffer
	 */
	byte[] getDelimiter() {
		synchronized (lock) {
			// While connected, a new delimiter waits in the reader until its next scan
			return (state == CONNECTED) ? reader.pendingDelimiter : delimiter;
		}
	}
	
	/**
	 * Defines the size of the chunk of bytes in which to deliver incoming data chunks.
	 * 
	 * @param chunkSize maximum chunk size
	 */
	void setChunkSize(int chunkSize) {
		synchronized (lock) {
			// Validate the chunk size
			if (chunkSize <= 0) {
				// Return
				return;
			}
			
			// Set new chunk size
			this.chunkSize = chunkSize;
			
			// Check whether connected
			if (state == CONNECTED) {
				// Set next chunk on reader
				reader.setNextChunk(chunkSize);
				
				// Wake reader thread
				lock.notifyAll();
			}
		}
	}

	/**
	 * Returns the chunk size used in data delivery.
	 * 
	 * @return maximum chunk size
	 */
	int getChunkSize() {
		return chunkSize;
	}
	
	/**
	 * Enables or disables a graceful close of the socket.
	 * 
	 * @param close 'on' flag
	 * @throws ProtocolException if an error occurs
	 */
	void setGracefulClose(boolean close) throws ProtocolException {
		synchronized (lock) {
			// Save new setting
			gracefulClose = close;
			
			// Update linger if connected
			if (state == CONNECTED) {
				// SO_LINGER on with 0 makes close() reset the connection and discard unsent data.
				try {
					// Linger is on only when graceful close is disabled
					socket.setSoLinger(!close, 0);
				} catch (IOException e) {
					// Rethrow
					throw new ProtocolException(e);
				}
			}
		}
	}

	/**
	 * Returns whether a graceful close of the socket is enabled.
	 * 
	 * @return flag specifying socket behavior
	 */
	boolean isGracefulClose() {
		return gracefulClose;
	}
	
	/**
	 * Keeps the socket open even after a graceful close.
	 * 
	 * @param open keep open flag
	 */
	void setKeepOpen(boolean open) {
		synchronized (lock) {
			keepOpen = open;
		}
	}

	/**
	 * Returns whether the socket will remain open after a graceful close (always false).
	 * 
	 * @return flag specifying socket behavior
	 */
	boolean isKeepOpen() {
		return false;
	}
	
	/**
	 * Sets the send buffer size for the current connection.
	 * 
	 * @param size buffer size (bytes)
	 * @throws ProtocolException if an error occurs
	 */
	void setSendBufferSize(int size) throws ProtocolException {
		synchronized (lock) {
			// Save new setting
			sendBufferSize = size;
			
			// Update send buffer size if connected
			if (state == CONNECTED) {
				try {
					// Set socket option
					socketOptions.setSendBufferSize(socket, size);
				} catch (SocketException e) {
					// Rethrow
					throw new ProtocolException(e);
				}
			}
		}
	}

	/**
	 * Returns the send buffer size for the current connection.
	 * 
	 * @return buffer size (bytes)
	 */
	int getSendBufferSize() {
		return sendBufferSize;
	}
	
	/**
	 * Specifies the buffer size for the current connection.
	 * 
	 * @param size buffer size (bytes)
	 * @throws ProtocolException if an error occurs
	 */
	void setBufferSize(int size) throws ProtocolException {
		synchronized (lock) {
			// Save new setting
			bufferSize = size;
			
			// Update buffer size if connected
			if (state == CONNECTED) {
				// The writer replaces its buffers at its next loop pass.
				try {
					// Set socket option
					socketOptions.setReceiveBufferSize(socket, size);
					
					// Adjust writer buffer size
					writer.requestResize();
				} catch (SocketException e) {
					// Rethrow
					throw new ProtocolException(e);
				}
			}
		}
	}

	/**
	 * Returns the buffer size for the current connection.
	 * 
	 * @return buffer size (bytes)
	 */
	int getBufferSize() {
		return bufferSize;
	}
	
	/**
	 * Defines the host name or IP address of the local network interface to use when establishing a connection.
	 * 
	 * @param host local host name or IP address
	 * @throws ProtocolException if an error occurs
	 */
	void setLocalHost(String host) throws ProtocolException {
		// Allowed while IDLE or DISCONNECTING; the value is read when the next connection starts.
		// Empty means InetAddress.getLocalHost().
		synchronized (lock) {
			// Prevent modification of local host while connecting or connected
			if (state != IDLE && state != DISCONNECTING) {
				// Throw exception
				throw new ProtocolException(ProtocolException.LOCAL_HOST_BUSY);
			}
			
			// Set local host
			localHost = (host != null) ? host : "";
		}
	}

	/**
	 * Returns the local address used when connecting or listening.
	 * 
	 * @return local host name or IP address
	 */
	String getLocalHost() {
		// While connected, the socket's actual values are reported rather than the configured
		// ones.
		synchronized (lock) {
			// Get local host name dynamically from socket if connected
			return (state == CONNECTED) ? socket.getLocalAddress().getHostAddress() : localHost;
		}
	}

	/**
	 * Specifies the local port to use when establishing a connection.
	 * 
	 * @param port local port
	 * @throws ProtocolException if an error occurs
	 */
	void setLocalPort(int port) throws ProtocolException {
		synchronized (lock) {
			// Prevent modification of local port while connecting or connected
			if (state != IDLE && state != DISCONNECTING) {
				// Throw exception
				throw new ProtocolException(ProtocolException.LOCAL_PORT_BUSY);
			}
			
			// Set local port
			localPort = port;
		}
	}

	/**
	 * Returns the local TCP port.
	 * 
	 * @return local port
	 */
	int getLocalPort() {
		synchronized (lock) {
			// Return local port dynamically from socket if connected
			return (state == CONNECTED) ? socket.getLocalPort() : localPort;
		}
	}

	/**
	 * Specifies the name or IP address of the host to connect to.
	 * 
	 * @param host remote host name or IP address.
	 * @throws ProtocolException if an error occurs
	 */
	void setRemoteHost(String host) throws ProtocolException {
		synchronized (lock) {
			// Prevent modification of remote host while connecting or connected
			if (state != IDLE && state != DISCONNECTING) {
				// Throw exception
				throw new ProtocolException(ProtocolException.REMOTE_HOST_BUSY);
			}
			
			// Set remote host
			remoteHost = (host != null) ? host : "";
		}
	}

	/**
	 * Returns the address of the remote server or host that the socket is connected to.
	 * 
	 * @return remote host name or IP address
	 */
	String getRemoteHost() {
		synchronized (lock) {
			// Return remote host name dynamically from socket if connected
			return (state == CONNECTED) ? socket.getInetAddress().getHostAddress() : remoteHost;
		}
	}

	/**
	 * Specifies the port to which a TCP connection is made.
	 * 
	 * @param port remote port
	 * @throws ProtocolException if an error occurs
	 */
	void setRemotePort(int port) throws ProtocolException {
		synchronized (lock) {
			// Prevent modification of remote port while connecting or connected
			if (state != IDLE && state != DISCONNECTING) {
				// Throw exception
				throw new ProtocolException(ProtocolException.REMOTE_PORT_BUSY);
			}
			
			// Set remote port
			remotePort = port;
		}
	}

	/**
	 * Returns the port to which a TCP connection is made.
	 * 
	 * @return remote port
	 */
	int getRemotePort() {
		synchronized (lock) {
			// Return remote port dynamically from socket if connected
			return (state == CONNECTED) ? socket.getPort() : remotePort;
		}
	}
	
	/**
	 * Sets how long idle reader and writer threads wait for a new connection before exiting.
	 * 
	 * @param interval poll interval (millis)
	 */
	void setPollInterval(int interval) {
		// Negative values become 0, and idle threads then exit at their first check.
		synchronized (lock) {
			// Set poll interval
			pollInterval = (interval > 0) ? interval : 0;
		}
	}
	
	/**
	 * Abort a connection attempt.
	 * 
	 * @param e exception signifying abort
	 */
	private void abort(ProtocolException e) {
		// Set idle state
		state = IDLE;
		
		// Store the error when waiting, otherwise fire the event
		if (blocking == FLAG_OFF) {
			// Set error if not already set
			if (lastError == null) {
				// Only the first error of an attempt is kept.
				lastError = e;
			}
			
			// Wake up pending thread
			lock.notifyAll();
		} else {
			// Fire 'Connect' event
			onConnectResult(e);
		}
	}

	/**
	 * Resolves tunneling information and wraps active socket. Implemented by derivative classes as necessary.
	 * 
	 * @param socket underlying socket reference
	 * @return wrapped socket reference
	 * @throws ProtocolException if an error occurs
	 */
	Socket wrapSocket(Socket socket) throws ProtocolException {
		// Called on the reader thread without the lock held; an exception here aborts the
		// connection attempt.
		return socket;
	}

	/**
	 * Stores the socket and hands it to the writer thread.
	 */
	private void attachSocket(Socket socket) {
		// Save socket
		this.socket = socket;
		
		// Create and start writer thread (if necessary)
		if (writer != null && !writer.isIdle()) {
			// Terminate writer
			writer.terminate();
			// Only a writer waiting in IDLE is reused. One still draining or closing the previous
			// socket is terminated and replaced.
			writer = null;
		}
		if (writer == null) {
			// Create and start writer
			writer = new Writer(this);
			writer.start();
		}
		
		// Notify writer of connect operation
		writer.begin(socket);
	}

	/**
	 * Complete the connection sequence by firing connected event. Wake waiting thread (if synchronous).
	 */
	private void onConnected() {
		// Set connected state
		state = CONNECTED;
		
		// Wake up pending thread
		lock.notifyAll();
		
		// Fire 'Connect' event
		onConnectResult(null);
		
		// Release 'write' operation lock (if applicable)
		resumeWrite();
	}

	/**
	 * Completes the disconnection after the socket has been closed and fires the disconnect event (if necessary).
	 * 
	 * @param e close error, or null
	 */
	private void onReaderStopped(ProtocolException e) {
		// Check for write operation state
		if (writeState == WRITE_RETRY) {
			// Signal 'active' state
			writeState = WRITE_ACTIVE;
		}
		
		// Set exception if not already set
		if (blocking == FLAG_OFF && lastError == null) {
			// Stored only when a caller is waiting, and only if no error is already set.
			lastError = e;
		}
		
		// Release any pending 'disconnect' operation
		boolean update = state == DISCONNECTING;
		// A RETRY write was set ACTIVE above, so it retries, finds the state no longer CONNECTED
		// and fails with 1117. onDisconnect fires only when a disconnect was requested; the reader
		// requests one itself at end of stream.
		state = IDLE;
		
		// Fire 'Disconnect' event (if necessary)
		if (update) {
			// Use appropriate exception
			onDisconnect((blocking == FLAG_OFF) ? lastError : e);
		}
		
		// Wake up pending disconnect thread
		lock.notifyAll();
	}

	/**
	 * Release 'write' operation lock (if necessary).
	 */
	private void resumeWrite() {
		// Check for write operation state
		if (writeState == WRITE_RETRY) {
			// Signal 'active' state
			writeState = WRITE_ACTIVE;
		} else {
			// Fire 'WriteReady' event
			onWriteReady();
		}
		
		// Wake up pending thread
		lock.notifyAll();
	}
	
	//------------------------------------------------------------------------
	// private classes
	//------------------------------------------------------------------------
	
	static class Writer extends Thread {
		// Writer states
		private static final int READY = 1;
		/**
		 * WAITING streams data. STOPPING drains what is queued and then closes. IDLE waits for
		 * reuse, and CLOSED ends the thread.
		 */
		private static final int WAITING = 2;
		private static final int STOPPING = 3;
		private static final int IDLE = 4;
		private static final int CLOSED = 5;
		
		// Writer state
		private int state;
		
		/**
		 * The writer owns the connected socket and closes it in closeSocket().
		 */
		private Socket socket; // socket to write to
		private OutputStream output; // current output stream
		
		/**
		 * Bytes accepted by the last copyIn, read by the owner through getCount().
		 */
		private int count; // number of bytes last imported
		
		/**
		 * Two buffers alternate. The owner fills one through copyIn under the lock while writeLoop
		 * writes the other outside it.
		 */
		private byte[][] buffers; // buffers
		private byte[] buffer; // current export buffer
		private int pending; // number of bytes available (export size)
		private byte index; // current buffer
		
		private boolean resizePending; // buffers need adjusting
		
		/**
		 * Set when copyIn refused bytes; the next flush then calls resumeWrite.
		 */
		private boolean bufferFull; // buffer filled on import
		
		/**
		 * When false, no callbacks reach the owner. It is cleared before a writer is halted for a
		 * new connection or discarded.
		 */
		private boolean active; // whether writer is active
		
		// Owner connection
		private final ConnectionBase owner;
		
		
		/**
		 * Constructor
		 * 
		 * @param owner owner connection
		 */
		Writer(ConnectionBase owner) {
			// Set owner connection
			this.owner = owner;
			
			// Initial state
			state = IDLE;
			active = true;
		}
		
		/**
		 * Whether the writer queue is idle.
		 * 
		 * @return idle flag
		 */
		private boolean isIdle() {
			return state == IDLE;
		}

		/**
		 * Immediately disables writer output to owner.
		 */
		private void deactivate() {
			active = false;
		}

		/**
		 * Stops the writer, closing the socket at once unless a graceful close is enabled.
		 */
		private void halt() {
			// Ignore call if closed
			if (state == CLOSED) {
				return;
			}
			
			// Signal writer to stop immediately
			state = STOPPING;
			
			// Close the socket now unless a graceful close was requested
			if (!owner.gracefulClose && socket != null) {
				// Without graceful close, the socket is closed right away on the caller's thread.
				// Otherwise writeLoop first sends what is queued and run() closes it.
				closeSocket();
			}
			
			// Wake up thread
			owner.lock.notifyAll();
		}

		/**
		 * Close the socket.
		 */
		private void closeSocket() {
			// Create pending exception
			ProtocolException e = null;
			
			// Every caller shown holds the owner lock. onReaderStopped moves the owner to IDLE and
			// fires onDisconnect, and e stays null on a clean close.
			try {
				// Close socket
				socket.close();
			} catch (IOException exThrown) {
				// Set exception
				e = new ProtocolException(exThrown);
			}
			
			// Clear socket reference
			socket = null;
			
			// Synchronize on owner's monitor
			synchronized (owner.lock) {
				// Fire error if necessary
				if (active) {
					owner.onReaderStopped(e);
				}
			}
		}

		/**
		 * Begin writing the given socket.
		 * 
		 * @param socket socket reference
		 */
		private void begin(Socket socket) {
			// Set new socket
			this.socket = socket;
			
			// Set ready state
			state = READY;
			
			// Reset state
			count = 0;
			// Each connection gets fresh buffers sized from owner.bufferSize.
			buffers = new byte[2][owner.bufferSize];
			index = 0;
			buffer = buffers[index];
			pending = 0;
			resizePending = false;
			bufferFull = false;
			
			// Enable writer
			active = true;
			
			// If the stream cannot be obtained, output stays null and waitForData goes straight to
			// CLOSED. A waiting writer is woken by the notifyAll in onConnected, since begin()
			// does not notify.
			try {
				// Get output stream
				output = socket.getOutputStream();
			} catch (IOException e) {
				// Clear output stream
				output = null;
				
				// Fire error
				owner.onError(new ProtocolException(e));
			}
		}
		
		/**
		 * Terminate the writer thread as soon as possible.
		 */
		private void terminate() {
			// Set stopped state
			state = CLOSED;
			active = false;
		}

		/**
		 * Flags the writer that a buffer resize is necessary.
		 */
		private void requestResize() {
			// Applied in writeLoop; the buffer being filled keeps its old size until the next
			// swap.
			resizePending = true;
		}
		
		/**
		 * Receive the given chunk for storage (all bytes or exception).
		 * 
		 * @param buffer array to copy bytes from
		 * @throws ProtocolException if the entire buffer cannot be copied in
		 */
		private void copyIn(byte[] buffer) throws ProtocolException {
			// Calculate size of current slice
			count = Math.min(this.buffer.length - pending, buffer.length);
			
			// Copy byte buffer
			System.arraycopy(buffer, 0, this.buffer, pending, count);
			// Same rule as the slice version below.
			pending += count;
			
			// Check count
			if (count < buffer.length) {
				// Set 'buffer full' flag
				bufferFull = true;
				
				// Throw exception
				throw new ProtocolException(ProtocolException.WOULD_BLOCK);
			}
		}

		/**
		 * Receive the given slice for storage (all bytes or exception).
		 * 
		 * @param buffer array to copy bytes from
		 * @param offset start offset in the array
		 * @param length the number of bytes to copy
		 * @throws ProtocolException if the entire slice cannot be copied in
		 */
		private void copyIn(byte[] buffer, int offset, int length) throws ProtocolException {
			// Calculate size of current slice
			count = Math.min(this.buffer.length - pending, length);
			
			// Copy byte buffer
			System.arraycopy(buffer, offset, this.buffer, pending, count);
			// Takes what fits and throws 135 for the rest. Example: a 2048-byte buffer with 1500
			// pending takes 548 of 1000 bytes.
			pending += count;
			
			// Check count
			if (count < length) {
				// Set 'buffer full' flag
				bufferFull = true;
				
				// Throw exception
				throw new ProtocolException(ProtocolException.WOULD_BLOCK);
			}
		}

		/**
		 * Returns the number of bytes that were written in last operation.
		 * 
		 * @return last 'write' count
		 */
		private int getCount() {
			return count;
		}

		/**
		 * Signals to ready for next write operation.
		 */
		private void wakeOwner() {
			// resumeWrite runs only after a refused copy, so a blocked write() retries once a
			// flush frees space.
			synchronized (owner.lock) {
				// Resume writing
				if (active && bufferFull) {
					bufferFull = false;
					owner.resumeWrite();
				}
			}
		}
		
		/**
		 * Write data to network.
		 */
		private void writeLoop() {
			while (true) {
				synchronized (owner.lock) {
					// Check for closing
					if (pending == 0) {
						if (state != WAITING) {
							// With nothing queued the loop ends unless WAITING, so STOPPING drains
							// all queued bytes before run() closes the socket.
							break;
						}
						
						// Wait for exportable data
						try {
							// Woken by writeChunk, halt or any other notifyAll on the lock; the
							// loop then rechecks.
							owner.lock.wait();
						} catch (InterruptedException e) {
							// Ignore
						}
					}
					
					// Check for pending resize
					if (resizePending) {
						// Clear resize flag
						resizePending = false;
						
						// Resize buffer
						buffers = new byte[2][owner.bufferSize];
					}
				}
				
				// Check for export data
				if (pending > 0) {
					try {
						// Set export parameters
						byte[] buffer;
						int length;
						
						// Enter sync block to export bytes
						synchronized (owner.lock) {
							// Set export parameters
							buffer = this.buffer;
							length = pending;
							
							// Change buffers
							index = (byte) (1 - index);
							// Swapping under the lock and writing outside it lets copyIn refill
							// the other buffer during a slow network write.
							this.buffer = buffers[index];
							pending = 0;
						}
						
						// Write bytes
						output.write(buffer, 0, length);
						
						// Resume writing
						wakeOwner();
					} catch (IOException e) {
						// Enter sync block to fire error
						synchronized (owner.lock) {
							// Fire error if necessary
							if (active) {
								owner.onError(new ProtocolException(e));
							}
						}
					}
				}
			}
		}
		
		/**
		 * Wait until a socket is assigned or the poll interval has expired.
		 */
		private void waitForData() {
			// Enter sync block
			synchronized (owner.lock) {
				// (Re)start timer
				long time = System.currentTimeMillis();
				
				// Enter wait loop
				for (;;) {
					// Calculate remaining time
					long remaining = time + owner.pollInterval - System.currentTimeMillis();
					
					// Exit when a new socket has been assigned
					if (state == READY) {
						// Check for closed output stream
						state = (output == null) ? CLOSED : WAITING;
						break;
					} else if (remaining <= 0) {
						// Set closed state
						state = CLOSED;
						// No socket arrived within pollInterval ms, so the thread ends.
						break;
					}
					
					// Set idle state
					state = IDLE;
					
					// The IDLE state set above is what lets attachSocket reuse this writer.
					try {
						// Wait the remaining time
						owner.lock.wait(remaining);
					} catch (InterruptedException e) {
						// Ignore
					}
				}
			}
		}

		/**
		 * Entry point for writer thread.
		 */
		public void run() {
			// Name this thread correctly
			Thread.currentThread().setName(owner.ownerClass + " writer");
			
			// Continue until terminated
			while (state != CLOSED) {
				// Enter wait state until data is available
				waitForData();
				
				// Write data to network
				writeLoop();
				
				// Enter critical section to close socket (if necessary)
				synchronized (owner.lock) {
					// Close socket if necessary
					if (socket != null) {
						// Close socket
						closeSocket();
					}
				}
			}
		}
	}
	
	/**
	 * The reader keeps received bytes in a circular buffer: head is the first undelivered byte,
	 * tail the next free slot and scanPos the delimiter scan cursor. One slot always stays empty,
	 * so head == tail means empty and the buffer holds at most buffer.length - 1 bytes.
	 */
	static class Reader extends Thread {
		// Reader states
		private static final int READY = 1;
		private static final int READING = 2;
		private static final int PAUSED = 3;
		private static final int IDLE = 4;
		private static final int CLOSED = 5;
		
		// Reader state
		private int state;
		
		private Socket socket; // socket to receive data from
		private InputStream input; // current input stream
		
		private byte[] pendingDelimiter; // delimiter in use following active read
		private int nextChunk; // chunk size
		private int chunkSize; // chunk size in use following active read
		/**
		 * When set, applyChunk sizes the next chunk to the bytes already buffered instead of
		 * nextChunk.
		 */
		private boolean useAvailable; // use available network data value for 'chunkSize'
		/**
		 * False while a changed delimiter or chunk size waits to be applied; deliver() holds back
		 * data until process() applies it.
		 */
		private boolean chunkReady; // pending chunk settings have been applied
		/**
		 * False while connect() is creating a socket; beginConnect replaces a reader in that state
		 * instead of reusing it.
		 */
		private boolean readerIdle; // read operation 'processing' state
		
		private byte[] buffer; // data buffer
		private boolean hasUnread; // buffer has yet to be scanned
		private int head; // start of buffer (current chunk)
		private int scanPos; // current scan position
		private int tail; // end of buffer
		
		private int lookahead; // lookahead for paired characters during buffer scan
		
		// Owner connection
		private final ConnectionBase owner;
		
		
		/**
		 * Constructor
		 * 
		 * @param owner owner connection
		 */
		Reader(ConnectionBase owner) {
			// Set owner connection
			this.owner = owner;
			
			// Initial state
			state = IDLE;
			socket = null;
			readerIdle = true;
			lookahead = -1;
		}
		
		/**
		 * Whether the reader can be reused for a new connection.
		 * 
		 * @return ready flag
		 */
		private boolean isReusable() {
			return readerIdle && state != CLOSED;
		}
		
		/**
		 * Stops reading the current connection.
		 */
		private void halt() {
			// Ignore call if closed
			if (state == CLOSED) {
				// IDLE makes process() leave at its next check, once the current read returns or
				// times out. The thread then waits in waitPoll for reuse.
				return;
			}
			
			// Set idle state
			state = IDLE;
			
			// Wake up thread
			owner.lock.notifyAll();
		}
	
		/**
		 * Begin reading network stream.
		 * 
		 * @param socket socket reference
		 */
		private void begin(Socket socket) {
			// Set new socket
			this.socket = socket;
			
			// Set ready state
			state = READY;
			
			// Wake up thread
			owner.lock.notifyAll();
		}

		/**
		 * Resume reading the current socket.
		 */
		private void startReading() {
			// Set reading state
			state = READING;
			
			// Reinitialize read parameters
			pendingDelimiter = owner.delimiter;
			lookahead = -1;
			nextChunk = owner.getChunkSize();
			// The buffer is made chunkSize + 1 long, so with the empty slot it holds exactly one
			// chunk, and a full buffer always satisfies readChunk even when no delimiter is found.
			// Example: chunkSize 2048 gives 2049 bytes.
			chunkSize = nextChunk;
			useAvailable = false;
			chunkReady = true;
			
			// Reset buffer
			buffer = new byte[chunkSize + 1];
			
			// Reset data positions
			hasUnread = false;
			tail = 0;
			scanPos = 0;
			head = 0;
		}

		/**
		 * Terminate the reader thread.
		 */
		private void terminate() {
			// Set stopped state
			state = CLOSED;
		}

		/**
		 * Configure socket states.
		 * 
		 * @throws Exception if an error occurs
		 */
		private void configureSocket() throws Exception {
			// Apply buffer sizes
			owner.socketOptions.setReceiveBufferSize(socket, owner.bufferSize);
			owner.socketOptions.setSendBufferSize(socket,  owner.sendBufferSize);
			
			// Check graceful close
			if (!owner.isGracefulClose()) {
				// Turn linger on and set timeout
				socket.setSoLinger(true, 0);
			}
			
			// Use reader timeout to check connection
			socket.setSoTimeout(100);
			// Nagle's algorithm is disabled so small writes go out without waiting to be
			// coalesced.
			socket.setTcpNoDelay(true);
		}

		/**
		 * Connect to the remote server for reads or writes.
		 */
		private void connect() {
			// Ignore if reader has been aborted
			synchronized (owner.lock) {
				// Ignore request if restart failed
				if (state != READING) {
					// halt() may have run before this thread got the lock; then no socket is
					// created.
					return;
				}
			}
			
			// Check whether socket is wrapped
			boolean isWrapped = socket != null;
			
			// Start connection
			try {
				// Already wrapped?
				if (!isWrapped) {
					// Make sure remote host is set
					if (owner.remoteHost.length() == 0) {
						// An empty remote host fails before any socket exists and is reported
						// through abort() like any connect error.
						throw new UnknownHostException("\"\"");
					}
					
					// Mark thread as 'processing'
					synchronized (owner.lock) {
						// Ignore request if restart failed
						if (state != READING) {
							return;
						}
						
						// Mark as busy
						readerIdle = false;
					}
					
					// Binding falls back twice: first the configured local host, then
					// InetAddress.getLocalHost(), then no local binding. Only a failure of the
					// last attempt reaches the outer catch. With an empty local host, the first
					// two attempts bind the same address.
					try {
						// Set local IP address
						InetAddress localAddr =
							(owner.localHost.length() == 0) ?
								InetAddress.getLocalHost() :
								InetAddress.getByName(owner.localHost);

						// Instantiate socket
						socket = new Socket(owner.remoteHost, owner.remotePort, localAddr, owner.localPort);
					} catch (Exception e) {
						// Retry with the local host address, then without specifying local host/port
						try {
							InetAddress addr = InetAddress.getLocalHost();
							socket = new Socket(owner.remoteHost, owner.remotePort, addr, owner.localPort);
						} catch (Exception exLocal) {
							socket = new Socket(owner.remoteHost, owner.remotePort);
						}
					}
					
					// Ignore exception if thread has been terminated
					synchronized (owner.lock) {
						// Ignore request if restart failed
						if (state != READING) {
							// Close the socket created above
							try {
								socket.close();
							} catch (IOException e) {
								// Ignore
							}
							readerIdle = true;
							return;
						}
					}
				}
				
				// Turn off linger and timeout before wrapping
				if (isWrapped) {
					// configureSocket applies the final linger and timeout values after wrapping.
					socket.setSoLinger(false, 0);
					socket.setSoTimeout(0);
				}
				
				// Wrap the socket here
				socket = owner.wrapSocket(socket);
				
				// Configure socket here
				configureSocket();
				
				// Ignore exception if thread has been terminated
				synchronized (owner.lock) {
					// Ignore request if restart failed
					if (state == READING) {
						// Get input stream
						input = socket.getInputStream();
						
						// Signal operation to owner
						owner.attachSocket(socket);
					}
					
					// Fire 'Connected' event
					if (state == READING) {
						// Signal connected to owner
						owner.onConnected();
					} else if (!isWrapped) {
						// Close socket
						try {
							// Halted during setup. A socket created here is closed; a supplied
							// socket is left open.
							socket.close();
						} catch (IOException e) {
							// Ignore
						}
					}
					
					// Signal processing has finished
					readerIdle = true;
				}
			} catch (Exception e) {
				// Close socket if not wrapped
				if (!isWrapped && socket != null) {
					// Only sockets created here are closed on failure; a supplied socket stays
					// open.
					try {
						socket.close();
					} catch (IOException exClose) {
						// Ignore
					}
				}
				
				// Synchronize to ensure reader has not been aborted
				synchronized (owner.lock) {
					// Check whether reader has been aborted
					if (state == READING) {
						// Set 'exception' while still holding connection lock
						owner.abort(new ProtocolException(e));
						
						// Set idle state
						state = IDLE;
					}
					
					// Signal processing has finished
					readerIdle = true;
				}
			}
			
			// Clear socket reference to prevent accidental close
			// In case it is wrapped, do not close it here
			socket = null;
		}

		/**
		 * Set pending delimiter for next reader chunk.
		 * 
		 * @param delimiter delimiter buffer
		 */
		private void setPendingDelimiter(byte[] delimiter) {
			// Force re-evaluation of available chunk size
			// Will not corrupt a chunk read
			lookahead = -1;
			
			// Set pending delimiter
			pendingDelimiter = delimiter;
			
			// Signal re-evaluation
			chunkReady = false;
		}

		/**
		 * Set next available chunk size for reader.
		 * 
		 * @param size chunk size (bytes)
		 */
		private void setNextChunk(int size) {
			// Force re-evaluation of available chunk size
			// Will not corrupt a chunk read
			lookahead = -1;
			
			// Set new chunk size
			nextChunk = size;
			
			// Signal re-evaluation
			useAvailable = false;
			chunkReady = false;
		}
		
		/**
		 * Bumps up the chunk size according to how much data is available.
		 * 
		 * @return true if unread data remains in the buffer, otherwise false
		 */
		private boolean checkAvailable() {
			// Check for available bytes
			useAvailable = wrapIndex(tail, -head) != 0;
			// Called once the stream has ended or failed. If bytes are still undelivered, the next
			// applyChunk sets chunkSize to exactly that count so readChunk flushes them. Example:
			// 300 bytes left with no delimiter match leave as one final 300-byte chunk.
			return useAvailable;
		}

		/**
		 * Set next chunk size parameter.
		 */
		private void applyChunk() {
			// Apply new chunk size
			chunkSize = (useAvailable) ? wrapIndex(tail, -head) : nextChunk;
			
			// Resize the buffer
			if (chunkSize + 1 > buffer.length) {
				// Create new buffer
				byte[] newBuffer = new byte[chunkSize + 1];
				
				// Copy old data
				copyOut(newBuffer, wrapIndex(tail, -head));
				
				// Set new buffer positions
				tail = wrapIndex(tail, -head);
				// The buffer only grows, and the undelivered data then starts at index 0. Example:
				// length 2049, head 2000 and tail 100 hold 149 bytes; after growing, head is 0 and
				// tail is 149.
				head = 0;
				
				// Set new buffer
				buffer = newBuffer;
			}
			
			// Apply the pending delimiter
			owner.delimiter = pendingDelimiter;
			
			// Set scan position to head
			scanPos = head;
			
			// Mark new scan as pending
			hasUnread = true;
			
			// Clear update flag
			chunkReady = true;
			useAvailable = false;
		}
		
		/**
		 * Advances scan over 'delta' positions, returns whether a full delimiter
		 * will fit.
		 * 
		 * @param delta positions to advance
		 */
		private boolean advanceScan(int delta) {
			// Advance scan position
			scanPos = wrapIndex(scanPos, delta);
			
			// Check whether enough buffer remains for a complete delimiter match
			return wrapIndex(tail, -scanPos) >= owner.delimiter.length;
		}

		/**
		 * Copies bytes from current buffer positions.
		 * 
		 * @param data output buffer
		 * @param size copy size
		 */
		private void copyOut(byte[] data, int size) {
			// Copies size bytes starting at head, splitting at the array end when the data wraps.
			// Example: length 2049, head 2000, size 149 copies 49 bytes, then 100 from index 0.
			if (tail > head) {
				// One round should be enough
				System.arraycopy(buffer, head, data, 0, size);
			} else if (head + size <= buffer.length) {
				// One round
				System.arraycopy(buffer, head, data, 0, size);
			} else {
				// Two rounds required
				System.arraycopy(buffer, head, data, 0, buffer.length - head);
				size -= buffer.length - head;
				System.arraycopy(buffer, 0, data, buffer.length - head, size);
			}
		}
		
		/**
		 * Shifts value by 'delta', wrapping around as necessary.
		 * 
		 * @param value integer to shift
		 * @param delta signed increment
		 */
		private int wrapIndex(int value, int delta) {
			// Shift value
			value += delta;
			
			// Force into range
			if (value < 0) {
				// Corrects only a single wrap, so delta must lie between -buffer.length and
				// buffer.length.
				value += buffer.length;
			} else if (value >= buffer.length) {
				value -= buffer.length;
			}
			
			return value;
		}

		/**
		 * Read up until next delimiter in the buffer and return the relevant
		 * bytes. Returns null if delimiter does not exist in the buffer.
		 */
		private byte[] readUntilDelimiter() {
			// Break operation if no delimiter exists or its use is disabled
			if (owner.delimiter.length == 0 || !owner.delimiterEnabled) {
				// Return null buffer on failure
				return null;
			}
			
			// Advance scan until there is not enough data for a complete match
			for (int delta = 0; advanceScan(delta); delta = 1)
			{
				// Match output delimiter
				int matchPos = scanPos;
				// On a full match, matchPos ends just past the delimiter, so the returned bytes
				// exclude it and moving head to scanPos drops it. Example: head 0 with five data
				// bytes and a 2-byte delimiter gives matchPos 7 and size 5.
				int i;
				
				// Scan over delimiter characters
				for (i = 0; i < owner.delimiter.length && buffer[matchPos] == owner.delimiter[i]; i++)
				{
					// Step to the next byte
					matchPos = wrapIndex(matchPos, 1);
				}
				
				// Check for match
				if (i == owner.delimiter.length) {
					// Set size of delivery buffer (exclude delimiter bytes)
					int size = wrapIndex(matchPos, -head) - owner.delimiter.length;
					
					// Create new buffer
					byte[] data = new byte[size];
					
					// Copy bytes to new array
					copyOut(data, data.length);
					
					// Set scan position to end of current match
					scanPos = matchPos;
					
					// Return the buffer
					return data;
				}
			}
			
			// No match found
			return null;
		}

		/**
		 * Determines whether there is at least a full chunk of data in the
		 * buffer. Returns null if no full chunk of data exists in the buffer.
		 */
		private byte[] readChunk() {
			// Check for full chunk
			if (wrapIndex(tail, -head) >= chunkSize) {
				// Create new buffer
				byte[] data = new byte[chunkSize];
				
				// Copy bytes to new array
				copyOut(data, data.length);
				
				// Update scan position
				scanPos = wrapIndex(head, chunkSize);
				
				// Return the buffer
				return data;
			} else if ((owner.delimiter.length == 0 || !owner.delimiterEnabled) && head != tail) {
				// Copy all available data
				int size = wrapIndex(tail, -head);
				
				// Create new buffer
				byte[] data = new byte[size];
				
				// Copy bytes to new array
				copyOut(data, data.length);
				
				// Update scan position
				scanPos = tail;
				
				// Return the buffer
				return data;
			}
			
			// No chunk exists
			return null;
		}

		/**
		 * Read data from the network stream, store in buffer.
		 * 
		 * @return 'true' if socket is stable
		 * @throws IOException if an error occurs
		 */
		private boolean fillBuffer() throws IOException {
			// Read data in from stream here
			// If buffer has wrapped, read from 'tail' to 'head - 1'
			if (tail >= head) {
				// Set target buffer size here
				int size = buffer.length - tail;
				
				// Wrap 'head' index check
				if (head == 0) {
					// With head at 0, filling the last slot would wrap tail onto head and make a
					// full buffer look empty. Example: length 2049, head 0, tail 0 reads at most
					// 2048 bytes.
					size--;
				}
				
				// Read data
				int count;
				
				// A timeout from setSoTimeout(100) arrives as SocketTimeoutException, an
				// InterruptedIOException, and counts as no data. The reader therefore rechecks its
				// state about every 100 ms.
				try {
					// Blocking read
					count = input.read(buffer, tail, size);
				} catch (InterruptedIOException e) {
					// Read timed out
					return true;
				}
				
				// Check for no data
				if (count == -1) {
					// -1 means the peer ended the stream. process() then stops reading but still
					// drains the buffered bytes.
					return false;
				}
				
				// Set new target position
				tail = wrapIndex(tail, count);
				
				// Mark buffer as unscanned
				hasUnread = true;
			}
			
			// Read any data that still exists after the buffer wraps
			if (tail < head) {
				// Set target buffer size here
				int size = head - tail - 1;
				
				// Read data
				int count;
				
				// This read also stops one short of head for the same reason. Example: head 10 and
				// tail 4 read at most 5 bytes.
				try {
					// Blocking read
					count = input.read(buffer, tail, size);
				} catch (InterruptedIOException e) {
					// Read timed out
					return true;
				}
				
				// Check for no data
				if (count == -1) {
					return false;
				}
				
				// Set new target position
				tail += count;
				hasUnread = true;
			}
			
			return true;
		}

		/**
		 * Read as much data from the network as possible, fire 'read' event
		 * (non-blocking).
		 */
		private void process() {
			// Flag to examine socket state
			boolean ok = true;
			// e holds a read failure; it stays null when the peer simply closed the stream.
			ProtocolException e = null;
			
			// Keep reading until there is no more to read
			for (;;) {
				// Enter sync block
				synchronized (owner.lock) {
					// Break loop if terminated
					if (state != READING) {
						break;
					}
					
					// (Re)apply the next chunk settings if they are pending
					if (!chunkReady || useAvailable) {
						// Define next chunk
						applyChunk();
					}
				}
				
				// Scan for available data
				if (hasUnread) {
					// Check for cr-lf sequence
					// Avoids splitting a [CR-LF] delimiter match
					if (lookahead != -1 && scanPos != tail) {
						if (lookahead + buffer[scanPos] == 0x17) // LF + CR == 0x17
						{
							// Advance scan over lf character
							advanceScan(1);
							
							// Skip 'head' by lf character
							head = scanPos;
						}
						
						// Reset 'lookahead'
						lookahead = -1;
					}
					
					// Scan for delimited data
					byte[] buffer;
					// A delimiter match wins. A scan that finds none keeps scanPos, so the next
					// pass resumes at that position once more bytes arrive. readChunk then gives
					// exactly chunkSize bytes when that many are buffered. With no delimiter it
					// gives whatever is present; with one it waits for more data.
					buffer = readUntilDelimiter();
					
					// Export chunk (delimiter)
					if (buffer != null) {
						// Process chunk
						deliver(buffer, true);
						continue;
					}
					
					// Scan for full chunk (close if applicable)
					buffer = readChunk();
					
					// Export chunk (non-delimiter)
					if (buffer != null) {
						// Process chunk
						deliver(buffer, false);
						// Either way the loop restarts, so settings changed during onData are
						// applied before the next scan.
						continue;
					}
					
					// Buffer fully scanned
					hasUnread = false;
				}
				
				// Fill buffer from network
				try {
					// Fill buffer
					if (ok) {
						// Once ok is false the stream is never read again; the loop only drains
						// what is buffered.
						ok = fillBuffer();
					}
				} catch (IOException exThrown) {
					// Set exception
					ok = false;
					e = new ProtocolException(exThrown);
				}
				
				// Export socket state
				if (!ok) {
					synchronized (owner.lock) {
						// Apply pending chunk settings first
						if (!chunkReady) {
							// Pending settings are applied at the top of the loop first, so
							// leftover data is judged with the delimiter and chunk size now in
							// force.
							continue;
						}
					
						// Ignore failure if there is more data available
						if (checkAvailable()) {
							// Bytes remain, so loop again to flush them as a final chunk before
							// the connection closes.
							continue;
						}
					}
					
					// Fire error event (if necessary)
					if (e != null) {
						reportError(e);
					}
					
					// Close the connection
					synchronized (owner.lock) {
						if (state == READING) {
							// Try to close connection
							try {
								// Disconnect from host
								if (owner.lastError == null && owner.state == CONNECTED) {
									// Only the first error is kept, and only for a connection that
									// was fully established.
									owner.lastError = e;
								}
								// Non-blocking disconnect. It halts this reader, so the loop ends
								// at its next state check. The lock must be held here because the
								// calls below it use notifyAll.
								owner.disconnect(false, 0);
							} catch (ProtocolException exDisconnect) {
								// Ignore exception
							}
						}
					}
				}
			}
		}

		/**
		 * Wait until a socket is assigned or the poll interval has expired.
		 */
		private void waitPoll() {
			// Enter sync block
			synchronized (owner.lock) {
				// (Re)start timer
				long time = System.currentTimeMillis();
				
				// Enter wait loop
				for (;;) {
					// Calculate remaining time
					long remaining = time + owner.pollInterval - System.currentTimeMillis();
					
					// A reader just started by beginConnect already sees READY, because begin()
					// ran in the same hold of the lock. After a connection ends, the thread waits
					// pollInterval ms for reuse and then closes. With the default of 1 ms it exits
					// almost at once.
					if (state == READY) {
						// Start reading connection
						startReading();
						
						// Break processing
						break;
					} else if (remaining <= 0) {
						// Set closed state
						state = CLOSED;
						
						// Abort
						break;
					}
					
					// Set idle state
					state = IDLE;
					
					try {
						// Wait the remaining time
						owner.lock.wait(remaining);
					} catch (InterruptedException e) {
						// Ignore
					}
				}
			}
		}
		
		/**
		 * Entry point for reader thread.
		 */
		public void run() {
			// Name this thread correctly
			Thread.currentThread().setName(owner.ownerClass + " reader");
			
			// Keep on communicating while parent lives
			while (state != CLOSED) {
				// Connect to host
				connect();
				
				// Process incoming data
				process();
				
				// Wait for activity
				waitPoll();
			}
		}

		/**
		 * Deliver the current chunk if reading is enabled; otherwise wait once and
		 * rewind the scan position.
		 * 
		 * @param buffer buffer chunk to export
		 * @param isDelimited whether buffer chunk is delimited
		 */
		private void deliver(byte[] buffer, boolean isDelimited) {
			// onData runs on the reader thread with the owner lock held.
			synchronized (owner.lock) {
				// Ignore if closed
				if (state != READING) {
					return;
				}
				
				// Fire 'read' event if enabled; the user may set chunkSize during the event
				if (owner.readEnabled && chunkReady) {
					// Notify of new data
					owner.onData(buffer, isDelimited);
					
					// Consume the delivered bytes
					head = scanPos;
					
					// Define next chunk
					if (chunkSize != nextChunk) {
						// setChunkSize called inside onData changes nextChunk; applying it here
						// gives the very next chunk the new size.
						applyChunk();
					}
					
					return;
				}
				
				// If nothing was delivered and reading is disabled, wait for setReadEnabled(true)
				// to notify. If only settings are pending, return at once so process() applies
				// them. Either way scanPos goes back to head, so the same bytes are scanned and
				// offered again.
				if (!owner.readEnabled) {
					// Hold processing until notification
					try {
						owner.lock.wait();
					} catch (InterruptedException e) {
						// Ignore
					}
				}
				
				// Reset scan position
				scanPos = head;
			}
		}

		/**
		 * Fire error event if necessary.
		 * 
		 * @param e exception to fire (if not disconnected)
		 */
		private void reportError(ProtocolException e) {
			// Ignore error if no longer connected
			synchronized (owner.lock) {
				// Fire error if connected
				if (state == READING) {
					owner.onError(e);
				}
			}
		}
	}
	
	//------------------------------------------------------------------------
	// public fire event methods
	//------------------------------------------------------------------------

	public void onSent(int count, byte[] data) {}

	/**
	 * Hooks for subclasses. Every caller in this class holds lock, and most run on the reader or
	 * writer thread.
	 */
	public void onConnectResult(ProtocolException e) {}

	public void onDisconnect(ProtocolException e) {}

	/**
	 * data is a new array per chunk. delimited says it ended at the delimiter, which is left out.
	 */
	public void onData(byte[] data, boolean delimited) {}

	public void onError(ProtocolException e) {}

	public void onWriteReady() {}

	/**
	 * SSL hooks that SslListener calls under the lock; empty unless a subclass overrides them.
	 */
	void fireSSLServerAuthentication(Object sender, String certEncoded, String certSubject, String certIssuer, boolean[] accept) {}

	void fireSSLClientAuthentication(Object sender, String certEncoded, String certSubject, String certIssuer, boolean[] accept) {}

	void fireSSLStatus(String message) {}

}
