/*
 * Event object holding one string in its public text field.
 */
package teltetix;

public class XmlpPIEvent extends java.util.EventObject {
  public String text;

  public XmlpPIEvent(Object source) {
    super(source);
  }
}
