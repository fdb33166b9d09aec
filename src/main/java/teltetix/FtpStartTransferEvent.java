/*
 * Event object that carries only its source, with no further fields.
 */
package teltetix;

public class FtpStartTransferEvent extends java.util.EventObject {
  public FtpStartTransferEvent(Object source) {
    super(source);
  }
}
