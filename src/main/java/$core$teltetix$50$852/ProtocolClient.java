/*
 * Connects to a target host directly or through an HTTP CONNECT, SOCKS4, SOCKS4a or SOCKS5 proxy,
 * and passes data and connection events to a SocketListener. setConnected starts the transport
 * through a SocksConnection, whose callbacks come back as onConnectComplete, handleData,
 * handleError, handleConnectedError and onReadyToSend. onConnectComplete sends the first proxy
 * request and sets a chunk size or delimiter that fits the expected reply. handleData then routes
 * each reply to its handler until finishConnect marks the client connected and applySettings
 * restores the user's read settings. Target and proxy setters take the shared lock and work only
 * while idle or disconnecting.
 */
package $core$teltetix$50$852;

import java.net.InetAddress;
import java.net.Socket;
import java.util.StringTokenizer;

public class ProtocolClient extends NetBase implements ConnectionSettings, ClientListener
{
  // Socks types.
  public static final int PROXY_NONE = 0;
  public static final int PROXY_HTTP = 1;
  public static final int PROXY_SOCKS4 = 2;
  public static final int PROXY_SOCKS5 = 3;
  public static final int PROXY_SOCKS4A = 4;

  // Steps.
  private static final int STEP_1 = 1;
  private static final int STEP_3 = 3;

  // States.
  private static final int STATE_IDLE = 0;
  /**
   * CONNECTING lasts from setConnected until a handshake handler calls finishConnect or a failure
   * resets it to IDLE; DISCONNECTING is set by setConnected(false).
   */
  private static final int STATE_CONNECTING = 1;
  private static final int STATE_CONNECTED = 2;
  private static final int STATE_DISCONNECTING = 3;

  // SOCKS 5 steps.
  private static final int SOCKS_STEP_0 = 0;
  /**
   * SOCKS5 progress: step 1 waits for the method choice, step 2 for the auth reply, step 3 for the
   * connect reply header and step 4 for the bound address; step 0 marks a failed exchange.
   */
  private static final int SOCKS_STEP_1 = 1;
  private static final int SOCKS_STEP_2 = 2;
  private static final int SOCKS_STEP_3 = 3;
  private static final int SOCKS_STEP_4 = 4;

  /**
   * MODE_1 makes setConnected block until the state changes, chosen by a nonzero start time, which
   * the public setConnected passes when a timeout is set; MODE_2 returns at once and lets the
   * callbacks finish the work.
   */
  private static final int MODE_1 = 1;
  private static final int MODE_2 = 2;

  // HTTP version used in the CONNECT request.
  private static final String HTTP_VERSION = "HTTP/1.0";

  // SOCKS 5 errors.
  private static final String[] SOCKS5_ERRORS = {"", "General SOCKS server failure.", "Connection not allowed by ruleset.", "Network unreachable.", "Host unreachable.", "Connection refused.", "TTL expired.", "Command not supported.", "Address type not supported."};

  // SOCKS 4 errors.
  private static final int SOCKS4_GRANTED = 90;
  /**
   * Indexed by reply code minus SOCKS4_GRANTED, so code 91 maps to index 1; index 0 is never read
   * because 90 is handled as success first.
   */
  private static final String[] SOCKS4_ERRORS = {"", "Request rejected or failed.", "Request rejected because SOCKS server cannot connect to identd on the client.", "Request rejected because the client program and identd report different user-ids."};

  ProxyProvider proxyProvider;
  // Connection event listeners.
  private ClientListener clientListener;
  private SocketListener socketListener;

  /**
   * Built once in the constructor and reused for every connect; all socket work, including the
   * handshake writes, goes through it.
   */
  private ConnectionBase connection;

  private int state = STATE_IDLE;

  private int socksStep = 0;
  /**
   * Set by every setConnected call; the error paths in onConnectComplete and handleData read it to
   * decide whether to drop to idle themselves.
   */
  private int loopMode;
  private boolean autoRead = true;
  /**
   * User line delimiter for data after connect, empty for none; applySettings installs it once the
   * handshake ends, as the HTTP handshake uses LF meanwhile.
   */
  private byte[] inputBuffer = ByteBase.EMPTY;
  /**
   * Chunk size for data after connect; the SOCKS steps use their own small sizes until
   * applySettings restores this one.
   */
  private int bufferSize = 2048;
  private int proxyPort;

  private String proxyHost = "";
  private int targetPort;
  private String targetHost = "";
  private String proxyUser = "";
  private String proxyPassword = "";
  /**
   * Credentials text for the HTTP Proxy-authorization line; updateAuthHeader recomputes it when
   * the user or password changes, and setProxyAuthorization replaces it directly.
   */
  private String authHeader = "";
  /**
   * Sent after the CONNECT line and optional auth line but before the closing CRLF, so it should
   * hold whole header lines with their own CRLF.
   */
  private byte[] extraBytes = ByteBase.EMPTY;

  /**
   * Collects pieces of the HTTP status line that arrive before its end of line.
   */
  private ByteArrayBuffer lineBuffer = new ByteArrayBuffer();
  /**
   * Proxy's HTTP status line; null until the first full line arrives, reset at each HTTP connect.
   */
  private byte[] response;

  /**
   * Certificate filters and the server certificate details; null until initSecuritySettings runs.
   */
  MessageFilter settings;
  private int proxyType = PROXY_NONE;

  public ProtocolClient(Object pListener, Object pOptions)
  {
    this(pListener, null, pOptions);
  }

