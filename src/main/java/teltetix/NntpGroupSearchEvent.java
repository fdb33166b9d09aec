/*
 * Pairs an int article number with a single header string.
 */
package teltetix;

public class NntpGroupSearchEvent extends java.util.EventObject {
  public int articleNumber;
  public String header;

  public NntpGroupSearchEvent(Object source) {
    super(source);
  }
}
