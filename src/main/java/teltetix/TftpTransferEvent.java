/*
 * Carries a byte count and the text as bytes, without a direction.
 */
package teltetix;

public class TftpTransferEvent extends java.util.EventObject {
  public int bytesTransferred;
  public byte[] text;

  public TftpTransferEvent(Object source) {
    super(source);
  }
}
