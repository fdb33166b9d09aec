/*
 * Adds errorStatus and errorIndex to the request fields: requestId, community, sourceAddress and
 * sourcePort.
 */
package teltetix;

public class SnmpGetResponseEvent extends java.util.EventObject {
  public int requestId;
  public String community;
  public int errorStatus;
  public int errorIndex;
  public String sourceAddress;
  public int sourcePort;

  public SnmpGetResponseEvent(Object source) {
    super(source);
  }
}
