/*
 * Holds one header field name and its value, both null until set.
 */
package teltetix;

public class SoapHeaderEvent extends java.util.EventObject {
  public String field;
  public String value;

  public SoapHeaderEvent(Object source) {
    super(source);
  }
}
