/*
 * Carries a single int optionCode, which is zero by default.
 */
package teltetix;

public class TelnetDontEvent extends java.util.EventObject {
  public int optionCode;

  public TelnetDontEvent(Object source) {
    super(source);
  }
}
