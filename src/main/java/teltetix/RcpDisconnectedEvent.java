/*
 * Holds a status code and a description, with no other fields.
 */
package teltetix;

public class RcpDisconnectedEvent extends java.util.EventObject {
  public int statusCode;
  public String description;

  public RcpDisconnectedEvent(Object source) {
    super(source);
  }
}
