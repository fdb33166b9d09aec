/*
 * Holds a status code and a description, which default to zero and null.
 */
package teltetix;

public class RexecDisconnectedEvent extends java.util.EventObject {
  public int statusCode;
  public String description;

  public RexecDisconnectedEvent(Object source) {
    super(source);
  }
}
