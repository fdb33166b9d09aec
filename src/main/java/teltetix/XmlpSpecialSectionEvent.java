/*
 * Event object holding a sectionId and a text string as public fields.
 */
package teltetix;

public class XmlpSpecialSectionEvent extends java.util.EventObject {
  public String sectionId;
  public String text;

  public XmlpSpecialSectionEvent(Object source) {
    super(source);
  }
}
