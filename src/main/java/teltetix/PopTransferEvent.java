/*
 * Carries a byte count, the text as bytes, and an EOL flag.
 */
package teltetix;

public class PopTransferEvent extends java.util.EventObject {
  public int bytesTransferred;
  public byte[] text;
  public boolean EOL;

  public PopTransferEvent(Object source) {
    super(source);
  }
}
