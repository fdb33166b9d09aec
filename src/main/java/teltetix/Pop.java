/*
 * Exposes a mail-retrieval client as a JavaBean by delegating every property and operation to a
 * Pop3Client engine created in the constructor. Getters pass engine values straight through.
 * Setters and operations rethrow the engine's ProtocolException as TelteTixException, and setting
 * the action property hands the code to the engine to run. This object is also handed to the
 * engine, and its fire methods wrap callback arguments in event objects for at most one registered
 * PopEventListener.
 */
package teltetix;

import $core$teltetix$50$852.Pop3Client;
import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.TransferListener4;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

public class Pop implements TransferListener4, Serializable {

  private transient String pendingText = null;

  // Action constants
  public final static int popIdle = 0;
  /**
   * Together with popIdle above, these codes 0 to 5 are what setAction passes to the engine's
   * runOperation; PopActionPropertyEditor maps each value to its name.
   */
  public final static int popConnect = 1;
  public final static int popDisconnect = 2;
  public final static int popRetrieve = 3;
  public final static int popDelete = 4;
  public final static int popReset = 5;
  // FirewallType constants
  public final static int fwNone = 0;
  /**
   * These codes 0 to 3 are passed unchanged to the engine by setFirewallType; the constructor
   * defaults to fwNone, and NntpFirewallTypePropertyEditor uses the same numbers.
   */
  public final static int fwTunnel = 1;
  public final static int fwSOCKS4 = 2;
  public final static int fwSOCKS5 = 3;

  /**
   * Assigned only in the constructor. All property values live in the engine rather than in fields
   * of this class.
   */
  private Pop3Client engine = null;
  /**
   * Single listener slot. It is transient, so it is not written when this object is serialized.
   */
  private transient PopEventListener eventListener = null;

  public String getAbout() {
    return "IP*Works! V5 Java Edition - www.vendor.example";
  }
  public void setAbout(String about) {}

