/*
 * Event object carrying a single direction number besides its source.
 */
package teltetix;

public class HttpEndTransferEvent extends java.util.EventObject {
  public int direction;

  public HttpEndTransferEvent(Object source) {
    super(source);
  }
}
