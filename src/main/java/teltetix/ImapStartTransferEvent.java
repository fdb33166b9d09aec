/*
 * Carries no data beyond its source, which EventObject requires to be non-null.
 */
package teltetix;

public class ImapStartTransferEvent extends java.util.EventObject {
  public ImapStartTransferEvent(Object source) {
    super(source);
  }
}
