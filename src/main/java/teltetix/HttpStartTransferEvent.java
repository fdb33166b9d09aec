/*
 * Carries a transfer's int direction, which stays zero until assigned.
 */
package teltetix;

public class HttpStartTransferEvent extends java.util.EventObject {
  public int direction;

  public HttpStartTransferEvent(Object source) {
    super(source);
  }
}
