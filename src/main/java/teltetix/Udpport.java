/*
 * Exposes a UDP socket engine as a JavaBean. The constructor creates the engine and loads
 * defaults, property accessors and send methods forward to it, and datagrams and status notices
 * come back through the fire methods. Sending has two routes: setDataToSend(byte[]) ends in the
 * engine's setter, while send and the three-argument setDataToSend end in engine.send. Only one
 * listener is held at a time, and a failure inside it is swallowed so it never unwinds into the
 * engine.
 */
package teltetix;

import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.DataListener;
import $core$teltetix$50$852.NetClient;

/**
 * Bean wrapper around a NetClient. Every property and method forwards to the engine, and each
 * ProtocolException is rethrown as an TelteTixException. The class registers itself as the engine's
 * DataListener, so incoming datagrams, errors and ready-to-send notices arrive through the fire
 * methods below.
 */
public class Udpport implements DataListener, java.io.Serializable {

  private transient String transientText = null;
  

  /**
   * Created once by the constructor and never replaced; every accessor dereferences it and no
   * property value is copied into this wrapper.
   */
  private NetClient engine = null;

  /**
   * Holds at most one listener; transient, so serialization drops it, and while it is null each
   * fire method does nothing.
   */
  private transient UdpportEventListener eventListener = null;

  /**
   * Returns a fixed text; setAbout discards its argument but lets UdpportBeanInfo name it, since a
   * PropertyDescriptor naming a missing method fails.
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
   * Applies defaults while engine.initializing is true: 2048-byte in and out buffers, a 2048-byte
   * maximum packet size, local and remote port 0, time-to-live 0, QOS flags 0, no connection and
   * an empty remote host.
   */
  public Udpport() {
    EvaluationNotice.showEvaluationNotice(13);

    try {
      // The same object fills both constructor arguments; any callback made before a listener is
      // added finds eventListener null and is dropped.
      engine = new NetClient(this, this);

      // Raised only while the default setters run, and lowered after the catch.
      engine.initializing = true;

      engine.setGuiAvailable(java.beans.Beans.isGuiAvailable());

      // If any setter here throws, the catch skips the rest without telling the caller, so later
      // defaults such as useConnection keep the engine's own values.
      engine.setInBufferSize(2048);
      engine.setLocalPort(0);
      engine.setMaxPacketSize(2048);
      engine.setOutBufferSize(2048);
      engine.setQOSFlags(0);
      engine.setRemoteHost("");
      engine.setRemotePort(0);
      engine.setTimeToLive(0);
      engine.setUseConnection(false);

    }
    catch (ProtocolException e) {}
    // Runs after the catch, so initializing is cleared even when a default setter failed.
    engine.initializing = false;

  }

  /**
   * The about text is ignored; construction is identical to the no-argument form.
   */
  public Udpport(String about) {
    this();

  }


  /**
   * Reads the engine's flag directly each time, so the result always matches engine state.
   */
  public boolean isAcceptData() {

    return engine.isAcceptData();
  }

