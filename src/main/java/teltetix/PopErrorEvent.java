/*
 * Holds a public errorCode and description, which default to zero and null.
 */
package teltetix;

public class PopErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public PopErrorEvent(Object source) {
    super(source);
  }
}
