/*
 * Holds one int optionCode, which stays zero until a value is assigned.
 */
package teltetix;

public class TelnetWontEvent extends java.util.EventObject {
  public int optionCode;

  public TelnetWontEvent(Object source) {
    super(source);
  }
}
