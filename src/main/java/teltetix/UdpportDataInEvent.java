/*
 * Carries a datagram byte array plus its source address and port.
 */
package teltetix;

public class UdpportDataInEvent extends java.util.EventObject {
  public byte[] datagram;
  public String sourceAddress;
  public int sourcePort;

  public UdpportDataInEvent(Object source) {
    super(source);
  }
}
