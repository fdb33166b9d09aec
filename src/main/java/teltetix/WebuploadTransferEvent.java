/*
 * Event object holding a bytesTransferred count and a byte-array text payload.
 */
package teltetix;

public class WebuploadTransferEvent extends java.util.EventObject {
  public int bytesTransferred;
  public byte[] text;

  public WebuploadTransferEvent(Object source) {
    super(source);
  }
}
