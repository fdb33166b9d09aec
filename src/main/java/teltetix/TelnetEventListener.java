/*
 * Declares eleven callbacks; the doDo, dont, will and wont events each carry only an optionCode,
 * subOption delivers bytes, and command delivers a commandCode; an implementer must define all
 * eleven.
 */
package teltetix;

public interface TelnetEventListener extends java.util.EventListener {
  public void command(TelnetCommandEvent e);
  public void connected(TelnetConnectedEvent e);
  public void dataIn(TelnetDataInEvent e);
  public void disconnected(TelnetDisconnectedEvent e);
  public void doDo(TelnetDoDoEvent e);
  public void dont(TelnetDontEvent e);
  public void error(TelnetErrorEvent e);
  public void readyToSend(TelnetReadyToSendEvent e);
  public void subOption(TelnetSubOptionEvent e);
  public void will(TelnetWillEvent e);
  public void wont(TelnetWontEvent e);
}
