/*
 * Holds a percentDone int; nothing here clamps it to any range.
 */
package teltetix;

public class NetcodeProgressEvent extends java.util.EventObject {
  public int percentDone;

  public NetcodeProgressEvent(Object source) {
    super(source);
  }
}
