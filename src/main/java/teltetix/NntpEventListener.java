/*
 * Declares nine Nntp callbacks, each taking its own event class; group listing, overview and
 * search results arrive through separate methods, and an implementer must define all nine.
 */
package teltetix;

public interface NntpEventListener extends java.util.EventListener {
  public void endTransfer(NntpEndTransferEvent e);
  public void error(NntpErrorEvent e);
  public void groupList(NntpGroupListEvent e);
  public void groupOverview(NntpGroupOverviewEvent e);
  public void groupSearch(NntpGroupSearchEvent e);
  public void header(NntpHeaderEvent e);
  public void PITrail(NntpPITrailEvent e);
  public void startTransfer(NntpStartTransferEvent e);
  public void transfer(NntpTransferEvent e);
}
