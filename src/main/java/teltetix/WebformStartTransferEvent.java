/*
 * Event object with no fields of its own; the constructor only hands its source to EventObject.
 */
package teltetix;

public class WebformStartTransferEvent extends java.util.EventObject {
  public WebformStartTransferEvent(Object source) {
    super(source);
  }
}
