/*
 * Carries only its source, which must not be null.
 */
package teltetix;

public class SoapStartTransferEvent extends java.util.EventObject {
  public SoapStartTransferEvent(Object source) {
    super(source);
  }
}
