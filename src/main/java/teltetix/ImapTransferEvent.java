/*
 * Carries a byte count and the transferred text as a String.
 */
package teltetix;

public class ImapTransferEvent extends java.util.EventObject {
  public int bytesTransferred;
  public String text;

  public ImapTransferEvent(Object source) {
    super(source);
  }
}
