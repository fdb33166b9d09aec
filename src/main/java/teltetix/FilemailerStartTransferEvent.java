/*
 * Event object that carries only its source, with no further fields.
 */
package teltetix;

public class FilemailerStartTransferEvent extends java.util.EventObject {
  public FilemailerStartTransferEvent(Object source) {
    super(source);
  }
}
