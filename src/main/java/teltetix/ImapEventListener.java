/*
 * Declares eight Imap callbacks, one per event class and each taking that class; implementers must
 * define all eight, including PITrail, and no order is fixed here.
 */
package teltetix;

public interface ImapEventListener extends java.util.EventListener {
  public void endTransfer(ImapEndTransferEvent e);
  public void error(ImapErrorEvent e);
  public void mailboxList(ImapMailboxListEvent e);
  public void messageInfo(ImapMessageInfoEvent e);
  public void messagePart(ImapMessagePartEvent e);
  public void PITrail(ImapPITrailEvent e);
  public void startTransfer(ImapStartTransferEvent e);
  public void transfer(ImapTransferEvent e);
}
