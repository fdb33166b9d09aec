/*
 * Declares six callbacks, one per Pop event class; an implementer must define all six.
 */
package teltetix;

public interface PopEventListener extends java.util.EventListener {
  public void endTransfer(PopEndTransferEvent e);
  public void error(PopErrorEvent e);
  public void header(PopHeaderEvent e);
  public void PITrail(PopPITrailEvent e);
  public void startTransfer(PopStartTransferEvent e);
  public void transfer(PopTransferEvent e);
}
