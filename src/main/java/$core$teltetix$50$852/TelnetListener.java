/*
 * Callbacks for a Telnet session: connection state, incoming data, readiness to send, errors, raw
 * commands, option negotiation events and sub-options.
 */
package $core$teltetix$50$852;

public interface TelnetListener {

  public void fireCommand(int command);

  public void fireConnected(int statusCode, String description);

  public void fireDataIn(byte[] text);

  public void fireDisconnected(int statusCode, String description);

  public void fireDoDo(int option);

  public void fireDont(int option);

  public void fireError(int errorCode, String description);

  public void fireReadyToSend();

  public void fireSubOption(byte[] subOpt);

  public void fireWill(int willOpt);

  public void fireWont(int wontOpt);

}
