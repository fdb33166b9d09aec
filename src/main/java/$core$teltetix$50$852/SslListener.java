/*
 * Passes certificate checks and status messages from a ProxyProvider to the owning connection's
 * SSL hooks. Each call holds the owner's lock, so it cannot run at the same time as connection
 * state changes. Server certificates reach the owner only while it is CONNECTING.
 */
package $core$teltetix$50$852;

class SslListener extends ProxyProvider {

    private final ConnectionBase owner;
    
    SslListener(ConnectionBase owner) throws Exception {
        super();
        this.owner = owner;
    }
    
	public void onServerCertificate(Object sender, String certEncoded, String certSubject, String certIssuer, boolean[] accept) {
		synchronized (owner.lock) {
			// Fire event only while connecting
			if (owner.state == ConnectionBase.CONNECTING) {
				owner.fireSSLServerAuthentication(sender, certEncoded, certSubject, certIssuer, accept);
			}
		}
	}
	
	public void onClientCertificate(Object sender, String certEncoded, String certSubject, String certIssuer, boolean[] accept) {
		synchronized (owner.lock) {
			// No state check here, so client certificate callbacks reach the owner in any
			// connection state.
			owner.fireSSLClientAuthentication(sender, certEncoded, certSubject, certIssuer, accept);
		}
	}
	
	public void log(String data) {
		synchronized (owner.lock) {
			owner.fireSSLStatus(data);
		}
	}

}
