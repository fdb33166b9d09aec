/*
 * A UDP endpoint: setActive(true) binds a DatagramSocket, optionally connects it, applies the
 * buffer sizes and starts a ReceiveThread, while setActive(false) stops the thread and closes the
 * socket. Outgoing data goes through one reusable DatagramPacket addressed to the remote host and
 * port. The thread copies each received datagram and passes it to onDataIn, which forwards it to
 * the DataListener if one was given. All state is guarded by the inherited lock, and most endpoint
 * settings can only be changed while the client is closed.
 */
package $core$teltetix$50$852;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class NetClient extends NetBase {

	private static final int STATE_CLOSED = 1;
	private static final int STATE_OPEN = 2;
	
	/**
	 * Runs until stopReceiving clears running, and reads running only under owner.lock.
	 * stopReceiving calls notifyAll, so its caller must hold owner.lock or Java throws
	 * IllegalMonitorStateException; close is only reached from setActive, which holds it.
	 */
	static class ReceiveThread extends Thread {
		private boolean running;
		
		private final NetClient owner;

		ReceiveThread(NetClient owner) {
			this.owner = owner;
			this.running = true;
		}

		void stopReceiving() {
			this.running = false;
			owner.lock.notifyAll();
		}
		
		public void run() {
			int bufSize;
			DatagramPacket packet;
			DatagramSocket socket;
			
			// read fields while locked
			synchronized (owner.lock) {
				// The caller of start still holds the lock inside open, so this block waits until
				// open has finished setting socket and state; it returns at once if close already
				// ran.
				if (!this.running) return;				
				bufSize = owner.receiveBufferSize;
				packet = new DatagramPacket(new byte[owner.receiveBufferSize], owner.receiveBufferSize);
				socket = owner.socket;
			}
			
			while (true) try {					
				// set the buffer size
				synchronized(owner.lock) {
					// receive shrinks the packet length to the size of the datagram, so this also
					// restores the full length after each short datagram. Example: bufSize 2048, a
					// 100-byte datagram leaves the length at 100, and 2048 <= 2048 resets it to
					// 2048; a later setInBufferSize(4096) allocates a new 4096-byte array and
					// raises bufSize.
					if (owner.receiveBufferSize != packet.getLength())
						if (owner.receiveBufferSize <= bufSize)
							packet.setLength(owner.receiveBufferSize);
						else {
							packet.setData(new byte[owner.receiveBufferSize]);
							bufSize = owner.receiveBufferSize;
						}
				}

				// don't synchronize the next call
				socket.receive(packet);

				// The packet's array is reused by the next receive, so the listener gets its own
				// copy sized to the datagram.
				byte[] data = new byte[packet.getLength()];
				System.arraycopy(packet.getData(), 0, data, 0, data.length);

				synchronized (owner.lock) {
					// While accepting is turned off, the datagram already read is held here rather
					// than dropped; setAcceptData(true) or stopReceiving wakes the thread with
					// notifyAll.
					while (this.running && !owner.receiveEnabled)
						try { owner.lock.wait(); }
						catch (InterruptedException _ex) { }

					if (!this.running) return;
					// The listener callback runs on this thread while it holds owner.lock.
					owner.onDataIn(data, packet.getAddress().getHostAddress(), packet.getPort());
				}
			} catch (IOException ex) {	
				synchronized(owner.lock) {
					if (!this.running)
						return;
					owner.onError(new ProtocolException(ex));
				}
			}
		}
	}

	// members
	private int state = STATE_CLOSED;
	private DataListener listener;

	/**
	 * socket, packet and receiveThread are set only by open and are reset to null by close.
	 */
	private DatagramSocket socket = null;
	private DatagramPacket packet;
	private ReceiveThread receiveThread;
	
	private String remoteHost = "";
	private int remotePort = 0;
	private String localHost = "";
	private int localPort = 0;
	/**
	 * Both sizes are applied to the socket in open, and setInBufferSize and setOutBufferSize apply
	 * them straight away while the client is open.
	 */
	private int receiveBufferSize = 2048;
	private int sendBufferSize = 2048;

	private boolean receiveEnabled = true;
	/**
	 * When set, open connects the socket to the remote peer, and the remote address can then no
	 * longer be changed while open.
	 */
	private boolean connect = false;
	private boolean dontRoute = false;
	private int maxPacketSize = 2048;

	public void setFirewall(Object object) throws ProtocolException {
	}

	public Object getSocketHandle() {
		return null;
	}

	public void setDataToSend(byte[] bytes) throws ProtocolException {
		send(bytes);
	}

	public int getTimeToLive() {
		return 0;
	}

	/**
	 * Time-to-live, QOS flags and port sharing cannot be configured: these setters throw and the
	 * getters return fixed values.
	 */
	public void setTimeToLive(int timeToLive) throws ProtocolException {
		throw new ProtocolException();
	}

	public int getQOSFlags() {
		return 0;
	}

	public void setQOSFlags(int flags) throws ProtocolException {
		throw new ProtocolException();
	}

	/**
	 * Activating an open client throws ALREADY_ACTIVE, while deactivating a closed client does
	 * nothing.
	 */
	public void setActive(boolean active) throws ProtocolException {
		synchronized (lock) {
			if (active) {
				if (state == STATE_OPEN)
					throw new ProtocolException(ProtocolException.ALREADY_ACTIVE);
				open();
			} else {
				if (state == STATE_OPEN)
					close();
			}
		}
	}

	private void open() throws ProtocolException {
		try {
			// An empty localHost binds to InetAddress.getLocalHost(); an empty remoteHost resolves
			// through InetAddress.getByName, which yields the loopback address.
			InetAddress inAddr = (localHost.length() == 0)  ? 
					                InetAddress.getLocalHost() :
				                   InetAddress.getByName(localHost);
			InetAddress peerAddr = InetAddress.getByName(remoteHost);
			socket = new DatagramSocket(localPort, inAddr);
            if (connect)
                socketOptions.connect(socket, peerAddr, remotePort);
            socketOptions.setDatagramSendBufferSize(socket, sendBufferSize);
            socketOptions.setDatagramReceiveBufferSize(socket, receiveBufferSize);
            // The packet starts with an empty payload; send fills in the data for each call, and
            // setRemoteHost and setRemotePort retarget it.
            packet = new DatagramPacket(ByteBase.EMPTY, 0, peerAddr, remotePort);
            receiveThread = new ReceiveThread(this);
            receiveThread.start();
			// state is set before readyToSend so that a listener can call send from inside that
			// callback.
			state = STATE_OPEN;
			readyToSend();
		} catch (IOException e) {
			// close tolerates the partly built state, because the socket and thread may still be
			// null.
			close();
			throw new ProtocolException(e);
		}
	}

	private void close() {
		// The thread is stopped before the socket is closed so that its running flag is already
		// false when receive fails, and no error is reported for a deliberate close.
		state = STATE_CLOSED;
		if (receiveThread != null) {
			receiveThread.stopReceiving();
			receiveThread = null;
		}
		if (socket != null)
			socket.close();
		socket = null;
		packet = null;
	}

	public boolean isActive() {
		return state == STATE_OPEN;
	}

	public void setUseConnection(boolean connect) throws ProtocolException {
		synchronized (lock) {
			if (state == STATE_OPEN)
				throw new ProtocolException(ProtocolException.USE_CONNECTION_ACTIVE);
			this.connect = connect;
		}
	}

	public boolean isUseConnection() {
		return connect;
	}

	public void setAcceptData(boolean receiveEnabled) throws ProtocolException {
		synchronized (lock) {
			this.receiveEnabled = receiveEnabled;
			// Wakes a receive thread that is waiting in its accept loop.
			lock.notifyAll();
		}
	}

	public boolean isAcceptData() {
		return receiveEnabled;
	}

	public void setMaxPacketSize(int maxPacketSize) throws ProtocolException {
		synchronized (lock) {
			if (state == STATE_OPEN)
				throw new ProtocolException(ProtocolException.MAX_PACKET_UDP_BUSY);
			this.maxPacketSize = maxPacketSize;
		}
	}

	public int getMaxPacketSize() {
		return maxPacketSize;
	}

	public void send(byte[] text, int offset, int length) throws ProtocolException {
		synchronized (lock) {
			// A null array is ignored; on a closed client a send throws UDP_PORT_INACTIVE.
			if (text == null) return;
			if (state != STATE_OPEN)
				throw new ProtocolException(ProtocolException.UDP_PORT_INACTIVE);
			try {
                socketOptions.setData(packet, text, offset, length);
				socket.send(packet);
			} catch (IOException e) {
				throw new ProtocolException(e);
			}
		}
	}

	public void send(byte[] text) throws ProtocolException { send(text, 0, (text == null) ? 0 : text.length); }

	public void setDontRoute(boolean dontRoute) throws ProtocolException {
		synchronized (lock) {
			this.dontRoute = dontRoute;
		}
	}

	public boolean isDontRoute() {
		return dontRoute;
	}

	public boolean isShareLocalPort() {
		return false;
	}

	public void setShareLocalPort(boolean reuseAddress) throws ProtocolException {
		throw new ProtocolException();
	}

	public void setInBufferSize(int receiveBufferSize) throws ProtocolException {
		synchronized (lock) {
			// When open, the socket option is set first, so a failure leaves the stored size
			// unchanged; the receive thread picks up the new size before its next receive.
			if (state == STATE_OPEN) {
				try { socketOptions.setDatagramReceiveBufferSize(socket, receiveBufferSize); }
				catch (SocketException e) {
					throw new ProtocolException(e);
				}
			}
			this.receiveBufferSize = receiveBufferSize;
		}
	}

	public int getInBufferSize() {
		return receiveBufferSize;
	}

	public void setOutBufferSize(int sendBufferSize) throws ProtocolException {
		synchronized (lock) {
			if (state == STATE_OPEN) {
				try { socketOptions.setDatagramSendBufferSize(socket, sendBufferSize); } 
				catch (SocketException e) {
					throw new ProtocolException(e);
				}
			}
			this.sendBufferSize = sendBufferSize;
		}
	}

	public int getOutBufferSize() {
		return sendBufferSize;
	}

	public void setLocalHost(String localHost) throws ProtocolException {
		synchronized (lock) {
			if (state == STATE_OPEN)
				throw new ProtocolException(ProtocolException.LOCAL_HOST_UDP_BUSY);
			this.localHost = (localHost != null) ? localHost : "";
		}
	}

	public String getLocalHost() {
		synchronized (lock) {
			// When open, this reports the address the socket is actually bound to rather than the
			// configured string.
			if (state == STATE_OPEN) return socket.getLocalAddress().getHostAddress();
			return localHost;
		}
	}

	public void setLocalPort(int localPort) throws ProtocolException {
		synchronized (lock) {
			if (state == STATE_OPEN)
				throw new ProtocolException(ProtocolException.LOCAL_PORT_UDP_BUSY);
			this.localPort = localPort;
		}
	}

	public int getLocalPort() {
		synchronized (lock) {
			if (state == STATE_OPEN) return socket.getLocalPort();
			return localPort;
		}
	}

	public void setRemoteHost(String remoteHost) throws ProtocolException {
		synchronized (lock) {
			if (remoteHost == null) remoteHost = "";
			// On a connected socket the peer is fixed, so this throws; otherwise the packet is
			// retargeted. A host that cannot be resolved throws and keeps the previous value.
			if (state == STATE_OPEN) {
				if (connect)
					throw new ProtocolException(ProtocolException.REMOTE_HOST_UDP_BUSY);

				try {
					packet.setAddress(InetAddress.getByName(remoteHost));
				} catch (UnknownHostException ex) {
					throw new ProtocolException(ex);
				}
			}
			this.remoteHost = remoteHost;
		}
	}

	public String getRemoteHost() {
		return remoteHost;
	}

	public void setRemotePort(int remotePort) throws ProtocolException {
		synchronized (lock) {
			if (state == STATE_OPEN) {
				if (connect)
					throw new ProtocolException(ProtocolException.REMOTE_PORT_UDP_BUSY);
				packet.setPort(remotePort);
			}
			this.remotePort = remotePort;
		}
	}

	public int getRemotePort() {
		return remotePort;
	}

	public NetClient(Object listener, Object settings) { 
		super(settings); 
		// Any other listener object is ignored, and all events are then dropped.
		if (listener instanceof DataListener)
			this.listener = (DataListener)listener; 
	}

	public void onDataIn(byte[] dataIn, String srcIP, int srcPort) {
		if (listener != null)
			listener.fireDataIn(dataIn, srcIP, srcPort);
	}

	public void readyToSend() {
		if (listener != null)
			listener.fireReadyToSend();
	}

	public void onError(ProtocolException e) {
		if (listener != null)
			listener.fireError(e.getCode(), e.getMessage());
	}
}
