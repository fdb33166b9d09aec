/*
 * Describes one group, with its first and last article numbers and a canPost flag.
 */
package teltetix;

public class NntpGroupListEvent extends java.util.EventObject {
  public String group;
  public int firstArticle;
  public int lastArticle;
  public boolean canPost;

  public NntpGroupListEvent(Object source) {
    super(source);
  }
}
