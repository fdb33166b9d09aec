/*
 * Holds an int error code and a description, which are zero and null by default.
 */
package teltetix;

public class IpinfoErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public IpinfoErrorEvent(Object source) {
    super(source);
  }
}
