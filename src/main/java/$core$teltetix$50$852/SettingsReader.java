/*
 * Loads X.509 certificates from three places: a key store file named by a star-separated source
 * string, an encoded byte array, or a certificate chain held in a CertificateHolder. The getters
 * then expose the current certificate's fields, returning an empty string when no certificate is
 * loaded. load runs one operation at a time: it claims mode under the shared lock, walks the
 * entries and reports them to the listener given at construction. Every load that passes checkIdle
 * ends with mode back at MODE_NONE. Because the caller supplies the lock object, another thread
 * can mark a running load as cancelled, and load rethrows that error when it finishes.
 */
package $core$teltetix$50$852;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Enumeration;

//
// Reads X.509 certificates from a key store, an encoded certificate or a certificate chain.
//


public class SettingsReader extends ByteBase {

  //fields
  final int MODE_NONE = 0;
  final int MODE_RESERVED_1 = 1;
  final int MODE_KEY_STORE = 2;
  final int MODE_CHAIN = 3;
  final int MODE_RESERVED_4 = 4;

  static final String DEFAULT_STORE_TYPE = "JKS";

  /**
   * checkIdle and ensureBusy read this under the lock; any value other than MODE_NONE means a load
   * is running, which makes the setters throw.
   */
  int mode = MODE_NONE;
  /**
   * For key stores this holds path*password*storeType; it is cleared whenever a single certificate
   * or a chain is selected.
   */
  private String source = "";
  private String subjectFilter = "";
  private String aliasFilter = "";
  /**
   * Only select sets this, and only for certificate or chain holders; MODE_CHAIN reads its chain
   * from here.
   */
  private CertificateHolder holder;
  private X509Certificate certificate;
  private boolean keyEntry;
  /**
   * Holds an error raised during a load or by a cancel request; load's finally block throws it,
   * and reset clears it before the next load.
   */
  private ProtocolException pendingException;
  private Object lock;

  private CertificateListener listener;
    

  public int getMode() {
    return mode;
  }

  /**
   * Reached through load(MODE_NONE), and it acts only while a load is running and nothing has
   * failed yet. Both the key store loop and the chain loop check pendingException under the lock
   * and stop at their next entry.
   */
  void ensureBusy() {

    //   flags a running load as cancelled (error 301)
      synchronized (lock) {
          if ((mode != MODE_NONE) && (pendingException == null)) {
              pendingException = new ProtocolException(ProtocolException.INTERRUPTED);
          }
      }
  }

  /**
   * Clears per-load results; it is called under the lock right after checkIdle, so a new load
   * never starts with an earlier error still pending.
   */
  void reset() {

    certificate = null;
    keyEntry = false;
    pendingException = null;
  }
  
  void checkIdle() throws ProtocolException {

      synchronized (lock) {
          if (mode != MODE_NONE) {
              // A process is already running
              throw new ProtocolException();
          }
      }
  }

