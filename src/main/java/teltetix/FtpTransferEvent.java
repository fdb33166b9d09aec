/*
 * Event object carrying a byte count and a byte array besides its source.
 */
package teltetix;

public class FtpTransferEvent extends java.util.EventObject {
  public int bytesTransferred;
  public byte[] text;

  public FtpTransferEvent(Object source) {
    super(source);
  }
}
