/*
 * Event object carrying a count of bytes transferred besides its source.
 */
package teltetix;

public class FilemailerTransferEvent extends java.util.EventObject {
  public int bytesTransferred;

  public FilemailerTransferEvent(Object source) {
    super(source);
  }
}
