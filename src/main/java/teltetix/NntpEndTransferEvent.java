/*
 * Carries only its source object and no other state.
 */
package teltetix;

public class NntpEndTransferEvent extends java.util.EventObject {
  public NntpEndTransferEvent(Object source) {
    super(source);
  }
}
