/*
 * Event object holding one string in its public text field.
 */
package teltetix;

public class XmlpMetaEvent extends java.util.EventObject {
  public String text;

  public XmlpMetaEvent(Object source) {
    super(source);
  }
}
