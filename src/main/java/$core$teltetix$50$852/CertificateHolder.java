/*
 * Holds one of three certificate references: a store and alias, a single certificate, or a chain.
 * getValue checks them in that order and joins store and alias with an asterisk.
 */
package $core$teltetix$50$852;

import java.security.cert.X509Certificate;

public class CertificateHolder {
  String store;
  String alias;

  X509Certificate certificate;
  X509Certificate chain[];

  CertificateHolder(String store,String alias) {
    this.store = store;
    this.alias = alias;
  }
  CertificateHolder(X509Certificate ce)
  {
    this.certificate = ce;
  }
  CertificateHolder(X509Certificate ce[])
  {
    this.chain = ce;
  }
  Object getValue()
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
