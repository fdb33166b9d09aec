/*
 * Carries a datagram byte array together with its source address and port.
 */
package teltetix;

public class McastDataInEvent extends java.util.EventObject {
  public byte[] datagram;
  public String sourceAddress;
  public int sourcePort;

  public McastDataInEvent(Object source) {
    super(source);
  }
}
