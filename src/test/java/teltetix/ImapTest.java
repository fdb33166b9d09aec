package teltetix;

import static org.junit.Assert.*;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * Imap against dovecot-imapd on 127.0.0.1:143 (started by .ci/servers); messages are added with
 * APPEND.
 */
public class ImapTest {
  /**
   * Records each mailbox name, each "messageId subject" from messageInfo, each "partId type
   * encoding" from messagePart and each "direction message" protocol trail entry; the lists only
   * grow, so a test clears one before it reuses it.
   */
  static class Events implements ImapEventListener {
    final List<String> mailboxes = new ArrayList<String>();
    final List<String> infos = new ArrayList<String>();
    final List<String> parts = new ArrayList<String>();
    final List<String> trail = new ArrayList<String>();
    public void endTransfer(ImapEndTransferEvent e) {}
    public void error(ImapErrorEvent e) {}
    public void mailboxList(ImapMailboxListEvent e) { mailboxes.add(e.mailbox); }
    public void messageInfo(ImapMessageInfoEvent e) { infos.add(e.messageId + " " + e.subject); }
    public void messagePart(ImapMessagePartEvent e) { parts.add(e.partId + " " + e.contentType + " " + e.contentEncoding); }
    public void PITrail(ImapPITrailEvent e) { trail.add(e.direction + " " + e.message); }
    public void startTransfer(ImapStartTransferEvent e) {}
    public void transfer(ImapTransferEvent e) {}
  }

  /**
   * The listener is added before connect so the trail also records the login exchange; the user
   * and password must match an account on the test server.
   */
  private Imap login(Events ev) throws Exception {
    Imap imap = new Imap();
    imap.addImapEventListener(ev);
    imap.setTimeout(15);
    imap.setMailServer("127.0.0.1");
    imap.setUser("teltest");
    imap.setPassword("teltest-pw");
    imap.connect();
    assertTrue(imap.isConnected());
    return imap;
  }

  /** Selects INBOX, appends a message with the given subject and returns its message number. */
  private String append(Imap imap, String subject, String body) throws Exception {
    imap.setMailbox("INBOX");
    imap.selectMailbox();
    imap.setMessageText("From: tester@example.test\r\nSubject: " + subject
        + "\r\nMessage-ID: <" + subject + "@example.test>\r\nContent-Type: text/plain; charset=utf-8"
        + "\r\nContent-Transfer-Encoding: 8bit\r\n\r\n" + body);
    // Reselecting after APPEND refreshes the message count; the appended message gets the highest
    // sequence number, so with 4 messages already in INBOX the count and the returned number are
    // both "4".
    imap.appendToMailbox();
    imap.selectMailbox();
    return String.valueOf(imap.getMessageCount());
  }

  @Test
  public void listsCreatesRenamesAndDeletesMailboxes() throws Exception {
    // The introspection checks need no server: the bean exposes properties and its first event set
    // is named imapEvent.
    BeanInfo info = Introspector.getBeanInfo(Imap.class);
    assertTrue(info.getPropertyDescriptors().length > 0);
    assertEquals("imapEvent", info.getEventSetDescriptors()[0].getName());

    Events ev = new Events();
    Imap imap = login(ev);
    String box = "box" + System.nanoTime();
    imap.setMailbox(box);
    imap.createMailbox();
    imap.setNewMailbox(box + "x");
    imap.renameMailbox();
    // "*" is the IMAP LIST pattern that matches every mailbox, so INBOX and the renamed box both
    // show up.
    imap.setMailbox("*");
    imap.listMailboxes();
    assertTrue(ev.mailboxes.contains("INBOX"));
    assertTrue(ev.mailboxes.contains(box + "x"));
    assertFalse(ev.mailboxes.contains(box));
    imap.setMailbox(box + "x");
    imap.deleteMailbox();
    // listMailboxes only appends to the recorder, so the list is cleared to prove that the deleted
    // box is no longer reported.
    ev.mailboxes.clear();
    imap.setMailbox("*");
    imap.listMailboxes();
    assertFalse(ev.mailboxes.contains(box + "x"));

    // setCommand sends a raw command; the trail must hold the reply that getLastReply returns and
    // the untagged CAPABILITY line, both as direction 1 entries.
    imap.setCommand("CAPABILITY");
    assertTrue(ev.trail.toString(), ev.trail.contains("1 " + imap.getLastReply())
        && ev.trail.toString().contains("1 * CAPABILITY"));
    imap.disconnect();
    assertFalse(imap.isConnected());
    assertTrue(ev.trail.toString().contains(" LOGOUT"));
  }

