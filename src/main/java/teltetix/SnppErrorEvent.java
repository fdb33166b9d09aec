/*
 * Holds an int error code and a description, which are zero and null by default.
 */
package teltetix;

public class SnppErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public SnppErrorEvent(Object source) {
    super(source);
  }
}