  public ProtocolClient(Object pListener, Socket pSocket, Object pOptions)
  {
    super(pOptions);
    
    // The listener may implement either interface, both or neither; the dispatch methods drop
    // events when the SocketListener or ClientListener is missing.
    try{if (pListener instanceof SocketListener)
      socketListener = (SocketListener) pListener;
    if (pListener instanceof ClientListener)
      clientListener = (ClientListener) pListener;

    // The connection calls back into this object; progress reports go to handleProgress, which
    // does nothing here. Any Throwable leaves the constructor unchanged through rethrow.
    connection = new SocksConnection(this, pSocket, pOptions, getClass(),
                                       new ProgressListener2() {
      public void onProgress(int i) throws ProtocolException {
        handleProgress(i);
      }
    });}
    catch(Throwable t){throw rethrow(t);}
  }

  /*************************************************************************************
   * Security settings section.
   *************************************************************************************/

  public void initSecuritySettings()
  {
    // Must run before the certificate accessors below, which use settings without a null check.
    settings = new MessageFilter();
  }

  public String getCertSubject()
  {
    // Certificate filter properties map onto MessageFilter filters: subject to type, issuer to
    // subtype, fingerprint to tag and serial number to attribute.
    return settings.getTypeFilter();
  }

  public void setCertSubject(String newValue) throws ProtocolException
  {
    settings.setTypeFilter(newValue);
  }

  public String getCertIssuer()
  {
    return settings.getSubtypeFilter();
  }

  public void setCertIssuer(String newValue) throws ProtocolException
  {
    settings.setSubtypeFilter(newValue);
  }

  public String getCertFingerprint()
  {
    return settings.getTagFilter();
  }

  public void setCertFingerprint(String newValue) throws ProtocolException
  {
    settings.setTagFilter(newValue);
  }

  public String getCertSerialNumber()
  {
    return settings.getAttributeFilter();
  }

  public void setCertSerialNumber(String newValue) throws ProtocolException
  {
    settings.setAttributeFilter(newValue);
  }

  public Object getServerCert()
  {
    // Server certificate values are what MessageFilter recorded during onServerAuthentication;
    // setConnected clears its text at the start of each connect.
    return settings.getSource();
  }

  public String getServerCertSubject()
  {
    return settings.getType();
  }

  public String getServerCertIssuer()
  {
    return settings.getSubtype();
  }

  public String getServerCertFingerprint()
  {
    return settings.getTag();
  }

  public String getServerCertSerialNumber()
  {
    return settings.getName();
  }

  public String getServerCertStatus()
  {
    return settings.getText();
  }

  void setClientListener(ClientListener l)
  {
    clientListener = l;
  }

  /*************************************************************************************
   * Provider section.
   *************************************************************************************/

  void setProxyProvider(ProxyProvider p)
  {
    proxyProvider = p;
  }



  /**
   * Run under lock by every TLS setter: refuses changes mid-connect, creates a default provider on
   * first use, and refuses changes while connected once a trust store is set.
   */
  private void prepareProvider() throws ProtocolException
  {
    if (state == STATE_CONNECTING)
    {
      throw new ProtocolException(ProtocolException.SSL_PARAMS_LOCKED, "Connecting.");
    }
    if (proxyProvider == null)
    {
      try
      {
        // The default provider's callbacks take the lock; certificate checks are passed on only
        // while connecting, and log text always goes to onStatus.
        proxyProvider =
          new ProxyProvider() {
                   public void onServerCertificate(Object pSocket, String pText, String pError, String pData, boolean[] pDone) {
                     synchronized (lock) {
                       if (state == STATE_CONNECTING) {
                         ProtocolClient.this.onServerAuthentication(pSocket, pText, pError, pData, pDone);
                       }
                     }
                   }

                   public void log(String pError) {
                     synchronized (lock) {
                       ProtocolClient.this.onStatus(pError);
                     }
                   }
                 };
      }
      catch (Throwable t)
      {
        throw new ProtocolException(13001);
      }
    }
    // A non-empty trust store is what makes SocksConnection.wrapSocket hand sockets to the
    // provider, so changes are refused while connected with one set.
    if (state == STATE_CONNECTED && !getTrustStore().equals(""))
    {
      throw new ProtocolException(ProtocolException.SSL_PARAMS_LOCKED, "Already connected.");
    }
  }

  public void setTrustStore(String s)  throws ProtocolException
  {
    // While initializing is set, SSL setters return without doing anything.
    if (initializing) return;
    synchronized (lock)
    {
      // prepareProvider throws before the value is passed on, so a refused call leaves the old
      // value in place.
      prepareProvider();
      proxyProvider.setTrustSpec(s);
    }
  }

  public String getTrustStore()
  {
    // Empty string, not null, without a provider; SocksConnection compares against it to decide on
    // wrapping.
    return proxyProvider != null ? proxyProvider.getTrustSpec() : "";
  }

  public void setKeyStore(String s)  throws ProtocolException
  {
    if (initializing) return;
    synchronized (lock)
    {
      prepareProvider();
      proxyProvider.setKeyStoreSpec(s);
    }
  }

  public String getKeyStore()
  {
    return proxyProvider != null ? proxyProvider.getKeyStoreSpec() : "";
  }

  public void setKeyAlias(String s)  throws ProtocolException
  {
    if (initializing) return;
    synchronized (lock)
    {
      prepareProvider();
      proxyProvider.setKeyAlias(s);
    }
  }

  public String getKeyAlias()
  {
    return proxyProvider != null ? proxyProvider.getKeyAlias() : "";
  }

  public void setValue(Object value)  throws ProtocolException
  {
    if (initializing) return;
    synchronized (lock)
    {
      prepareProvider();
      proxyProvider.loadSettings(value);
    }
  }

  public Object getValue()
  {
    return proxyProvider != null ? proxyProvider.getConfig() : null;
  }

  public void setProtocolMask(int newValue) throws ProtocolException
  {
    if (initializing) return;
    synchronized (lock)
    {
      prepareProvider();
      proxyProvider.setProtocolMask(newValue);
    }
  }

