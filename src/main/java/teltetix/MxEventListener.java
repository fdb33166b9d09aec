/*
 * Declares two callbacks: error for failures and response for results.
 */
package teltetix;

public interface MxEventListener extends java.util.EventListener {
  public void error(MxErrorEvent e);
  public void response(MxResponseEvent e);
}
