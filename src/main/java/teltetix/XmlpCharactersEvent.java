/*
 * Event object carrying character data as a raw byte array in text.
 */
package teltetix;

public class XmlpCharactersEvent extends java.util.EventObject {
  public byte[] text;

  public XmlpCharactersEvent(Object source) {
    super(source);
  }
}