  @Test
  public void appendsSearchesAndFetchesInfoAndParts() throws Exception {
    Events ev = new Events();
    Imap imap = login(ev);
    String subject = "imap" + System.nanoTime();
    // The umlauts and the sharp s are sent as 8bit UTF-8, so the fetched text shows whether the
    // bean decodes the body with the declared charset.
    String body = "Gr\u00fc\u00dfe aus K\u00f6ln\r\n";
    String number = append(imap, subject, body);

    imap.setSearchCriteria("SUBJECT " + subject);
    imap.searchMailbox();
    // Each search hit raises one messageInfo event, so exactly one entry means only the new
    // message has this subject.
    assertEquals(java.util.Arrays.asList(number + " " + subject), ev.infos);

    imap.setMessageSet(number);
    imap.fetchMessageInfo();
    assertEquals(number, imap.getMessageId());
    assertEquals("<" + subject + "@example.test>", imap.getMessageNetId());
    assertEquals(subject, imap.getMessageSubject());
    assertEquals("text/plain", imap.getMessageContentType());
    assertEquals("8bit", imap.getMessageContentEncoding());
    // The leading space shows that the first part event carries an empty partId, followed by the
    // part's type and encoding.
    assertTrue(ev.parts.toString(), ev.parts.get(0).startsWith(" text/plain 8bit"));

    imap.setPeekMode(true);
    imap.setPartId("1");
    imap.fetchMessagePart();
    // The fetched part equals the appended body plus one extra CRLF.
    assertEquals(body + "\r\n", imap.getMessageText());
    imap.fetchMessageHeaders();
    assertTrue(imap.getMessageHeaders().contains("Subject: " + subject + "\r\n"));
    imap.setMessageFlags("\\Deleted");
    imap.expungeMailbox();
    imap.disconnect();
  }

  @Test
  public void setsAndClearsFlagsAndExpunges() throws Exception {
    Imap imap = login(new Events());
    String subject = "flags" + System.nanoTime();
    String number = append(imap, subject, "flag me\r\n");
    // The count is taken right after the append, so the expunge further down must leave exactly
    // one message fewer.
    int count = imap.getMessageCount();
    imap.setMessageSet(number);

    // addMessageFlags adds \Flagged to the flags already set, and unsetMessageFlags then removes
    // only the flags named in messageFlags.
    imap.addMessageFlags("\\Flagged");
    imap.fetchMessageInfo();
    assertTrue(imap.getMessageFlags(), imap.getMessageFlags().contains("\\Flagged"));
    imap.setMessageFlags("\\Flagged");
    imap.unsetMessageFlags();
    imap.fetchMessageInfo();
    assertFalse(imap.getMessageFlags(), imap.getMessageFlags().contains("\\Flagged"));

    imap.setMessageFlags("\\Deleted");
    // resetMessageFlags replaces the whole flag set with \Deleted, which marks the message for the
    // expunge that follows.
    imap.resetMessageFlags();
    imap.expungeMailbox();
    imap.selectMailbox();
    assertEquals(count - 1, imap.getMessageCount());
    imap.disconnect();
  }

  @Test
  public void aPlainOrUidFetchReadsTheNamedItem() throws Exception {
    Events ev = new Events();
    Imap imap = login(ev);
    String subject = "plain" + System.nanoTime();
    imap.setMessageSet(append(imap, subject, "read me\r\n"));
    imap.fetchMessageText();
    assertEquals("read me\r\n\r\n", imap.getMessageText());

    // From here on, searches report UIDs instead of sequence numbers, so the message set is taken
    // from the first search result and the fetches address the message by UID.
    imap.setUIDMode(true);
    imap.setSearchCriteria("SUBJECT " + subject);
    imap.searchMailbox();
    imap.setMessageSet(ev.infos.get(0).split(" ")[0]);
    imap.fetchMessageHeaders();
    assertTrue(imap.getMessageHeaders(), imap.getMessageHeaders().contains("Subject: " + subject + "\r\n"));
    imap.setPartId("1");
    imap.fetchMessagePart();
    assertEquals("read me\r\n\r\n", imap.getMessageText());
    imap.setMessageFlags("\\Deleted");
    imap.expungeMailbox();
    imap.disconnect();
  }

  @Test
  public void decodesALongUtf8LiteralWhole() throws Exception {
    Imap imap = login(new Events());
    // new String(new char[3000]) holds 3000 NUL characters, and each one becomes the 8-character
    // line "Köln €\r\n", giving 24000 characters and 33000 UTF-8 bytes, many of them multibyte,
    // that must come back whole from one literal.
    String body = new String(new char[3000]).replace("\0", "K\u00f6ln \u20ac\r\n");
    imap.setMessageSet(append(imap, "long" + System.nanoTime(), body));
    imap.setPeekMode(true);
    imap.fetchMessageText();
    assertEquals(body + "\r\n", imap.getMessageText());
    imap.setMessageFlags("\\Deleted");
    imap.expungeMailbox();
    imap.disconnect();
  }
}
