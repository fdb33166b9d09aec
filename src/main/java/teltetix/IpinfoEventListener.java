/*
 * Declares two callbacks: one for errors and one for completed requests.
 */
package teltetix;

public interface IpinfoEventListener extends java.util.EventListener {
  public void error(IpinfoErrorEvent e);
  public void requestComplete(IpinfoRequestCompleteEvent e);
}