  public void setAcceptData(boolean acceptData) throws TelteTixException {

    try {
      engine.setAcceptData(acceptData);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  public boolean isActive() {

    return engine.isActive();
  }

  /**
   * Forwards to the engine; a ProtocolException it raises reaches the caller as TelteTixException,
   * and no wrapper state changes.
   */
  public void setActive(boolean active) throws TelteTixException {

    try {
      engine.setActive(active);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  /**
   * Hands the whole array to the engine's setDataToSend; the three-argument overload below calls
   * engine.send instead.
   */
  public void setDataToSend(byte[] dataToSendB) throws TelteTixException {

    try {
      engine.setDataToSend(dataToSendB);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  public boolean isDontRoute() {

    return engine.isDontRoute();
  }

  public void setDontRoute(boolean dontRoute) throws TelteTixException {

    try {
      engine.setDontRoute(dontRoute);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  public int getInBufferSize() {

    return engine.getInBufferSize();
  }

  public void setInBufferSize(int inBufferSize) throws TelteTixException {

    try {
      engine.setInBufferSize(inBufferSize);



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

  public int getLocalPort() {

    return engine.getLocalPort();
  }

  public void setLocalPort(int localPort) throws TelteTixException {

    try {
      engine.setLocalPort(localPort);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  public int getMaxPacketSize() {

    return engine.getMaxPacketSize();
  }

  public void setMaxPacketSize(int maxPacketSize) throws TelteTixException {

    try {
      engine.setMaxPacketSize(maxPacketSize);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  public int getOutBufferSize() {

    return engine.getOutBufferSize();
  }

  public void setOutBufferSize(int outBufferSize) throws TelteTixException {

    try {
      engine.setOutBufferSize(outBufferSize);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  public int getQOSFlags() {

    return engine.getQOSFlags();
  }

  public void setQOSFlags(int QOSFlags) throws TelteTixException {

    try {
      engine.setQOSFlags(QOSFlags);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  public String getRemoteHost() {

    return engine.getRemoteHost();
  }

  public void setRemoteHost(String remoteHost) throws TelteTixException {

    try {
      engine.setRemoteHost(remoteHost);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  public int getRemotePort() {

    return engine.getRemotePort();
  }

  public void setRemotePort(int remotePort) throws TelteTixException {

    try {
      engine.setRemotePort(remotePort);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  public boolean isShareLocalPort() {

    return engine.isShareLocalPort();
  }

  public void setShareLocalPort(boolean shareLocalPort) throws TelteTixException {

    try {
      engine.setShareLocalPort(shareLocalPort);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  /**
   * Read-only: there is no setter, and UdpportBeanInfo gives this property no write method.
   */
  public Object getSocketHandle() {

    return engine.getSocketHandle();
  }

  public int getTimeToLive() {

    return engine.getTimeToLive();
  }

  public void setTimeToLive(int timeToLive) throws TelteTixException {

    try {
      engine.setTimeToLive(timeToLive);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  public boolean isUseConnection() {

    return engine.isUseConnection();
  }

  public void setUseConnection(boolean useConnection) throws TelteTixException {

    try {
      engine.setUseConnection(useConnection);



    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  /**
   * Although it shares the setDataToSend name, this overload calls engine.send and passes offset
   * and length unchanged; offset 4 and length 10, for example, reach the engine as given, naming
   * bytes 4 through 13 by the usual convention.
   */
  public void setDataToSend(byte[] dataToSendB, int dataToSendB_offset, int dataToSendB_len) throws
      TelteTixException {

    try {
      engine.send(dataToSendB, dataToSendB_offset, dataToSendB_len);
    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  /**
   * Forwards to engine.doEvents so queued engine work can run on the caller's thread; failures are
   * translated like every other call.
   */
  public void doEvents() throws TelteTixException {

    try {
      engine.doEvents();
    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  /**
   * Sends the whole array through engine.send, unlike setDataToSend(byte[]), which goes through
   * the engine's setter.
   */
  public void send(byte[] dataToSendB) throws TelteTixException {

    try {
      engine.send(dataToSendB);
    }
    catch (ProtocolException e) {throw new TelteTixException(e);}

  }

  void writeObject(java.io.ObjectOutputStream oos) throws java.io.IOException {

  }

  void readObject(java.io.ObjectInputStream ois) throws ClassNotFoundException, java.io.IOException {

  }

  /**
   * Builds the event with this as source and assigns the datagram array directly, so the listener
   * sees the same buffer the engine passed.
   */
  public void fireDataIn(byte[] datagram, String sourceAddress, int sourcePort) {
    if (eventListener != null) {
      UdpportDataInEvent evt = new UdpportDataInEvent(this);
      evt.datagram = datagram;
      evt.sourceAddress = sourceAddress;
      evt.sourcePort = sourcePort;
      // Any Throwable from the listener, errors included, is caught and dropped so the engine's
      // delivery path continues.
      try {eventListener.dataIn(evt); } catch (Throwable exc) {}
    }
  }

  /**
   * Carries the engine's error code and description to the listener unchanged.
   */
  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      UdpportErrorEvent evt = new UdpportErrorEvent(this);
      evt.errorCode = errorCode;
      evt.description = description;
      try {eventListener.error(evt); } catch (Throwable exc) {}
    }
  }

  /**
   * Carries only the source; the listener learns sending can resume but gets no other data.
   */
  public void fireReadyToSend() {
    if (eventListener != null) {
      UdpportReadyToSendEvent evt = new UdpportReadyToSendEvent(this);
      try {eventListener.readyToSend(evt); } catch (Throwable exc) {}
    }
  }

  /**
   * Stores l as the only listener and replaces any earlier one; this body never throws the
   * declared TooManyListenersException.
   */
  public synchronized void addUdpportEventListener(UdpportEventListener l) throws
      java.util.TooManyListenersException {
    eventListener = l;
  }

  /**
   * Clears only when l is the current listener, so removing one that was already replaced leaves
   * the newer listener registered.
   */
  public synchronized void removeUdpportEventListener(UdpportEventListener l) {
    if (eventListener == l) eventListener = null;
  }

}
