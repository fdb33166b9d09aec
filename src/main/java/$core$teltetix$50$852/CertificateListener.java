package $core$teltetix$50$852;

/**
 * Receives the certificates that a SettingsReader finds in a store or chain.
 */
public interface CertificateListener {

  void onStoreCertificate(Object holder, String subject, String issuer, boolean keyEntry);

  void onChainCertificate(Object holder, String subject, String issuer, int entryCount, int keyCount);

}
