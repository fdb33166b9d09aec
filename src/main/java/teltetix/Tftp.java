/*
 * Exposes a TFTP client engine as a JavaBean whose property setters and transfer methods forward
 * to that engine. The constructor builds the engine and loads default settings before any caller
 * can reach it, and every later call goes through the engine field. Control goes outward through
 * engine.start, download, upload and stop. It comes back when the engine calls the fire methods,
 * which wrap their arguments in event objects for the one registered listener. The action codes
 * declared here are shared with the property editor that names them.
 */
package teltetix;

import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.TftpClient;
import $core$teltetix$50$852.TransferListener;

/**
 * Bean wrapper that forwards every property and method to a TftpClient and rethrows each
 * ProtocolException as an TelteTixException. It passes itself to the engine as the TransferListener,
 * so engine callbacks arrive through the fire methods below.
 */
public class Tftp implements TransferListener, java.io.Serializable {

  private transient String transientText = null;
  

  /**
   * Action codes accepted by setAction and passed straight to engine.start;
   * TftpActionPropertyEditor pairs each with its name, so 0, 1 and 2 show in tools as tftpIdle,
   * tftpGetFile and tftpPutFile.
   */
  public static final int tftpIdle = 0, tftpGetFile = 1, tftpPutFile = 2;

  /**
   * Created once in the constructor and never replaced; every accessor below dereferences it.
   */
  private TftpClient engine = null;

  /**
   * Holds at most one listener; transient, so serialization drops it, and while it is null every
   * fire method does nothing.
   */
  private transient TftpEventListener eventListener = null;

  /**
   * Returns a fixed text; setAbout below discards its argument, but its presence lets TftpBeanInfo
   * describe About as read-write, because a PropertyDescriptor naming a missing method fails.
   */
  public String getAbout() {

    return "IP*Works! V5 Java Edition - www.vendor.example"; }
  public void setAbout(String about) {
           }

