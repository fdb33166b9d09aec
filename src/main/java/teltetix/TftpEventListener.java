/*
 * Declares four callbacks, start, transfer, end and error, each with its own Tftp event class.
 */
package teltetix;

public interface TftpEventListener extends java.util.EventListener {
  public void endTransfer(TftpEndTransferEvent e);
  public void error(TftpErrorEvent e);
  public void startTransfer(TftpStartTransferEvent e);
  public void transfer(TftpTransferEvent e);
}
