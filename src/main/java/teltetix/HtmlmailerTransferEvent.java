/*
 * Event object carrying a count of bytes transferred besides its source.
 */
package teltetix;

public class HtmlmailerTransferEvent extends java.util.EventObject {
  public int bytesTransferred;

  public HtmlmailerTransferEvent(Object source) {
    super(source);
  }
}
