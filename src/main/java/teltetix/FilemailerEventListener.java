/*
 * Listener interface with five callbacks, one for each event class of this group; implementers
 * must supply all five.
 */
package teltetix;

public interface FilemailerEventListener extends java.util.EventListener {
  public void endTransfer(FilemailerEndTransferEvent e);
  public void error(FilemailerErrorEvent e);
  public void PITrail(FilemailerPITrailEvent e);
  public void startTransfer(FilemailerStartTransferEvent e);
  public void transfer(FilemailerTransferEvent e);
}
