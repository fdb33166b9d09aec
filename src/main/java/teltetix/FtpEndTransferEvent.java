/*
 * Event object holding only its source, with no further data attached.
 */
package teltetix;

public class FtpEndTransferEvent extends java.util.EventObject {
  public FtpEndTransferEvent(Object source) {
    super(source);
  }
}
