/*
 * Runs a TCP listening server that holds up to 1000 client connections in a fixed slot array,
 * where a slot's index is the connection id used by every per-connection method and event.
 * setListening(true) builds a ListenerThread that binds the server socket, accepts clients, asks
 * the event sink whether to take each one, and then places it through tryAddConnection into a free
 * slot as a ClientConnection. ClientConnection callbacks update the slot array and connection
 * count and report through the fire methods to the ServerEventSink. The lock object passed in is
 * both the monitor most public methods hold and the wait/notify channel that wakes the listener
 * when a slot frees or listening stops. Proxy settings go to a ProxyProvider and can only be
 * changed before listening starts.
 */
package $core$teltetix$50$852;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TcpServer extends ByteBase {

  /**
   * Fixed slot count; connection ids run from 0 to 999, and an index outside that range fails at
   * the array access before any id check.
   */
  private static final int MAX_CONNECTIONS = 1000;

  /**
   * Shared monitor: public methods synchronize on it, the provider runs handleRequest under it,
   * and the listener waits on it for a free slot while connection callbacks and setTimeout notify
   * it.
   */
  protected Object lock;

  private ServerEventSink eventSink;
  private ListenerThread listenerThread;

  /**
   * A null entry is a free slot; the index doubles as the connection id passed to events and
   * accessors.
   */
  private ConnectionBase[] connections = new ConnectionBase[MAX_CONNECTIONS];

  // properties

  private String localAddress = "";
  private int localPort;
  /**
   * These buffer sizes and the keepAlive and linger flags are copied into each ClientConnection by
   * tryAddConnection, so changes reach only connections accepted later.
   */
  private int receiveBufferSize = 2048;
  private int sendBufferSize = 2048;
  private int inputBufferSize = 2048;
  private boolean listening = false;
  private boolean keepAlive = true;
  private boolean linger = false;
  /**
   * Zero means no explicit backlog: ListenerThread then uses the ServerSocket default, or 50 when
   * binding to a named address.
   */
  private int backlog;
  /**
   * Where tryAddConnection starts its circular search for a free slot.
   */
  private int nextSlot;
  /**
   * Counts connections that completed while listening; onConnectResult raises it and onDisconnect
   * lowers it.
   */
  private int connectionCount;
  private int timeout = 0;
  private boolean secure;

  ProxyProvider proxy;

  /**
   * An eventSink that is not a ServerEventSink is ignored, which turns every fire method into a
   * no-op; lock must be non-null since nearly every method synchronizes on it.
   */
  public TcpServer(Object eventSink, Object lock) {
    if (eventSink instanceof ServerEventSink) {
      this.eventSink = (ServerEventSink)eventSink;
    }
    
    this.lock = lock;
  }

  /**
   * Set the secure flag.
   * @param flag the flag
   */
  public void setSecure(boolean flag) {
    secure = flag;
  }
  
  /**
   * Get the secure flag.
   * @return the current flag state
   */  
  public boolean isSecure() {
    return secure;
  }

  /**
   * Creates the ProxyProvider once, on the first proxy setter, and refuses while listening so
   * proxy settings stay fixed for the life of the bound socket.
   */
  private void ensureProxy() throws ProtocolException {
    if (listening)
      throw new ProtocolException(ProtocolException.SSL_PARAMS_LOCKED, "Already listening.");

    if (proxy == null) {

      try {

        proxy = new ProxyProvider() {

          // Request callbacks reach handleRequest under the shared lock, serializing them with the
          // public methods; messages go to handleMessage without the lock.
          public void onRequest(Object conn, String method, String url, String version, boolean[] accept) {
            synchronized(lock) {
              handleRequest(conn, method, url, version, accept);
            }
          }

          public void onMessage(String msg) {
            handleMessage(msg);
          }

        };
      }
      catch (Throwable e) {
        throw new ProtocolException(13001);
      }
    }
  }

  /**
   * The value is stored as the provider's key store spec; a non-empty value makes ListenerThread
   * ask the provider for the server socket instead of opening a plain one. While the inherited
   * initializing flag is set, the provider is still created but the value is dropped.
   */
  public void setProxyHost(String proxyHost) throws ProtocolException {
    synchronized(lock) {
      ensureProxy();
      if (initializing) return;
      proxy.setKeyStoreSpec(proxyHost);
    }
  }

  /**
   * Returns empty until a proxy exists, which ListenerThread takes as the signal to open a plain
   * ServerSocket.
   */
  public String getProxyHost() {
    return (proxy != null) ? proxy.getKeyStoreSpec() : "";
  }

  public void setProxyUser(String user) throws ProtocolException {
    synchronized(lock) {
      ensureProxy();
      if (initializing) return;
      proxy.setTrustSpec(user); 
    }
  }

  public String getProxyUser() {
    return (proxy != null) ? proxy.getTrustSpec() : "";
  }

  public void setProxyPassword(String password) throws ProtocolException {
    synchronized(lock) {
      ensureProxy();
      if (initializing) return;
      proxy.setKeyAlias(password);
    }
  }

  public String getProxyPassword() {
    return (proxy != null) ? proxy.getKeyAlias() : "";
  }

  public void setProxyData(Object data) throws ProtocolException {
    synchronized(lock) {
      ensureProxy();
      if (initializing) return;
      proxy.loadSettings(data);
    }
  }

  public Object getProxyData() {
    return proxy != null ? proxy.getConfig() : null;
  }

  /**
   * Unlike the string setters, this one and setProxyTimeout apply their value even while
   * initializing is set.
   */
  public void setProxyPort(int proxyPort) throws ProtocolException {
    synchronized(lock) {
      ensureProxy();
      proxy.setProtocolMask(proxyPort);
    }
  }

  public int getProxyPort() {
    return (proxy != null) ? proxy.getProtocolMask() : 0;
  }

  public void setProxyTimeout(int timeout) throws ProtocolException {
    synchronized(lock) {
      ensureProxy();
      proxy.setTimeout(timeout);
    }
  }

  public int getProxyTimeout() {
    return (proxy != null) ? proxy.getTimeout() : 0;
  }

  public void setDefaultTimeout(int timeout) {
    // dummy
  }

  public int getDefaultTimeout() {
    // dummy
    return 0;
  }

  public void setProxy(Object conn) throws ProtocolException {
    // dummy
  }

  public Object getSocketHandle() {
    // dummy
    return null;
  }

  public void setOption(int arg, Object value) throws ProtocolException {
    // dummy
  }

  public Object getClientSocketHandle(int arg) {
    // dummy
    return null;
  }

  /**
   * Only a disconnect is possible here, since setConnected rejects a true value.
   */
  public void disconnect(int index) throws ProtocolException {
    setConnected(index, false);
  }

  public void send(int index, byte[] data) throws ProtocolException {
    sendBytes(index, data);
  }

  /**
   * Waits up to 50 ms on the lock and returns sooner if any notifyAll on it fires; an interrupt is
   * swallowed, and the thread's interrupt status is cleared by the wait.
   */
  public void doEvents() throws ProtocolException {
    synchronized(lock) {
      try {
        lock.wait(50L);
      }
      catch (InterruptedException e) {}
    }
  }

  /**
   * Each new connection copies the timeout when it is built, so a change here affects only later
   * connections.
   */
  public void setTimeout(int value) {
    synchronized(lock) {
      timeout = value;
      // Wakes any thread waiting on the lock, such as doEvents or a listener blocked for a free
      // slot; a woken listener goes back to accepting.
      lock.notifyAll();
    }
  }

  public int getTimeout() {
    return timeout;
  }

  public void setListening(boolean value) throws ProtocolException {
    synchronized(lock) {

      if (value) {
        if (listening) {
          throw new ProtocolException(ProtocolException.DAEMON_LISTENING);
        }

        try {
          // The constructor binds the server socket, so a bind failure is reported here as
          // ProtocolException 127 before listening changes.
          listenerThread = new ListenerThread(this);
          // Set before the thread starts, since its loop runs only while listening.
          listening = true;
          listenerThread.start();
        }
        catch (Exception e) {
          throw new ProtocolException(127);
        }
      }
      else {
        if (listening) {
          // notifyAll runs while this method still holds the lock, so a listener waiting for a
          // slot resumes only after listening is cleared below and then leaves its loop; an idle
          // accept notices within its 100 ms socket timeout.
          listenerThread.wake();
        }
      }

      // For a true value this repeats the assignment made before start; for false it ends the
      // accept loop, and the listener thread itself then closes the server socket.
      listening = value;
    }
  }

  public int getConnectionCount() {
    return connectionCount;
  }

  public int getConnectionBacklog() {
    return backlog;
  }

  public void setConnectionBacklog(int value) throws ProtocolException {
    // Negative values become 0, the no-explicit-backlog value; it takes effect at the next
    // setListening(true).
    backlog = (value > 0) ? value : 0; 
  }

  public void setLocalHost(String value) throws ProtocolException {
    synchronized(lock) {
      if (listening) {
        throw new ProtocolException(107);
      }

      localAddress = (value != null) ? value : ""; 
    }
  }

  public String getLocalHost() {
    return localAddress;
  }

  public boolean isListening() {
    return listening;
  }

  /**
   * Searches circularly from nextSlot for an empty entry; e.g. with nextSlot 998 and slots 998 and
   * 999 taken, it wraps to 0 and takes slot 0 if free. Returns false only after a full lap finds
   * no null entry.
   */
  private boolean tryAddConnection(Socket socket) {
    synchronized(lock) {

      int start = nextSlot;

      do {
        if (connections[nextSlot] == null) {

          ConnectionBase newConn = new ClientConnection(this, nextSlot, socket);

          try {
            newConn.setBufferSize(receiveBufferSize);
            newConn.setSendBufferSize(sendBufferSize);
            newConn.setChunkSize(inputBufferSize);
            newConn.setKeepOpen(keepAlive);
            newConn.setGracefulClose(linger);

            // The slot is filled before disconnect(true) runs, so callbacks raised by that call
            // find this connection in connections.
            connections[nextSlot] = newConn;

            newConn.disconnect(true);
          }
          catch (ProtocolException e) {
          }

          // A ProtocolException from setup is swallowed and true is still returned, so the
          // listener neither closes the socket nor waits.
          return true;
        }

        // nextSlot moves only past occupied slots, so after a success it still names the slot just
        // filled and the next search steps over it.
        nextSlot++;

        if (nextSlot == MAX_CONNECTIONS) {
          nextSlot = 0;
        }
      }
      while (nextSlot != start);

      return false;
    }
  }

  /**
   * Linear scan without its own locking; the listener calls it while already holding the lock.
   */
  private boolean hasFreeSlot() {
    for (ConnectionBase conn : connections) {
      if (conn == null) return true;
    }
    return false;
  }

  public void setConnected(int index, boolean b) throws ProtocolException {
    synchronized(lock) {
      // A true value is refused with ProtocolException 127; connections are only started by the
      // listener.
      if(b) throw new ProtocolException(127);

      if (connections[index] == null) {
        throw new ProtocolException(ProtocolException.INVALID_CONNECTION_ID);
      }

      connections[index].disconnect(b);
    }
  }

  public boolean isConnected(int index) throws ProtocolException {
    synchronized(lock) {
      ConnectionBase conn = connections[index];

      if (conn == null) {
        throw new ProtocolException(ProtocolException.INVALID_CONNECTION_ID);
      }

      return conn.isConnected();
    }
  }

  public void setAcceptData(int index, boolean b) throws ProtocolException {
    synchronized(lock) {
      if (connections[index] == null) {
        throw new ProtocolException(ProtocolException.INVALID_CONNECTION_ID);
      }

      connections[index].setReadEnabled(b);
    }
  }

  public boolean isAcceptData(int index) throws ProtocolException {
    synchronized(lock) {
      ConnectionBase conn = connections[index];

      if (conn == null) {
        throw new ProtocolException(ProtocolException.INVALID_CONNECTION_ID);
      }

      return conn.isReadEnabled();
    }
  }

  public void sendData(int index, byte[] data, int offset, int count) throws ProtocolException {
    synchronized(lock) {
      if (connections[index] == null) {
        throw new ProtocolException(ProtocolException.INVALID_CONNECTION_ID);
      }

      connections[index].write(data, offset, count);
    }
  }

  public void sendBytes(int index, byte[] data) throws ProtocolException {
    sendData(index, data, 0, (data == null) ? 0 : data.length);
  }

  public int getBytesSent(int index) throws ProtocolException {
    synchronized(lock) {
      ConnectionBase conn = connections[index];

      if (conn == null) {
        throw new ProtocolException(ProtocolException.INVALID_CONNECTION_ID);
      }

      return conn.getBytesWritten();
    }
  }

  public void readData(int index, byte[] buffer, int offset, int count) throws ProtocolException {
    synchronized(lock) {
      if (connections[index] == null) {
        throw new ProtocolException(ProtocolException.INVALID_CONNECTION_ID);
      }

      // Stores a copy of buffer from offset to offset+count as the connection's delimiter rather
      // than reading into buffer; e.g. buffer {1,2,3,4}, offset 1, count 2 stores {2,3}. A null
      // buffer stores null, and an end past the array makes copyOfRange pad with zeros.
      connections[index].setDelimiter(buffer == null ? null : java.util.Arrays.copyOfRange(buffer, offset, offset + count));
    }
  }

  public void readData(int index, byte[] buffer) throws ProtocolException {
    readData(index, buffer, 0, (buffer == null) ? 0 : buffer.length);
  }

  public byte[] readBytes(int index) throws ProtocolException {
    synchronized(lock) {
      if (connections[index] == null) {
        throw new ProtocolException(ProtocolException.INVALID_CONNECTION_ID);
      }

      // Returns the delimiter set by readData, not received data.
      return connections[index].getDelimiter();
    }
  }

  public void setMaxLineLength(int value) {
    // Zero and negative values are ignored, keeping the previous size for later connections.
    if (value <= 0) {
      return;
    }

    inputBufferSize = value;
  }

  public int getMaxLineLength() {
    return inputBufferSize;
  }

  public void setKeepAlive(boolean value) {
    keepAlive = value;
  }

  public boolean isKeepAlive() {
    return keepAlive;
  }

  public void setLinger(boolean value) {
    linger = value;
  }

  public boolean isLinger() {
    return linger;
  }

  public void setInBufferSize(int value) {
    // Values below 2048 are raised to 2048, e.g. 1000 becomes 2048; only connections accepted
    // later get the new size.
    receiveBufferSize = (value < 2048) ? 2048 : value; 
  }

  public int getInBufferSize() {
    return receiveBufferSize;
  }

  public void setOutBufferSize(int value) {
    sendBufferSize = (value < 2048) ? 2048 : value;
  }

  public int getOutBufferSize() {
    return sendBufferSize;
  }

  public String getRemoteHost(int index) throws ProtocolException {
    synchronized(lock) {
      ConnectionBase conn = connections[index];

      if (conn == null) {
        throw new ProtocolException(ProtocolException.INVALID_CONNECTION_ID);
      }

      return conn.getRemoteHost();
    }
  }

  public void setLocalPort(int value) throws ProtocolException {
    synchronized(lock) {
      if (listening) {
        throw new ProtocolException(ProtocolException.LOCAL_PORT_LISTENING);
      }
      localPort = value;
    }
  }

  public int getLocalPort() {
    synchronized(lock) {
      // While listening this reports the port actually bound, which differs from localPort when 0
      // let the system pick a free port.
      return (listening) ? listenerThread.socket.getLocalPort() : localPort;
    }
  }

  public String getLocalAddress(int index) throws ProtocolException {
    synchronized(lock) {
      ConnectionBase conn = connections[index];

      if (conn == null) {
        throw new ProtocolException(ProtocolException.INVALID_CONNECTION_ID);
      }

      return conn.getLocalHost();
    }
  }

  public int getRemotePort(int index) throws ProtocolException {
    synchronized(lock) {
      ConnectionBase conn = connections[index];

      if (conn == null) {
        throw new ProtocolException(ProtocolException.INVALID_CONNECTION_ID);
      }

      return conn.getRemotePort();
    }
  }

  // fire events 

  public void fireConnected(int connectionId, ProtocolException e) {
    // A null exception is reported as code 0 with message "OK"; fireDisconnected and fireError use
    // the same mapping.
    if (eventSink != null) {
      if (e != null) {
        eventSink.fireConnected(connectionId, e.getCode(), e.getMessage());
      }
      else {
        eventSink.fireConnected(connectionId, 0, "OK");
      }
    }
  }

  public void fireDataIn(int connectionId, byte[] data, boolean EOL) {
    if (eventSink != null) {
      eventSink.fireDataIn(connectionId, data, EOL);
    }
  }

  public void fireDisconnected(int connectionId, ProtocolException e) {
    if (eventSink != null) {
      if (e != null) {
        eventSink.fireDisconnected(connectionId, e.getCode(), e.getMessage());
      }
      else {
        eventSink.fireDisconnected(connectionId, 0, "OK");
      }
    }
  }

  public void fireReadyToSend(int connectionId) {
    if (eventSink != null) {
      eventSink.fireReadyToSend(connectionId);
    }
  }

  public void fireError(int connectionId, ProtocolException e) {
    if (eventSink != null) {
      if (e != null) {
        // The id is appended to the message because the sink's fireError takes only a code and a
        // message; e.g. code 5, message "reset" and id 3 give "reset 3".
        eventSink.fireError(e.getCode(), e.getMessage() + " " + connectionId);
      }
      else {
        eventSink.fireError(0, "OK " + connectionId);
      }
    }
  }

  // handlers

  public void handleRequest(Object conn, String method, String url, String version, boolean[] accept) {
  }

  /**
   * Empty hook, like handleRequest above; the provider built in ensureProxy forwards its messages
   * here.
   */
  public void handleMessage(String msg) {
  }

  public void handleProxyRequest(Object conn, String method, String url, String version, boolean[] accept) {
  }

  /* Listener thread */

  static class ListenerThread extends Thread {

    /**
     * Bound in the constructor; getLocalPort reads its port while listening.
     */
    ServerSocket socket;

    private final TcpServer owner;

    /**
     * Binds at construction so setListening sees bind errors. A plain ServerSocket is used when no
     * proxy host is set; otherwise the proxy builds one from the local address, port, backlog and
     * secure flag.
     */
    ListenerThread(TcpServer owner) throws Exception {
      this.owner = owner;

      if (owner.getProxyHost().equals("")) {

        try {
          if (owner.localAddress.length() == 0) {
            socket = (owner.backlog == 0) ? new ServerSocket(owner.localPort) : new ServerSocket(owner.localPort, owner.backlog);
          }
          else {
            // Resolving or binding to the named address may fail; the catch below then retries on
            // all local addresses, and an exception from that retry propagates to setListening.
            InetAddress localInetAddress = InetAddress.getByName(owner.localAddress);
            socket = new ServerSocket(owner.localPort, (owner.backlog > 0) ? owner.backlog : 50, localInetAddress);
          }
        }
        catch (Exception e) {
          // fall back to a socket bound to all local addresses
          if (owner.backlog > 0) {
            socket = new ServerSocket(owner.localPort, owner.backlog);
          }
          else {
            socket = new ServerSocket(owner.localPort);
          }
        }
      }
      else {
        socket = owner.proxy.createServerSocket(owner.localAddress, owner.localPort, owner.backlog, owner.secure);
      }

      // accept then gives up after 100 ms, so run re-checks listening at least that often.
      socket.setSoTimeout(100);
    }

    /**
     * Callers must hold the lock monitor, as setListening does, or notifyAll throws
     * IllegalMonitorStateException.
     */
    void wake() {
      owner.lock.notifyAll();
    }

    public void run() {

      Socket socket;
      
      while (owner.listening) {

        try {
          // A timeout here throws SocketTimeoutException, which the outer catch absorbs so the
          // loop simply re-checks listening.
          socket = this.socket.accept();
          
          boolean[] accept = { true };
          try {
            // SSL sockets are handshaken before the sink is asked; an exception from the handshake
            // or the sink closes the socket and skips to the next client.
            if (owner.proxy != null && owner.proxy.isSslSocket(socket))
              owner.proxy.performHandshake(socket);

            // The sink may refuse the client; a refused socket is closed at once.
            synchronized(owner.lock) {
              if (owner.eventSink != null) owner.eventSink.fireConnectionRequest(accept);
            }
          }
          catch (Exception ex) {
            socket.close();
            continue;
          }
          if (!accept[0]) {
            socket.close();
            continue;
          }

          // When every slot is taken the client is dropped, not queued.
          if (!owner.tryAddConnection(socket)) {
            try { 
              socket.close();
            } 
            catch (Exception ee) {
              /* suppress */
            }

            // no free slot: wait until a connection is released
            synchronized(owner.lock) {
              // listening is re-checked so a stop issued while this thread was busy does not leave
              // it waiting; wait returns on any notifyAll of the lock, after which accepting
              // resumes.
              if (owner.listening && !owner.hasFreeSlot()) {
                owner.lock.wait();
              }
            }
          }
        }
        catch (Exception e) {
        }
      }

      try {
        // The listener, not setListening, closes the server socket once the loop ends.
        this.socket.close();
      }
      catch (IOException ex) {          
      }
    }
  }

  /* Client connection used internally */

  static class ClientConnection extends ConnectionBase {

    private int slot;
    /**
     * Nonzero only for a socket the proxy reports as SSL; it marks that the first data chunk may
     * be a header to drop.
     */
    private int headerState;

    private final TcpServer owner;

    ClientConnection(TcpServer owner, int slot, Socket socket) {
      super(socket, owner.lock, owner.getClass(), null);

      this.owner = owner;
      this.slot = slot;

      timeout = owner.timeout;

      if (owner.proxy != null)
        headerState = owner.proxy.isSslSocket(socket) ? 16 : 0;
    }

    public void onWriteReady() {
      owner.fireReadyToSend(slot);
    }

    public void onData(byte[] values, boolean EOL) {
      // Only the first chunk is tested, since both branches reset headerState; a first chunk on an
      // SSL socket starting with bytes 20, 0, 0, 12 is dropped without an event, and every other
      // chunk goes to fireDataIn.
      if (headerState > 0 && values.length >= 4 && values[0] == 20 && values[1] == 0 && values[2] == 0 && values[3] == 12) {  // 20 0 0 12 
        headerState = 0;
      }
      else {
        headerState = 0;
        owner.fireDataIn(slot, values, EOL);
      }
    }

    /**
     * A failed connect frees its slot at once and, while listening, is still reported through
     * fireConnected with the error.
     */
    public void onConnectResult(ProtocolException e) {
      if (e != null) {
        owner.connections[slot] = null;
      }

      if (owner.listening) {
        if (e == null) {
          owner.connectionCount++;
        }

        owner.fireConnected(slot, e);
      }
      else {
        // After listening stops, a successful connection gets no event: its slot is freed first,
        // so onDisconnect skips the count and the event, and then it is closed.
        if (e == null) {
          // Disconnect outside of event.

          try {
            owner.connections[slot] = null;
            disconnect(false, 0L);
          }
          catch (ProtocolException ee) {
          }
        }
      }

      // A freed slot wakes a listener waiting in run for room.
      if (owner.connections[slot] == null) {
        owner.lock.notifyAll();
      }
    }

    public void onDisconnect(ProtocolException e) {
      // Acts only while the slot is filled, so a connection whose slot was already cleared is
      // neither counted down nor reported.
      if (owner.connections[slot] != null) {
        owner.connectionCount--;

        // The event fires before the slot is cleared, so handlers can still call per-index getters
        // such as getRemoteHost for this id.
        owner.fireDisconnected(slot, e);
        owner.connections[slot] = null;

        owner.lock.notifyAll();
      }
    }

    public void onError(ProtocolException e) {
      owner.fireError(slot, e);
    }

  }
}