  public int getProtocolMask()
  {
    return proxyProvider != null ? proxyProvider.getProtocolMask() : 0;
  }

  public void setReserved(int newValue) throws ProtocolException
  {
    if (initializing) return;
    synchronized (lock)
    {
      prepareProvider();
      proxyProvider.setReserved(newValue);
    }
  }

  public int getReserved()
  {
    return proxyProvider != null ? proxyProvider.getReserved() : 0;
  }

  /**
   * Cipher and client-auth properties are accepted but not stored; their getters return fixed
   * defaults.
   */
  public void setSslEnabledCipher(int enabledCipher)
  {
  }

  public int getSslEnabledCipher()
  {
    return 0;
  }

  public void setUseClientAuth(boolean newValue)
  {
  }

  public boolean isUseClientAuth()
  {
    return false;
  }

  public void setSocket(Object pSocket) throws ProtocolException
  {
    synchronized (lock)
    {
      // The socket can be replaced only while idle; the cast throws ClassCastException for
      // anything that is not a Socket.
      if (state != STATE_IDLE) throw new ProtocolException(12000);
      connection.setSocket((Socket) pSocket);
    }
  }

  public Object getSocketHandle()
  {
    synchronized (lock)
    {
      // Null unless connected, including during the proxy handshake.
      return state == STATE_CONNECTED ? connection.getSocket() : null;
    }
  }

  public void connect(String host, int port) throws ProtocolException
  {
    // Host and port are set first, so on a busy client connect fails with REMOTE_HOST_BUSY before
    // setConnected's ALREADY_CONNECTING or ALREADY_CONNECTED checks run.
    setRemoteHost(host);
    setRemotePort(port);
    setConnected(true);
  }

  public void disconnect() throws ProtocolException
  {
    setConnected(false);
  }

  public void send(byte[] pBuffer) throws ProtocolException
  {
    write(pBuffer);
  }

  public String getFirewallHost()
  {
    return proxyHost;
  }

  public void setFirewallHost(String newValue) throws ProtocolException
  {
    synchronized (lock)
    {
      // Proxy fields change only while idle or disconnecting, because onConnectComplete and the
      // handshake handlers read them during a connect.
      if (state != STATE_IDLE && state != STATE_DISCONNECTING)
      {
        throw new ProtocolException(ProtocolException.FIREWALL_SERVER_BUSY);
      }
      proxyHost = newValue != null ? newValue : "";
    }
  }

  public int getFirewallPort()
  {
    return proxyPort;
  }

  public void setFirewallPort(int newValue) throws ProtocolException
  {
    synchronized (lock)
    {
      if (state != STATE_IDLE && state != STATE_DISCONNECTING)
      {
        throw new ProtocolException(ProtocolException.FIREWALL_PORT_BUSY);
      }
      proxyPort = newValue;
    }
  }

  public int getFirewallType()
  {
    return proxyType;
  }

  public void setFirewallType(int newValue) throws ProtocolException
  {
    synchronized (lock)
    {
      if (state != STATE_IDLE && state != STATE_DISCONNECTING)
      {
        throw new ProtocolException(ProtocolException.FIREWALL_TYPE_BUSY);
      }
      proxyType = newValue;
      // A zero port becomes 1080, the usual SOCKS port, for any type including HTTP and none; set
      // the port after the type to use another.
      if (proxyPort == 0)
      {
        proxyPort = 1080;
      }
    }
  }


  /*************************************************************************************
   * Proxy authentication section.
   *************************************************************************************/

  private void updateAuthHeader()
  {
    // Both empty clears the header; otherwise "user:password" is encoded by StreamCoder and kept
    // as text for sendHttpConnect.
    if (proxyUser.length() == 0 && proxyPassword.length() == 0)
    {
      authHeader = "";
    }
    else
    {
      StreamCoder pEncoder = new StreamCoder(null, new Object());
      pEncoder.format = 1;
      pEncoder.setDecodedData(StringCodec.toBytes(proxyUser + ":" + proxyPassword));
      try
      {
        pEncoder.setAction(4);
      }
      catch (ProtocolException e) {}
      authHeader = StringCodec.fromBytes(pEncoder.getEncodedData());
    }
  }

  public String getFirewallUser()
  {
    return proxyUser;
  }

  public void setFirewallUser(String newValue) throws ProtocolException
  {
    synchronized (lock)
    {
      if (state != STATE_IDLE && state != STATE_DISCONNECTING)
      {
        throw new ProtocolException(ProtocolException.FIREWALL_USER_BUSY);
      }
      proxyUser = newValue != null ? newValue : "";
      // Recomputing here overwrites any value set through setProxyAuthorization.
      updateAuthHeader();
    }
  }

  public String getFirewallPassword()
  {
    return proxyPassword;
  }

  public void setFirewallPassword(String newValue) throws ProtocolException
  {
    synchronized (lock)
    {
      if (state != STATE_IDLE && state != STATE_DISCONNECTING)
      {
        throw new ProtocolException(ProtocolException.FIREWALL_PASSWORD_BUSY);
      }
      proxyPassword = newValue != null ? newValue : "";
      updateAuthHeader();
    }
  }

  public String getProxyAuthorization()
  {
    return authHeader;
  }

  public void setProxyAuthorization(String newValue) throws ProtocolException
  {
    synchronized (lock)
    {
      if (state != STATE_IDLE && state != STATE_DISCONNECTING)
      {
        throw new ProtocolException(ProtocolException.FIREWALL_AUTH_BUSY);
      }
      // Stored as given, replacing the encoded credentials until the user or password is set
      // again.
      authHeader = newValue != null ? newValue : "";
    }
  }

