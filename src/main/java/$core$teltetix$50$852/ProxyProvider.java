/*
 * Builds TLS client and server sockets from a configurable key store. The setters rebuild key and
 * trust managers, and each socket call builds a fresh SSLContext from them. Trust decisions pass
 * through DelegatingTrustManager, which runs the system check and then lets onServerCertificate or
 * onClientCertificate overturn the verdict. Errors, including ones recorded inside key manager
 * callbacks, collect in lastError, which each socket operation clears first and throws at the end.
 */
package $core$teltetix$50$852;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

class ProxyProvider extends ByteBase {
  
  static final String DEFAULT_KEY_ALGORITHM = "SunX509";
  static final String DEFAULT_TRUST_ALGORITHM = "SunX509";
  static final String KEY_STORE_TYPE = "JKS";
  static final String TLS_PROTOCOL = "TLS";
  
  /**
   * Bit groups tested against protocolMask; the three TLS names share MASK_TLS_V1, so they are
   * enabled or disabled together.
   */
  static final int MASK_TLS_V1 = 0xC0;
  static final int MASK_SSL_V3 = 0x30;
  static final int MASK_SSL_V2 = 0x0C;
  static final int MASK_EMPTY = 0x03;
  
  /**
   * Parallel to PROTOCOL_MASKS: entry i is enabled when protocolMask shares a bit with
   * PROTOCOL_MASKS[i] and the socket lists PROTOCOL_NAMES[i] as supported.
   */
  static final String[] PROTOCOL_NAMES = { "TLSv1.3", "TLSv1.2", "TLSv1", "SSLv3", "SSLv2", "" };
  static final int[] PROTOCOL_MASKS = { MASK_TLS_V1, MASK_TLS_V1, MASK_TLS_V1, MASK_SSL_V3, MASK_SSL_V2, MASK_EMPTY };
  
  
  private String keyStorePath = "";
  private String keyStoreType = KEY_STORE_TYPE;
  private String keyAlias = "";
  private String trustSpec = "";
  
  /**
   * Tried first when loading the store, building platform key managers and reading private keys;
   * each of these retries with a null password.
   */
  private char[] keyStorePassword = ByteBase.EMPTY_CHARS;
  private String keyManagerAlgorithm = DEFAULT_KEY_ALGORITHM;
  private String trustManagerAlgorithm = DEFAULT_TRUST_ALGORITHM; 
  
  /**
   * keyStore stays null when no path is set or loading failed, and keyManagers is then null as
   * well.
   */
  private KeyStore keyStore;
  private KeyManager[] keyManagers;
  private X509TrustManager[] trustManagers;
  
  /**
   * First error of the current socket operation; every writer keeps an existing error rather than
   * replacing it.
   */
  ProtocolException lastError;
  
  int timeout = 40;
  int protocolMask = (MASK_TLS_V1|MASK_SSL_V3|MASK_SSL_V2|MASK_EMPTY);
  
  CertificateHolder certificateHolder;
  
  ProxyProvider() throws Exception {
    // check default implementation availability
    SSLContext sslContext = SSLContext.getInstance(TLS_PROTOCOL);
    sslContext.init(null, null, null);
  }
  
  
  /**
   * The store is assigned only after a successful load, so a failure leaves keyStore null. If the
   * null-password retry also fails, the first attempt's exception is rethrown, not the second's.
   */
  private void loadKeyStore() throws Exception {
    keyStore = null;
    if (keyStorePath.length() == 0) return;
    KeyStore tempKeyStore = KeyStore.getInstance(keyStoreType);
    // first try to load with password
    try {
      try (FileInputStream in = new FileInputStream(keyStorePath)) {
        tempKeyStore.load(in, keyStorePassword);
      }
    } catch (Exception e1) {
      try {
        try (FileInputStream in = new FileInputStream(keyStorePath)) {
          tempKeyStore.load(in, null);
        }
      } catch (Exception e2) {
        throw e1;
      }
    }
    keyStore = tempKeyStore;
  }


