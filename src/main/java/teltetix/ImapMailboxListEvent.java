/*
 * Describes one mailbox by its name, separator and flags, all of them plain strings.
 */
package teltetix;

public class ImapMailboxListEvent extends java.util.EventObject {
  public String mailbox;
  public String separator;
  public String flags;

  public ImapMailboxListEvent(Object source) {
    super(source);
  }
}