  public byte[] getFirewallData()
  {
    return extraBytes;
  }

  public void setFirewallData(byte[] pBuffer, int pOffset, int pLength) throws ProtocolException
  {
    synchronized (lock)
    {
      if (state != STATE_IDLE && state != STATE_DISCONNECTING)
      {
        throw new ProtocolException(ProtocolException.FIREWALL_DATA_BUSY);
      }

      if (pBuffer == null)
      {
        extraBytes = ByteBase.EMPTY;
      }
      else
      {
        // Copies the range, so later changes to the caller's array do not alter the request; a
        // null buffer clears the data.
        extraBytes = new byte[pLength];
        System.arraycopy(pBuffer, pOffset, extraBytes, 0, pLength);
      }
    }
  }

  public void setFirewallData(byte[] pBuffer) throws ProtocolException
  {
    setFirewallData(pBuffer, 0, pBuffer == null ? 0 : pBuffer.length);
  }

  /*************************************************************************************
   * Local address section.
   *************************************************************************************/

  public void setLocalHost(String newValue) throws ProtocolException
  {
    synchronized (lock)
    {
      connection.setLocalHost(newValue);
    }
  }

  public String getLocalHost()
  {
    return connection.getLocalHost();
  }

  public void setLocalPort(int newValue) throws ProtocolException
  {
    synchronized (lock)
    {
      connection.setLocalPort(newValue);
    }
  }

  public int getLocalPort()
  {
    return connection.getLocalPort();
  }

  /*************************************************************************************
   * Target section.
   *************************************************************************************/

  public void setRemoteHost(String value) throws ProtocolException
  {
    synchronized (lock)
    {
      // Prevent a site being changed while currently connected.
      if (state != STATE_IDLE && state != STATE_DISCONNECTING)
      {
        throw new ProtocolException(ProtocolException.REMOTE_HOST_BUSY);
      }
      targetHost = value != null ? value : "";
    }
  }

  public String getRemoteHost()
  {
    return targetHost;
  }

  public void setRemotePort(int value) throws ProtocolException
  {
    synchronized (lock)
    {
      // Prevent a port being changed while currently connected.
      if (state != STATE_IDLE && state != STATE_DISCONNECTING)
      {
        throw new ProtocolException(ProtocolException.REMOTE_PORT_BUSY);
      }

      targetPort = value;
    }
  }

  public int getRemotePort()
  {
    return targetPort;
  }



  /*************************************************************************************
   * Connection control section.
   *************************************************************************************/

  public void setConnected(boolean pDoConnect) throws ProtocolException
  {
    synchronized (lock)
    {
      /* Check state */
      if (pDoConnect)
      {
        if (state == STATE_CONNECTING)
        {
          throw new ProtocolException(ProtocolException.ALREADY_CONNECTING);
        }

        if (state == STATE_CONNECTED)
        {
          throw new ProtocolException(ProtocolException.ALREADY_CONNECTED);
        }
      }

      // A zero timeout passes start time 0, which selects non-blocking MODE_2 in the overload;
      // otherwise the current time marks the start that waitForEvents is given.
      setConnected(pDoConnect, timeout == 0 ? 0 : System.currentTimeMillis());
    }
  }

  /**
   * Shared core of connect and disconnect, called under lock by the public overload; with
   * pDoConnect true the transport goes to the proxy when one is set, and straight to the target
   * otherwise.
   */
  void setConnected(boolean pDoConnect, long pStartTime) throws ProtocolException
  {
    if (pDoConnect)
    {
      if (proxyType != PROXY_NONE)
      {
        connection.setRemoteHost(proxyHost);
        connection.setRemotePort(proxyPort);
      }
      else
      {
        connection.setRemoteHost(targetHost);
        connection.setRemotePort(targetPort);
      }

      if (settings != null)
      {
        settings.clearText();
      }
      state = STATE_CONNECTING;
      // lastError keeps the first failure of an attempt, so it must be cleared here; handleData
      // also ignores handshake data while it is set.
      lastError = null;

    }
    else
    {
      // Don't disconnect twice.
      if (connection.isIdle()) return;

      state = STATE_DISCONNECTING;
    }

    loopMode = pStartTime == 0 ? MODE_2 : MODE_1;
    // The wait loop ends when a callback moves state off this value, e.g. CONNECTING to CONNECTED
    // in finishConnect, or to IDLE on failure.
    int curstate = state;
    connection.setTimeout(timeout);
    try
    {
      // One connection call serves both directions, chosen by pDoConnect; if it throws, state
      // returns to IDLE so a later connect is allowed.
      connection.disconnect(pDoConnect, pStartTime);
    }
    catch (ProtocolException ex)
    {
      state = STATE_IDLE;
      throw ex;
    }

    if (loopMode == MODE_1)
    {
      while (curstate == state)
      {
        try
        {
          // If waiting fails, the client drops to idle and closes the connection before
          // rethrowing.
          waitForEvents(pStartTime);
        }
        catch (ProtocolException ex)
        {
          state = STATE_IDLE;
          connection.disconnect(false, 0);
          throw ex;
        }
      }
    }

  }

  public void handleProgress(int pType) throws ProtocolException
  {
  }

  /*************************************************************************************
   * General connection section.
   *************************************************************************************/

  // AutoRead

  public boolean isConnected()
  {
    return state == STATE_CONNECTED;
  }

  public void setAcceptData(boolean pAutoRead) throws ProtocolException
  {
    synchronized (lock)
    {
      autoRead = pAutoRead;
      // Passed on now only when connected; otherwise applySettings applies it once the handshake
      // ends.
      if (state == STATE_CONNECTED)
      {
        connection.setReadEnabled(pAutoRead);
      }
    }
  }

  public boolean isAcceptData()
  {
    return autoRead;
  }

