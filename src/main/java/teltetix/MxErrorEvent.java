/*
 * Holds an error code and its description as public fields.
 */
package teltetix;

public class MxErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public MxErrorEvent(Object source) {
    super(source);
  }
}
