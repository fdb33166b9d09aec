/*
 * Holds a bulk request's requestId, community, nonRepeaters and maxRepetitions, plus its source
 * address and port.
 */
package teltetix;

public class SnmpGetBulkRequestEvent extends java.util.EventObject {
  public int requestId;
  public String community;
  public int nonRepeaters;
  public int maxRepetitions;
  public String sourceAddress;
  public int sourcePort;

  public SnmpGetBulkRequestEvent(Object source) {
    super(source);
  }
}
