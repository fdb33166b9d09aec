/*
 * Listener interface with six callbacks, one for each event class of this group; implementers must
 * supply all six.
 */
package teltetix;

public interface FtpEventListener extends java.util.EventListener {
  public void dirList(FtpDirListEvent e);
  public void endTransfer(FtpEndTransferEvent e);
  public void error(FtpErrorEvent e);
  public void PITrail(FtpPITrailEvent e);
  public void startTransfer(FtpStartTransferEvent e);
  public void transfer(FtpTransferEvent e);
}
