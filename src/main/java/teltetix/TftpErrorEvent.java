/*
 * Holds an int error code and its description, both public.
 */
package teltetix;

public class TftpErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public TftpErrorEvent(Object source) {
    super(source);
  }
}
