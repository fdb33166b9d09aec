/*
 * Holds an int error code and a description string.
 */
package teltetix;

public class SoapErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public SoapErrorEvent(Object source) {
    super(source);
  }
}
