/*
 * Declares only an error callback; nothing else is reported through this interface.
 */
package teltetix;

public interface NetclockEventListener extends java.util.EventListener {
  public void error(NetclockErrorEvent e);
}