  public void load(int newMode) throws ProtocolException {

    if (newMode == MODE_NONE) {

      ensureBusy();
      return;
    }

    // Checking idle and claiming mode under one lock keeps two threads from both starting a load.
    synchronized (lock) {
      
      checkIdle();    
      reset();
      mode = newMode;
    }

    try {

      KeyStore keyStore;
      String path;
      String storeType;
      char[] password;
      String alias;
      Certificate cert;
      String subject;
      String issuer;
      CertificateHolder certHolder;

      switch (newMode) {
          case MODE_RESERVED_1:
          case MODE_RESERVED_4:

              throw new ProtocolException();

          case MODE_KEY_STORE:

              // Separate the path, password, and store type

              int pos = 0;
              // Splits on '*'. "store.jks*secret*PKCS12" gives path store.jks, password secret,
              // type PKCS12; "store.jks" gives a null password and JKS; "store.jks**PKCS12" leaves
              // the password null because the empty segment fails sep > pos.
              int sep = source.indexOf('*', pos);
              path = "";
              password = null;
              storeType = DEFAULT_STORE_TYPE;

              if (sep != -1) {
                  path = source.substring(pos, sep);
                  pos = sep + 1;
                  sep = source.indexOf('*', pos);
              } else if (pos < source.length()) {
                  path = source.substring(pos);
                  pos = source.length();
              }

              if (sep != -1) {
                  if (sep > pos) {
                      password = source.substring(pos, sep).toCharArray();
                  }
                  pos = sep + 1;
                  sep = source.indexOf('*', pos);
              } else if (pos < source.length()) {
                  password = source.substring(pos).toCharArray();
                  pos = source.length();
              }

              if (pos < source.length()) {
                  storeType = source.substring(pos);
              }

              // An unknown store type, a missing file or a wrong password throws here, and the
              // catch below turns it into the pending exception.
              keyStore = KeyStore.getInstance(storeType);
              try (FileInputStream storeStream = new FileInputStream(path)) {
                  keyStore.load(storeStream, password);
              }

              // Iterate over the aliases holding X.509 certificates, stopping at the one
              // matching the alias or subject filter, or reporting each when no filter is set

              Enumeration e = keyStore.aliases();

              while (e.hasMoreElements()) {
                  alias = (String) e.nextElement();
                  cert = keyStore.getCertificate(alias);

                  if (cert instanceof X509Certificate) {
                      // The lock is taken once per entry, so a cancel from another thread can take
                      // effect between entries.
                      synchronized (lock) {

                          if (pendingException != null) {
                              break;
                          }

                          // Each X.509 entry overwrites certificate, so after the loop it holds
                          // the entry that matched a filter, or else the last X.509 entry visited.
                          certificate = (X509Certificate) cert;

                          keyEntry = keyStore.isKeyEntry(alias);
                          certHolder = new CertificateHolder(alias, source);

                          // An alias filter takes precedence. The subject filter is compared only
                          // when no alias filter is set, and entries reach the listener only when
                          // neither filter is set.
                          if (aliasFilter.length() > 0) {
                              if (aliasFilter.equals(alias)) {
                                  break;
                              }
                          } else {
                              subject = certificate.getSubjectDN().toString();
                              if (subjectFilter.length() > 0) {
                                  if (subjectFilter.equals(subject)) {
                                      break;
                                  }
                              } else {
                                  issuer = certificate.getIssuerDN().toString();
                                  fireCertificate(certHolder, subject, issuer, keyEntry);
                              }
                          }
                      }
                  }

              }

              break;
          case MODE_CHAIN:

              // Make sure the holder contains a chain

              if (holder == null) {
                  break;
              }

              Object val = holder.getValue();

              if (!(val instanceof X509Certificate[])) {
                  break;
              }

              X509Certificate[] certs = (X509Certificate[]) val;

              synchronized (lock) {
                  // Reports each certificate of the chain in array order, passing zero for the
                  // entry and key counts.
                  for (int i = 0; ((i < certs.length) && (pendingException == null)); i++) {
                      certificate = certs[i];
                      subject = certificate.getSubjectDN().toString();
                      issuer = certificate.getIssuerDN().toString();
                      certHolder = new CertificateHolder(certificate);
                      fireCertificate(certHolder, subject, issuer, 0, 0);
                  }
              }

              break;
      }

    } catch (Exception ex) {

      // A cancel request recorded first wins over the failure that followed it.
      if (pendingException == null) {
        pendingException = new ProtocolException(ex);
      }

    } finally {

      // Filters last for one load only: they are cleared afterwards, so a later load reports all
      // entries unless a filter is set again.
      synchronized (lock) {

        mode = MODE_NONE;
        aliasFilter = "";
        subjectFilter = "";

        if (pendingException != null) {
          throw pendingException;
        }
      }
    }
  }

  public void setCertificate(byte[] encodedKey) throws ProtocolException {

      setCertificate(encodedKey, 0, encodedKey.length);
  }

