/*
 * Declares one progress callback whose event holds an int percentDone.
 */
package teltetix;

public interface NetcodeEventListener extends java.util.EventListener {
  public void progress(NetcodeProgressEvent e);
}
