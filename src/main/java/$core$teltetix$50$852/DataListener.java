/*
 * Callbacks for received datagrams with sender address and port, errors, and send readiness.
 */
package $core$teltetix$50$852;

public abstract interface DataListener {
 	 public void fireDataIn(byte[] data, String senderIP, int senderPort);

  public void fireError(int code, String description);

  public void fireReadyToSend();

}
