/*
 * Holds a public error code and description, which stay unset until assigned after construction.
 */
package teltetix;

public class NetclockErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public NetclockErrorEvent(Object source) {
    super(source);
  }
}
