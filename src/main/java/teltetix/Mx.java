/*
 * Getters read straight from the engine, while setters and actions forward to it with their
 * checked exception wrapped. Setting emailAddress and calling resolve both start a lookup through
 * queryMx. The engine's results come back through fireResponse and fireError and reach at most one
 * registered listener. Events are dropped while no listener is set, and anything the listener
 * throws is swallowed.
 */
package teltetix;

import $core$teltetix$50$852.ProtocolException;

/**
 * Bean front end for the DnsMxClient engine. Each property delegates to the engine, and each
 * checked ProtocolException is rethrown as TelteTixException. The engine calls back into this object
 * through DnsListener.
 */
public class Mx implements $core$teltetix$50$852.DnsListener, java.io.Serializable {

  //runtime data
  private transient String cachedValue = null;

  /**
   * Created in the constructor with this object passed as both arguments; every property and
   * action method below dereferences it.
   */
  private $core$teltetix$50$852.DnsMxClient engine = null;

  //event handling
  private transient MxEventListener eventListener = null;

  /**
   * About returns a fixed string and its setter discards the input, so the property reads the same
   * whatever is assigned to it.
   */
  public String getAbout() { return "IP*Works! V5 Java Edition - www.vendor.example"; }
  public void setAbout(String s) { }


public void setGuiAvailable(boolean isGuiAvailable) throws TelteTixException {
  try {

    engine.setGuiAvailable(isGuiAvailable);

  } catch (ProtocolException e) {

    throw new TelteTixException(e);
  }
}
public Mx() {
  teltetix.EvaluationNotice.showEvaluationNotice(29);
  try {

    engine = new $core$teltetix$50$852.DnsMxClient(this, this);
    // initializing stays true while the defaults below are applied. A ProtocolException from those
    // defaults is caught, and construction continues.
    engine.initializing = true;
    engine.setGuiAvailable(java.beans.Beans.isGuiAvailable());
    engine.setHost("");
    engine.setTimeout(0);

  } catch (ProtocolException e) {
    }
  // Runs after the defaults whether or not one of them threw ProtocolException, so the engine
  // leaves initialization mode either way.
  engine.initializing = false;
}

/**
 * The license key is not read; this overload behaves the same as the no-argument constructor.
 */
public Mx(String licenseKey) {
  this();
}


public int getDNSPort() {

  return engine.getPort();
}

public void setDNSPort(int DNSPort) throws TelteTixException {
  try {

    engine.setPort(DNSPort);

  } catch (ProtocolException e) {

    throw new TelteTixException(e);
  }
}

public String getDNSServer() {

  return engine.getHost();
}

public void setDNSServer(String DNSServer) throws TelteTixException {
  try {

    engine.setHost(DNSServer);

  } catch (ProtocolException e) {

    throw new TelteTixException(e);
  }
}

public String getEmailAddress() {

  return engine.getQueryName();
}

/**
 * Assigning this property stores nothing here: it starts an MX query for the address through the
 * same call that resolve makes, and getEmailAddress then reads back the engine's query name.
 */
public void setEmailAddress(String emailAddress) throws TelteTixException {
  try {

    engine.queryMx(emailAddress);

  } catch (ProtocolException e) {

    throw new TelteTixException(e);
  }
}

public String getLocalHost() {

  return engine.getLocalHost();
}

public void setLocalHost(String localHost) throws TelteTixException {
  try {

    engine.setLocalHost(localHost);

  } catch (ProtocolException e) {

    throw new TelteTixException(e);
  }
}

/**
 * Read-only; there is no setter, and MxBeanInfo also declares mailServer with a getter only.
 */
public String getMailServer() {

  return engine.getMailServer();
}


/**
 * Reads and writes the engine's next-id value rather than a field kept in this class.
 */
public int getRequestId() {

  return engine.getNextId();
}

public void setRequestId(int requestId) throws TelteTixException {
  try {

    engine.setNextId(requestId);

  } catch (ProtocolException e) {

    throw new TelteTixException(e);
  }
}

public Object getSocketHandle() {

  return engine.getSocketHandle();
}


public String getStatus() {

  return engine.getStatus();
}


public int getTimeout() {

  return engine.getTimeout();
}

public void setTimeout(int timeout) throws TelteTixException {
  try {

    if (false) {
      throw (ProtocolException) null;
    }
    engine.setTimeout(timeout);

  } catch (ProtocolException e) {

    throw new TelteTixException(e);
  }
}



/**
 * Forwards to the engine's doEvents, and any ProtocolException it raises comes back as
 * TelteTixException.
 */
public void doEvents() throws TelteTixException {
  try {
    engine.doEvents();
  } catch (ProtocolException e) {

    throw new TelteTixException(e);
  }
}

public void resolve(String emailAddress) throws TelteTixException {
  try {
    engine.queryMx(emailAddress);
  } catch (ProtocolException e) {

    throw new TelteTixException(e);
  }
}



/**
 * Engine callback for failures; the event is built only when a listener is registered, and a
 * Throwable from the listener is caught and discarded so it never reaches the engine.
 */
public void fireError(int errorCode, String description) {
  if (eventListener != null) {
    MxErrorEvent event = new MxErrorEvent(this);


    event.errorCode = errorCode;


    event.description = description;

    try {
      eventListener.error(event);
    } catch (Throwable t) {

    }

  }

}

/**
 * Copies each response value into a new MxResponseEvent field by field before handing it to the
 * single listener, with the same guard and exception swallowing as fireError.
 */
public void fireResponse(int requestId, String domain, String mailServer, int precedence, int timeToLive, int statusCode, String description) {
  if (eventListener != null) {
    MxResponseEvent event = new MxResponseEvent(this);


    event.requestId = requestId;


    event.domain = domain;


    event.mailServer = mailServer;


    event.precedence = precedence;


    event.timeToLive = timeToLive;


    event.statusCode = statusCode;


    event.description = description;

    try {
      eventListener.response(event);
    } catch (Throwable t) {

    }

  }

}


void writeState(java.io.ObjectOutputStream oos) throws java.io.IOException {

}
void readState(java.io.ObjectInputStream ois) throws ClassNotFoundException, java.io.IOException {

}


// ********************************************************************************
// These are the listener management methods.
// ********************************************************************************


/* Registration point for Mx event listeners */
synchronized public void addMxEventListener(MxEventListener toAdd) throws java.util.TooManyListenersException {
	// Overwrites any listener already set, so only the last one added receives events;
	// TooManyListenersException is declared but never thrown here.
	eventListener = toAdd;
}
synchronized public void removeMxEventListener(MxEventListener toRemove) {
	// Clears the listener only when the same instance is passed in; passing any other listener
	// leaves the current one in place.
	if (eventListener == toRemove) eventListener = null;
}

}
