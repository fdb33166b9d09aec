/*
 * Event object with no fields of its own; the constructor only hands its source to EventObject.
 */
package teltetix;

public class WebuploadStartTransferEvent extends java.util.EventObject {
  public WebuploadStartTransferEvent(Object source) {
    super(source);
  }
}
