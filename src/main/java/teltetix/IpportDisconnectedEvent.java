/*
 * Reports a status as an int code and a description, both unset by default.
 */
package teltetix;

public class IpportDisconnectedEvent extends java.util.EventObject {
  public int statusCode;
  public String description;

  public IpportDisconnectedEvent(Object source) {
    super(source);
  }
}
