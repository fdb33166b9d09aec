/*
 * Holds an int errorCode and a string description, which default to zero and null.
 */
package teltetix;

public class SnmpErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public SnmpErrorEvent(Object source) {
    super(source);
  }
}
