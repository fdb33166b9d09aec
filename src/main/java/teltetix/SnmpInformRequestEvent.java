/*
 * Has the same fields as the get-response event: requestId, community, errorStatus, errorIndex,
 * and the source address and port.
 */
package teltetix;

public class SnmpInformRequestEvent extends java.util.EventObject {
  public int requestId;
  public String community;
  public int errorStatus;
  public int errorIndex;
  public String sourceAddress;
  public int sourcePort;

  public SnmpInformRequestEvent(Object source) {
    super(source);
  }
}
