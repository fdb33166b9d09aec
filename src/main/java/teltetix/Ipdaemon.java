/*
 * Exposes a TCP server as a JavaBean by delegating almost every property and method to one
 * TcpServer held in core. The constructor creates core by passing this object in, then loads it
 * with defaults. Per-connection accessors take a connectionId and rethrow ProtocolException from
 * core as TelteTixException, while a few plain settings call core without wrapping. The public
 * fire methods pack their arguments into event objects and hand them to at most one registered
 * listener, swallowing anything it throws.
 */
package teltetix;

import $core$teltetix$50$852.ServerEventSink;
import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.TcpServer;

public class Ipdaemon implements ServerEventSink, java.io.Serializable
{
	
    public String getAbout() { return "IP*Works! V5 Java Edition - www.vendor.example"; }
    /**
     * Discards its argument, so getAbout keeps returning the fixed text.
     */
    public void setAbout(String s) { }
	transient private String lastText = null;

  /**
   * Assigned in the constructor and then used by every accessor without a null check. This class
   * keeps no connection state of its own.
   */
  private TcpServer core = null;

	/**
	 * A ProtocolException from core is rethrown wrapped in TelteTixException. The accessors below
	 * follow the same pattern.
	 */
	public void setGuiAvailable(boolean guiAvailable) throws TelteTixException {
		try{
			core.setGuiAvailable(guiAvailable);
		}catch(ProtocolException e){
			throw new TelteTixException(e);
		}
	}

  
  
  public Ipdaemon() {
  	super();
    EvaluationNotice.showEvaluationNotice(12);
    try{
	  // Both constructor arguments are this object, which implements ServerEventSink.
	  core = new TcpServer(this, this);
	  // Defaults are applied while initializing is set. The flag is cleared after the block even
	  // if a setter threw, because the catch swallows ProtocolException.
	  core.initializing = true;
	  // Beans.isGuiAvailable reports whether beans may assume a GUI is available, and that answer
	  // is forwarded to core before the other defaults.
	  core.setGuiAvailable(java.beans.Beans.isGuiAvailable());

      // If any call in this block throws ProtocolException, the calls after it are skipped and
      // those defaults are not applied.
      core.setInBufferSize(2048);

      core.setKeepAlive(false);
      core.setLinger(true);
      core.setLocalPort(0);
      core.setMaxLineLength(2048);
      core.setOutBufferSize(2048);
    }
    catch(ProtocolException e) { }
    core.initializing = false;
  }

  /**
   * The key is ignored, and this constructor behaves exactly like the no-argument one.
   */
  public Ipdaemon(String key) {
    this();
  }

