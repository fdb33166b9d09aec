/*
 * Carries text bytes and an EOL flag, as the stdout event does.
 */
package teltetix;

public class RshellStderrEvent extends java.util.EventObject {
  public byte[] text;
  public boolean EOL;

  public RshellStderrEvent(Object source) {
    super(source);
  }
}
