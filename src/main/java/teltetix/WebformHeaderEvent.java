/*
 * Event object carrying one header field name and its value as public fields.
 */
package teltetix;

public class WebformHeaderEvent extends java.util.EventObject {
  public String field;
  public String value;

  public WebformHeaderEvent(Object source) {
    super(source);
  }
}
