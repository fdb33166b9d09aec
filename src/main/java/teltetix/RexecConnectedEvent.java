/*
 * Holds a status code and a description, both set by assignment after construction.
 */
package teltetix;

public class RexecConnectedEvent extends java.util.EventObject {
  public int statusCode;
  public String description;

  public RexecConnectedEvent(Object source) {
    super(source);
  }
}
