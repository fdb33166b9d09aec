/*
 * Exposes an HTTP form-upload engine as a JavaBean, keeping no property state of its own. The
 * constructor builds a FormUploader, passing this object to it, and applies default property
 * values while the engine's initializing flag is set. Each getter, setter and action method is a
 * single engine call. The public fire methods build Webupload event objects and hand them to at
 * most one registered listener. That listener is held in a transient field, so it does not survive
 * serialization.
 */
package teltetix;

import $core$teltetix$50$852.ConnectionEventListener;
import $core$teltetix$50$852.FormUploader;
import $core$teltetix$50$852.ProtocolException;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper around a FormUploader engine. Every call is delegated to the engine, and each
 * ProtocolException it throws is rethrown wrapped in TelteTixException. Engine events come back
 * through the fire methods below.
 */
public class Webupload implements ConnectionEventListener, Serializable {
	private transient String unusedText = null;
	/**
	 * The returned text is fixed, and setAbout discards its argument. Because both a getter and a
	 * setter exist, JavaBeans introspection treats About as a read-write property.
	 */
	public String getAbout(){ return "IP*Works! V5 Java Edition - www.vendor.example"; }
	public void setAbout(String unusedAbout) { 	}

	/**
	 * The constructor first seeds this value from Beans.isGuiAvailable(), so a call here replaces
	 * that initial value.
	 */
	public void setGuiAvailable(boolean guiAvailable) throws TelteTixException {
		try {
			engine.setGuiAvailable(guiAvailable);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	/**
	 * These are the values for the Action property, and WebuploadActionPropertyEditor maps the
	 * same numbers 0, 1 and 2 to these names.
	 */
	public final static int webuploadIdle = 0;
	public final static int webuploadUpload = 1;
	public final static int webuploadReset = 2;
	/**
	 * These are the values for the FirewallType property, and the constructor starts with fwNone.
	 */
	public final static int fwNone = 0;
	public final static int fwTunnel = 1;
	public final static int fwSOCKS4 = 2;
	public final static int fwSOCKS5 = 3;
	/**
	 * All property values live in this engine, so each getter returns the engine's current value
	 * rather than a copy held here.
	 */
	private FormUploader engine = null;
	/**
	 * Only one listener is held at a time. Since the field is transient, it is null after
	 * deserialization and no events are delivered until a listener is added again.
	 */
	private transient WebuploadEventListener eventListener = null;

	public Webupload() {
		EvaluationNotice.showEvaluationNotice(51);
		try {
			// This object is passed to the engine as both constructor arguments, which gives the
			// engine a reference it can call back into.
			engine = new FormUploader(this, this);
			// The flag stays true while all the default setters below run.
			engine.initializing = true;
			engine.setGuiAvailable(Beans.isGuiAvailable());
			// A ProtocolException from any setter here is swallowed, and the setters after it are
			// not run. Construction still completes.
			engine.setFileCount(0);
			engine.setFirewallHost("");
			engine.setFirewallPassword("");
			engine.setFirewallPort(0);
			engine.setFirewallType(fwNone);
			engine.setFirewallUser("");
			// The non-empty defaults are 4096 for MaxTransferredData, 80 for ProxyPort, 0 for
			// Timeout and fwNone for FirewallType. Every string property except UserAgent starts
			// empty.
			engine.setMaxTransferredData(4096);
			engine.setPassword("");
			engine.setProxyPassword("");
			engine.setProxyPort(80);
			engine.setProxyServer("");
			engine.setProxyUser("");
			engine.setTimeout(0);
			engine.setURL("");
			engine.setUser("");
			engine.setUserAgent("IP*Works! V5 HTTP/S Component - by Vendor Co - www.vendor.example");
		} catch (ProtocolException e) {
			
		}
		// This line sits outside the try block, so the flag is cleared even when a setter above
		// threw and the remaining defaults were skipped.
		engine.initializing = false;

	}

	/**
	 * The key is never read, and construction is identical to the no-argument constructor.
	 */
	public Webupload(String key) {
		this();
	}


	// properties	
	public int getAction() {
		return engine.getAction();
	}
	/**
	 * Callers pass one of the webupload* constants. Another value is reported only if the engine
	 * throws ProtocolException for it.
	 */
	public void setAction(int action) throws TelteTixException {
		try {
			engine.setAction(action);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public String getAuthorization() {
		return engine.getAuthorization();
	}
	public void setAuthorization(String authorization) throws TelteTixException {
		try {
			engine.setAuthorization(authorization);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	/**
	 * There is no matching setter, so bean tools see Connected as read-only.
	 */
	public boolean isConnected() {
		return engine.isConnected();
	}
	  
	public int getCookieCount() {
		return engine.getCookieCount();
	}
	public void setCookieCount(int cookieCount) throws TelteTixException {
		try {
			engine.setCookieCount(cookieCount);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	/**
	 * The index goes straight to the engine. An out-of-range index surfaces as TelteTixException
	 * only if the engine throws ProtocolException for it.
	 */
	public String getCookieName(int cookieIndex)  throws TelteTixException {
		try {
			return engine.getCookieName(cookieIndex);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	public void setCookieName(int cookieIndex, String cookieName) throws TelteTixException {
		try {
			engine.setCookieName(cookieIndex,cookieName);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public String getCookieValue(int cookieIndex)  throws TelteTixException {
		try {
			return engine.getCookieValue(cookieIndex);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	public void setCookieValue(int cookieIndex, String cookieValue) throws TelteTixException {
		try {
			engine.setCookieValue(cookieIndex,cookieValue);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public int getFileCount() {
		return engine.getFileCount();
	}
	public void setFileCount(int fileCount) throws TelteTixException {
		try {
			engine.setFileCount(fileCount);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	/**
	 * The bean property FileNames reads and writes the engine's file path, not its file name.
	 */
	public String getFileNames(int fileIndex)  throws TelteTixException {
		try {
			return engine.getFilePath(fileIndex);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	public void setFileNames(int fileIndex, String fileNames) throws TelteTixException {
		try {
			engine.setFilePath(fileIndex,fileNames);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	/**
	 * FileVarNames maps to the engine's getFileName/setFileName, while FileNames above maps to
	 * getFilePath/setFilePath. Keep the two pairs distinct when changing either one.
	 */
	public String getFileVarNames(int fileIndex)  throws TelteTixException {
		try {
			return engine.getFileName(fileIndex);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	public void setFileVarNames(int fileIndex, String fileVarNames) throws TelteTixException {
		try {
			engine.setFileName(fileIndex,fileVarNames);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public byte[] getFirewallData() {
		return engine.getFirewallData();
	}
	public void setFirewallData(byte[] firewallData) throws TelteTixException {
		try {
			engine.setFirewallData(firewallData);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public String getFirewallHost() {
		return engine.getFirewallHost();
	}
	public void setFirewallHost(String firewallHost) throws TelteTixException {
		try {
			engine.setFirewallHost(firewallHost);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public String getFirewallPassword() {
		return engine.getFirewallPassword();
	}
	public void setFirewallPassword(String firewallPassword) throws TelteTixException {
		try {
			engine.setFirewallPassword(firewallPassword);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public int getFirewallPort() {
		return engine.getFirewallPort();
	}
	public void setFirewallPort(int firewallPort) throws TelteTixException {
		try {
			engine.setFirewallPort(firewallPort);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public int getFirewallType() {
		return engine.getFirewallType();
	}
	public void setFirewallType(int firewallType) throws TelteTixException {
		try {
			engine.setFirewallType(firewallType);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public String getFirewallUser() {
		return engine.getFirewallUser();
	}
	public void setFirewallUser(String firewallUser) throws TelteTixException {
		try {
			engine.setFirewallUser(firewallUser);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	/**
	 * The FormVar properties (count, names and values) all map to the engine's Field methods, so
	 * getFormVarCount reflects the engine's field count.
	 */
	public int getFormVarCount() {
		return engine.getFieldCount();
	}
	public void setFormVarCount(int formVarCount) throws TelteTixException {
		try {
			engine.setFieldCount(formVarCount);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public String getFormVarNames(int formVarIndex)  throws TelteTixException {
		try {
			return engine.getFieldName(formVarIndex);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	public void setFormVarNames(int formVarIndex, String formVarNames) throws TelteTixException {
		try {
			engine.setFieldName(formVarIndex,formVarNames);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public String getFormVarValues(int formVarIndex)  throws TelteTixException {
		try {
			return engine.getFieldValue(formVarIndex);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	public void setFormVarValues(int formVarIndex, String formVarValues) throws TelteTixException {
		try {
			engine.setFieldValue(formVarIndex,formVarValues);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public String getFrom() {
		return engine.getFrom();
	}
	public void setFrom(String from) throws TelteTixException {
		try {
			engine.setFrom(from);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public String getLocalHost() {
		return engine.getLocalHost();
	}
	public void setLocalHost(String localHost) throws TelteTixException {
		try {
			engine.setLocalHost(localHost);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public int getMaxTransferredData() {
		return engine.getMaxTransferredData();
	}
	public void setMaxTransferredData(int maxTransferredData) throws TelteTixException {
		try {
			engine.setMaxTransferredData(maxTransferredData);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public String getOtherHeaders() {
		return engine.getOtherHeaders();
	}
	public void setOtherHeaders(String otherHeaders) throws TelteTixException {
		try {
			engine.setOtherHeaders(otherHeaders);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public String getPassword() {
		return engine.getPassword();
	}
	public void setPassword(String password) throws TelteTixException {
		try {
			engine.setPassword(password);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public String getProxyAuthorization() {
		return engine.getProxyAuthorization();
	}
	public void setProxyAuthorization(String proxyAuthorization) throws TelteTixException {
		try {
			engine.setProxyAuthorization(proxyAuthorization);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public String getProxyPassword() {
		return engine.getProxyPassword();
	}
	public void setProxyPassword(String proxyPassword) throws TelteTixException {
		try {
			engine.setProxyPassword(proxyPassword);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public int getProxyPort() {
		return engine.getProxyPort();
	}
	public void setProxyPort(int proxyPort) throws TelteTixException {
		try {
			engine.setProxyPort(proxyPort);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public String getProxyServer() {
		return engine.getProxyServer();
	}
	public void setProxyServer(String proxyServer) throws TelteTixException {
		try {
			engine.setProxyServer(proxyServer);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public String getProxyUser() {
		return engine.getProxyUser();
	}
	public void setProxyUser(String proxyUser) throws TelteTixException {
		try {
			engine.setProxyUser(proxyUser);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public String getReferer() {
		return engine.getReferer();
	}
	public void setReferer(String referer) throws TelteTixException {
		try {
			engine.setReferer(referer);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	/**
	 * SocketHandle, StatusLine, TransferredData and TransferredHeaders have getters only, so bean
	 * tools see them as read-only.
	 */
	public Object getSocketHandle() {
		return engine.getSocketHandle();
	}
	  
	public String getStatusLine() {
		return engine.getStatusLine();
	}
	  
	public int getTimeout() {
		return engine.getTimeout();
	}
	public void setTimeout(int timeout) throws TelteTixException {
		try {
			engine.setTimeout(timeout);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public byte[] getTransferredData() {
		return engine.getTransferredData();
	}
	  
	public String getTransferredHeaders() {
		return engine.getTransferredHeaders();
	}
	  
	public String getURL() {
		return engine.getURL();
	}
	public void setURL(String url) throws TelteTixException {
		try {
			engine.setURL(url);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public String getUser() {
		return engine.getUser();
	}
	public void setUser(String user) throws TelteTixException {
		try {
			engine.setUser(user);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}

	public String getUserAgent() {
		return engine.getUserAgent();
	}
	public void setUserAgent(String userAgent) throws TelteTixException {
		try {
			engine.setUserAgent(userAgent);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}


	// methods
	/** Sets the firewall data from a range of the given array.*/
	public void setFirewallData(byte[] firewallData, int firewallDataOffset, int firewallDataLength) throws TelteTixException {
		// The array, offset and length go to the engine unchanged. Any range check is left to the
		// engine, and only its ProtocolException is rewrapped here.
		try {
			engine.setFirewallData(firewallData,firewallDataOffset,firewallDataLength);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	/** Adds a cookie.*/
	public void addCookie(String cookieName, String cookieValue) throws TelteTixException {
		try {
			engine.addCookie(cookieName,cookieValue);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	/** Adds a file variable.*/
	public void addFileVar(String fileVarName, String fileVarValue) throws TelteTixException {
		try {
			engine.addFileVar(fileVarName,fileVarValue);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	/** Adds a form variable.*/
	public void addFormVar(String formVarName, String formVarValue) throws TelteTixException {
		try {
			engine.addFormVar(formVarName,formVarValue);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	  
	public void doEvents() throws TelteTixException {
		try {
			engine.doEvents();
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	/** Interrupts the current action.*/
	public void interrupt() throws TelteTixException {
		try {
			engine.interrupt();
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	/** Resets the component.*/
	public void reset() throws TelteTixException {
		try {
			engine.reset();
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	/** Uploads to the URL set in the URL property.*/
	public void upload() throws TelteTixException {
		try {
			engine.upload();
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}
	/** Uploads to the given URL.*/
	public void uploadTo(String Url) throws TelteTixException {
		try {
			// The argument goes straight to engine.uploadTo, whereas upload() takes no argument
			// and relies on the URL property.
			engine.uploadTo(Url);
		} catch(ProtocolException e) {
			throw new TelteTixException(e);
		}
	}


	void writeObject(ObjectOutputStream os) throws IOException {
		
	}
	
	void readObject(ObjectInputStream is) throws ClassNotFoundException, IOException {

	}

	// *** event firers ***
 
	public void fireConnected(int statusCode, String description) {
		// With no listener, no event object is built. Any Throwable from the listener, including
		// Errors, is swallowed, so a failing handler never propagates back to the caller of this
		// method. Every fire method below follows this same pattern.
		if(eventListener != null) {
			WebuploadConnectedEvent event = new WebuploadConnectedEvent(this);
			event.statusCode = statusCode;
			event.description = description;
			try {
				eventListener.connected(event);
				} catch ( Throwable e) { }
		}
	}
 
	public void fireDisconnected(int statusCode, String description) {
		if(eventListener != null) {
			WebuploadDisconnectedEvent event = new WebuploadDisconnectedEvent(this);
			event.statusCode = statusCode;
			event.description = description;
			try {
				eventListener.disconnected(event);
				} catch ( Throwable e) { }
		}
	}
 
	/**
	 * This event carries no data fields, only its source.
	 */
	public void fireEndTransfer() {
		if(eventListener != null) {
			WebuploadEndTransferEvent event = new WebuploadEndTransferEvent(this);
			try {
				eventListener.endTransfer(event);
				} catch ( Throwable e) { }
		}
	}
 
	public void fireError(int errorCode, String description) {
		if(eventListener != null) {
			// The errorCode and description are copied unchanged into the event's public fields.
			WebuploadErrorEvent event = new WebuploadErrorEvent(this);
			event.errorCode = errorCode;
			event.description = description;
			try {
				eventListener.error(event);
				} catch ( Throwable e) { }
		}
	}
 
	public void fireHeader(String field, String value) {
		if(eventListener != null) {
			WebuploadHeaderEvent event = new WebuploadHeaderEvent(this);
			event.field = field;
			event.value = value;
			try {
				eventListener.header(event);
				} catch ( Throwable e) { }
		}
	}
 
	public void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure) {
		if(eventListener != null) {
			// All six arguments are copied into the event as-is. For example, secure=false reaches
			// the listener as event.secure=false.
			WebuploadSetCookieEvent event = new WebuploadSetCookieEvent(this);
			event.name = name;
			event.value = value;
			event.expires = expires;
			event.domain = domain;
			event.path = path;
			event.secure = secure;
			try {
				eventListener.setCookie(event);
				} catch ( Throwable e) { }
		}
	}
 
	public void fireStartTransfer() {
		if(eventListener != null) {
			WebuploadStartTransferEvent event = new WebuploadStartTransferEvent(this);
			try {
				eventListener.startTransfer(event);
				} catch ( Throwable e) { }
		}
	}
 
	public void fireTransfer(int bytesTransferred, byte[] text) {
		if(eventListener != null) {
			WebuploadTransferEvent event = new WebuploadTransferEvent(this);
			event.bytesTransferred = bytesTransferred;
			// Only the array reference is stored, so the listener sees the same array object the
			// caller passed, not a copy.
			event.text = text;
			try {
				eventListener.transfer(event);
				} catch ( Throwable e) { }
		}
	}
 
	public void fireUploadProgress(int percentDone) {
		if(eventListener != null) {
			WebuploadUploadProgressEvent event = new WebuploadUploadProgressEvent(this);
			// The percentage is passed through without clamping. Any range limits come from the
			// caller.
			event.percentDone = percentDone;
			try {
				eventListener.uploadProgress(event);
				} catch ( Throwable e) { }
		}
	}


	 /**
	  * A second call replaces the first listener rather than adding to it. The declared
	  * TooManyListenersException is not thrown here.
	  */
	 public synchronized void addWebuploadEventListener(WebuploadEventListener l) throws TooManyListenersException {
		eventListener = l;
	}

	public synchronized void removeWebuploadEventListener(WebuploadEventListener l) {
		// The listener is cleared only when the same object reference is passed. Any other
		// argument leaves the current listener in place.
		if (eventListener == l) eventListener = null;
	}
}
