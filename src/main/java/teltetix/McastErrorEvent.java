/*
 * Holds an int error code and a description, which default to zero and null.
 */
package teltetix;

public class McastErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public McastErrorEvent(Object source) {
    super(source);
  }
}
