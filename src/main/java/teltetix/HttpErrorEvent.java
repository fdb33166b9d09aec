/*
 * Event object carrying an error code and its description text besides the source.
 */
package teltetix;

public class HttpErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public HttpErrorEvent(Object source) {
    super(source);
  }
}