  // InputBuffer

  public void setEOL(byte[] pInputBuffer) throws ProtocolException
  {
    setEOL(pInputBuffer, 0, pInputBuffer == null ? 0 : pInputBuffer.length);
  }

  public void setEOL(byte[] pInputBuffer, int pOffset, int pLength) throws ProtocolException
  {
    synchronized (lock)
    {
      if (pInputBuffer == null)
      {
        inputBuffer = ByteBase.EMPTY;
      }
      else
      {
        inputBuffer = new byte[pLength];
        System.arraycopy(pInputBuffer, pOffset, inputBuffer, 0, pLength);
      }

      // Not applied during connecting, where the HTTP handshake needs its LF delimiter;
      // applySettings installs it afterward.
      if (state == STATE_CONNECTED)
      {
        connection.setDelimiter(inputBuffer);
      }
    }
  }

  public byte[] getEOL()
  {
    return inputBuffer;
  }

  // Data Transfer

  public void write(byte[] pBuffer) throws ProtocolException
  {
    writePart(pBuffer, 0, pBuffer.length);
  }

  public void writePart(byte[] pBuffer, int pOffset, int pLength) throws ProtocolException
  {
    synchronized (lock)
    {
      // Only CONNECTED accepts user writes; handshake requests call connection.write directly and
      // bypass this check.
      if (state != STATE_CONNECTED)
      {
        throw new ProtocolException(ProtocolException.NOT_CONNECTED);
      }
      connection.write(pBuffer, pOffset, pLength);
    }
  }

  void transmit(byte[] data, long timeout, int flags) throws ProtocolException
  {
    sendData(data, 0, data.length, timeout, flags);
  }

  void sendData(byte[] data, int offset, int length, long timeout, int flags) throws ProtocolException
  {
    synchronized (lock)
    {
      if (state != STATE_CONNECTED)
      {
        throw new ProtocolException(ProtocolException.NOT_CONNECTED);
      }
      // Same rule as writePart; the per-call timeout and flags are handed to the connection.
      connection.write(data, offset, length, timeout, flags);
    }
  }

  public int getBytesSent()
  {
    synchronized (lock)
    {
      return state == STATE_CONNECTED ? connection.getBytesWritten() : 0;
    }
  }

  // Buffer Size

  public void setMaxLineLength(int newValue) throws ProtocolException
  {
    synchronized (lock)
    {
      bufferSize = newValue;
      // Also while idle, so the first connection's reader is sized from it; during a connect,
      // applySettings passes it on once the handshake ends.
      if (state != STATE_CONNECTING)
      {
        connection.setChunkSize(newValue);
      }
    }
  }

  public int getMaxLineLength()
  {
    return bufferSize;
  }

  // Socket options

  public void setKeepAlive(boolean newValue) throws ProtocolException
  {
    synchronized (lock)
    {
      connection.setKeepOpen(newValue);
    }
  }

  public boolean isKeepAlive()
  {
    return connection.isKeepOpen();
  }

  public void setLinger(boolean newValue) throws ProtocolException
  {
    synchronized (lock)
    {
      connection.setGracefulClose(newValue);
    }
  }

  public boolean isLinger()
  {
    return connection.isGracefulClose();
  }

  public void setOutBufferSize(int newValue) throws ProtocolException
  {
    synchronized (lock)
    {
      connection.setSendBufferSize(newValue);
    }
  }

  public int getOutBufferSize()
  {
    return connection.getSendBufferSize();
  }

  public void setInBufferSize(int newValue) throws ProtocolException
  {
    synchronized (lock)
    {
      connection.setBufferSize(newValue);
    }
  }

  public int getInBufferSize()
  {
    return connection.getBufferSize();
  }


  // Timeout

  public void setTimeout(int newValue) throws ProtocolException
  {
    synchronized (lock)
    {
      timeout = newValue;
      // A zero value is forwarded only while connected; when idle, setConnected passes the stored
      // timeout on at the next connect anyway. notifyAll wakes any thread waiting on lock.
      if (newValue > 0 || state == STATE_CONNECTED)
      {
        connection.setTimeout(newValue);
      }
      lock.notifyAll();
    }
  }

  public int getTimeout()
  {
    return timeout;
  }

  /*************************************************************************************
   * Private section.
   *************************************************************************************/

  private void sendHttpConnect() throws ProtocolException
  {
    // Example: target "myhost" port 443 with credentials gives "CONNECT myhost:443 HTTP/1.0", a
    // Proxy-authorization line, any extra data, then the empty CRLF line that ends the request.
    StringBuffer request = new StringBuffer(
                               "CONNECT " + targetHost + ":" + targetPort + " " + HTTP_VERSION + "\r\n");
    if (authHeader.length() > 0)
    {
      request.append("Proxy-authorization: basic " + authHeader + "\r\n");
    }
    connection.write(StringCodec.toBytes(request.toString()));
    if (extraBytes.length > 0)
    {
      connection.write(extraBytes);
    }
    connection.write(ByteBase.CRLF);
  }

