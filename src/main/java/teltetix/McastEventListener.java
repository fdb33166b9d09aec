/*
 * Declares three callbacks: incoming data, errors and readiness to send.
 */
package teltetix;

public interface McastEventListener extends java.util.EventListener {
  public void dataIn(McastDataInEvent e);
  public void error(McastErrorEvent e);
  public void readyToSend(McastReadyToSendEvent e);
}
