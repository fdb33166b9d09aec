/*
 * Carries only its source and defines no fields of its own.
 */
package teltetix;

public class UdpportReadyToSendEvent extends java.util.EventObject {
  public UdpportReadyToSendEvent(Object source) {
    super(source);
  }
}
