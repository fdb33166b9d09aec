/*
 * Holds text bytes and an EOL flag, the same fields as the stdout event.
 */
package teltetix;

public class RexecStderrEvent extends java.util.EventObject {
  public byte[] text;
  public boolean EOL;

  public RexecStderrEvent(Object source) {
    super(source);
  }
}
