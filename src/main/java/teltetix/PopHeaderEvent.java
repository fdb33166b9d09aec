/*
 * Holds one header field and its value as strings, both null until set.
 */
package teltetix;

public class PopHeaderEvent extends java.util.EventObject {
  public String field;
  public String value;

  public PopHeaderEvent(Object source) {
    super(source);
  }
}
