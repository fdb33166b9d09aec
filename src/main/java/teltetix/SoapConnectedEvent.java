/*
 * Holds a status code and a description, both assigned after construction.
 */
package teltetix;

public class SoapConnectedEvent extends java.util.EventObject {
  public int statusCode;
  public String description;

  public SoapConnectedEvent(Object source) {
    super(source);
  }
}
