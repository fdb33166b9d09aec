package $core$teltetix$50$852;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;

/**
 * An ActiveEvent with id 0. The AWT event thread calls its empty dispatch.
 */
class DispatchEvent extends AWTEvent implements ActiveEvent {
  DispatchEvent(Object target) {
    super(target, 0);
  }

  public void dispatch() {
  } // called in the event thread
}