  /**
   * In the connection-level calls, connectionId selects the connection inside core, and any
   * ProtocolException is rethrown wrapped in a TelteTixException.
   */
  public boolean isAcceptData(int connectionId) throws TelteTixException {
    try{
      return core.isAcceptData(connectionId);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void setAcceptData(int connectionId, boolean b) throws TelteTixException {
    try{
      core.setAcceptData(connectionId, b);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public int getBytesSent(int connectionId) throws TelteTixException {
    try{
      return core.getBytesSent(connectionId);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  /**
   * Unlike its neighbours, this method has no ProtocolException handling and returns core's result
   * as is.
   */
  public Object getClientSocketHandle(int connectionId) throws TelteTixException {
    return core.getClientSocketHandle(connectionId);
  }

  public boolean isConnected(int connectionId) throws TelteTixException {
    try{
      return core.isConnected(connectionId);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void setConnected(int connectionId, boolean b) throws TelteTixException {
    try{
      core.setConnected(connectionId, b);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public int getConnectionBacklog() {
    return core.getConnectionBacklog();
  }

  public void setConnectionBacklog(int i) throws TelteTixException {
    try{
      core.setConnectionBacklog(i);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public int getConnectionCount() {
    return core.getConnectionCount();
  }

  /**
   * Sends the whole array through core.sendBytes. The four-argument overload further down sends a
   * slice through core.sendData instead.
   */
  public void setDataToSend(int connectionId, byte[] s) throws TelteTixException {
    try{
      core.sendBytes(connectionId, s);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  /**
   * Backed by core.readBytes, while setEOL goes to core.readData, so the EOL pair uses core's read
   * calls rather than any field here.
   */
  public byte[] getEOL(int connectionId) throws TelteTixException {
    try{
      return core.readBytes(connectionId);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void setEOL(int connectionId, byte[] s) throws TelteTixException {
    try{
      core.readData(connectionId, s);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public int getInBufferSize() {
    return core.getInBufferSize();
  }

  /**
   * Passes straight to core with no exception wrapping. setKeepAlive, setLinger, setMaxLineLength
   * and setOutBufferSize do the same.
   */
  public void setInBufferSize(int i) throws TelteTixException {
    core.setInBufferSize(i);
  }

  public boolean isKeepAlive() {
    return core.isKeepAlive();
  }

  public void setKeepAlive(boolean b) throws TelteTixException {
    core.setKeepAlive(b);
  }

  public boolean isLinger() {
    return core.isLinger();
  }

  public void setLinger(boolean b) throws TelteTixException {
    core.setLinger(b);
  }

  public boolean isListening() {
    return core.isListening();
  }

  public void setListening(boolean b) throws TelteTixException {
    try{
      core.setListening(b);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getLocalAddress(int connectionId) throws TelteTixException {
    try{
      return core.getLocalAddress(connectionId);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getLocalHost() {
    return core.getLocalHost();
  }

  public void setLocalHost(String s) throws TelteTixException {
    try{
      core.setLocalHost(s);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public int getLocalPort() {
    return core.getLocalPort();
  }

  public void setLocalPort(int i) throws TelteTixException {
    try{
      core.setLocalPort(i);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public int getMaxLineLength() {
    return core.getMaxLineLength();
  }

  public void setMaxLineLength(int i) throws TelteTixException {
    core.setMaxLineLength(i);
  }

  public int getOutBufferSize() {
    return core.getOutBufferSize();
  }

  public void setOutBufferSize(int i) throws TelteTixException {
    core.setOutBufferSize(i);
  }

  public String getRemoteHost(int connectionId) throws TelteTixException {
    try{
      return core.getRemoteHost(connectionId);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public int getRemotePort(int connectionId) throws TelteTixException {
    try{
      return core.getRemotePort(connectionId);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public Object getSocketHandle() {
    return core.getSocketHandle();
  }

  /**
   * Range form: bytes, start and count go to core.sendData unchanged, and no bounds check is made
   * here.
   */
  public void setDataToSend(int connectionId, byte[] bytes, int start, int count) throws TelteTixException {
    try{
      core.sendData(connectionId, bytes, start, count);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  /**
   * Range form of setEOL, forwarded unchanged to core.readData.
   */
  public void setEOL(int connectionId, byte[] bytes, int start, int count) throws TelteTixException {
    try{
      core.readData(connectionId, bytes, start, count);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }
  public void disconnect(int connectionId) throws TelteTixException {
    try{
      core.disconnect(connectionId);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void doEvents() throws TelteTixException {
    try{
      core.doEvents();
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  /**
   * Goes through core.send, a different core call from the one setDataToSend uses.
   */
  public void send(int connectionId, byte[] s) throws TelteTixException {
    try{
      core.send(connectionId, s);
    }catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

   /**
    * Empty, so this method writes nothing. listener and lastText are transient in any case.
    */
   void writeState(java.io.ObjectOutputStream s) throws java.io.IOException {
   }

   /**
    * Empty counterpart of writeState. After deserialization the transient listener holds its
    * default value, null.
    */
   void readState(java.io.ObjectInputStream s) throws ClassNotFoundException, java.io.IOException {
   }
   //**************************************************************************
   // IpdaemonEventListener related code
   //**************************************************************************
  transient private IpdaemonEventListener listener = null;

  /**
   * Builds a new event on each call and stores errorCode as the event's statusCode.
   */
  public void fireConnected(int connectionId, int errorCode, String description) {
    if(listener != null){
    	IpdaemonConnectedEvent e = new IpdaemonConnectedEvent(this);
      	e.connectionId = connectionId;
       e.statusCode = errorCode;
       e.description = description;
       try{
        // Anything the listener throws, Errors included, is swallowed so that the caller
        // continues.
        listener.connected(e);
       } catch(Throwable ex) { }
    }
  }

  /**
   * accept is a one-element in/out flag. The listener sees accept[0] as the event's accept, and
   * its choice is written back into accept[0] for the caller.
   */
  public void fireConnectionRequest(boolean[] accept) {
    // With no listener, accept[0] is left exactly as the caller passed it.
    if(listener != null){
    	IpdaemonConnectionRequestEvent e = new IpdaemonConnectionRequestEvent(this);
      	e.accept = accept[0];
       try{
        listener.connectionRequest(e);
       } catch(Throwable ex) { }
      // Runs even if the listener threw, so any change it made to e.accept before throwing is
      // kept. For example, accept[0] true and a listener that sets e.accept false leaves accept[0]
      // false.
      accept[0] = e.accept;
    }
  }

  /**
   * text is passed by reference rather than copied, so a listener that keeps it sees any later
   * changes the caller makes to that array.
   */
  public void fireDataIn(int connectionId, byte[] text, boolean EOLflag) {
    if(listener != null){
    	IpdaemonDataInEvent e = new IpdaemonDataInEvent(this);
      	e.connectionId = connectionId;
      	e.text = text;
      	e.EOL = EOLflag;
       try{
        listener.dataIn(e);
       } catch(Throwable ex) { }
    }
  }

  public void fireDisconnected(int connectionId, int errorCode, String description) {
    if(listener != null){
    	IpdaemonDisconnectedEvent e = new IpdaemonDisconnectedEvent(this);
      	e.connectionId = connectionId;
       e.statusCode = errorCode;
       e.description = description;
       try{
        listener.disconnected(e);
       } catch(Throwable ex) { }
    }
  }

  /**
   * Has no connectionId, and errorCode goes into the event's errorCode rather than statusCode as
   * in the connect events.
   */
  public void fireError(int errorCode, String description) {
    if(listener != null){
    	IpdaemonErrorEvent e = new IpdaemonErrorEvent(this);
       e.errorCode = errorCode;
       e.description = description;
       try{
        listener.error(e);
       } catch(Throwable ex) { }
    }
  }

  public void fireReadyToSend(int connectionId) {
    if(listener != null){
    	IpdaemonReadyToSendEvent e = new IpdaemonReadyToSendEvent(this);
      	e.connectionId = connectionId;
       try{
        listener.readyToSend(e);
       } catch(Throwable ex) { }
    }
  }

/**
 * Replaces any current listener instead of throwing TooManyListenersException, so a second
 * registration silently drops the first.
 */
public synchronized void addIpdaemonEventListener(IpdaemonEventListener l) throws java.util.TooManyListenersException {
  listener = l;
}
/**
 * Clears the listener only when l is the same instance that is registered. Removing any other
 * object does nothing.
 */
public synchronized void removeIpdaemonEventListener(IpdaemonEventListener l) {
  if (listener == l) listener = null;
}
//**************************************************************************
// End Event Related Code
//**************************************************************************	
  public void setTimeout(int s) { core.setTimeout(s); }

}
