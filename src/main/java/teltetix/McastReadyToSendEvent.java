/*
 * Has no fields of its own; only the source given to the constructor is kept.
 */
package teltetix;

public class McastReadyToSendEvent extends java.util.EventObject {
  public McastReadyToSendEvent(Object source) {
    super(source);
  }
}
