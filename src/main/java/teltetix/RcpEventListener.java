/*
 * Declares four callbacks; progress reports a percentDone, while the other three carry status or
 * error details.
 */
package teltetix;

public interface RcpEventListener extends java.util.EventListener {
  public void connected(RcpConnectedEvent e);
  public void disconnected(RcpDisconnectedEvent e);
  public void error(RcpErrorEvent e);
  public void progress(RcpProgressEvent e);
}
