/*
 * Carries a direction, a byte count and the text as bytes; the array starts null.
 */
package teltetix;

public class HttpTransferEvent extends java.util.EventObject {
  public int direction;
  public int bytesTransferred;
  public byte[] text;

  public HttpTransferEvent(Object source) {
    super(source);
  }
}
