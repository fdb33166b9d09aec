/*
 * Has no fields; only the source is recorded.
 */
package teltetix;

public class TelnetReadyToSendEvent extends java.util.EventObject {
  public TelnetReadyToSendEvent(Object source) {
    super(source);
  }
}
