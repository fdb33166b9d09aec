/*
 * Declares five callbacks; stdout and stderr each have their own method, whose event holds text
 * bytes and an EOL flag.
 */
package teltetix;

public interface RshellEventListener extends java.util.EventListener {
  public void connected(RshellConnectedEvent e);
  public void disconnected(RshellDisconnectedEvent e);
  public void error(RshellErrorEvent e);
  public void stderr(RshellStderrEvent e);
  public void stdout(RshellStdoutEvent e);
}