  /**
   * An alias of "*" builds the platform factory's managers over the whole store. Any other alias,
   * empty included, installs one KeyStoreKeyManager that picks a key by certificate subject.
   * Without a store the managers stay null.
   */
  private void initKeyManagers() throws Exception {
    keyManagers = null;
    if (keyStore == null ) return;
    if (keyAlias.equals("*")) {
      KeyManagerFactory keyFactory = KeyManagerFactory.getInstance(keyManagerAlgorithm);
      // first try to init the manager with password
      try {
        keyFactory.init(keyStore, keyStorePassword);
      } catch (Exception e1) {
        try {
          keyFactory.init(keyStore, null);
        } catch (Exception e2) {
          throw e1;
        }
      }
      keyManagers = keyFactory.getKeyManagers();
    } else {
      keyManagers = new X509KeyManager[1];
      keyManagers[0] = new KeyStoreKeyManager();
    }
  }


  /**
   * Rebuilt from the platform default trust material, since the factory gets a null KeyStore, and
   * wrapped one for one in DelegatingTrustManager. A returned manager that is not an
   * X509TrustManager would throw ClassCastException.
   */
  private void initTrustManagers() throws Exception {
    trustManagers = null;
    TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(trustManagerAlgorithm);
    trustFactory.init((KeyStore)null);
    TrustManager systemTrustManagers[] = trustFactory.getTrustManagers();
    trustManagers = new X509TrustManager[systemTrustManagers.length];
    for (int i=0; i<systemTrustManagers.length; i++) {
      trustManagers[i] = new DelegatingTrustManager((X509TrustManager)systemTrustManagers[i]);
    }
  }


  /**
   * Apart from storing the spec, only "*" has an effect here, resetting both algorithms. Both
   * managers are rebuilt even if the first rebuild fails, and the first exception is thrown.
   */
  void setTrustSpec(String trustSpec) throws ProtocolException {
    this.trustSpec = (trustSpec == null) ? "" : trustSpec;
    
    if (this.trustSpec.equals("*")) {
      keyManagerAlgorithm = DEFAULT_KEY_ALGORITHM;
      trustManagerAlgorithm = DEFAULT_TRUST_ALGORITHM;
    }
    
    Exception ex = null;
    
    try {
      initKeyManagers();
    } catch (Exception e) {
      if (ex == null) ex = e;
    }
    try {
      initTrustManagers();
    } catch (Exception e) {
      if (ex == null) ex = e;
    }
    
    if (ex != null) throw new ProtocolException(ex);
  }
  
  
  String getTrustSpec() {
    return trustSpec;
  }
  
  
  /**
   * Every part is reset before parsing, so parts left out fall back to no path, an empty password
   * and JKS.
   */
  void setKeyStoreSpec(String keyStoreSpec) throws ProtocolException {
    if (keyStoreSpec == null) keyStoreSpec = "";
    
    keyStorePath = "";
    keyStorePassword = ByteBase.EMPTY_CHARS;
    keyStoreType = KEY_STORE_TYPE;
    
    // Parses path*password*type, with each part optional. Example "store.p12*pw*PKCS12": the star
    // at 9 ends the path, the star at 12 ends "pw", and the rest is the type. "a.jks" sets only
    // the path; in "a*b*c*d" the type becomes "c*d".
    int start=0;
    int star = keyStoreSpec.indexOf('*', start);
    if (star != -1) {
      keyStorePath = keyStoreSpec.substring(start, star);
      start = star+1;
      star = keyStoreSpec.indexOf('*', start);
    }else if (start < keyStoreSpec.length()) {
      keyStorePath = keyStoreSpec.substring(start);
      start = keyStoreSpec.length();
    }
    if (star != -1) {
      if (star > start) keyStorePassword = keyStoreSpec.substring(start, star).toCharArray();
      start = star+1;
      star = keyStoreSpec.indexOf('*', start);
    } else if (start < keyStoreSpec.length()) {
      keyStorePassword = keyStoreSpec.substring(start).toCharArray();
      start = keyStoreSpec.length();
    }
    if (start < keyStoreSpec.length()) {
      keyStoreType = keyStoreSpec.substring(start);
    }
    
    // Loading and both manager rebuilds each run even after an earlier step fails, so the managers
    // reflect whatever the load left. Only the first exception is thrown.
    Exception ex = null;
    
    try {
      loadKeyStore();
    } catch (Exception e) {
      if (ex == null) ex = e;
    }
    
    try {
      initKeyManagers();
    } catch (Exception e) {
      if (ex == null) ex = e;
    }
    
    try {
      initTrustManagers();
    } catch (Exception e) {
      if (ex == null) ex = e;
    }
    
    if (ex != null) throw new ProtocolException(ex);
  }
  
  
  /**
   * Returns the form the setter parses, password included, so values without stars round-trip
   * through setKeyStoreSpec.
   */
  String getKeyStoreSpec() {
    return keyStorePath + "*" + new String(keyStorePassword) + "*" + keyStoreType;
  }
  
  
  /**
   * Only the key managers depend on the alias, so only they are rebuilt. With no loaded store they
   * stay null, and the alias takes effect at the next setKeyStoreSpec.
   */
  void setKeyAlias(String keyAlias) throws ProtocolException {
    this.keyAlias = (keyAlias != null) ? keyAlias : "";
    Exception ex = null;
    try {
      initKeyManagers();
    } catch (Exception e) {
      ex = e;
    }
    if (ex != null) throw new ProtocolException(ex);
  }
  
  
  /**
   * The holder must be a CertificateHolder or the cast throws. If setting the key store spec
   * fails, the exception skips the alias update.
   */
  void loadSettings(Object certificateHolder) throws ProtocolException {
    this.certificateHolder = (CertificateHolder)certificateHolder;
    
    SettingsReader reader = new SettingsReader(null, this);
    reader.select(certificateHolder);
    
    setKeyStoreSpec(reader.getSource());
    setKeyAlias(reader.getSubject());
  }


