/*
 * Event object holding only its source, with no further data attached.
 */
package teltetix;

public class HtmlmailerEndTransferEvent extends java.util.EventObject {
  public HtmlmailerEndTransferEvent(Object source) {
    super(source);
  }
}
