package $core$teltetix$50$852;

import java.security.cert.X509Certificate;

/**
 * Refers to a certificate by store and alias, by one certificate, or by a chain.
 */
public class CertificateEntry {
  String store;
  String alias;

  X509Certificate certificate;
  X509Certificate chain[];

  CertificateEntry(String store,String alias) {
    this.store = store;
    this.alias = alias;
  }
  CertificateEntry(X509Certificate ce)
  {
    this.certificate = ce;
  }
  CertificateEntry(X509Certificate ce[])
  {
    this.chain = ce;
  }
  /**
   * Identity is "store*alias" when a store is set, else the certificate, else the chain.
   */
  Object getIdentity()
  {
    if (store != null) {
      return store+"*"+alias;
    }
    if (certificate != null) {
      return certificate;
    }
    return chain;
  }
}
