/*
 * Sends mail through the Filemailer bean to the local SMTP server at SmtpTest.HOST and reads the
 * delivered copy back with SmtpTest.awaitMessage. Each subject ends in System.nanoTime so
 * awaitMessage finds the message just sent and not an older one. MimeCheck.parts splits that copy
 * into arrays that the tests index as content type, file name, decoded body bytes and charset.
 * Attachment files live in a JUnit temporary folder for the duration of one test.
 */
package teltetix;

import static org.junit.Assert.*;

import java.beans.Introspector;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Filemailer against exim4 on 127.0.0.1:25, reading the delivered mail from teltest's mbox. */
public class FilemailerTest {
  /**
   * TemporaryFolder makes a fresh directory before each test and deletes it afterwards, so
   * attachment files never outlive a test.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void sendsAMessageWithTwoFileAttachments() throws Exception {
    File text = tmp.newFile("notes.txt");
    // A line that starts with a dot would end the SMTP DATA section unless the sender dot-stuffs
    // it; the assertion below expects the line back unchanged.
    Files.write(text.toPath(), "line one\r\n.line two\r\n".getBytes(StandardCharsets.US_ASCII));
    byte[] bin = new byte[5000];
    // 31 is odd and so coprime with 256, which means i*31 hits every byte value within any 256
    // steps; the 5000-byte file therefore holds zero, CR and LF, which only a binary-safe encoding
    // delivers intact.
    for (int i = 0; i < bin.length; i++) bin[i] = (byte) (i * 31);
    File data = tmp.newFile("data.bin");
    Files.write(data.toPath(), bin);
    // A one-element array lets the anonymous listener bump a counter, since locals captured by
    // inner classes must be effectively final.
    final int[] transfers = {0};
    Filemailer mailer = new Filemailer();
    // All five callbacks must be defined; only transfer counts, and the test requires at least one
    // such event during the send.
    mailer.addFilemailerEventListener(new FilemailerEventListener() {
      public void endTransfer(FilemailerEndTransferEvent e) {}
      public void error(FilemailerErrorEvent e) {}
      public void PITrail(FilemailerPITrailEvent e) {}
      public void startTransfer(FilemailerStartTransferEvent e) {}
      public void transfer(FilemailerTransferEvent e) { transfers[0]++; }
    });
    mailer.setMailServer(SmtpTest.HOST);
    mailer.setTimeout(15);
    mailer.setFrom("tester@example.test");
    mailer.setSendTo("teltest@localhost");
    String subject = "filemailer-test " + System.nanoTime();
    mailer.setSubject(subject);
    mailer.setMessageText("see the files");
    mailer.addAttachment(text.getPath());
    mailer.addAttachment(data.getPath());
    mailer.send();
    assertTrue(transfers[0] > 0);

    // The mailbox text is turned back into bytes with ISO-8859-1 so each char becomes exactly one
    // byte again before MIME parsing.
    List<Object[]> parts = MimeCheck.parts(SmtpTest.awaitMessage(subject).getBytes(StandardCharsets.ISO_8859_1));
    // Expected layout is three parts: the message text first, then one part per attachment in the
    // order the attachments were added.
    assertEquals(3, parts.size());
    assertEquals("see the files", new String((byte[]) parts.get(0)[2], StandardCharsets.US_ASCII));
    assertEquals("notes.txt", parts.get(1)[1]);
    // a .txt file goes as text, so its line breaks arrive as the mailbox keeps them
    assertEquals("line one\n.line two\n", new String((byte[]) parts.get(1)[2], StandardCharsets.US_ASCII));
    assertEquals("data.bin", parts.get(2)[1]);
    // The binary attachment must come back byte for byte, including the CR, LF and zero bytes.
    assertArrayEquals(bin, (byte[]) parts.get(2)[2]);

    // A later send without attachments carries neither MIME headers nor the old body.
    mailer.setAttachmentCount(0);
    // A new subject keeps awaitMessage from matching the first delivery; with the attachment count
    // set to zero the message should go out as plain text.
    mailer.setSubject(subject + " plain");
    mailer.send();
    String plain = SmtpTest.awaitMessage(subject + " plain");
    assertFalse(plain, plain.contains("MIME-Version"));
    // The blank line before the text shows the body follows the headers directly, with no MIME
    // wrapper around it.
    assertTrue(plain, plain.contains("\n\nsee the files\n"));

    // JavaBeans introspection must find exactly one event set on Filemailer.
    assertEquals(1, Introspector.getBeanInfo(Filemailer.class).getEventSetDescriptors().length);
  }

  /** Sends the mailer's message to teltest under a new subject and returns it as delivered. */
  private String sendAndRead(Filemailer mailer) throws Exception {
    // Every call makes a unique subject, so one helper can serve several tests without confusing
    // their deliveries.
    String subject = "filemailer-parts " + System.nanoTime();
    mailer.setMailServer(SmtpTest.HOST);
    mailer.setTimeout(15);
    mailer.setFrom("tester@example.test");
    mailer.setSendTo("teltest@localhost");
    mailer.setSubject(subject);
    mailer.send();
    return SmtpTest.awaitMessage(subject);
  }

  @Test
  public void labelsTextAndAttachments() throws Exception {
    // The space in the name checks that the filename parameter comes out quoted.
    File gif = tmp.newFile("my logo.gif");
    Files.write(gif.toPath(), new byte[] {'G', 'I', 'F'});
    Filemailer mailer = new Filemailer();
    // The accented letter is outside ASCII, so the text part must name a charset; decoding the
    // body with that charset must give the same string back.
    mailer.setMessageText("Caf\u00e9");
    mailer.addAttachment(gif.getPath());
    String message = sendAndRead(mailer);
    List<Object[]> parts = MimeCheck.parts(message.getBytes(StandardCharsets.ISO_8859_1));
    assertEquals("Caf\u00e9", new String((byte[]) parts.get(0)[2], (String) parts.get(0)[3]));
    assertTrue(message, message.contains("; filename=\"my logo.gif\""));
    // A .gif attachment is expected to be labelled image/gif.
    assertEquals("image/gif", parts.get(1)[0]);
  }

  @Test
  public void reassignedSlotsCarryTheNewFilesNames() throws Exception {
    File a = tmp.newFile("a.bin");
    Files.write(a.toPath(), new byte[] {'a'});
    File b = tmp.newFile("b.bin");
    Files.write(b.toPath(), new byte[] {'b'});
    Filemailer mailer = new Filemailer();
    mailer.addAttachment(a.getPath());
    mailer.addAttachment(b.getPath());
    mailer.setAttachments(1, b.getPath());
    mailer.setAttachments(2, a.getPath());
    List<Object[]> parts = MimeCheck.parts(sendAndRead(mailer).getBytes(StandardCharsets.ISO_8859_1));
    assertEquals("b.bin", parts.get(1)[1]);
    assertArrayEquals(new byte[] {'b'}, (byte[]) parts.get(1)[2]);
  }
}
