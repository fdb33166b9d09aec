/*
 * Event object pairing a prefix with a URI string, both public.
 */
package teltetix;

public class XmlpStartPrefixMappingEvent extends java.util.EventObject {
  public String prefix;
  public String URI;

  public XmlpStartPrefixMappingEvent(Object source) {
    super(source);
  }
}
