/*
 * Event object carrying an error code and its description text besides the source.
 */
package teltetix;

public class FilemailerErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public FilemailerErrorEvent(Object source) {
    super(source);
  }
}
