/*
 * Event object carrying a single prefix string in a public field.
 */
package teltetix;

public class XmlpEndPrefixMappingEvent extends java.util.EventObject {
  public String prefix;

  public XmlpEndPrefixMappingEvent(Object source) {
    super(source);
  }
}
