/*
 * Carries incoming bytes for one connection id, plus an EOL flag.
 */
package teltetix;

public class IpdaemonDataInEvent extends java.util.EventObject {
  public int connectionId;
  public byte[] text;
  public boolean EOL;

  public IpdaemonDataInEvent(Object source) {
    super(source);
  }
}
