/*
 * Holds an int errorCode and a description string, both public and mutable.
 */
package teltetix;

public class WebformErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public WebformErrorEvent(Object source) {
    super(source);
  }
}
