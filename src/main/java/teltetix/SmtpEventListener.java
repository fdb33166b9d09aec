/*
 * Declares six callbacks; expand delivers one address per event, and transfer events report only a
 * byte count.
 */
package teltetix;

public interface SmtpEventListener extends java.util.EventListener {
  public void endTransfer(SmtpEndTransferEvent e);
  public void error(SmtpErrorEvent e);
  public void expand(SmtpExpandEvent e);
  public void PITrail(SmtpPITrailEvent e);
  public void startTransfer(SmtpStartTransferEvent e);
  public void transfer(SmtpTransferEvent e);
}
