/*
 * Declares ten callbacks, one per Snmp event class; the get, get-next, bulk, set, response, inform
 * and trap events each carry a sourceAddress and sourcePort, while PDUTrace carries only a
 * sourceAddress; an implementer must define all ten.
 */
package teltetix;

public interface SnmpEventListener extends java.util.EventListener {
  public void error(SnmpErrorEvent e);
  public void getBulkRequest(SnmpGetBulkRequestEvent e);
  public void getNextRequest(SnmpGetNextRequestEvent e);
  public void getRequest(SnmpGetRequestEvent e);
  public void getResponse(SnmpGetResponseEvent e);
  public void informRequest(SnmpInformRequestEvent e);
  public void PDUTrace(SnmpPDUTraceEvent e);
  public void readyToSend(SnmpReadyToSendEvent e);
  public void setRequest(SnmpSetRequestEvent e);
  public void trap(SnmpTrapEvent e);
}
