/*
 * Reports an error as an int code and a description string.
 */
package teltetix;

public class IpdaemonErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public IpdaemonErrorEvent(Object source) {
    super(source);
  }
}
