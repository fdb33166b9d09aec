/*
 * Dispatches AWT events, converts objects into them and reports readiness.
 */
package $core$teltetix$50$852;

import java.awt.AWTEvent;

interface EventTarget {

  void dispatch(AWTEvent event);

  AWTEvent convert(Object object);

  boolean isReady();

}
