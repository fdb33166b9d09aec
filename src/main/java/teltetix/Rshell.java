/*
 * Exposes a remote command runner as a serializable bean whose connection settings and work live
 * in one ProcessClient engine built by the constructor. The constructor hands the engine this
 * object in both argument positions, then loads defaults while the engine's initializing flag is
 * set. Accessors and the disconnect, doEvents, execute and send methods forward to that engine,
 * and events come back through the public fire* methods to at most one registered
 * RshellEventListener. Because the listener field is transient, a deserialized instance starts
 * with no listener attached.
 */
package teltetix;

import $core$teltetix$50$852.ProcessClient;
import $core$teltetix$50$852.ProcessEventListener;
import $core$teltetix$50$852.ProtocolException;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean that passes every property and method through to a ProcessClient. Each checked
 * ProtocolException is rethrown wrapped in an TelteTixException, and the engine's events come back
 * through the fire* methods.
 */
public class Rshell implements ProcessEventListener, java.io.Serializable {
  private transient String pendingText = null;
  /**
   * The four fw constants are the values used for firewallType; RexecFirewallTypePropertyEditor
   * maps the same 0 to 3 onto its names, so the two lists must change together.
   */
  public static final int fwNone = 0;
  public static final int fwTunnel = 1;
  public static final int fwSOCKS4 = 2;
  public static final int fwSOCKS5 = 3;

  /**
   * Created once in the constructor and never reassigned; every accessor and method dereferences
   * it without a null check.
   */
  private ProcessClient engine = null;
  /**
   * Single listener slot shared by all fire methods; transient, so it is not written out when the
   * bean is serialized.
   */
  private transient RshellEventListener eventListener = null;

  // properties
  public String getAbout() { return "IP*Works! V5 Java Edition - www.vendor.example"; }
  public void setAbout(String about) { }

