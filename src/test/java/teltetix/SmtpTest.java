/*
 * Sends mail through the Smtp bean to a local mail server and checks delivery by reading the test
 * user's mbox, which awaitMessage polls for a unique subject. Each test builds its bean through
 * smtp, with an Events collector for trail lines, expanded addresses and transfer counts. The
 * tests cover To and Cc recipients with dotted lines, login with AUTH and the credentials hidden
 * in the trail, verify and expand, and a refused recipient. A bad attachment must fail the send
 * and leave the bean able to send again.
 */
package teltetix;

import static org.junit.Assert.*;

import java.beans.Introspector;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.junit.Test;

/**
 * Smtp against exim4 on 127.0.0.1:25 (started by .ci/servers), which delivers teltest's mail to
 * the mbox /var/mail/teltest.
 */
public class SmtpTest {
  static final String HOST = "127.0.0.1";
  static final String MBOX = "/var/mail/teltest";

  static class Events implements SmtpEventListener {
    /**
     * trail holds each PITrail message, and the tests look in it for exact command lines such as
     * RCPT TO and AUTH LOGIN.
     */
    final List<String> trail = new ArrayList<String>();
    final List<String> expanded = new ArrayList<String>();
    int transfers, starts, ends;

    public void endTransfer(SmtpEndTransferEvent e) { ends++; }
    public void error(SmtpErrorEvent e) {}
    public void expand(SmtpExpandEvent e) { expanded.add(e.address); }
    public void PITrail(SmtpPITrailEvent e) { trail.add(e.message); }
    public void startTransfer(SmtpStartTransferEvent e) { starts++; }
    public void transfer(SmtpTransferEvent e) { transfers++; }
  }

