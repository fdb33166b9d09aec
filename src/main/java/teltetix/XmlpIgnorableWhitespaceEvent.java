/*
 * Event object holding one string in its public text field.
 */
package teltetix;

public class XmlpIgnorableWhitespaceEvent extends java.util.EventObject {
  public String text;

  public XmlpIgnorableWhitespaceEvent(Object source) {
    super(source);
  }
}