  /**
   * The constructor already seeds this from Beans.isGuiAvailable(); calling it afterward overrides
   * that detected value.
   */
  public void setGuiAvailable(boolean availableValue) throws TelteTixException {
    try {
      engine.setGuiAvailable(availableValue);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  // constructor
  public Rshell() {
    // Shown on every construction, before the engine exists.
    EvaluationNotice.showEvaluationNotice(21);
    try {
      //create and initialize the core engine
      engine = new ProcessClient(this,this);
      // initializing stays true only while the defaults below are applied and is cleared after the
      // catch, so it is cleared even when one setter throws ProtocolException; that exception is
      // swallowed and the remaining defaults in the block are skipped.
      engine.initializing = true;
      engine.setGuiAvailable(Beans.isGuiAvailable());
      // Defaults: stderr enabled, no firewall with empty host, user and password and port 0, empty
      // local user, remote host and remote user, maxLineLength 2048, and timeout 0.
      engine.setEnableStderr(true);
      engine.setFirewallHost("");
      engine.setFirewallPassword("");
      engine.setFirewallPort(0);
      engine.setFirewallType(fwNone);
      engine.setFirewallUser("");
      engine.setLocalUser("");
      engine.setMaxLineLength(2048);
      engine.setRemoteHost("");
      engine.setRemoteUser("");
      engine.setTimeout(0);

    }
    catch (ProtocolException pe) {   }
    engine.initializing = false;
  }

  /**
   * Delegates to the no-arg constructor, so the instance is configured exactly as new Rshell()
   * would be.
   */
  public Rshell(String key) {
    this();
  }

  public int getBytesSent() {
    return engine.getBytesSent();
  }

  public String getCommand() {
    return engine.getCommand();
  }

  /**
   * Assigning the command property calls engine.startCommand, not a plain setter; getCommand reads
   * back whatever the engine keeps.
   */
  public void setCommand(String command) throws TelteTixException {
    try {
      engine.startCommand(command);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public boolean isConnected() {
    return engine.isConnected();
  }

  public boolean isEnableStderr() {
    return engine.isEnableStderr();
  }

  public void setEnableStderr(boolean enableStderr) throws TelteTixException {
    try {
      engine.setEnableStderr(enableStderr);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public byte[] getEOL() {
    return engine.getEOL();
  }

  public void setEOL(byte[] EOL) throws TelteTixException {
    try {
      // This unreachable throw keeps the catch clause legal: Java rejects catching a checked
      // exception the try block cannot throw, so the wrapper keeps its uniform shape even when the
      // engine call declares no ProtocolException.
      if (false) throw (ProtocolException) null;
      engine.setEOL(EOL);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public byte[] getErrEOL() {
    return engine.getErrEOL();
  }

  public void setErrEOL(byte[] errEOL) throws TelteTixException {
    try {
      // Same unreachable throw as in setEOL, for the same reason.
      if (false) throw (ProtocolException) null;
      engine.setErrEOL(errEOL);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getErrorMessage() {
    return engine.getErrorMessage();
  }

  public byte[] getFirewallData() {
    return engine.getFirewallData();
  }

  public void setFirewallData(byte[] firewallData) throws TelteTixException {
    try {
      engine.setFirewallData(firewallData);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getFirewallHost() {
    return engine.getFirewallHost();
  }

  public void setFirewallHost(String firewallHost) throws TelteTixException {
    try {
      engine.setFirewallHost(firewallHost);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getFirewallPassword() {
    return engine.getFirewallPassword();
  }

  public void setFirewallPassword(String firewallPassword) throws TelteTixException {
    try {
      engine.setFirewallPassword(firewallPassword);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getFirewallPort() {
    return engine.getFirewallPort();
  }

  public void setFirewallPort(int firewallPort) throws TelteTixException {
    try {
      engine.setFirewallPort(firewallPort);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getFirewallType() {
    return engine.getFirewallType();
  }

  public void setFirewallType(int firewallType) throws TelteTixException {
    try {
      engine.setFirewallType(firewallType);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getFirewallUser() {
    return engine.getFirewallUser();
  }

  public void setFirewallUser(String firewallUser) throws TelteTixException {
    try {
      engine.setFirewallUser(firewallUser);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getLocalHost() {
    return engine.getLocalHost();
  }

  public void setLocalHost(String localHost) throws TelteTixException {
    try {
      engine.setLocalHost(localHost);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getLocalPort() {
    return engine.getLocalPort();
  }

  public void setLocalPort(int localPort) throws TelteTixException {
    try {
      engine.setLocalPort(localPort);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getLocalUser() {
    return engine.getLocalUser();
  }

  public void setLocalUser(String localUser) throws TelteTixException {
    try {
      // Again the unreachable throw only keeps the catch below compilable.
      if (false) throw (ProtocolException) null;
      engine.setLocalUser(localUser);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getMaxLineLength() {
    return engine.getMaxLineLength();
  }

  public void setMaxLineLength(int maxLineLength) throws TelteTixException {
    try {
      if (false) throw (ProtocolException) null;
      engine.setMaxLineLength(maxLineLength);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getRemoteHost() {
    return engine.getRemoteHost();
  }

  public void setRemoteHost(String remoteHost) throws TelteTixException {
    try {
      engine.setRemoteHost(remoteHost);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getRemotePort() {
    return engine.getRemotePort();
  }

  public void setRemotePort(int remotePort) throws TelteTixException {
    try {
      engine.setRemotePort(remotePort);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getRemoteUser() {
    return engine.getRemoteUser();
  }

  public void setRemoteUser(String remoteUser) throws TelteTixException {
    try {
      if (false) throw (ProtocolException) null;
      engine.setRemoteUser(remoteUser);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Returned as Object, so callers must cast to whatever socket type the engine hands back.
   */
  public Object getSocketHandle() {
    return engine.getSocketHandle();
  }

  public int getStderrPort() {
    return engine.getStderrPort();
  }

  public void setStderrPort(int stderrPort) throws TelteTixException {
    try {
      engine.setStderrPort(stderrPort);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * No matching getter exists, so stdin is a write-only property of this bean.
   */
  public void setStdin(byte[] stdin) throws TelteTixException {
    try {
      engine.setStdin(stdin);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getTimeout() {
    return engine.getTimeout();
  }

  public void setTimeout(int timeout) throws TelteTixException {
    try {
      if (false) throw (ProtocolException) null;
      engine.setTimeout(timeout);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Passes the array, offset and length through unchanged; any bounds checking is the engine's.
   */
  public void setEOL(byte[] b, int start, int length) throws TelteTixException {
    try {
      if (false) throw (ProtocolException) null;
      engine.setEOL(b, start, length);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public void setErrEOL(byte[] b, int start, int length) throws TelteTixException {
    try {
      // Unreachable throw as in the whole-array setErrEOL.
      if (false) throw (ProtocolException) null;
      engine.setErrEOL(b, start, length);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Overload of setFirewallData taking a slice; arguments go through unchanged like the setEOL
   * overload.
   */
  public void setFirewallData(byte[] b, int start, int length) throws TelteTixException {
    try {
      engine.setFirewallData(b, start, length);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public void setStdin(byte[] b, int start, int length) throws TelteTixException {
    try {
      engine.setStdin(b, start, length);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  // methods
  public void disconnect() throws TelteTixException {
    try {
      engine.disconnect();
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public void doEvents() throws TelteTixException {
    try {
      engine.doEvents();
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Runs command through engine.execute, a separate path from setCommand, which calls
   * startCommand.
   */
  public void execute(String command) throws TelteTixException {
    try {
      engine.execute(command);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public void send(byte[] text) throws TelteTixException {
    try {
      engine.send(text);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  void serializeState(ObjectOutputStream oos) throws IOException {  }

  void deserializeState(ObjectInputStream ois) throws ClassNotFoundException, IOException {  }

  // event dispatch methods.
  public void fireConnected(int statusCode, String description) {
    // Every fire method follows this pattern: with no listener it returns without building an
    // event; otherwise it creates a fresh event whose source is this bean, copies the arguments
    // into its public fields, and calls the listener inside a catch of Throwable, so nothing the
    // listener throws, even an Error, propagates back to the caller.
    if (eventListener != null) {
      RshellConnectedEvent e = new RshellConnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
        eventListener.connected(e);
      }
      catch (Throwable t) {}
    }
  }
  public void fireDisconnected(int statusCode, String description) {
    // Disconnect notice carries the status code and description exactly as received.
    if (eventListener != null) {
      RshellDisconnectedEvent e = new RshellDisconnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
        eventListener.disconnected(e);
      }
      catch (Throwable t) {}
    }
  }
  public void fireError(int errorCode, String description) {
    // Error events carry errorCode rather than statusCode alongside the description.
    if (eventListener != null) {
      RshellErrorEvent e = new RshellErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        eventListener.error(e);
      }
      catch (Throwable t) {}
    }
  }
  public void fireStderr(byte[] text, boolean EOL) {
    // The text array is stored by reference, not copied, so the listener sees the same array that
    // was passed in; EOL is passed through as given.
    if (eventListener != null) {
      RshellStderrEvent e = new RshellStderrEvent(this);
      e.text = text;
      e.EOL = EOL;
      try {
        eventListener.stderr(e);
      }
      catch (Throwable t) {}
    }
  }
  public void fireStdout(byte[] text, boolean EOL) {
    // Same shape as fireStderr, delivered to the listener's stdout method.
    if (eventListener != null) {
      RshellStdoutEvent e = new RshellStdoutEvent(this);
      e.text = text;
      e.EOL = EOL;
      try {
        eventListener.stdout(e);
      }
      catch (Throwable t) {}
    }
  }

  /**
   * Replaces any listener already registered in place of rejecting it, so a second add drops the
   * first; the declared TooManyListenersException is never thrown by this body.
   */
  public synchronized void addRshellEventListener(RshellEventListener l) throws TooManyListenersException {
    eventListener = l;
  }
  /**
   * Clears the slot only when l is the registered instance itself; any other listener, including
   * an equal but distinct one, leaves it untouched.
   */
  public synchronized void removeRshellEventListener(RshellEventListener l) {
    if (eventListener == l) eventListener = null;
  }
}
