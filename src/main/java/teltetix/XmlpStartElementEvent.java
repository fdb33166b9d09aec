/*
 * Event object naming an element by namespace, element and QName, plus an isEmpty flag.
 */
package teltetix;

public class XmlpStartElementEvent extends java.util.EventObject {
  public String namespace;
  public String element;
  public String QName;
  public boolean isEmpty;

  public XmlpStartElementEvent(Object source) {
    super(source);
  }
}
