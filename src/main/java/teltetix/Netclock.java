/*
 * Wraps a time-protocol engine as a serializable bean. Its getters read engine state directly, and
 * its setters and actions forward to the engine and rethrow ProtocolException as
 * TelteTixException. The action property maps to the engine mode through the three int constants,
 * while getTime and getAndSetTime start the engine directly. Errors come from the engine through
 * fireError and reach at most one registered listener.
 */
package teltetix;

import $core$teltetix$50$852.ProtocolException;

public class Netclock implements $core$teltetix$50$852.ErrorListener, java.io.Serializable {

  //runtime data
  private transient String cachedValue = null;

  /**
   * Created in the constructor with this object passed as both arguments; every property and
   * action method below dereferences it.
   */
  private $core$teltetix$50$852.TimeClient engine = null;

  //event handling
  private transient NetclockEventListener eventListener = null;

  public String getAbout() { return "IP*Works! V5 Java Edition - www.vendor.example"; }
  public void setAbout(String s) { }


public void setGuiAvailable(boolean isGuiAvailable) throws TelteTixException {
  try {

    engine.setGuiAvailable(isGuiAvailable);

  } catch (ProtocolException e) {

    throw new TelteTixException(e);
  }
}

/**
 * The three values of the action property; NetclockActionPropertyEditor maps these same ints to
 * their names.
 */
public static final int netclockIdle = 0;
public static final int netclockGetTime = 1;
public static final int netclockGetAndSetTime = 2;


public Netclock() {
  teltetix.EvaluationNotice.showEvaluationNotice(43);
  try {

    engine = new $core$teltetix$50$852.TimeClient(this, this);
    engine.initializing = true;
    engine.setGuiAvailable(java.beans.Beans.isGuiAvailable());
    // Defaults are a timeout of 10 and a fixed time server address. A ProtocolException here is
    // caught, and construction keeps whatever was set up to that point.
    engine.setTimeout(10);
    engine.setHost("128.118.25.3");

  } catch (ProtocolException e) {
    }
  // Runs after the defaults whether or not one of them threw ProtocolException, so the engine
  // leaves initialization mode either way.
  engine.initializing = false;
}

/**
 * The license key is not read; this overload behaves the same as the no-argument constructor.
 */
public Netclock(String licenseKey) {
  this();
}


/**
 * action is the engine mode, and this class does no range check, so any int is passed to the
 * engine's setMode.
 */
public int getAction() {

  return engine.getMode();
}

public void setAction(int action) throws TelteTixException {
  try {

    engine.setMode(action);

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

public String getLocalTime() {

  return engine.getLocalTime();
}


/**
 * serverTime is read from the engine's GMT time, while localTime comes from its separate
 * local-time value.
 */
public String getServerTime() {

  return engine.getGmtTime();
}

public Object getSocketHandle() {

  return engine.getSocketHandle();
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

public int getTimePort() {

  return engine.getPort();
}

public void setTimePort(int timePort) throws TelteTixException {
  try {

    engine.setPort(timePort);

  } catch (ProtocolException e) {

    throw new TelteTixException(e);
  }
}

public String getTimeServer() {

  return engine.getHost();
}

public void setTimeServer(String timeServer) throws TelteTixException {
  try {

    engine.setHost(timeServer);

  } catch (ProtocolException e) {

    throw new TelteTixException(e);
  }
}



public void doEvents() throws TelteTixException {
  try {
    engine.doEvents();
  } catch (ProtocolException e) {

    throw new TelteTixException(e);
  }
}

/**
 * Starts the engine through startContinuous, whereas getTime below uses startOnce.
 */
public void getAndSetTime() throws TelteTixException {
  try {
    engine.startContinuous();
  } catch (ProtocolException e) {

    throw new TelteTixException(e);
  }
}

public void getTime() throws TelteTixException {
  try {
    engine.startOnce();
  } catch (ProtocolException e) {

    throw new TelteTixException(e);
  }
}



void writeState(java.io.ObjectOutputStream oos) throws java.io.IOException {

}
void readState(java.io.ObjectInputStream ois) throws ClassNotFoundException, java.io.IOException {

}

/**
 * Builds a NetclockErrorEvent only when a listener is registered; a Throwable from the listener is
 * caught and dropped so it never reaches the engine.
 */
public void fireError(int errorCode, String description) {
  if (eventListener != null) {
    NetclockErrorEvent event = new NetclockErrorEvent(this);


    event.errorCode = errorCode;


    event.description = description;

    try {
      eventListener.error(event);
    } catch (Throwable t) {

    }

  }

}


// ********************************************************************************
// These are the listener management methods.
// ********************************************************************************


/* Registration point for Netclock event listeners */
synchronized public void addNetclockEventListener(NetclockEventListener toAdd) throws java.util.TooManyListenersException {
	// Overwrites any earlier listener, so only the last one added is notified;
	// TooManyListenersException is declared but not thrown here.
	eventListener = toAdd;
}
synchronized public void removeNetclockEventListener(NetclockEventListener toRemove) {
	// Clears the listener only when the given instance is the current one.
	if (eventListener == toRemove) eventListener = null;
}

}
