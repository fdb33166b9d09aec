/*
 * Holds one int optionCode and nothing else beyond its source.
 */
package teltetix;

public class TelnetWillEvent extends java.util.EventObject {
  public int optionCode;

  public TelnetWillEvent(Object source) {
    super(source);
  }
}
