/*
 * Event object holding a single int percentDone, set through its public field.
 */
package teltetix;

public class WebuploadUploadProgressEvent extends java.util.EventObject {
  public int percentDone;

  public WebuploadUploadProgressEvent(Object source) {
    super(source);
  }
}
