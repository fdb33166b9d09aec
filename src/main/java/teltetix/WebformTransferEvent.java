/*
 * Event object holding a bytesTransferred count and a byte-array text payload.
 */
package teltetix;

public class WebformTransferEvent extends java.util.EventObject {
  public int bytesTransferred;
  public byte[] text;

  public WebformTransferEvent(Object source) {
    super(source);
  }
}
