/*
 * Event object that carries only its source, with no further fields.
 */
package teltetix;

public class HtmlmailerStartTransferEvent extends java.util.EventObject {
  public HtmlmailerStartTransferEvent(Object source) {
    super(source);
  }
}
