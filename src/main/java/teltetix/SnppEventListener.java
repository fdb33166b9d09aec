/*
 * Declares two callbacks, error and PITrail, each taking its own event class.
 */
package teltetix;

public interface SnppEventListener extends java.util.EventListener {
  public void error(SnppErrorEvent e);
  public void PITrail(SnppPITrailEvent e);
}
