package teltetix;

import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.EventListener;
import $core$teltetix$50$852.TerminalClient;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * <p>Client for executing commands on a remote host through the REXEC and RSHELL protocols.</p>
*/

public class Rexec implements EventListener, Serializable{


  /**
   * Returns the product description.
   */
  public String getAbout() {
    // Fixed text. setAbout ignores its argument, so this value never changes.
    return "IP*Works! V5 Java Edition - www.vendor.example";
  }

  /**
   * Ignored; the product description is read-only.
   */
  public void setAbout(String license) {
  }


  /**
   * Sets whether a GUI is available to the component.
   */
  public void setGuiAvailable(boolean available) throws TelteTixException {
    try {
      client.setGuiAvailable(available);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Applies the default settings while client.initializing is true. Line 264 clears the flag
   * whether or not one of these setters raised ProtocolException, because that exception is caught
   * before it.
   */
  public Rexec() {
    EvaluationNotice.showEvaluationNotice(22);
    try {
      client = new TerminalClient(this, this);
      client.initializing = true;
      {
        // Copies the global java.beans GUI flag into the client; setGuiAvailable can override it
        // later.
        boolean toUse = Beans.isGuiAvailable();
        client.setGuiAvailable(toUse);
      }
      // Defaults: stderr enabled, firewall type 0 (fwNone) on port 0, and empty host and
      // credential strings. The maximum line length is 2048 and the timeout is 0.
      client.setEnableStderr(true);
      client.setFirewallHost("");
      client.setFirewallPassword("");
      client.setFirewallPort(0);
      client.setFirewallType(fwNone);
      client.setFirewallUser("");
      client.setMaxLineLength(2048);
      client.setRemoteHost("");
      client.setRemotePassword("");
      client.setRemoteUser("");
      client.setTimeout(0);
    }
    catch (ProtocolException exc) {
    }

    client.initializing = false;
  }


  /**
   * The profile argument is not used; this behaves exactly like the no-argument constructor.
   */
  public Rexec(String profile) {
    this();
        }

 /// Property: BytesSent
  /**
   * The number of bytes sent by the client  
   */
  
  public int getBytesSent() {
    // Getters delegate to the client unchanged; this bean keeps no copy of any property value.
    return client.getBytesSent();
  }

 /// Property: Command
  /**
   * The command to execute  
   */
  
  public String getCommand() {
    return client.getCommand();
  }

  /**
   * The command to execute  
   */    
  public void setCommand(String s) throws TelteTixException {
    // Every setter here wraps ProtocolException in TelteTixException, so callers only ever see
    // TelteTixException.
    try {
      client.startCommand(s) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
 /// Property: Connected
  /**
   * Whether or not the component is connected to the remote host  
   */
  
  public boolean isConnected() {
    return client.isConnected();
  }

 /// Property: EnableStderr
  /**
   * Enables or disables secondary (stderr) stream.  
   */
  
  public boolean isEnableStderr() {
    return client.isEnableStderr();
  }

  /**
   * Enables or disables secondary (stderr) stream.  
   */    
  public void setEnableStderr(boolean b) throws TelteTixException {
    try {
      client.setEnableStderr(b);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
 /// Property: EOL
  /**
   * This is the EOL to be used by the component to decide when a complete line has been received.  
   */
  
  public byte[] getEOL() {
    // Returns whatever array the client hands back, with no conversion.
    return client.getEOL();
  }

  /**
   * This is the EOL to be used by the component to decide when a complete line has been received.  
   */    
  public void setEOL(byte[] bytes) throws TelteTixException {
    try {
      client.setEOL(bytes) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
 /// Property: ErrEOL
  /**
   * This is the EOL to be used by the component to decide when a complete line has been received in the STDERR stream.  
   */
  
  public byte[] getErrEOL() {
    return client.getErrEOL();
  }

  /**
   * This is the EOL to be used by the component to decide when a complete line has been received in the STDERR stream.  
   */    
  public void setErrEOL(byte[] bytes) throws TelteTixException {
    try {
      client.setErrEOL(bytes) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
 /// Property: ErrorMessage
  /**
   * The error message corresponding to the error code.  
   */
  
  public String getErrorMessage() {
    return client.getErrorMessage();
  }

 /// Property: FirewallData
  /**
   * Used to send other data to firewall.  
   */
  
  public byte[] getFirewallData() {
    return client.getFirewallData();
  }

  /**
   * Used to send other data to firewall.  
   */    
  public void setFirewallData(byte[] bytes) throws TelteTixException {
    try {
      client.setFirewallData(bytes) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
 /// Property: FirewallHost
  /**
   * Name or IP address of firewall (optional).  
   */
  
  public String getFirewallHost() {
    return client.getFirewallHost();
  }

  /**
   * Name or IP address of firewall (optional).  
   */    
  public void setFirewallHost(String s) throws TelteTixException {
    try {
      client.setFirewallHost(s) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
 /// Property: FirewallPassword
  /**
   * A password if authentication is to be used connecting through the firewall.  
   */
  
  public String getFirewallPassword() {
    return client.getFirewallPassword();
  }

  /**
   * A password if authentication is to be used connecting through the firewall.  
   */    
  public void setFirewallPassword(String s) throws TelteTixException {
    try {
      client.setFirewallPassword(s) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
 /// Property: FirewallPort
  /**
   * Port of the firewall to connect to.  
   */
  
  public int getFirewallPort() {
    return client.getFirewallPort();
  }

  /**
   * Port of the firewall to connect to.  
   */    
  public void setFirewallPort(int i) throws TelteTixException {
    try {
      client.setFirewallPort(i) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
 /// Property: FirewallType
  /**
   * Determines the type of firewall to connect through.  
   */
  
  public int getFirewallType() {
    return client.getFirewallType();
  }

  /**
   * Determines the type of firewall to connect through.  
   */    
  public void setFirewallType(int i) throws TelteTixException {
    try {
      client.setFirewallType(i) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
 /// Property: FirewallUser
  /**
   * A user name if authentication is to be used connecting through a firewall.  
   */
  
  public String getFirewallUser() {
    return client.getFirewallUser();
  }

  /**
   * A user name if authentication is to be used connecting through a firewall.  
   */    
  public void setFirewallUser(String s) throws TelteTixException {
    try {
      client.setFirewallUser(s) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
 /// Property: LocalHost
  /**
   * The name of the local host or user-assigned IP interface through which connections are initiated or accepted.  
   */
  
  public String getLocalHost() {
    return client.getLocalHost();
  }

  /**
   * The name of the local host or user-assigned IP interface through which connections are initiated or accepted.  
   */    
  public void setLocalHost(String s) throws TelteTixException {
    try {
      client.setLocalHost(s) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
 /// Property: LocalPort
  /**
   * The TCP port in the local host where the component binds.  
   */
  
  public int getLocalPort() {
    return client.getLocalPort();
  }

  /**
   * The TCP port in the local host where the component binds.  
   */    
  public void setLocalPort(int i) throws TelteTixException {
    try {
      client.setLocalPort(i) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
 /// Property: MaxLineLength
  /**
   * The maximum length of a received line.  
   */
  
  public int getMaxLineLength() {
    return client.getMaxLineLength();
  }

  /**
   * The maximum length of a received line.  
   */    
  public void setMaxLineLength(int i) throws TelteTixException {
    try {
      client.setMaxLineLength(i) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
 /// Property: RemoteHost
  /**
   * The remote host to connect to.  
   */
  
  public String getRemoteHost() {
    return client.getRemoteHost();
  }

  /**
   * The remote host to connect to.  
   */    
  public void setRemoteHost(String s) throws TelteTixException {
    try {
      client.setRemoteHost(s) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
 /// Property: RemotePassword
  /**
   * The password associated with the remote user.  
   */
  
  public String getRemotePassword() {
    return client.getRemotePassword();
  }

  /**
   * The password associated with the remote user.  
   */    
  public void setRemotePassword(String s) throws TelteTixException {
    try {
      client.setRemotePassword(s) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
 /// Property: RemotePort
  /**
   * The port for the service (REXEC or RSHELL).  
   */
  
  public int getRemotePort() {
    return client.getRemotePort();
  }

  /**
   * The port for the service (REXEC or RSHELL).  
   */    
  public void setRemotePort(int i) throws TelteTixException {
    try {
      client.setRemotePort(i) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
 /// Property: RemoteUser
  /**
   * The user's identity.  
   */
  
  public String getRemoteUser() {
    return client.getRemoteUser();
  }

  /**
   * The user's identity.  
   */    
  public void setRemoteUser(String s) throws TelteTixException {
    try {
      client.setRemoteUser(s) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
 /// Property: SocketHandle
  /**
   * The handle of the main socket used by the component.  
   */
  
  public Object getSocketHandle() {
    // Read-only: there is no setter, matching the null write method in the bean metadata.
    return client.getSocketHandle();
  }

 /// Property: StderrPort
  /**
   * The local port where the remote systems sends the stderr stream.  
   */
  
  public int getStderrPort() {
    return client.getStderrPort();
  }

  /**
   * The local port where the remote systems sends the stderr stream.  
   */    
  public void setStderrPort(int i) throws TelteTixException {
    try {
      client.setStderrPort(i) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
// Property: Stdin
  /**
   * Data to send to the standard input of the remote process.  
   */
    
  public void setStdin(byte[] bytes) throws TelteTixException {
    // Stdin has setters only, so the property is write-only.
    try {
      client.setStdin(bytes) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
 /// Property: Timeout
  /**
   * A timeout for the component.  
   */
  
  public int getTimeout() {
    return client.getTimeout();
  }

  /**
   * A timeout for the component.  
   */    
  public void setTimeout(int i) throws TelteTixException {
    try {
      client.setTimeout(i) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  /**
   * This is the EOL to be used by the component to decide when a complete line has been received.  
   */
  public void setEOL(byte[] bytes, int size, int EOLlen) throws TelteTixException {
    try {
      // The two int arguments are passed to the client unchanged; this overload does no range
      // checks of its own.
      client.setEOL(bytes,size,EOLlen) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  /**
   * This is the EOL to be used by the component to decide when a complete line has been received in the STDERR stream.  
   */
  public void setErrEOL(byte[] bytes, int size, int EOLlen) throws TelteTixException {
    try {
      client.setErrEOL(bytes,size,EOLlen) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  /**
   * Used to send other data to firewall.  
   */
  public void setFirewallData(byte[] bytes, int size, int DataLen) throws TelteTixException {
    try {
      client.setFirewallData(bytes,size,DataLen) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  /**
   * Data to send to the standard input of the remote process.  
   */
  public void setStdin(byte[] bytes, int size, int Stdin) throws TelteTixException {
    try {
      // The last argument's name repeats the property name; it is forwarded as given, like the
      // other overloads.
      client.setStdin(bytes,size,Stdin) ;
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

 /// Method: Disconnect
  /**
   * Closes the connection with the remote host.
  */
  public void disconnect() throws TelteTixException {
    try {

      // Methods follow the same pattern as the setters: a ProtocolException is rethrown as
      // TelteTixException with the original as its cause argument.
      client.disconnect();

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

 /// Method: DoEvents
  /**
   * Processes events from the internal message queue.
  */
  public void doEvents() throws TelteTixException {
    try {

      client.doEvents();

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

 /// Method: Execute
  /**
   * Sends the requested command to the remote host.
  */
  public void execute(String s) throws TelteTixException {
    try {

      client.execute(s);

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

 /// Method: Send
  /**
   * Sends data to the remote host.
  */
  public void send(byte[] a) throws TelteTixException {
    try {

      client.send(a);

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  /**
   * Holds all connection state and property values. It is assigned once in the constructor and
   * never replaced.
   */
  private TerminalClient client = null;
  /**
   * Marked transient, so a serialized Rexec loses its listener. After deserialization it fires no
   * events until a listener is added again.
   */
  private transient RexecEventListener eventListener = null;

  void writeState(ObjectOutputStream oos) throws IOException{
  }
  void readState(ObjectInputStream ois) throws ClassNotFoundException, IOException{
  }
  /* Fields */
  private transient String buffer = null;
  
  /**
   * Values for setFirewallType. They match the firewall type editor's tags, and fwNone (0) is the
   * constructor default.
   */
  public static final int fwNone = 0;
  public static final int fwTunnel = 1;
  public static final int fwSOCKS4 = 2;
  public static final int fwSOCKS5 = 3;    

  /**
   * Does nothing when no listener is registered. Anything the listener throws, including Errors,
   * is discarded, so it never propagates back into the client that fired the event.
   */
  public void fireConnected(int StatusCode,
                            String Description) {
    if (eventListener != null) {
      /* Instantiate the event object and fill its fields */
      RexecConnectedEvent e = new RexecConnectedEvent(this);
      e.statusCode = StatusCode;
      e.description = Description;

      /* Call the event method */
      try {
        eventListener.connected(e);
      }
      catch (Throwable t) {}
    }
  }

  public void fireDisconnected(int StatusCode,
                               String Description) {
    if (eventListener != null) {
      /* Instantiate the event object and fill its fields */
      RexecDisconnectedEvent e = new RexecDisconnectedEvent(this);
      e.statusCode = StatusCode;
      e.description = Description;

      /* Call the event method */
      try {
        eventListener.disconnected(e);
      }
      catch (Throwable t) {}
    }
  }

  public void fireError(int ErrorCode,
                        String Description) {
    if (eventListener != null) {
      /* Instantiate the event object and fill its fields */
      RexecErrorEvent e = new RexecErrorEvent(this);
      e.errorCode = ErrorCode;
      e.description = Description;

      /* Call the event method */
      try {
        eventListener.error(e);
      }
      catch (Throwable t) {}
    }
  }

  public void fireStderr(byte[] Text,
                         boolean EOL) {
    if (eventListener != null) {
      /* Instantiate the event object and fill its fields */
      RexecStderrEvent e = new RexecStderrEvent(this);
      // The byte array is passed to the listener as given, without a copy.
      e.text = Text;
      e.EOL = EOL;

      /* Call the event method */
      try {
        eventListener.stderr(e);
      }
      catch (Throwable t) {}
    }
  }

  public void fireStdout(byte[] Text,
                         boolean EOL) {
    if (eventListener != null) {
      /* Instantiate the event object and fill its fields */
      RexecStdoutEvent e = new RexecStdoutEvent(this);
      e.text = Text;
      e.EOL = EOL;

      /* Call the event method */
      try {
        eventListener.stdout(e);
      }
      catch (Throwable t) {}
    }
  }


  /* ***************************************** */
  /* Event notification methods                */
  /* ***************************************** */
      
  /**
   * Registers RexecEventListener
   */
  public synchronized void addRexecEventListener(RexecEventListener listener) throws TooManyListenersException {
    // Holds a single listener: a second call replaces the first rather than adding to it. This
    // body never raises TooManyListenersException.
    this.eventListener = listener;  
  }

  /**
   * Removes the registered listener
   */
  public synchronized void removeRexecEventListener(RexecEventListener in) {
    if (eventListener == in) eventListener = null;
  }

  
}
