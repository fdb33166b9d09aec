/*
 * Carries bytesTransferred, the text as bytes, and an EOL flag.
 */
package teltetix;

public class NntpTransferEvent extends java.util.EventObject {
  public int bytesTransferred;
  public byte[] text;
  public boolean EOL;

  public NntpTransferEvent(Object source) {
    super(source);
  }
}
