/*
 * Carries no payload; the constructor only forwards its source.
 */
package teltetix;

public class SoapEndTransferEvent extends java.util.EventObject {
  public SoapEndTransferEvent(Object source) {
    super(source);
  }
}
