/*
 * Exercises the Pop bean against a POP3 server on localhost for the test user. deliver drops a
 * message with a unique subject into the user's maildir, and login connects with the test
 * credentials. The tests check counts, sizes and UIDs, retrieval to a file and in memory, the line
 * limit, deletion across sessions, and the error for a bad password. Each test works on the
 * highest-numbered message and takes it to be the one just delivered.
 */
package teltetix;

import static org.junit.Assert.*;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Pop against dovecot-pop3d on 127.0.0.1:110 (started by .ci/servers); the test drops its own
 * messages into the test user's maildir.
 */
public class PopTest {
  static final File MAILDIR = new File("/home/teltest/Maildir");

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  static class Events implements PopEventListener {
    final List<String> headers = new ArrayList<String>();
    /**
     * Counts error events so a test can show that a run raised none.
     */
    int errors;
    public void endTransfer(PopEndTransferEvent e) {}
    public void error(PopErrorEvent e) { errors++; }
    public void header(PopHeaderEvent e) { headers.add(e.field + "=" + e.value); }
    public void PITrail(PopPITrailEvent e) {}
    public void startTransfer(PopStartTransferEvent e) {}
    public void transfer(PopTransferEvent e) {}
  }

  /** Delivers a message into the maildir and returns its unique subject. */
  static String deliver(String body) throws Exception {
    String subject = "pop-" + System.nanoTime();
    // The message uses LF line ends, but the assertions expect CRLF in the retrieved text.
    String msg = "From: tester@example.test\nTo: teltest@localhost\nSubject: " + subject + "\n\n" + body;
    // The message is written under tmp and then renamed into new, so the server never sees a
    // half-written file; the rename is asserted because renameTo returns false on failure instead
    // of throwing.
    File tmpFile = new File(MAILDIR, "tmp/" + subject + ".test");
    Files.write(tmpFile.toPath(), msg.getBytes(StandardCharsets.US_ASCII));
    assertTrue(tmpFile.renameTo(new File(MAILDIR, "new/" + subject + ".test")));
    return subject;
  }

  private Pop login(Events ev) throws Exception {
    Pop pop = new Pop();
    pop.addPopEventListener(ev);
    pop.setTimeout(15);
    pop.setMailServer("127.0.0.1");
    pop.setUser("teltest");
    pop.setPassword("teltest-pw");
    pop.connect();
    assertTrue(pop.isConnected());
    return pop;
  }

  @Test
  public void readsStatsRetrievesWholeMessageAndTopLines() throws Exception {
    BeanInfo info = Introspector.getBeanInfo(Pop.class);
    assertTrue(info.getPropertyDescriptors().length > 0);
    assertEquals("popEvent", info.getEventSetDescriptors()[0].getName());

    // A 300-character line, read with a MaxLineLength of 100, must come back whole rather than cut
    // at that length.
    String longLine = new String(new char[300]).replace('\0', 'x');
    String subject = deliver("first line\n" + longLine + "\nlast line\n");
    Events ev = new Events();
    Pop pop = login(ev);
    int count = pop.getMessageCount();
    assertTrue(count >= 1);
    assertTrue(pop.getTotalSize() > 0);
    // count serves as the message number, on the assumption that the new delivery sorts last.
    pop.setMessageNumber(count);
    assertTrue(pop.getMessageSize() > 0);
    assertTrue(pop.getMessageUID().length() > 0);

    File saved = tmp.newFile("msg.txt");
    // With LocalFile set, retrieve also writes the text to that file, which must equal
    // getMessageText below.
    pop.setLocalFile(saved.getPath());
    pop.setMaxLineLength(100);
    pop.retrieve();
    assertTrue(pop.getMessageHeaders().contains("Subject: " + subject + "\r\n"));
    assertTrue(ev.headers.contains("Subject=" + subject));
    assertEquals("first line\r\n" + longLine + "\r\nlast line\r\n", pop.getMessageText());
    assertEquals(pop.getMessageText(), new String(Files.readAllBytes(saved.toPath()), StandardCharsets.US_ASCII));

    // Clearing LocalFile keeps the second retrieve in memory only.
    pop.setLocalFile("");
    pop.setMaxLines(1);
    pop.retrieve();
    assertEquals("first line\r\n", pop.getMessageText());
    assertEquals(0, ev.errors);
    // Removes this test's message so the mailbox does not grow; POP3 applies deletions when the
    // session quits.
    pop.delete();
    pop.disconnect();
    assertFalse(pop.isConnected());
  }

  @Test
  public void deletedMessageIsGoneAfterQuit() throws Exception {
    String subject = deliver("to be deleted\n");
    Pop pop = login(new Events());
    int count = pop.getMessageCount();
    pop.setMessageNumber(count);
    String uid = pop.getMessageUID();
    pop.delete();
    pop.disconnect();

    pop = login(new Events());
    // A fresh session must see one message fewer, and none of the remaining numbers from 1 to
    // count - 1 may carry the deleted UID; the subject is the failure text that names the message.
    assertEquals(count - 1, pop.getMessageCount());
    for (int i = 1; i < count; i++) {
      pop.setMessageNumber(i);
      assertFalse(subject, uid.equals(pop.getMessageUID()));
    }
    pop.disconnect();
  }

  @Test
  public void wrongPasswordReportsTheServersError() throws Exception {
    Pop pop = new Pop();
    pop.setTimeout(15);
    pop.setMailServer("127.0.0.1");
    pop.setUser("teltest");
    pop.setPassword("wrong-pw");
    try {
      pop.connect();
      fail("logged in with a wrong password");
    } catch (TelteTixException e) {
      // Code 171 is expected, and the message must contain the server's -ERR line.
      assertEquals(171, e.getCode());
      assertTrue(e.getMessage(), e.getMessage().contains("-ERR [AUTH] Authentication failed."));
    }
    assertFalse(pop.isConnected());
  }
}
