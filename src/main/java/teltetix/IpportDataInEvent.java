/*
 * Carries a byte array of incoming text and an EOL flag.
 */
package teltetix;

public class IpportDataInEvent extends java.util.EventObject {
  public byte[] text;
  public boolean EOL;

  public IpportDataInEvent(Object source) {
    super(source);
  }
}
