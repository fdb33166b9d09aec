/*
 * Reports an error as an int code and a description string.
 */
package teltetix;

public class RcpErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public RcpErrorEvent(Object source) {
    super(source);
  }
}
