/*
 * Configuration contract extending ConfigBase with paired getters and setters for key and trust
 * store credentials and for connection options such as timeout, protocol mask and client
 * authentication. Every accessor, reads included, declares ProtocolException, so callers must
 * handle failure even when they only query a value.
 */
package $core$teltetix$50$852;

public interface ConnectionSettings extends ConfigBase {

  public void setKeyStore(String keyStore) throws ProtocolException;

  public String getKeyStore() throws ProtocolException;

  public void setTrustStore(String trustStore) throws ProtocolException;

  public String getTrustStore() throws ProtocolException;

  public void setKeyAlias(String keyAlias) throws ProtocolException;

  public String getKeyAlias() throws ProtocolException;

  public void setTimeout(int timeout) throws ProtocolException;

  public int getTimeout() throws ProtocolException;

  public void setProtocolMask(int protocolMask) throws ProtocolException;

  public int getProtocolMask() throws ProtocolException;

  public void setReserved(int reserved) throws ProtocolException;

  public int getReserved() throws ProtocolException;

  public void setUseClientAuth(boolean useClientAuth) throws ProtocolException;

  public boolean isUseClientAuth() throws ProtocolException;

}
