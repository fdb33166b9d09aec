/*
 * Holds a status code with a description; they are zero and null until assigned.
 */
package teltetix;

public class SoapDisconnectedEvent extends java.util.EventObject {
  public int statusCode;
  public String description;

  public SoapDisconnectedEvent(Object source) {
    super(source);
  }
}
