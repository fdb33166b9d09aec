/*
 * Event object pairing an entity name with a value string, both public.
 */
package teltetix;

public class XmlpEvalEntityEvent extends java.util.EventObject {
  public String entity;
  public String value;

  public XmlpEvalEntityEvent(Object source) {
    super(source);
  }
}
