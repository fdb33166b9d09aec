/*
 * Holds an error code and a description, which keep their defaults until set.
 */
package teltetix;

public class TelnetErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public TelnetErrorEvent(Object source) {
    super(source);
  }
}
