/*
 * Declares one callback, progress, whose event carries a percentDone value.
 */
package teltetix;

public interface MimeEventListener extends java.util.EventListener {
  public void progress(MimeProgressEvent e);
}
