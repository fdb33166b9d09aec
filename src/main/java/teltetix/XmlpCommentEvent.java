/*
 * Event object holding one comment string in its public text field.
 */
package teltetix;

public class XmlpCommentEvent extends java.util.EventObject {
  public String text;

  public XmlpCommentEvent(Object source) {
    super(source);
  }
}
