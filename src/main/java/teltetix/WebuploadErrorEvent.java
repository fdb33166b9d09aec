/*
 * Event object holding an error code and its description text.
 */
package teltetix;

public class WebuploadErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public WebuploadErrorEvent(Object source) {
    super(source);
  }
}
