/*
 * Holds one header as a field name and a value, both null until assigned.
 */
package teltetix;

public class HttpHeaderEvent extends java.util.EventObject {
  public String field;
  public String value;

  public HttpHeaderEvent(Object source) {
    super(source);
  }
}
