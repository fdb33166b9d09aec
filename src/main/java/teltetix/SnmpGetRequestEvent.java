/*
 * Carries requestId, community, sourceAddress and sourcePort; it has the same shape as the
 * get-next and set events.
 */
package teltetix;

public class SnmpGetRequestEvent extends java.util.EventObject {
  public int requestId;
  public String community;
  public String sourceAddress;
  public int sourcePort;

  public SnmpGetRequestEvent(Object source) {
    super(source);
  }
}
