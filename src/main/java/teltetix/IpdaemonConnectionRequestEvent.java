/*
 * Holds a mutable accept flag, which is false until someone sets it.
 */
package teltetix;

public class IpdaemonConnectionRequestEvent extends java.util.EventObject {
  public boolean accept;

  public IpdaemonConnectionRequestEvent(Object source) {
    super(source);
  }
}
