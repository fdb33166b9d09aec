/*
 * Carries an int percentDone; this class enforces no range on it.
 */
package teltetix;

public class MimeProgressEvent extends java.util.EventObject {
  public int percentDone;

  public MimeProgressEvent(Object source) {
    super(source);
  }
}
