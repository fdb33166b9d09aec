/*
 * Reports a status code and a description, which are zero and null by default.
 */
package teltetix;

public class RcpConnectedEvent extends java.util.EventObject {
  public int statusCode;
  public String description;

  public RcpConnectedEvent(Object source) {
    super(source);
  }
}
