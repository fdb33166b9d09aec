/*
 * Holds requestId, community, sourceAddress and sourcePort, the same fields as the get and set
 * request events.
 */
package teltetix;

public class SnmpGetNextRequestEvent extends java.util.EventObject {
  public int requestId;
  public String community;
  public String sourceAddress;
  public int sourcePort;

  public SnmpGetNextRequestEvent(Object source) {
    super(source);
  }
}
