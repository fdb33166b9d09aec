/*
 * Carries nothing but its source; EventObject throws if that source is null.
 */
package teltetix;

public class IpportReadyToSendEvent extends java.util.EventObject {
  public IpportReadyToSendEvent(Object source) {
    super(source);
  }
}
