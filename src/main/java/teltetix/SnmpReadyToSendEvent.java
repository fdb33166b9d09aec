/*
 * Has no fields of its own beyond the source.
 */
package teltetix;

public class SnmpReadyToSendEvent extends java.util.EventObject {
  public SnmpReadyToSendEvent(Object source) {
    super(source);
  }
}
