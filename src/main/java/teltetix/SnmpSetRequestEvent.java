/*
 * Carries requestId, community, sourceAddress and sourcePort, like the get request event.
 */
package teltetix;

public class SnmpSetRequestEvent extends java.util.EventObject {
  public int requestId;
  public String community;
  public String sourceAddress;
  public int sourcePort;

  public SnmpSetRequestEvent(Object source) {
    super(source);
  }
}
