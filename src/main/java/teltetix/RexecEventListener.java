/*
 * Declares five callbacks; stdout and stderr output arrive through separate methods whose events
 * have the same shape.
 */
package teltetix;

public interface RexecEventListener extends java.util.EventListener {
  public void connected(RexecConnectedEvent e);
  public void disconnected(RexecDisconnectedEvent e);
  public void error(RexecErrorEvent e);
  public void stderr(RexecStderrEvent e);
  public void stdout(RexecStdoutEvent e);
}
