/*
 * Holds one message's id, subject, date, sender and flags as strings, plus an int size.
 */
package teltetix;

public class ImapMessageInfoEvent extends java.util.EventObject {
  public String messageId;
  public String subject;
  public String messageDate;
  public String from;
  public String flags;
  public int size;

  public ImapMessageInfoEvent(Object source) {
    super(source);
  }
}
