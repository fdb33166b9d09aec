/*
 * Holds only its source; EventObject refuses a null one.
 */
package teltetix;

public class PopStartTransferEvent extends java.util.EventObject {
  public PopStartTransferEvent(Object source) {
    super(source);
  }
}
