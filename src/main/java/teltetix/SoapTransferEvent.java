/*
 * Reports only a bytesTransferred count, with no data and no direction.
 */
package teltetix;

public class SoapTransferEvent extends java.util.EventObject {
  public int bytesTransferred;

  public SoapTransferEvent(Object source) {
    super(source);
  }
}
