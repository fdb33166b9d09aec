/*
 * Holds one article's overview: number, subject, from, date, id, references, size, lines, and
 * otherHeaders as one string.
 */
package teltetix;

public class NntpGroupOverviewEvent extends java.util.EventObject {
  public int articleNumber;
  public String subject;
  public String from;
  public String articleDate;
  public String messageId;
  public String references;
  public int articleSize;
  public int articleLines;
  public String otherHeaders;

  public NntpGroupOverviewEvent(Object source) {
    super(source);
  }
}
