/*
 * Ties a completion status code and a description to an int request id.
 */
package teltetix;

public class IpinfoRequestCompleteEvent extends java.util.EventObject {
  public int requestId;
  public int statusCode;
  public String description;

  public IpinfoRequestCompleteEvent(Object source) {
    super(source);
  }
}
