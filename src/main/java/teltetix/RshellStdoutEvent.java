/*
 * Carries text bytes and an EOL flag, as the stderr event does.
 */
package teltetix;

public class RshellStdoutEvent extends java.util.EventObject {
  public byte[] text;
  public boolean EOL;

  public RshellStdoutEvent(Object source) {
    super(source);
  }
}