  Object getConfig() {
    return certificateHolder;
  }


  String getKeyAlias() {
    return keyAlias;
  }


  void setTimeout(int timeout) {
    this.timeout = timeout;
  }
  
  
  int getTimeout() {
    return timeout;
  }


  void setProtocolMask(int protocolMask) {
    this.protocolMask = protocolMask;
  }
  
  
  int getProtocolMask() {
    return protocolMask;
  }
  
  
  void setReserved(int r) {
    // currently unused
  }
  
  
  int getReserved() {
    return 0;
  }
  
  
  /**
   * Hook called for a server's certificate: accept[0] arrives holding the system verdict, and its
   * value on return decides. Left untouched here, so the system verdict stands.
   */
  public void onServerCertificate(Object certificateHolder, String subject, String issuer, String status, boolean[] accept) {
  }


  public void onClientCertificate(Object certificateHolder, String subject, String issuer, String status, boolean[] accept) {
  }


  public void log(String message) {
  }

  
  /**
   * Clears lastError so that only this call's errors count. Protocols must be set before the
   * handshake starts. A key lookup failure recorded during the handshake fails the call even if
   * the handshake completed.
   */
  Socket wrapSocket(Socket socket, String host) throws ProtocolException {
    lastError = null;
    SSLSocket sslSocket = createSslSocket(socket, host);
    enableProtocols(sslSocket);
    performHandshake(sslSocket);
    return sslSocket;
  }

  
  /**
   * A new context per call means setter changes apply to the next socket. TLS is layered over the
   * connected socket on its remote port, and the final true closes that socket along with the SSL
   * socket.
   */
  private SSLSocket createSslSocket(Socket socket, String host) throws ProtocolException {
    SSLSocket sslSocket = null;
    // create the socket; the server's certificate must name the host that was asked for
    try {
      SSLContext sslContext = SSLContext.getInstance(TLS_PROTOCOL);
      sslContext.init(keyManagers, trustManagers, null);
      int port = socket.getPort();
      log("Creating SSL socket.");
      sslSocket = (SSLSocket)sslContext.getSocketFactory().createSocket(socket, host, port, true);
      SSLParameters sslParameters = sslSocket.getSSLParameters();
      sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
      sslSocket.setSSLParameters(sslParameters);
    } catch (Exception e) {
      if (lastError == null) lastError = new ProtocolException(e);
    }
    if (lastError != null) throw lastError;
    return sslSocket;
  }
  
  
  /**
   * Enables, in table order, each supported name whose mask bit is set. Example: MASK_TLS_V1 on a
   * socket supporting TLSv1.2 and TLSv1.3 enables exactly those two; the inner break adds each
   * name once.
   */
  private void enableProtocols(SSLSocket sslSocket) {
    String[] supportedProtocols = sslSocket.getSupportedProtocols();
    Vector enabledProtocols = new Vector();
    for (int i=0; i<PROTOCOL_MASKS.length; i++) {
      if ((protocolMask & PROTOCOL_MASKS[i]) != 0) {
        for (int j=0; j<supportedProtocols.length; j++) {
          if (PROTOCOL_NAMES[i].equals(supportedProtocols[j])) {
            enabledProtocols.add(PROTOCOL_NAMES[i]);
            break;
          }
        }
      }
    }      
    log("Enabling requested protocols.");
    sslSocket.setEnabledProtocols((String[])enabledProtocols.toArray(new String[enabledProtocols.size()]));
  }
  
  
  /**
   * The cast sits outside the try, so a non-SSL socket throws ClassCastException, not
   * ProtocolException. Any failure inside the try becomes SSL_HANDSHAKE_FAILED unless an error is
   * already recorded, and its cause is not kept.
   */
  void performHandshake(Socket socket) throws ProtocolException {
    SSLSocket sslSocket = (SSLSocket)socket;
    
    // do the handshake
    try {
      // A one-element array lets the anonymous listener set a flag this method reads, and it also
      // serves as the monitor for wait and notifyAll.
      final boolean[] done = { false };
      HandshakeCompletedListener hcl = new HandshakeCompletedListener() {
        public void handshakeCompleted(HandshakeCompletedEvent e) {
          done[0] = true;
          synchronized (done) {
            done.notifyAll();
          }
        }
      };
      sslSocket.addHandshakeCompletedListener(hcl);
      log("Starting handshake sequence.");
      sslSocket.startHandshake();
      // wait for end of handshake
      while (!done[0]) {
        synchronized (done) {
          try {
            done.wait(1000);
          } catch (InterruptedException e1) {
          }
        }
      }
      log("Finishing handshake sequence.");
    } catch (Exception e) {
      if (lastError == null) lastError = new ProtocolException(ProtocolException.SSL_HANDSHAKE_FAILED);
    }
    
    if (lastError != null) throw lastError;    
  }
  
  
  ServerSocket createServerSocket(String localAddress, int localPort, int backlog, boolean useClientAuth) throws ProtocolException {
    lastError = null;
    SSLServerSocket sslServerSocket = createSslServerSocket(localAddress, localPort, backlog);
    setClientAuth(sslServerSocket, useClientAuth);
    
    return sslServerSocket;
  }
  
  
  private SSLServerSocket createSslServerSocket(String localAddress, int localPort, int backlog) throws ProtocolException {
    SSLServerSocket sslServerSocket = null;
    // create the socket
    try {
      SSLContext sslContext = SSLContext.getInstance(TLS_PROTOCOL);
      sslContext.init(keyManagers, trustManagers, null);
      InetAddress bindAddress = (localAddress == null || localAddress.length() == 0) ? null : InetAddress.getByName(localAddress);
      sslServerSocket = (SSLServerSocket)sslContext.getServerSocketFactory().createServerSocket(localPort, backlog, bindAddress);
    } catch (Exception e) {
      if (lastError == null) lastError = new ProtocolException(e);
    }
    if (lastError != null) throw lastError;
    return sslServerSocket;
  }
  
  
  /**
   * setNeedClientAuth runs last and decides: true requires a client certificate, false asks for
   * none.
   */
  private void setClientAuth(SSLServerSocket sslServerSocket, boolean useClientAuth) throws ProtocolException {
    try {
      sslServerSocket.setWantClientAuth(useClientAuth);
      sslServerSocket.setNeedClientAuth(useClientAuth);
    } catch (Exception e) {
      if (lastError == null) lastError = new ProtocolException(e);
    }
    if (lastError != null) throw lastError;
  }
  
  
  boolean isSslSocket(Socket socket) {
    return socket instanceof SSLSocket;
  }
  
  
  /**
   * Runs the system check first, then the hook may overturn the verdict either way. On rejection
   * it rethrows the system's own exception, or a new one if the system had accepted.
   */
  class DelegatingTrustManager implements X509TrustManager {
    
