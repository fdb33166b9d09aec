/*
 * Pairs an int error code with a description.
 */
package teltetix;

public class RexecErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public RexecErrorEvent(Object source) {
    super(source);
  }
}