  public void setGuiAvailable(boolean value) throws TelteTixException {

    try {
      engine.setGuiAvailable(value);


    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  /**
   * Applies defaults while engine.initializing is true: 3 retransmits, a 5 second retransmit
   * timeout, timeout 0, and empty local file, remote file and server names.
   */
  public Tftp() {
    EvaluationNotice.showEvaluationNotice(46);

    try {
      // The same object fills both constructor arguments; any callback the engine makes before a
      // listener is added finds eventListener null and is dropped.
      engine = new TftpClient(this, this);

      // Raised only while the default setters below run, and lowered after the catch.
      engine.initializing = true;

      engine.setGuiAvailable(java.beans.Beans.isGuiAvailable());




      // If any of these setters throws, the catch skips the remaining defaults without telling the
      // caller, so those later settings keep the engine's own values.
      engine.setLocalFile("");
      engine.setMaxRetransmits(3);
      engine.setRemoteFile("");
      engine.setRetransmitTimeout(5);
      engine.setTFTPServer("");
      engine.setTimeout(0);

    }
    catch (ProtocolException e) {}
    // Runs after the catch, so initializing is cleared even when a default setter failed.
    engine.initializing = false;

  }

  /**
   * The about text is ignored; construction is identical to the no-argument form.
   */
  public Tftp(String about) {
    this();

  }


  /**
   * Reads the engine's current operation instead of keeping the value last passed to setAction, so
   * it reflects what the engine reports.
   */
  public int getAction() {

    return engine.getOperation();
  }

  /**
   * Starting an operation is a property write, so a bean tool that sets action to tftpGetFile
   * triggers engine.start with 1; a ProtocolException reaches the caller as TelteTixException.
   */
  public void setAction(int action) throws TelteTixException {

    try {
      engine.start(action);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  public String getLocalFile() {

    return engine.getLocalFile();
  }

  public void setLocalFile(String localFile) throws TelteTixException {

    try {
      engine.setLocalFile(localFile);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  public String getLocalHost() {

    return engine.getLocalHost();
  }

  public void setLocalHost(String localHost) throws TelteTixException {

    try {
      engine.setLocalHost(localHost);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  public int getMaxRetransmits() {

    return engine.getMaxRetransmits();
  }

  public void setMaxRetransmits(int maxRetransmits) throws TelteTixException {

    try {
      engine.setMaxRetransmits(maxRetransmits);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  public String getRemoteFile() {

    return engine.getRemoteFile();
  }

  public void setRemoteFile(String remoteFile) throws TelteTixException {

    try {
      engine.setRemoteFile(remoteFile);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  public int getRetransmitTimeout() {

    return engine.getRetransmitTimeout();
  }

  public void setRetransmitTimeout(int retransmitTimeout) throws TelteTixException {

    try {
      engine.setRetransmitTimeout(retransmitTimeout);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  /**
   * Read-only: there is no setter, and TftpBeanInfo gives this property no write method.
   */
  public Object getSocketHandle() {

    return engine.getSocketHandle();
  }

  public int getTFTPPort() {

    return engine.getTFTPPort();
  }

  public void setTFTPPort(int TFTPPort) throws TelteTixException {

    try {
      engine.setTFTPPort(TFTPPort);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  public String getTFTPServer() {

    return engine.getTFTPServer();
  }

  public void setTFTPServer(String TFTPServer) throws TelteTixException {

    try {
      engine.setTFTPServer(TFTPServer);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  public int getTimeout() {

    return engine.getTimeout();
  }

  public void setTimeout(int timeout) throws TelteTixException {

    try {
      engine.setTimeout(timeout);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  public void doEvents() throws TelteTixException {

    try {
      engine.doEvents();
    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  /**
   * Forwards to engine.download, reading the engine's current settings such as localFile,
   * remoteFile and TFTPServer at call time.
   */
  public void getFile() throws TelteTixException {

    try {
      engine.download();
    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  /**
   * Forwards to engine.stop; failures are translated like every other call.
   */
  public void interrupt() throws TelteTixException {

    try {
      engine.stop();
    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  /**
   * Forwards to engine.upload, the mirror of getFile.
   */
  public void putFile() throws TelteTixException {

    try {
      engine.upload();
    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  void writeObject(java.io.ObjectOutputStream oos) throws java.io.IOException {

  }

  void readObject(java.io.ObjectInputStream ois) throws ClassNotFoundException, java.io.IOException {

  }

  /**
   * Each fire method builds its event with this as source only when a listener is set, and catches
   * any Throwable from the listener so it never unwinds back into the engine.
   */
  public void fireEndTransfer() {
    if (eventListener != null) {
      TftpEndTransferEvent evt = new TftpEndTransferEvent(this);
      try {eventListener.endTransfer(evt); } catch (Throwable exc) {}
    }
  }

  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      TftpErrorEvent evt = new TftpErrorEvent(this);
      evt.errorCode = errorCode;
      evt.description = description;
      try {eventListener.error(evt); } catch (Throwable exc) {}
    }
  }

  public void fireStartTransfer() {
    if (eventListener != null) {
      TftpStartTransferEvent evt = new TftpStartTransferEvent(this);
      try {eventListener.startTransfer(evt); } catch (Throwable exc) {}
    }
  }

  /**
   * The event holds the same byte array the engine passed, assigned directly rather than
   * duplicated here.
   */
  public void fireTransfer(int bytesTransferred, byte[] text) {
    if (eventListener != null) {
      TftpTransferEvent evt = new TftpTransferEvent(this);
      evt.bytesTransferred = bytesTransferred;
      evt.text = text;
      try {eventListener.transfer(evt); } catch (Throwable exc) {}
    }
  }

  /**
   * Stores l as the only listener and replaces any earlier one; this body never throws the
   * declared TooManyListenersException.
   */
  public synchronized void addTftpEventListener(TftpEventListener l) throws
      java.util.TooManyListenersException {
    eventListener = l;
  }

  /**
   * Clears only when l is the current listener, so removing a listener that was already replaced
   * leaves the newer one registered.
   */
  public synchronized void removeTftpEventListener(TftpEventListener l) {
    if (eventListener == l) eventListener = null;
  }

}
