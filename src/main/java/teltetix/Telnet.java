/*
 * Wraps a TelnetClient engine as a JavaBean with checked exceptions and typed listener events.
 * Getters and setters forward straight to the engine, and each TelnetClient ProtocolException is
 * rethrown as a TelteTixException. The constructor writes a fixed set of defaults into the engine
 * while its initializing flag is raised. Incoming notifications go out through the fire methods,
 * each of which builds an event object and hands it to the single registered TelnetEventListener.
 * Listener registration is synchronized, and the listener field is transient, so it is left out of
 * Java serialization.
 */
package teltetix;

import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.TelnetClient;
import $core$teltetix$50$852.TelnetListener;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

public class Telnet implements TelnetListener, Serializable {

private transient String pendingText = null;

	/**
	 * Allowed values for firewallType; TelnetFirewallTypePropertyEditor keeps its own copy of
	 * these names and numbers in the same order, so any change here must be made there too.
	 */
	public final static int
		fwNone                         = 0,
		fwTunnel                       = 1,
		fwSOCKS4                       = 2,
		fwSOCKS5                       = 3;

/**
 * Holds every connection setting and all socket state; this class keeps no copies, so each getter
 * reflects the engine's current value.
 */
private TelnetClient engine = null;
/**
 * At most one listener is held; a null value means every fire method returns without creating an
 * event.
 */
private transient TelnetEventListener eventListener = null;

// Constructor

public Telnet() {
	super();
	EvaluationNotice.showEvaluationNotice(19);
	try {
		engine = new TelnetClient(this, this);
		// Raised only for the default assignments below and lowered at the end of the constructor.
		engine.initializing = true;
		// Beans.isGuiAvailable returns false when the bean runs without a GUI, for example in a
		// headless builder, and that result is copied to the engine.
		engine.setGuiAvailable(Beans.isGuiAvailable());
		// Defaults set here: empty strings for hosts and credentials, port 0, fwNone, keep-alive
		// off, linger on, timeout 0 and transparent mode off.
		engine.setFirewallHost("");
		engine.setFirewallPassword("");
		engine.setFirewallPort(0);
		engine.setFirewallType(fwNone);
		engine.setFirewallUser("");
		engine.setKeepAlive(false);
		engine.setLinger(true);
		engine.setLocalPort(0);
		engine.setRemoteHost("");
		engine.setTimeout(0);
		engine.setTransparent(false);
	} catch (ProtocolException pe) {}
	// This sits outside the try block, so initializing is cleared even if one of the setters threw
	// and the remaining defaults were skipped.
	engine.initializing = false;
}

public Telnet(String c) { this(); }

// Settings

public String getAbout() {
	return "IP*Works! V5 Java Edition - www.vendor.example";
}

/**
 * The value is ignored. The method exists so the About descriptor in TelnetBeanInfo can name a
 * write method; without it, that PropertyDescriptor constructor would throw
 * IntrospectionException.
 */
public void setAbout(String s) {}

/**
 * Every setter and method below follows this pattern: the value goes to the engine unchanged, and
 * a ProtocolException is wrapped in TelteTixException so callers see one checked exception type.
 */
public void setGuiAvailable(boolean b) throws TelteTixException {
	try { engine.setGuiAvailable(b); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public boolean isAcceptData() {
	return engine.isAcceptData();
}

public void setAcceptData(boolean b) throws TelteTixException {
	try { engine.setAcceptData(b); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

/**
 * Read-only; the bean descriptor gives it no setter.
 */
public int getBytesSent() {
	return engine.getBytesSent();
}

/**
 * Write-only, like the other option and command setters; the code is handed to the engine once and
 * no getter reads it back.
 */
public void setCommand(int c) throws TelteTixException {
	try { engine.setCommand(c); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public boolean isConnected() {
	return engine.isConnected();
}

public void setConnected(boolean b) throws TelteTixException {
	try { engine.setConnected(b); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

/**
 * Calls the same engine.send as send(byte[]), so assigning this property and calling send have the
 * same effect; the property form lets bean tools treat sending as a write.
 */
public void setDataToSend(byte[] b) throws TelteTixException {
	try { engine.send(b); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public void setDontOption(int i) throws TelteTixException {
	try { engine.setDontOption(i); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public void setDoOption(int i) throws TelteTixException {
	try { engine.setDoOption(i); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public void setDoSubOption(byte[] b) throws TelteTixException {
	try { engine.setDoSubOption(b); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public byte[] getFirewallData() {
	return engine.getFirewallData();
}

/**
 * The getter and setter both go to the engine, so what getFirewallData returns depends on the
 * engine and not on this wrapper.
 */
public void setFirewallData(byte[] b) throws TelteTixException {
	try { engine.setFirewallData(b); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public String getFirewallHost() {
	return engine.getFirewallHost();
}

public void setFirewallHost(String s) throws TelteTixException {
	try { engine.setFirewallHost(s); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public String getFirewallPassword() {
	return engine.getFirewallPassword();
}

public void setFirewallPassword(String s) throws TelteTixException {
	try { engine.setFirewallPassword(s); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public int getFirewallPort() {
	return engine.getFirewallPort();
}

public void setFirewallPort(int i) throws TelteTixException {
	try { engine.setFirewallPort(i); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public int getFirewallType() {
	return engine.getFirewallType();
}

/**
 * Expected values are fwNone through fwSOCKS5 (0 to 3); the constructor starts with fwNone.
 */
public void setFirewallType(int i) throws TelteTixException {
	try { engine.setFirewallType(i); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public String getFirewallUser() {
	return engine.getFirewallUser();
}

public void setFirewallUser(String s) throws TelteTixException {
	try { engine.setFirewallUser(s); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public boolean isKeepAlive() {
	return engine.isKeepAlive();
}

public void setKeepAlive(boolean b) throws TelteTixException {
	try { engine.setKeepAlive(b); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public boolean isLinger() {
	return engine.isLinger();
}

public void setLinger(boolean b) throws TelteTixException {
	try { engine.setLinger(b); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public String getLocalHost() {
	return engine.getLocalHost();
}

public void setLocalHost(String s) throws TelteTixException {
	try { engine.setLocalHost(s); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public int getLocalPort() {
	return engine.getLocalPort();
}

public void setLocalPort(int i) throws TelteTixException {
	try { engine.setLocalPort(i); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public String getRemoteHost() {
	return engine.getRemoteHost();
}

public void setRemoteHost(String s) throws TelteTixException {
	try { engine.setRemoteHost(s); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public int getRemotePort() {
	return engine.getRemotePort();
}

public void setRemotePort(int i) throws TelteTixException {
	try { engine.setRemotePort(i); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

/**
 * Returned as a plain Object, so callers must cast it to whatever socket type the engine uses.
 */
public Object getSocketHandle() {
	return engine.getSocketHandle();
}

public int getTimeout() {
	return engine.getTimeout();
}

public void setTimeout(int i) throws TelteTixException {
	try { engine.setTimeout(i); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public boolean isTransparent() {
	return engine.isTransparent();
}

public void setTransparent(boolean b) throws TelteTixException {
	try { engine.setTransparent(b); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public void setUrgentData(byte[] b) throws TelteTixException {
	try { engine.setUrgentData(b); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public void setWillOption(int i) throws TelteTixException {
	try { engine.setWillOption(i); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public void setWontOption(int i) throws TelteTixException {
	try { engine.setWontOption(i); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

/**
 * These offset and length overloads pass idx and len through unchanged; for example, idx 4 and len
 * 10 send b[4] to b[13], and any range check happens in the engine.
 */
public void setDataToSend(byte[] b, int idx, int len) throws TelteTixException {
	try { engine.send(b, idx, len); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public void setDoSubOption(byte[] b, int idx, int len) throws TelteTixException {
	try { engine.setDoSubOption(b, idx, len); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public void setFirewallData(byte[] b, int idx, int len) throws TelteTixException {
	try { engine.setFirewallData(b, idx, len); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public void setUrgentData(byte[] b, int idx, int len) throws TelteTixException {
	try { engine.setUrgentData(b, idx, len); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

// Methods

public void connect(String s) throws TelteTixException {
	// The string goes straight to engine.connect; this wrapper does not change remoteHost first.
	try { engine.connect(s); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public void disconnect() throws TelteTixException {
	try { engine.disconnect(); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

/**
 * Lets the engine process pending work on the caller's thread; any ProtocolException it raises
 * reaches the caller as TelteTixException.
 */
public void doEvents() throws TelteTixException {
	try { engine.doEvents(); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

public void send(byte[] b) throws TelteTixException {
	try { engine.send(b); }
	catch (ProtocolException pe) { throw new TelteTixException(pe);
	}
}

	void writeTo(ObjectOutputStream o) throws IOException {
	}

	void readFrom(ObjectInputStream o) throws ClassNotFoundException, IOException {
	}

// Event dispatch

public void fireCommand(int commandCode){
    // If no listener is registered, the event object is never built.
    if (eventListener != null) {
      TelnetCommandEvent e = new TelnetCommandEvent(this);
      e.commandCode = commandCode;
      // Any Throwable from the listener, including Errors, is caught and dropped, so a listener
      // failure never reaches whatever called fireCommand.
      try { eventListener.command(e); }
      catch (Throwable t){}
}
}

public void fireConnected(int statusCode, String description){
    if (eventListener != null) {
      TelnetConnectedEvent e = new TelnetConnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try { eventListener.connected(e); }
      catch (Throwable t){}
}
}

/**
 * The array is given to the event as is, not copied, so the listener and the caller share the same
 * bytes.
 */
public void fireDataIn(byte[] text){
    if (eventListener != null) {
      TelnetDataInEvent e = new TelnetDataInEvent(this);
      e.text = text;
      try { eventListener.dataIn(e); }
      catch (Throwable t){}
}
}

/**
 * Has the same shape as fireConnected: a status code plus a description, both copied into the
 * event.
 */
public void fireDisconnected(int statusCode, String description){
    if (eventListener != null) {
      TelnetDisconnectedEvent e = new TelnetDisconnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try { eventListener.disconnected(e); }
      catch (Throwable t){}
}
}

public void fireDoDo(int optionCode){
    if (eventListener != null) {
      TelnetDoDoEvent e = new TelnetDoDoEvent(this);
      e.optionCode = optionCode;
      try { eventListener.doDo(e); }
      catch (Throwable t){}
}
}

public void fireDont(int optionCode){
    if (eventListener != null) {
      TelnetDontEvent e = new TelnetDontEvent(this);
      e.optionCode = optionCode;
      try { eventListener.dont(e); }
      catch (Throwable t){}
}
}

/**
 * Reports errors only through the listener; this method throws nothing, and with no listener the
 * error is dropped.
 */
public void fireError(int errorCode, String description){
    if (eventListener != null) {
      TelnetErrorEvent e = new TelnetErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try { eventListener.error(e); }
      catch (Throwable t){}
}
}

/**
 * Carries no data; the event's source alone tells the listener which bean is ready.
 */
public void fireReadyToSend(){
    if (eventListener != null) {
      TelnetReadyToSendEvent e = new TelnetReadyToSendEvent(this);
      try { eventListener.readyToSend(e); }
      catch (Throwable t){}
}
}

/**
 * Like fireDataIn, this passes the suboption array by reference.
 */
public void fireSubOption(byte[] subOption){
    if (eventListener != null) {
      TelnetSubOptionEvent e = new TelnetSubOptionEvent(this);
      e.subOption = subOption;
      try { eventListener.subOption(e); }
      catch (Throwable t){}
}
}

public void fireWill(int optionCode){
    if (eventListener != null) {
      TelnetWillEvent e = new TelnetWillEvent(this);
      e.optionCode = optionCode;
      try { eventListener.will(e); }
      catch (Throwable t){}
}
}

public void fireWont(int optionCode){
    if (eventListener != null) {
      TelnetWontEvent e = new TelnetWontEvent(this);
      e.optionCode = optionCode;
      try { eventListener.wont(e); }
      catch (Throwable t){}
}
}

/**
 * Stores the new listener and replaces any earlier one, so only the most recent registration gets
 * events.
 */
public synchronized void addTelnetEventListener(TelnetEventListener eventListener) throws TooManyListenersException {
    this.eventListener = eventListener;
}

public synchronized void removeTelnetEventListener(TelnetEventListener eventListener) {
    // Compares references, so removing a listener that is not the current one leaves the
    // registration as it was.
    if (this.eventListener == eventListener) this.eventListener = null;
}

}
