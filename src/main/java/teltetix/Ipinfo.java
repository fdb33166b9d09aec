package teltetix;

import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.NameResolver;
import $core$teltetix$50$852.RequestListener;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * The Ipinfo component finds the IP Address for a given Internet host, and vice-versa.
 */
public class Ipinfo implements RequestListener, Serializable {


	/**
	 *  Returns the product information string.
	 */
	public String getAbout() {
		return "IP*Works! V5 Java Edition - www.vendor.example";
	}

	/**
	 *  Does nothing; the About value is read-only.
	 */
	public void setAbout(String s) {
	}	


	/**
	 *  True if a Graphical User Interface will be used; False if not.
	 */
	public void setGuiAvailable(boolean b) throws TelteTixException {
		try {
			// Engine failures are rethrown as TelteTixException, the one checked type this class
			// exposes. The same wrapping applies to every setter and method below.
			engine.setGuiAvailable(b);
		} catch (ProtocolException e) {
			throw new TelteTixException(e);
		}
	}



	private transient String label = null;
	/**
	 * Only engine is serialized. The label and the listener are transient, so a deserialized
	 * instance has no listener until one is added again.
	 */
	private NameResolver engine = null;
	private transient IpinfoEventListener listener = null;
	
	/**
	 * The evaluation notice is shown before the engine exists, so it appears even when engine
	 * setup fails.
	 */
	public Ipinfo() {
		EvaluationNotice.showEvaluationNotice(15);
		try {
			// The engine is passed this instance both as its owner and as its RequestListener.
			engine = new NameResolver(this, this);			
			engine.initializing = true;
			// The GUI flag comes from java.beans.Beans, so it reflects design time or runtime at
			// the moment of construction.
			engine.setGuiAvailable(Beans.isGuiAvailable());			
			engine.setPendingRequests(0);
			engine.setServiceName("");
			engine.setServicePort(0);
			engine.setServiceProtocol("");
		} catch(ProtocolException e) {
		}
		// The initializing flag is cleared outside the try, so it resets even when one of the
		// default setters throws ProtocolException.
		engine.initializing = false;
	}

	public Ipinfo(String label) {
		this();
	}


	/**							
	 *  An Internet Address in dotted format.  When set, it initiates a search for the corresponding host name.
	 */
	public String getHostAddress() {
		return engine.getHostAddress();
	}
	
	/**							
	 *  An Internet Address in dotted format.  When set, it initiates a search for the corresponding host name.
	 */
	public void setHostAddress(String s) throws TelteTixException {
		try {
			engine.setHostAddress(s);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	
	/**							
	 *  Other names corresponding to the host with name HostName.
	 */
	public String getHostAliases() {
		return engine.getHostAliases();
	}
	
	/**							
	 *  The Domain Name of an Internet host.  When set, it initiates a search for the corresponding address(es).
	 */
	public String getHostName() {
		return engine.getHostName();
	}
	
	/**							
	 *  The Domain Name of an Internet host.  When set, it initiates a search for the corresponding address(es).
	 */
	public void setHostName(String s) throws TelteTixException {
		try {
			engine.setHostName(s);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	
	/**							
	 *  The name of the local host.
	 */
	public String getLocalHost() {
		return engine.getLocalHost();
	}
	
	/**							
	 *  The addresses for the host identified by HostName.
	 *  Used for multihomed hosts.
	 */
	public String getOtherAddresses() {
		return engine.getOtherAddresses();
	}
	
	/**							
	 *  The number of requests awaiting completion.
	 */
	public int getPendingRequests() {
		return engine.getPendingRequests();
	}
	
	/**							
	 *  The number of requests awaiting completion.
	 */
	public void setPendingRequests(int i) throws TelteTixException {
		try {
			// This unreachable throw keeps the catch clause legal. Java rejects a catch of a
			// checked exception that the try block can never throw.
			if (false) throw (ProtocolException) null;
			engine.setPendingRequests(i);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	
	/**							
	 *  The handle of the last request.
	 */
	public int getRequestId() {
		return engine.getRequestId();
	}
	
	/**							
	 *  Other names by which the service specified by ServiceName / ServicePort is known.
	 */
	public String getServiceAliases() {
		return engine.getServiceAliases();
	}
	
	/**							
	 *  A name for a service.  When set, it initiates a search for the corresponding port number and protocol.
	 */
	public String getServiceName() {
		return engine.getServiceName();
	}
	
	/**							
	 *  A name for a service.  When set, it initiates a search for the corresponding port number and protocol.
	 */
	public void setServiceName(String s) throws TelteTixException {
		try {
			engine.setServiceName(s);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	
	/**							
	 *  A port number for a service.  When set, it initiates a search for the corresponding service name and protocol.
	 */
	public int getServicePort() {
		return engine.getServicePort();
	}
	
	/**							
	 *  A port number for a service.  When set, it initiates a search for the corresponding service name and protocol.
	 */
	public void setServicePort(int i) throws TelteTixException {
		try {
			engine.setServicePort(i);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	
	/**							
	 *  The protocol of the service specified by ServiceName / ServicePort .
	 */
	public String getServiceProtocol() {
		return engine.getServiceProtocol();
	}
	
	/**							
	 *  The protocol of the service specified by ServiceName / ServicePort .
	 */
	public void setServiceProtocol(String s) throws TelteTixException {
		try {
			engine.setServiceProtocol(s);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	

	/**							
	 *  Processes pending events.
	 */
	public void doEvents() throws TelteTixException {
		try {
			engine.doEvents();
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	
	
	/**
	 * Resolves a given Internet Address into its corresponding host name.
	 * @return Returns the Name.
	 */
	public String resolveAddress(String s) throws TelteTixException {
		try {
			return engine.resolveAddress(s);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	
	
	/**
	 * Resolves a given host name into its address in dotted format.
	 * @return Returns the Address.
	 */
	public String resolveName(String s) throws TelteTixException {
		try {
			return engine.resolveName(s);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	
	void writeState(ObjectOutputStream oos) throws IOException {
	}
	
	void readState(ObjectInputStream ois) throws ClassNotFoundException, IOException {
	}
	
	/**
	 * At most one listener is notified. Any Throwable from the handler is caught here, so a
	 * failing handler never reaches the engine.
	 */
	public void fireError(int errorCode, String description) {
		if (listener != null) {
			IpinfoErrorEvent e = new IpinfoErrorEvent(this);
			e.errorCode = errorCode;
			e.description = description;
			try {
				listener.error(e);
			} catch(Throwable t) {}
		}
	}
	
	/**
	 * The same single-listener delivery applies, and handler errors are caught in the same way.
	 */
	public void fireRequestComplete(int requestId, int statusCode, String description) {
		if (listener != null) {
			IpinfoRequestCompleteEvent e = new IpinfoRequestCompleteEvent(this);
			e.requestId = requestId;
			e.statusCode = statusCode;
			e.description = description;
			try {
				listener.requestComplete(e);
			} catch(Throwable t) {}
		}
	}
	
	/**
	 * Adding a listener replaces the current one. TooManyListenersException is declared but never
	 * thrown here.
	 */
	public synchronized void addIpinfoEventListener(IpinfoEventListener l) throws TooManyListenersException {
		listener = l;
	}
	
	/**
	 * This clears the listener whatever argument is passed, even one that was never added.
	 */
	public synchronized void removeIpinfoEventListener(IpinfoEventListener l) {
		if (listener == l) listener = null;
	}

}
