/*
 * Event object holding only its source, with no further data attached.
 */
package teltetix;

public class FilemailerEndTransferEvent extends java.util.EventObject {
  public FilemailerEndTransferEvent(Object source) {
    super(source);
  }
}
