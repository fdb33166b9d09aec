/*
 * Holds a header field name and its value, both as strings.
 */
package teltetix;

public class NntpHeaderEvent extends java.util.EventObject {
  public String field;
  public String value;

  public NntpHeaderEvent(Object source) {
    super(source);
  }
}