  /**
   * Lines arrive split at LF, as set in onConnectComplete. The first line is kept as the status
   * line, later header lines are skipped, and an empty line ends the headers and decides the
   * outcome from the status code.
   */
  private void handleHttpResponse(byte[] msg, boolean endLine) throws ProtocolException
  {
    if (response == null)
    {
      if (endLine)
      {
        int length = msg.length;
        // A trailing CR (13) is dropped from the status line; pieces already gathered in
        // lineBuffer are joined in front.
        if (msg[msg.length - 1] == 13)
        {
          length--;
          response = lineBuffer.appendRange(msg, 0, length).toByteArray();
        }
        else
        {
          response = lineBuffer.size() == 0 ? msg : lineBuffer.appendBytes(msg).toByteArray();
        }
      }
      else
      {
        lineBuffer.appendBytes(msg);
      }
    }
    else if (endLine && (msg.length == 0 || msg[0] == 13))
    {
      // A blank line may still hold its CR, hence the msg[0] == 13 test. Index 9 is the first
      // status digit in "HTTP/1.0 200 OK", so any 2xx code opens the tunnel.
      try
      {
        // HTTP/1.x xxx
        if (response[9] == '2')
        {
          state = STATE_CONNECTED;
          finishConnect();
        }
        else
        {
          // Any other status fails the connect, with the status line bytes carried in the
          // exception.
          throw new ProtocolException(ProtocolException.FIREWALL_ERROR, response);
        }
      }
      catch (IndexOutOfBoundsException e)
      {
        // A status line shorter than ten bytes lands here.
        throw new ProtocolException(ProtocolException.FIREWALL_PROTOCOL_ERROR);
      }
    }
  }

  /**
   * SOCKS4 carries only an IPv4 address, so a host name is resolved locally first; success
   * replaces targetHost with the dotted address, which getRemoteHost then returns.
   */
  private void sendSocks4Request() throws ProtocolException
  {
    // Write connect request.
    byte[] address = buildAddress();
    if (address[0] != 0x01)
    {
      try
      {
        targetHost = InetAddress.getByName(targetHost).getHostAddress();
        address = buildAddress();
      }
      catch (Exception e)
      {
        throw new ProtocolException(ProtocolException.FIREWALL_ERROR, "Only regular ip addresses are accepted.");
      }
    }
    byte[] user = StringCodec.toBytes(proxyUser);
    // Layout: version, command, two port bytes high first, four address bytes, user id and a zero
    // terminator; e.g. user "bob" gives 9 + 3 = 12 bytes.
    byte[] request = new byte[9 + user.length];
    request[0] = 0x04; // Socks 4
    request[1] = 0x01; // Connect
    request[2] = (byte) (targetPort >> 8);
    request[3] = (byte) (targetPort & 0xff);
    System.arraycopy(address, 1, request, 4, 4);
    System.arraycopy(user, 0, request, 8, user.length);
    request[request.length - 1] = 0;
    connection.write(request);
  }

  /**
   * Reads the 8-byte reply set up in onConnectComplete: byte 0 must be zero and byte 1 holds the
   * status.
   */
  private void handleSocks4Reply(byte[] msg, boolean endLine) throws ProtocolException
  {
    if (msg[0] != 0)
    {
      socksStep = SOCKS_STEP_0;
      throw new ProtocolException(ProtocolException.FIREWALL_PROTOCOL_ERROR);
    }

    if (msg[1] == SOCKS4_GRANTED)
    {
      // Request granted.
      state = STATE_CONNECTED;
      finishConnect();
      return;
    }

    String errorMsg;
    try
    {
      // Code 91 gives "91: Request rejected or failed."; any code outside 91 to 93 falls to the
      // catch and gets no text.
      errorMsg = msg[1] + ": " + SOCKS4_ERRORS[msg[1] - SOCKS4_GRANTED];
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      errorMsg = msg[1] + ": ";
    }
    throw new ProtocolException(ProtocolException.FIREWALL_ERROR, errorMsg);
  }

  private void sendSocks4aRequest() throws ProtocolException
  {
    try
    {
      sendSocks4Request();
    }
    catch (ProtocolException ex)
    {
      if (ex.getCode() != ProtocolException.FIREWALL_ERROR)
      {
        throw ex;
      }

      byte[] user = StringCodec.toBytes(proxyUser);
      byte[] address = buildAddress();
      int aLength = address.length;

      // Example: user "bob" and host "myhost" give 8 + 3 + 1 + 6 + 1 = 19 bytes; aLength - 2 drops
      // the type and length bytes of buildAddress's name form.
      byte[] request = new byte[8 + user.length + 1 + (aLength - 2) + 1];
      request[0] = 0x04; // Socks 4
      request[1] = 0x01; // Connect
      request[2] = (byte) (targetPort >> 8);
      request[3] = (byte) (targetPort & 0xff);
      // The first three bytes of ip address are 0.
      request[6] = 0;
      request[5] = 0;
      request[4] = 0;
      request[7] = 1;
      System.arraycopy(user, 0, request, 8, user.length);
      // Add delimiter to user.
      request[8 + user.length] = 0;
      // The remaining bytes are the host name without the address type and length bytes.
      System.arraycopy(address, 2, request, 9 + user.length, aLength - 2);
      // Add delimiter to host.
      request[request.length - 1] = 0;
      connection.write(request);
    }
  }

  private void sendSocks5Greeting() throws ProtocolException
  {
    // Version 5 offering two methods, no authentication (0) and username/password (2); the proxy's
    // 2-byte choice is handled as SOCKS_STEP_1.
    byte[] request = new byte[]{0x05, 0x02, 0x00, 0x02};
    connection.write(request);
  }

  private void sendSocks5Auth() throws ProtocolException
  {
    byte[] user = StringCodec.toBytes(proxyUser);
    byte[] password = StringCodec.toBytes(proxyPassword);
    // Subnegotiation version 1, then the user and password, each prefixed by a one-byte length;
    // e.g. "bob" and "pw" give 3 + 3 + 2 = 8 bytes.
    byte[] request = new byte[3 + user.length + password.length];
    request[0] = 0x01;
    request[1] = (byte) user.length;
    System.arraycopy(user, 0, request, 2, user.length);
    request[2 + user.length] = (byte) password.length;
    System.arraycopy(password, 0, request, 3 + user.length, password.length);
    connection.write(request);
  }

