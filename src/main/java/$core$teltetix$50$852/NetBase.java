/*
 * Supplies the blocking-wait loop used by network components. Callers hold lock and call
 * waitForEvents or waitAndDispatch, which throws a stored lastError or a timeout, or else
 * dispatches one pending GUI event or sleeps on lock for at most 100 ms. A static block maps
 * java.version to a level from 1 to 4, and the constructor uses that level to pick the
 * socket-option and event-handler implementations. setGuiAvailable installs one static event
 * queue, shared by all instances.
 */
package $core$teltetix$50$852;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;

/**
* Base class handling timeouts and event dispatch for blocking operations.
**/
public class  NetBase extends ByteBase {

  protected Object lock;

  protected ProtocolException lastError;

  protected int timeout;

  protected SocketOptions socketOptions;

  protected EventTarget eventFactory;

  private static EventQueue dispatchQueue;

  private boolean eventsEnabled;

  private Thread eventThread;

  private static int jdkVersion = 1; // conservative default

  private ProgressListener2 progressListener;

  NetBase(Object lock) {
    this(lock, null);
  }

  NetBase(Object lock, Object app) {
    this.lock = lock;
    progressListener = app instanceof ProgressListener2 ? (ProgressListener2) app : null;

    initSocketOptions(jdkVersion);
    initEventHandler(jdkVersion);
    initNewApi(jdkVersion);
  }

  static {
    // Versions compare as strings, so "1.3.1" is not below "1.3" but is below "1.4", giving 3. Any
    // value ordered at or after "1.4" gives 4.
    String version = System.getProperty("java.version", "1.1");
    if (version.compareTo("1.2") < 0) {
      jdkVersion = 1;
    }  else if (version.compareTo("1.3") < 0) {
      jdkVersion = 2;
    } else if (version.compareTo("1.4") < 0) {
      jdkVersion = 3;
    } else {
      jdkVersion = 4;
    }
  }

  private boolean canSimulate(int desiredJdkVersion) {
    boolean retval = desiredJdkVersion <= jdkVersion;
    if (!retval) {
      System.err.print("Cannot simulate JDK " + desiredJdkVersion + ". Current JDK is " + System.getProperty("java.version", "unknown") + ".");
    }
    return retval;
  }

  void initSocketOptions(int desiredJdkVersion) {
    if (canSimulate(desiredJdkVersion)) {
      socketOptions = desiredJdkVersion < 2 ? (SocketOptions) new DefaultSocketOptions() : (SocketOptions) new ModernSocketOptions();
    }
  }

  void initEventHandler(int desiredJdkVersion) {
    if (canSimulate(desiredJdkVersion)) {
      eventFactory = desiredJdkVersion < 2 ? (EventTarget) new LegacyEventHandler() : (EventTarget) new ModernEventHandler();
    }
  }

  void initNewApi(int desiredJdkVersion) {}

  /**
  * Timeout used in blocking operations. Defaults to 0.
  **/

  public void setTimeout(int timeout) throws ProtocolException {
    synchronized (lock) {
      this.timeout = timeout;
      // Wakes threads blocked in lock.wait inside waitAndDispatch, so they return without waiting
      // out their slice.
      lock.notifyAll();
    }

  }

  /**
  * Timeout used in blocking operations.
  **/

  public int getTimeout() {

    return timeout;
  }


  /**
  * Enables firing of events.
  *
  *
  **/
  public void setGuiAvailable(boolean events) throws ProtocolException {
    synchronized (lock) {
      // The queue is static, so installing it is guarded by the class lock as well as the instance
      // lock.
      synchronized (NetBase.class) {
      if (events && dispatchQueue == null) {
        EventQueue queue = null;

        try { queue = Toolkit.getDefaultToolkit().getSystemEventQueue(); } catch (Throwable t) {}

        if (queue == null) {
          throw new ProtocolException(ProtocolException.GUI_UNAVAILABLE);
        } else {
          if (jdkVersion == 1) {
            dispatchQueue = queue;
          } else {
          // Above level 1, a DispatchQueue is pushed on top of the system queue instead of using
          // the system queue directly.
          dispatchQueue = new DispatchQueue(this);
          queue.push(dispatchQueue);
          }
        }
      }
      }

      eventsEnabled = events;
    }

  }

  /**
  * If <TT>true</TT>, events are being fired.
  **/

  public boolean isActive() {
    synchronized (lock) {
      return eventsEnabled && dispatchQueue != null;
    }

  }

  /**
  * Give idle time to the component.
  *
  **/
  public void doEvents() throws ProtocolException {
    synchronized (lock) { waitAndDispatch(50); }
  }

  protected void waitForEvents(long endtime) throws ProtocolException {

    // timeout is in seconds and endtime in milliseconds. With timeout 30 and endtime 5000 ms in
    // the past, ms is 30000 - 5000 = 25000. A zero timeout with endtime already past gives ms <= 0
    // and so a TIMEOUT.
    int ms = (int)((timeout * 1000) + endtime - System.currentTimeMillis());

    waitAndDispatch(ms);
  }

  protected void waitAndDispatch(int ms) throws ProtocolException {
    if (lastError != null) {
      throw lastError;
    } else if (ms <= 0) {
      throw new ProtocolException(ProtocolException.TIMEOUT);
    }

    EventQueue queue = dispatchQueue;
    // The first caller on the event-dispatch thread becomes the only thread that dispatches
    // events; on level 1, any thread qualifies.
    if (eventThread == null && queue != null && (jdkVersion == 1 || EventQueue.isDispatchThread())) {
      eventThread = Thread.currentThread();
    }

    boolean dispatch = eventsEnabled && queue != null && (Thread.currentThread() == eventThread);
    if (dispatch && queue.peekEvent() != null) {
      try {
        if (jdkVersion == 1) {
          eventFactory.dispatch(queue.getNextEvent());
        } else {
        ((DispatchQueue)queue).dispatchEvent(queue.getNextEvent());
        }
        // Dispatching one event stands in for this round's wait, so no sleep follows.
        return;
      } catch (InterruptedException e) { }
    }

    if (progressListener != null) {
      progressListener.onProgress(ms);
    }

    try {
      // lock.wait needs the caller to hold lock, as doEvents does. The 100 ms cap keeps progress
      // callbacks and event posting regular during long waits.
      lock.wait(ms > 100 ? 100 : ms);
    } catch (InterruptedException e) {}

    if (dispatch) {
      // Posts the event that eventFactory builds from this component, so the queue has work on the
      // next round.
      queue.postEvent(eventFactory.convert(this));
    }

    if (lastError != null) {
      throw lastError;
    }
  }

  // not on JDK 1.1
  static class DispatchQueue extends EventQueue {

    private final NetBase owner;

    //pass a pointer to owner, need to acquire lock upon entering dispatchThread
    DispatchQueue(NetBase owner) {
      super();
      this.owner = owner;
    }

    /**
     * For dispatching events in owner thread.
     **/
    protected void dispatchEvent(AWTEvent evt) {
      super.dispatchEvent(evt);
    }

    /** Synchronized on the owner's lock. */
    public void push(EventQueue newEventQueue) {
      synchronized (owner.lock) {
        // Removing this queue first also clears the static queue and eventThread, so a later
        // setGuiAvailable(true) installs a fresh one.
        pop();
        super.push(newEventQueue);
      }
    }

    protected void pop() {
      synchronized (owner.lock) {
        super.pop();
        dispatchQueue = null;
        owner.eventThread = null;
      }
    }
  }

}
