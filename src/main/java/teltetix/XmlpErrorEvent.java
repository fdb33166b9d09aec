/*
 * Event object holding an error code and its description text.
 */
package teltetix;

public class XmlpErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public XmlpErrorEvent(Object source) {
    super(source);
  }
}
