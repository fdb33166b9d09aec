/*
 * Holds nothing but its source, which EventObject rejects when null.
 */
package teltetix;

public class ImapEndTransferEvent extends java.util.EventObject {
  public ImapEndTransferEvent(Object source) {
    super(source);
  }
}
