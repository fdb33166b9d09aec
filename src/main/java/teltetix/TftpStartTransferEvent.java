/*
 * Holds nothing but its source object; it has no fields to fill.
 */
package teltetix;

public class TftpStartTransferEvent extends java.util.EventObject {
  public TftpStartTransferEvent(Object source) {
    super(source);
  }
}
