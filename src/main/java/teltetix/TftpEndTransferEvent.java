/*
 * Carries no data beyond the source object handed to EventObject.
 */
package teltetix;

public class TftpEndTransferEvent extends java.util.EventObject {
  public TftpEndTransferEvent(Object source) {
    super(source);
  }
}
