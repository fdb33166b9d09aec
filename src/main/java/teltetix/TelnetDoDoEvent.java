/*
 * Holds one int optionCode, the same shape as the dont, will and wont events.
 */
package teltetix;

public class TelnetDoDoEvent extends java.util.EventObject {
  public int optionCode;

  public TelnetDoDoEvent(Object source) {
    super(source);
  }
}
