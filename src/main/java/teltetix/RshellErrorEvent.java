/*
 * Pairs an int error code with its description string; both fields are mutable.
 */
package teltetix;

public class RshellErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public RshellErrorEvent(Object source) {
    super(source);
  }
}
