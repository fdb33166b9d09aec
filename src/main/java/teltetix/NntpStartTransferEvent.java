/*
 * Holds no fields beyond the source passed to EventObject.
 */
package teltetix;

public class NntpStartTransferEvent extends java.util.EventObject {
  public NntpStartTransferEvent(Object source) {
    super(source);
  }
}
