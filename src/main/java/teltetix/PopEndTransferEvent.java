/*
 * Carries only its source; the constructor just forwards that source to EventObject.
 */
package teltetix;

public class PopEndTransferEvent extends java.util.EventObject {
  public PopEndTransferEvent(Object source) {
    super(source);
  }
}
