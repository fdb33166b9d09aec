/*
 * Holds text bytes and an EOL flag, the same fields as the stderr event.
 */
package teltetix;

public class RexecStdoutEvent extends java.util.EventObject {
  public byte[] text;
  public boolean EOL;

  public RexecStdoutEvent(Object source) {
    super(source);
  }
}
