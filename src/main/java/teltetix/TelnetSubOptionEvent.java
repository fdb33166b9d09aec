/*
 * Carries subOption data as a byte array, which is null until assigned.
 */
package teltetix;

public class TelnetSubOptionEvent extends java.util.EventObject {
  public byte[] subOption;

  public TelnetSubOptionEvent(Object source) {
    super(source);
  }
}
