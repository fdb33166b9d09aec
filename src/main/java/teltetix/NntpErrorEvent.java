/*
 * Holds error code and description fields, which are zero and null until set.
 */
package teltetix;

public class NntpErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public NntpErrorEvent(Object source) {
    super(source);
  }
}
