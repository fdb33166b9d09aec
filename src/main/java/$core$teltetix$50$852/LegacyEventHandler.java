package $core$teltetix$50$852;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.MenuComponent;

/**
 * Event handler for level 1, where NetBase takes any event off the system queue: it routes
 * each event to its source.
 */
class LegacyEventHandler implements EventTarget {

  public void dispatch(AWTEvent event) {
    Object source = event.getSource();
    if (event instanceof ActiveEvent) {
      ((ActiveEvent) event).dispatch();
    } else if (source instanceof Component) {
      ((Component) source).dispatchEvent(event);
    } else if (source instanceof MenuComponent) {
      ((MenuComponent) source).dispatchEvent(event);
    }
  }

  public AWTEvent convert(Object object) {
    return new DispatchEvent(object);
  }

  public boolean isReady() {
    return true;
  }
}