  /**
   * Clears earlier state before parsing, so a parse failure leaves no certificate loaded. Only the
   * bytes from offset to offset+len are read.
   */
  public void setCertificate(byte[] encodedKey, int offset, int len) throws ProtocolException {

      checkIdle();
      holder = null;
      certificate = null;
      keyEntry = false;
      source = "";

      try {

          certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encodedKey, offset, len));

      } catch (Exception ex) {
          throw new ProtocolException(ex);
      }
  }

  /**
   * Setting a source does not load it; load(MODE_KEY_STORE) must be called afterwards.
   */
  public void setSource(String value) throws ProtocolException {

    checkIdle();
    holder = null;
    source = (value != null) ? value : "";
  }

  public void setSubjectFilter(String value) throws ProtocolException {

      // Clear the holder and set the filter, then search the key store
      // for the certificate with the matching subject

      checkIdle();
      // The search runs immediately; a null value clears the filter, so every entry is reported
      // instead.
      holder = null;
      subjectFilter = (value != null) ? value : "";
      load(MODE_KEY_STORE);
  }

  /**
   * Dispatches on the holder's value. A String reloads one key store entry and an X509Certificate
   * is used directly. Any other value is cast to a certificate array, so a different type throws
   * ClassCastException.
   */
  public void select(Object certHolder) throws ProtocolException {
      
      checkIdle();

      if (certHolder == null) {
          return;
      }

      Object val = ((CertificateHolder) certHolder).getValue();

      synchronized (lock) {

          if (val instanceof String) {

              // If it's an alias then load the certificate for the specified alias
              // (piece together the source from the concatenated value)

              try {

                  String stringVal = (String) val;
                  // Splits the value at its first '*' into alias and key store source. Without a
                  // '*', substring(0, -1) throws and both are cleared, so the load that follows
                  // fails on the empty path.
                  int sep = stringVal.indexOf('*');

                  // With mode at MODE_NONE this only returns; it marks a load cancelled only if
                  // one is running.
                  load(MODE_NONE);
                  aliasFilter = stringVal.substring(0, sep);
                  source = stringVal.substring(sep + 1);

              } catch (Exception e) {
                  source = "";
                  aliasFilter = "";
              }

              holder = null;

              // load is entered while this thread already holds the lock. Java monitors are
              // reentrant, so load's own synchronized blocks proceed, while other threads stay
              // blocked until the search ends.
              load(MODE_KEY_STORE);

              // If it's a certificate then set the certificate and clear the source

          } else if (val instanceof X509Certificate) {

              source = "";
              holder = (CertificateHolder) certHolder;
              certificate = (X509Certificate) val;
              keyEntry = false;

          } else {

              // If it's a chain then use its first certificate, clear the source and
              // set keyEntry to false, because there is no private key to go with it

              source = "";
              holder = (CertificateHolder) certHolder;
              // The first element of the chain becomes the current certificate; an empty array
              // throws ArrayIndexOutOfBoundsException.
              certificate = (X509Certificate) ((X509Certificate[]) val)[0];
              keyEntry = false;
          }
      }
  }

  public String getValidFrom() {
      return (certificate != null) ? certificate.getNotBefore().toString() : "";
  }

  public byte[] getEncoded() {

      try {

          // Any encoding failure returns the inherited EMPTY array instead of throwing.
          return (certificate != null) ? certificate.getEncoded() : EMPTY;

      } catch (Exception ex) {

          return EMPTY;
      }
  }

  public int getEntryCount() {
    return 1;
  }

  public void setOption(int value) throws ProtocolException {
      /* nothing to set */
  }

  public String getValidTo() {
      return (certificate != null) ? certificate.getNotAfter().toString() : "";
  }

  public Object getHolder() {
    return holder;
  }

  public String getIssuer() {
      return (certificate != null) ? certificate.getIssuerDN().toString() : "";
  }

  public boolean isKeyEntry() {
    return keyEntry;
  }

  /**
   * Returns the DSA public value y or the RSA modulus in lowercase hex without leading zeros;
   * other key types, such as EC, give an empty string.
   */
  public String getPublicKeyHex() {

      if (certificate == null) {
          return "";
      }

      PublicKey pubKey = certificate.getPublicKey();

      if (pubKey instanceof DSAPublicKey) {          
          return ((DSAPublicKey) pubKey).getY().toString(16);
      } else if (pubKey instanceof RSAPublicKey) {
          return ((RSAPublicKey) pubKey).getModulus().toString(16);
      } else {
          return "";
      }
  }

  public String getKeyAlgorithm() {
      return (certificate != null) ? certificate.getPublicKey().getAlgorithm(): "";
  }

  public int getKeySize() {
      // Derived from the hex length: a 2048-bit RSA modulus prints as 512 hex digits, and 512 × 4
      // gives 2048. With no certificate or an unsupported key type the result is 0.
      return getPublicKeyHex().length() * 4;
  }

  public String getSerialHex() {
      return (certificate != null) ? certificate.getSerialNumber().toString(16) : "";
  }

  public String getSignatureAlgorithm() {
      return (certificate != null) ? certificate.getSigAlgName() : "";
  }

  public String getSource() {
      return source;
  }

  public String getSubject() {
      return (certificate != null) ? certificate.getSubjectDN().toString() : "";
  }

  public String getAlias() {
    return "";
  }

  public String getFriendlyName() {
    return "";
  }

  public String getDescription() {
    return "";
  }

  public int getKeyUsage() {
    return 0;
  }

  public String getVersion() {
      return (certificate != null) ? Integer.toString(certificate.getVersion()) : "";
  }

  /**
   * Called from inside load's locked loop. The lock is reentrant, so entering it again here is
   * allowed, and listener callbacks run while the lock is held.
   */
  public void fireCertificate(Object holder, String subject, String issuer, boolean keyEntry) {

      synchronized (lock) {

          if (listener != null) {
              listener.onStoreCertificate(holder, subject, issuer, keyEntry);
          }
      }
  }

  public void fireCertificate(Object holder, String subject, String issuer, int entryCount, int keyCount) {

      synchronized (lock) {

          if (listener != null) {
              listener.onChainCertificate(holder, subject, issuer, entryCount, keyCount);
          }
      }
  }

  public void close() throws ProtocolException {
      /* no-op */
  }

  public void flush() throws ProtocolException {
      /* no-op */
  }

  public void open() throws ProtocolException {
      /* no-op */
  }

  public void dispose() throws ProtocolException {
      /* no-op */
  }

  /**
   * lckObj must be non-null because every synchronized block in the class locks on it. A sender
   * that does not implement CertificateListener leaves listener null, and events are dropped.
   */
  public SettingsReader(Object sender, Object lckObj) {

    if (sender instanceof CertificateListener) {
      listener = (CertificateListener) sender;
    }
    lock = lckObj;

  }
}


//  end class SettingsReader
