/*
 * Holds a status code and a description; it carries no connection id.
 */
package teltetix;

public class IpportConnectedEvent extends java.util.EventObject {
  public int statusCode;
  public String description;

  public IpportConnectedEvent(Object source) {
    super(source);
  }
}
