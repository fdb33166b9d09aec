/*
 * Holds an error code and a description; the constructor sets neither of them.
 */
package teltetix;

public class IpportErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public IpportErrorEvent(Object source) {
    super(source);
  }
}
