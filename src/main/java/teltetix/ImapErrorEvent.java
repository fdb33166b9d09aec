/*
 * Pairs an int error code with a text description, which default to zero and null.
 */
package teltetix;

public class ImapErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public ImapErrorEvent(Object source) {
    super(source);
  }
}