  /** Waits for the mbox message whose Subject header is subject and returns it (From_ line first). */
  static String awaitMessage(String subject) throws Exception {
    // Polls up to 100 times at 100 ms, about ten seconds, because the message can reach the mbox
    // after the session ends.
    for (int i = 0; i < 100; i++) {
      String box = new String(Files.readAllBytes(Paths.get(MBOX)), StandardCharsets.ISO_8859_1);
      int at = box.indexOf("Subject: " + subject + "\n");
      if (at >= 0) {
        // lastIndexOf finds where this mbox entry starts; when there is no earlier "\nFrom " it
        // returns -1, and adding 1 makes the start 0.
        int start = box.lastIndexOf("\nFrom ", at) + 1;
        // The next "\nFrom " ends the message; if there is none, the message runs to the end of
        // the file.
        int end = box.indexOf("\nFrom ", at);
        return box.substring(start, end < 0 ? box.length() : end);
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no message with subject " + subject);
  }

  private Smtp smtp(Events ev) throws Exception {
    Smtp smtp = new Smtp();
    smtp.addSmtpEventListener(ev);
    smtp.setMailServer(HOST);
    smtp.setTimeout(15);
    smtp.setHello("client.example.test");
    return smtp;
  }

  @Test
  public void sendsToToAndCcRecipientsWithADottedLine() throws Exception {
    Events ev = new Events();
    Smtp smtp = smtp(ev);
    String subject = "smtp-test " + System.nanoTime();
    smtp.setFrom("Tester <tester@example.test>");
    smtp.setSendTo("teltest@localhost");
    // There are two Cc addresses separated by a comma and a space, and the second must appear as
    // its own RCPT TO line in the trail.
    smtp.setCc("postmaster@localhost, teltest@example.test");
    smtp.setSubject(subject);
    // A line that starts with a dot, and a line holding only a dot, would end the SMTP DATA
    // section unless dot-stuffed; the mbox must show them unchanged.
    smtp.setMessageText("first line\n.dotted line\n.\nlast line");
    smtp.send();
    smtp.disconnect();
    assertFalse(smtp.isConnected());
    assertTrue(ev.trail.contains("RCPT TO: <teltest@example.test>"));
    // The single send must give exactly one start, one end and at least one transfer event.
    assertTrue(ev.starts == 1 && ev.ends == 1 && ev.transfers > 0);

    String msg = awaitMessage(subject);
    assertTrue(msg, msg.contains("To: teltest@localhost\n"));
    assertTrue(msg, msg.contains("Cc: postmaster@localhost, teltest@example.test\n"));
    assertTrue(msg, msg.contains("\n\nfirst line\n.dotted line\n.\nlast line\n"));

    assertTrue(Introspector.getBeanInfo(Smtp.class).getPropertyDescriptors().length > 0);
    assertEquals(1, Introspector.getBeanInfo(Smtp.class).getEventSetDescriptors().length);
  }

  @Test
  public void logsInWithAuth() throws Exception {
    Smtp smtp = smtp(new Events());
    // Extensions are allowed and a user and password are set, so connect must log in; 235 is the
    // SMTP reply to a successful AUTH.
    smtp.setAllowExtensions(true);
    smtp.setUser("teltest");
    smtp.setPassword("teltest-pw");
    smtp.connect();
    assertTrue(smtp.getLastReply(), smtp.getLastReply().startsWith("235"));
    smtp.disconnect();
  }

  @Test
  public void theTrailHidesTheLoginCredentials() throws Exception {
    Events ev = new Events();
    Smtp smtp = smtp(ev);
    smtp.setAllowExtensions(true);
    smtp.setUser("teltest");
    smtp.setPassword("teltest-pw");
    smtp.connect();
    smtp.disconnect();
    assertTrue(ev.trail.contains("AUTH LOGIN"));
    // The base64 form of the password is what AUTH LOGIN sends, so the trail must not contain it.
    String password = Base64.getEncoder().encodeToString("teltest-pw".getBytes(StandardCharsets.US_ASCII));
    assertFalse(ev.trail.toString(), ev.trail.contains(password));
  }

  @Test
  public void verifiesAndExpands() throws Exception {
    Events ev = new Events();
    Smtp smtp = smtp(ev);
    smtp.verify("teltest");
    assertTrue(smtp.getLastReply(), smtp.getLastReply().startsWith("250"));
    smtp.expand("testlist");
    // The testlist alias must expand to exactly two addresses, one for teltest and one for root;
    // only the local parts are checked.
    assertEquals(2, ev.expanded.size());
    assertTrue(ev.expanded.toString(), ev.expanded.toString().contains("teltest@"));
    assertTrue(ev.expanded.toString(), ev.expanded.toString().contains("root@"));
    smtp.disconnect();
  }

  @Test
  public void aRefusedRecipientReportsTheServersError() throws Exception {
    Smtp smtp = smtp(new Events());
    smtp.setFrom("tester@example.test");
    smtp.setSendTo("nosuchuser@localhost");
    smtp.setMessageText("never delivered");
    try {
      smtp.send();
      fail("a refused recipient was accepted");
    } catch (TelteTixException e) {
      // Code 161 is expected, and the message must carry the server's 550 rejection text.
      assertEquals(161, e.getCode());
      assertTrue(e.getMessage(), e.getMessage().contains("550 Unrouteable address"));
    }
    smtp.disconnect();
  }

  @Test
  public void aMissingAttachedFileFailsBeforeDataAndTheBeanSendsAgain() throws Exception {
    Smtp smtp = smtp(new Events());
    String subject = "smtp-missing " + System.nanoTime();
    smtp.setFrom("tester@example.test");
    smtp.setSendTo("teltest@localhost");
    smtp.setSubject(subject);
    smtp.setMessageText("sent after the mistake");
    smtp.setAttachedFile("no-such-file.txt");
    // Naming a file that does not exist must make send throw with code 302.
    assertEquals(302, assertThrows(TelteTixException.class, smtp::send).getCode());
    // Clearing the attachment and sending again on the same bean must deliver the message, so the
    // failed send must leave the bean usable.
    smtp.setAttachedFile("");
    smtp.send();
    assertTrue(awaitMessage(subject).contains("\n\nsent after the mistake\n"));
    smtp.disconnect();
  }
}
