/*
 * Listener interface with five callbacks, one for each event class of this group; implementers
 * must supply all five.
 */
package teltetix;

public interface HtmlmailerEventListener extends java.util.EventListener {
  public void endTransfer(HtmlmailerEndTransferEvent e);
  public void error(HtmlmailerErrorEvent e);
  public void PITrail(HtmlmailerPITrailEvent e);
  public void startTransfer(HtmlmailerStartTransferEvent e);
  public void transfer(HtmlmailerTransferEvent e);
}
