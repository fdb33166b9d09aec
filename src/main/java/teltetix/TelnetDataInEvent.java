/*
 * Carries received bytes only; unlike the other data events, it has no EOL flag.
 */
package teltetix;

public class TelnetDataInEvent extends java.util.EventObject {
  public byte[] text;

  public TelnetDataInEvent(Object source) {
    super(source);
  }
}
