/*
 * Holds an error code and a description, which are zero and null unless assigned.
 */
package teltetix;

public class UdpportErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public UdpportErrorEvent(Object source) {
    super(source);
  }
}