  /**
   * Engine failures are rethrown as TelteTixException, the only checked exception callers see.
   * Every wrapper below follows the same pattern.
   */
  public void setGuiAvailable(boolean v) throws TelteTixException {
    try {
      engine.setGuiAvailable(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Builds the engine with this object in both constructor arguments, then pushes a set of
   * defaults into it. GuiAvailable follows Beans.isGuiAvailable().
   */
  public Pop() {
    EvaluationNotice.showEvaluationNotice(24);
    try {
      engine = new Pop3Client(this, this);
      // Raised only while the defaults below are applied, and lowered after the try block.
      engine.initializing = true;
      engine.setGuiAvailable(Beans.isGuiAvailable());
			// Strings start empty and numbers at zero, except MaxLineLength at 2048. MailPort and
			// LocalHost are not set here and keep the engine's own initial values.
			engine.setFirewallHost("");
			engine.setFirewallPassword("");
			engine.setFirewallPort(0);
			engine.setFirewallType(fwNone);
			engine.setFirewallUser("");
			engine.setLocalFile("");
			engine.setMailServer("");
			engine.setMaxLineLength(2048);
			engine.setMaxLines(0);
			engine.setMessageNumber(0);
			engine.setPassword("");
			engine.setTimeout(0);
			engine.setUser("");
	  } catch (ProtocolException ex) {
      // Ignore
    }
    // Runs after the catch as well. A ProtocolException from one default setter skips the
    // remaining defaults but still ends initialization.
    engine.initializing = false;
  }

  public Pop(String licenseKey) {
    this();
  }

  // Properties

  public int getAction() {
    return engine.getAction();
  }
  /**
   * Stores nothing itself: the code goes to the engine's runOperation, and getAction returns
   * whatever the engine reports.
   */
  public void setAction(int action) throws TelteTixException {
    try {
      engine.runOperation(action);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Write-only: this class has no matching getter.
   */
  public void setCommand(String c) throws TelteTixException {
    try {
      engine.setCommand(c);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public boolean isConnected() {
    return engine.isConnected();
  }

  public byte[] getFirewallData() {
    return engine.getFirewallData();
  }
	/**
	 * Whole-array form; the three-argument overload further down takes a slice of a larger buffer
	 * instead.
	 */
	public void setFirewallData(byte[] newValue) throws TelteTixException {
    try {
      engine.setFirewallData(newValue);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }
  public String getFirewallHost() {
    return engine.getFirewallHost();
  }
  public void setFirewallHost(String s) throws TelteTixException {
    try {
      engine.setFirewallHost(s);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }
  public String getFirewallPassword() {
    return engine.getFirewallPassword();
  }
  public void setFirewallPassword(String s) throws TelteTixException {
    try {
      engine.setFirewallPassword(s);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }
  public int getFirewallPort() {
    return engine.getFirewallPort();
  }
  public void setFirewallPort(int p) throws TelteTixException {
    try {
      engine.setFirewallPort(p);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }
  public int getFirewallType() {
    return engine.getFirewallType();
  }
  public void setFirewallType(int p) throws TelteTixException {
    try {
      engine.setFirewallType(p);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }
  public String getFirewallUser() {
    return engine.getFirewallUser();
  }
  public void setFirewallUser(String s) throws TelteTixException {
    try {
      engine.setFirewallUser(s);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getLastReply() {
    return engine.getLastReply();
  }

  public String getLocalFile() {
    return engine.getLocalFile();
  }
  public void setLocalFile(String s) throws TelteTixException {
    try {
      engine.setLocalFile(s);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }
  public String getLocalHost() {
    return engine.getLocalHost();
  }
  public void setLocalHost(String s) throws TelteTixException {
    try {
      engine.setLocalHost(s);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }
  public int getMailPort() {
    return engine.getMailPort();
  }
  public void setMailPort(int p) throws TelteTixException {
    try {
      engine.setMailPort(p);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }
  public String getMailServer() {
    return engine.getMailServer();
  }
  public void setMailServer(String s) throws TelteTixException {
    try {
      engine.setMailServer(s);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }
  public int getMaxLineLength() {
    return engine.getMaxLineLength();
  }
  public void setMaxLineLength(int v) throws TelteTixException {
    try {
      engine.setMaxLineLength(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }
  public int getMaxLines() {
    return engine.getMaxLines();
  }
  public void setMaxLines(int v) throws TelteTixException {
    try {
      engine.setMaxLines(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }
  /**
   * Read-only values reported by the engine, such as this count and the message headers, size,
   * text, UID, socket handle and total size below, have no setters here.
   */
  public int getMessageCount() {
    return engine.getMessageCount();
  }

  public String getMessageHeaders() {
    return engine.getMessageHeaders();
  }

  public int getMessageNumber() {
    return engine.getMessageNumber();
  }
  public void setMessageNumber(int n) throws TelteTixException {
    try {
      engine.setMessageNumber(n);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public int getMessageSize() {
    return engine.getMessageSize();
  }

  public String getMessageText() {
    return engine.getMessageText();
  }

  public String getMessageUID() {
    return engine.getMessageUID();
  }

  public String getPassword() {
    return engine.getPassword();
  }
  public void setPassword(String s) throws TelteTixException {
    try {
      engine.setPassword(s);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public Object getSocketHandle() {
    return engine.getSocketHandle();
  }

  public int getTimeout() {
    return engine.getTimeout();
  }
  public void setTimeout(int p) throws TelteTixException {
    try {
      engine.setTimeout(p);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public int getTotalSize() {
    return engine.getTotalSize();
  }

  public String getUser() {
    return engine.getUser();
  }
  public void setUser(String s) throws TelteTixException {
    try {
      engine.setUser(s);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Slice form of setFirewallData: off and len pick the bytes within data that go to the engine.
   */
  public void setFirewallData(byte[] data, int off, int len) throws TelteTixException {
    try {
      engine.setFirewallData(data, off, len);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void connect() throws TelteTixException {
    try {
      engine.connect();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void delete() throws TelteTixException {
    try {
      engine.delete();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void disconnect() throws TelteTixException {
    try {
      engine.disconnect();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void doEvents() throws TelteTixException {
    try {
      engine.doEvents();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void interrupt() throws TelteTixException {
    try {
      engine.interrupt();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void reset() throws TelteTixException {
    try {
      engine.reset();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void retrieve() throws TelteTixException {
    try {
      engine.retrieve();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  void writeState(ObjectOutputStream oos)
    throws IOException {
  }

  void readState(ObjectInputStream ois)
    throws ClassNotFoundException, IOException {
  }

  /**
   * Does nothing when no listener is registered. Any Throwable the listener throws is caught and
   * discarded, so a failing handler never propagates back to whoever called this method.
   */
  public void fireEndTransfer() {
    if (eventListener != null) {
      PopEndTransferEvent e = new PopEndTransferEvent(this);
      try {
        eventListener.endTransfer(e);
      } catch (Throwable t) { }
    }
  }
  /**
   * A fresh event object is built on each call, so listeners never receive the same event instance
   * twice.
   */
  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      PopErrorEvent e = new PopErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        eventListener.error(e);
      } catch (Throwable t) { }
    }
  }
  public void fireHeader(String field, String value) {
    if (eventListener != null) {
      PopHeaderEvent e = new PopHeaderEvent(this);
      e.field = field;
      e.value = value;
      try {
        eventListener.header(e);
      } catch (Throwable t) { }
    }
  }
  public void firePITrail(int direction, String message) {
    if (eventListener != null) {
      PopPITrailEvent e = new PopPITrailEvent(this);
      e.direction = direction;
      e.message = message;
      try {
        eventListener.PITrail(e);
      } catch (Throwable t) { }
    }
  }
  public void fireStartTransfer() {
    if (eventListener != null) {
      PopStartTransferEvent e = new PopStartTransferEvent(this);
      try {
        eventListener.startTransfer(e);
      } catch (Throwable t) { }
    }
  }
  /**
   * The text array is stored by reference, not copied. A listener that keeps it sees any later
   * changes the caller makes to that array.
   */
  public void fireTransfer(int bytesTransferred, byte[] text, boolean EOL) {
    if (eventListener != null) {
      PopTransferEvent e = new PopTransferEvent(this);
      e.bytesTransferred = bytesTransferred;
      e.text = text;
      e.EOL = EOL;
      try {
        eventListener.transfer(e);
      } catch (Throwable t) { }
    }
  }
  /**
   * Holds one listener only; a second call replaces the first rather than adding to it.
   */
  public synchronized void addPopEventListener(PopEventListener l)
    throws TooManyListenersException {
    eventListener = l;
  }

  /**
   * Clears the slot only when l is the registered listener, compared by identity. Passing any
   * other object changes nothing.
   */
  public synchronized void removePopEventListener(PopEventListener l) {
    if (eventListener == l) eventListener = null;
  }

}