    private X509TrustManager delegate;
    
    
    public DelegatingTrustManager(X509TrustManager delegate) {
      this.delegate = delegate;
    }
  
  
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
      final boolean[] accept = new boolean[] { true };
      CertificateException exception = null;
      String status;
      try {
        delegate.checkServerTrusted(chain, authType);
        status = "Certificate is trusted by the system";
      } catch (CertificateException e) {
        exception = e;
        accept[0] = false;
        status = "Certificate is not trusted by the system because \"" + e.getMessage() + "\"";
      }
      X509Certificate cert = chain[0];
      String subject = cert.getSubjectDN().toString();
      String issuer = cert.getIssuerDN().toString();
      onServerCertificate(new CertificateHolder(chain), subject, issuer, status, accept);
      if (!accept[0]) {
        throw (exception != null) ? exception : new CertificateException("Server not trusted by the system");
      }
    }
  
  
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
      final boolean[] accept = new boolean[] { true };
      CertificateException exception = null;
      String status;
      try {
        delegate.checkClientTrusted(chain, authType);
        status = "Certificate is trusted by the system";
      } catch (CertificateException e) {
        exception = e;
        accept[0] = false;
        status = "Certificate is not trusted by the system because \"" + e.getMessage() + "\"";
      }
      X509Certificate cert = chain[0];
      String subject = cert.getSubjectDN().toString();
      String issuer = cert.getIssuerDN().toString();
      onClientCertificate(new CertificateHolder(chain), subject, issuer, status, accept);
      if (!accept[0]) {
        throw (exception != null) ? exception : new CertificateException("Client not trusted by the system");
      }
    }
    
    
    public X509Certificate[] getAcceptedIssuers() {
      return delegate.getAcceptedIssuers();
    }
  }


  /**
   * Methods cannot throw checked exceptions, so failures are recorded in lastError and signalled
   * by returning null; performHandshake then throws the recorded error.
   */
  class KeyStoreKeyManager implements X509KeyManager {


    /**
     * Exact subject matches across all key types come before substring matches. Example, keyAlias
     * "CN=server" with types {RSA, DSA}: a DSA-signed certificate with subject exactly "CN=server"
     * beats an RSA-signed one with subject "CN=server, O=Example". Any miss records a generic
     * error.
     */
    private String findAlias(String[] keyTypes) {
      try {
        for (int i=0; i<keyTypes.length; i++) {
          String a = findAliasMatching(keyAlias, keyTypes[i], true);
          if (a != null) return a;
        }
        for (int i=0; i<keyTypes.length; i++) {
          String a = findAliasMatching(keyAlias, keyTypes[i], false);
          if (a != null) return a;
        }
      } catch (Exception e) {
      }
      if (lastError == null) lastError = new ProtocolException("Could not find suitable key for authentication");
      return null;
    }


    /**
     * Skips entries without a private key and certificates whose signature algorithm name does not
     * end with the type, so RSA matches SHA256withRSA. Returns the first match in enumeration
     * order.
     */
    private String findAliasMatching(String subject, String sigSuffix, boolean exactMatch) throws Exception {
      for (Enumeration e = keyStore.aliases(); e.hasMoreElements();) {
        String alias = (String)e.nextElement();
        if (!keyStore.isKeyEntry(alias)) continue;
        X509Certificate cert = (X509Certificate)keyStore.getCertificate(alias);
        if (!cert.getSigAlgName().endsWith(sigSuffix)) continue;
        if (exactMatch) {
          if (cert.getSubjectDN().toString().equals(subject)) return alias;
        } else {
          if (cert.getSubjectDN().toString().indexOf(subject) != -1) return alias;
        }
      }
      return null;
    }


    public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket) {
      return findAlias(keyTypes);
    }


    public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
      return findAlias(new String[] { keyType });
    }


    /**
     * Any failure, such as no chain stored for the alias, is recorded in lastError and null is
     * returned.
     */
    public X509Certificate[] getCertificateChain(String alias) {
      try {
        Certificate certChain[] = keyStore.getCertificateChain(alias);
        X509Certificate xCertChain[] = new X509Certificate[certChain.length];
        for (int i=0; i<certChain.length; i++) {
          xCertChain[i] = (X509Certificate)certChain[i];
        }
        return xCertChain;
      } catch (Exception e) {
        if (lastError == null) lastError = new ProtocolException(e);
        return null;
      }
    }


    public String[] getClientAliases(String keyType, Principal[] issuers) {
      return null;
    }


    /**
     * If both attempts fail, the first exception is recorded, not the second, and null is
     * returned.
     */
    public PrivateKey getPrivateKey(String alias) {
      try {
        return (PrivateKey)keyStore.getKey(alias, keyStorePassword);
      } catch (Exception e) {
        try {
          return (PrivateKey)keyStore.getKey(alias, null);
        } catch (Exception e1) {
          if (lastError == null) lastError = new ProtocolException(e);
          return null;
        }
      }
    }


    public String[] getServerAliases(String keyType, Principal[] issuers) {
      return null;
    }
  }
}
