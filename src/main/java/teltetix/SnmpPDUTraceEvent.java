/*
 * Holds a PDU byte array and its source address, with no port.
 */
package teltetix;

public class SnmpPDUTraceEvent extends java.util.EventObject {
  public byte[] PDU;
  public String sourceAddress;

  public SnmpPDUTraceEvent(Object source) {
    super(source);
  }
}
