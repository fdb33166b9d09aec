/*
 * Event object holding an error code and its description text.
 */
package teltetix;

public class WhoisErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public WhoisErrorEvent(Object source) {
    super(source);
  }
}
