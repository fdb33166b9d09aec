/*
 * Carries one int commandCode; this class does not limit its range.
 */
package teltetix;

public class TelnetCommandEvent extends java.util.EventObject {
  public int commandCode;

  public TelnetCommandEvent(Object source) {
    super(source);
  }
}