  private byte[] buildAddress()
  {
    byte[] request;
    boolean ip = true;
    StringTokenizer st = new StringTokenizer(targetHost, ".");
    request = new byte[5];
    request[0] = 0x01;
    int i = 1;
    try
    {
      // A fifth token, a non-number or a part out of range switches to the name form.
      while (st.hasMoreTokens() && ip == true)
      {
        if (i <= 4)
        {
          int octet = Integer.parseInt(st.nextToken());
          if (octet < 0 || octet > 255)
          {
            throw new NumberFormatException();
          }
          request[i++] = (byte) octet;
        }
        else
        {
          ip = false;
        }
      }
    }
    catch (NumberFormatException e)
    {
      ip = false;
    }
    if (ip == false)
    {
      byte length = (byte) targetHost.length();
      request = new byte[length + 2];
      request[0] = 0x03;
      request[1] = length;
      System.arraycopy(StringCodec.toBytes(targetHost), 0, request, 2, length);
    }
    return request;
  }

  private void sendSocks5Connect() throws ProtocolException
  {
    byte[] address = buildAddress();
    int length = address.length;
    // Version, connect command, reserved zero, the address field, then the port high byte first;
    // an IPv4 target gives 5 + 5 = 10 bytes.
    byte[] request = new byte[5 + length];
    request[0] = 0x05; // Socks 5
    request[1] = 0x01; // Connect
    request[2] = 0x00; // Reserved
    System.arraycopy(address, 0, request, 3, length);
    request[3 + length] = (byte) (targetPort >> 8);
    request[4 + length] = (byte) (targetPort & 0xff);
    connection.write(request);
  }

  /**
   * Each call gets one chunk sized by the previous step, so socksStep tells which reply msg holds.
   */
  private void handleSocks5Reply(byte[] msg, boolean endLine) throws ProtocolException
  {
    switch (socksStep)
    {
      // msg is the 2-byte method choice; byte 1 picks username/password (2), none (0), or -1, the
      // signed form of 0xFF for no acceptable method.
      case SOCKS_STEP_1:
      {
        // Step 1.
        if (msg[1] == 2)
        {
          // Seems username/password authentication is required.
          socksStep = SOCKS_STEP_2;
          sendSocks5Auth();
        }
        else if (msg[1] == 0x00)
        {
          socksStep = SOCKS_STEP_3;
          // A 5-byte chunk covers the connect reply's version, status, reserved byte, address type
          // and first address byte.
          connection.setChunkSize(5);
          sendSocks5Connect();
        }
        else if (msg[1] == -1)
        {
          socksStep = SOCKS_STEP_0;
          throw new ProtocolException(ProtocolException.FIREWALL_ERROR, "No acceptable authentication methods.");
        }
        else
        {
          throw new ProtocolException(ProtocolException.FIREWALL_PROTOCOL_ERROR);
        }

        break;
      }
      case SOCKS_STEP_2:
      {
        // Step 2.
        if (msg[1] == 0)
        {
          // Authentication successful.
          socksStep = SOCKS_STEP_3;
          sendSocks5Connect();
          // Handle connect reply.
          connection.setChunkSize(5);
        }
        else
        {
          socksStep = SOCKS_STEP_0;
          throw new ProtocolException(ProtocolException.FIREWALL_ERROR, "User " + proxyUser + " not accepted.");
        }

        break;
      }
      case SOCKS_STEP_3:
      {
        // Step 3.
        if (msg[1] == 0)
        {
          socksStep = SOCKS_STEP_4;
          // Next read Bound-ADDR & Bound-PORT.
          // For an IPv4 address 3 address bytes and 2 port bytes remain.
          // For a host name its length plus 2 port bytes remain.
          connection.setChunkSize(msg[3] == 0x01 ? 5 : msg[4] + 2);
        }
        else
        {
          socksStep = SOCKS_STEP_0;
          String errorMsg;
          try
          {
            // Status 5 gives "5: Connection refused."; codes past the table, or negative as bytes,
            // read "Unassigned".
            errorMsg = msg[1] + ": " + SOCKS5_ERRORS[msg[1]];
          }
          catch (ArrayIndexOutOfBoundsException e)
          {
            errorMsg = msg[1] + ": Unassigned";
          }
          throw new ProtocolException(ProtocolException.FIREWALL_ERROR, errorMsg);
        }

        break;
      }
      // msg holds the rest of the bound address and port, which are not used; reaching this step
      // means the tunnel is open.
      case SOCKS_STEP_4:
      {
        // Request granted.
        state = STATE_CONNECTED;
        finishConnect();
        break;
      }
    }
  }

  /**
   * Installs the user's timeout, delimiter, chunk size and read flag, replacing what the handshake
   * set, then wakes any thread waiting on lock.
   */
  private void applySettings() throws ProtocolException
  {
    connection.setTimeout(timeout);

    connection.setDelimiter(inputBuffer);
    connection.setChunkSize(bufferSize);
    connection.setReadEnabled(autoRead);

    lock.notifyAll();
  }

  /*************************************************************************************
   * Connection events.
   *************************************************************************************/

