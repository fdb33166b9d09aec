/*
 * Carries only its source; EventObject throws on a null one.
 */
package teltetix;

public class WebformEndTransferEvent extends java.util.EventObject {
  public WebformEndTransferEvent(Object source) {
    super(source);
  }
}
