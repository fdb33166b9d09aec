/*
 * Event object carrying one header field name and its value as public fields.
 */
package teltetix;

public class WebuploadHeaderEvent extends java.util.EventObject {
  public String field;
  public String value;

  public WebuploadHeaderEvent(Object source) {
    super(source);
  }
}