  final void onConnectComplete(ProtocolException ex)
  {
    // Called by SocksConnection when the transport connect ends: a failure is recorded and
    // reported through onConnected; otherwise the handshake for the proxy type begins.
    if (ex != null)
    {
      state = STATE_IDLE;
      if (lastError == null) lastError = ex;
      onConnected(ex);
      return;
    }

    try
    {
      switch (proxyType)
      {
        case PROXY_NONE:
        {
          state = STATE_CONNECTED;
          finishConnect();
          break;
        }
        case PROXY_HTTP:
        {
          // Replies are split at LF so handleHttpResponse gets one header line per call.
          connection.setDelimiter(ByteBase.LF_BYTES);
          lineBuffer.clear();
          response = null;
          sendHttpConnect();
          break;
        }
        case PROXY_SOCKS4:
        {
          // A chunk of 8 matches the SOCKS4 reply that handleSocks4Reply reads.
          connection.setChunkSize(8);
          sendSocks4Request();
          break;
        }
        case PROXY_SOCKS5:
        {
          socksStep = SOCKS_STEP_1;
          connection.setChunkSize(2);
          sendSocks5Greeting();
          break;
        }
        case PROXY_SOCKS4A:
        {
          connection.setChunkSize(8);
          sendSocks4aRequest();
          break;
        }
      }
    }
    catch (ProtocolException ex2)
    {
      // Keeps the first error. In blocking mode going idle ends the wait loop in setConnected;
      // otherwise state stays CONNECTING so handleError can report the failure through onConnected
      // when the close comes back.
      if (lastError == null) lastError = ex2;
      if (loopMode == MODE_1)
      {
        state = STATE_IDLE;
      }
      try
      {
        // Errors while closing are dropped so the first failure stays the one recorded.
        connection.disconnect(false, 0);
      }
      catch (ProtocolException e)
      {
      }
    }
  }

  /**
   * Data after connect goes to the listener; before it, data feeds the proxy handshake unless an
   * error is already recorded, in which case it is dropped.
   */
  void handleData(byte[] data, boolean endLine)
  {
    if (state == STATE_CONNECTED)
    {
      onData(data, endLine);
    }
    else if (lastError == null)
    {
      try
      {
        switch (proxyType)
        {
          case PROXY_HTTP:
          {
            handleHttpResponse(data, endLine);
            break;
          }
          case PROXY_SOCKS4:
          case PROXY_SOCKS4A:
          {
            handleSocks4Reply(data, endLine);
            break;
          }
          case PROXY_SOCKS5:
          {
            handleSocks5Reply(data, endLine);
            break;
          }
        }
      }
      catch (ProtocolException ex)
      {
        if (lastError == null) lastError = ex;
        if (loopMode == MODE_1)
        {
          state = STATE_IDLE;
        }
        try
        {
          connection.disconnect(false, 0);
        }
        catch (ProtocolException e)
        {
        }
      }
    }
  }

  /**
   * Called when the connection closes: during a connect it reports a failed connect with the first
   * stored error; in a later non-idle state it fires onDisconnected with ex; when already idle
   * nothing is fired.
   */
  void handleError(ProtocolException ex)
  {
    if (lastError == null) lastError = ex;
    if (state == STATE_CONNECTING)
    {
      state = STATE_IDLE;
      // Reached only when ex is null and no earlier error was stored.
      if (lastError == null)
        lastError = new ProtocolException(ProtocolException.FIREWALL_PROTOCOL_ERROR);
      onConnected(lastError);
    }
    else if (state != STATE_IDLE)
    {
      state = STATE_IDLE;
      onDisconnected(ex);
    }
  }

  void handleConnectedError(ProtocolException ex)
  {
    // Errors reach the listener only while connected; during the handshake they are not fired.
    if (state == STATE_CONNECTED)
    {
      fireError(ex);
    }
  }

  final void onReadyToSend()
  {
    if (state == STATE_CONNECTED)
    {
      fireReadyToSend();
    }
  }

  /*************************************************************************************
   * Shared section.
   *************************************************************************************/

  private void finishConnect() throws ProtocolException
  {
    // The listener hears of the connect before applySettings restores its read settings and wakes
    // waiters.
    onConnected(null);
    applySettings();
  }

  /*************************************************************************************
   * Event dispatchers.
   *************************************************************************************/

  public void handleInfo(int errorType, byte[] errorCode)
  {
  }

  public void onConnected(ProtocolException event)
  {
    // A null event means success and is reported as code 0 with "OK"; onDisconnected follows the
    // same rule.
    if (socketListener != null)
    {
      if (event != null)
      {
        socketListener.fireConnected(event.getCode(), event.getMessage());
      }
      else
      {
        socketListener.fireConnected(0, "OK");
      }
    }
  }


  public void onData(byte[] data, boolean endOfLine)
  {
    if (socketListener != null)
    {
      socketListener.fireDataIn(data, endOfLine);
    }
  }


  public void fireError(ProtocolException event)
  {
    if (socketListener != null)
    {
      socketListener.fireError(event.getCode(), event.getMessage());
    }
  }


  public void fireReadyToSend()
  {
    if (socketListener != null)
    {
      socketListener.fireReadyToSend();
    }
  }


  public void onDisconnected(ProtocolException event)
  {
    if (socketListener != null)
    {
      if (event != null)
      {
        socketListener.fireDisconnected(event.getCode(), event.getMessage());
      }
      else
      {
        socketListener.fireDisconnected(0, "OK");
      }
    }
  }

  /*************************************************************************************
   * Events fired by the provider.
   *************************************************************************************/

  public void onServerAuthentication(Object pSocket, String pText, String pError, String pData, boolean[] pDone)
  {
    // The filter records the certificate first, then the outside listener is called; both get the
    // same pDone array.
    if (settings != null)
    {
      settings.onServerAuthentication(pSocket, pText, pError, pData, pDone);
    }
    if (clientListener != null)
    {
      clientListener.onServerAuthentication(pSocket, pText, pError, pData, pDone);
    }
  }

  public void onStatus(String pError)
  {
    if (settings != null)
    {
      settings.onStatus(pError);
    }
    if (clientListener != null)
    {
      clientListener.onStatus(pError);
    }
  }

  /**
   * T is inferred as an unchecked type at the call site and the cast is erased, so any Throwable
   * is thrown as is without being declared; the return type only lets callers write throw
   * rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
  {
    throw (T) t;
  }

}
