/*
 * Event object with no fields of its own; the constructor only hands its source to EventObject.
 */
package teltetix;

public class WebuploadEndTransferEvent extends java.util.EventObject {
  public WebuploadEndTransferEvent(Object source) {
    super(source);
  }
}
