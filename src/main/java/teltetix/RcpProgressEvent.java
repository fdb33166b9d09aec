/*
 * Holds an int percentDone, which this class never range-checks.
 */
package teltetix;

public class RcpProgressEvent extends java.util.EventObject {
  public int percentDone;

  public RcpProgressEvent(Object source) {
    super(source);
  }
}
