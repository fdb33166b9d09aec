/*
 * Listener interface with a single error callback that receives a WhoisErrorEvent.
 */
package teltetix;

public interface WhoisEventListener extends java.util.EventListener {
  public void error(WhoisErrorEvent e);
}
