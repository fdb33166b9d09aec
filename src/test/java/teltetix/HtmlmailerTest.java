/*
 * Tests the Htmlmailer bean against the local SMTP server and checks the delivered copy through
 * SmtpTest.awaitMessage and MimeCheck.parts. Setting the HTML is expected to produce a plain-text
 * alternative and to turn local image paths into embedded parts referenced by Content-ID. The
 * tests check the part order, their types and charsets, and which entities stay escaped in each
 * part.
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

/** Htmlmailer against exim4 on 127.0.0.1:25, reading the delivered mail from teltest's mbox. */
public class HtmlmailerTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void sendsHtmlWithATextAlternativeAndAnEmbeddedImage() throws Exception {
    byte[] gif = new byte[2000];
    // 13 is odd, so the 2000 bytes cover every byte value; the content need not be a real GIF,
    // since only the bytes and the image/gif type are checked.
    for (int i = 0; i < gif.length; i++) gif[i] = (byte) (i * 13);
    File image = tmp.newFile("logo.gif");
    Files.write(image.toPath(), gif);
    final int[] trail = {0};
    Htmlmailer mailer = new Htmlmailer();
    mailer.addHtmlmailerEventListener(new HtmlmailerEventListener() {
      public void endTransfer(HtmlmailerEndTransferEvent e) {}
      public void error(HtmlmailerErrorEvent e) {}
      public void PITrail(HtmlmailerPITrailEvent e) { trail[0]++; }
      public void startTransfer(HtmlmailerStartTransferEvent e) {}
      public void transfer(HtmlmailerTransferEvent e) {}
    });
    mailer.setMailServer(SmtpTest.HOST);
    mailer.setTimeout(15);
    mailer.setFrom("tester@example.test");
    mailer.setSendTo("teltest@localhost");
    String subject = "htmlmailer-test " + System.nanoTime();
    mailer.setSubject(subject);
    // Setting the HTML alone is expected to register the img as one image; its id is read before
    // send so the test can find it in the Content-ID header and in the rewritten src.
    mailer.setMessageHTML("<html><body><p>Hello <b>HTML</b> world</p><img src=\"" + image.getPath() + "\"></body></html>");
    assertEquals(1, mailer.getImageCount());
    String cid = mailer.getImageIds(0);
    mailer.send();
    // At least one PITrail callback must have fired during the send.
    assertTrue(trail[0] > 0);

    String message = SmtpTest.awaitMessage(subject);
    assertTrue(message, message.contains("Content-ID: <" + cid + ">"));
    List<Object[]> parts = MimeCheck.parts(message.getBytes(StandardCharsets.ISO_8859_1));
    // Expected order is text alternative, HTML, then the image.
    assertEquals(3, parts.size());
    assertEquals("text/plain", parts.get(0)[0]);
    assertTrue(new String((byte[]) parts.get(0)[2], StandardCharsets.UTF_8).contains("Hello HTML world"));
    assertEquals("text/html", parts.get(1)[0]);
    String html = new String((byte[]) parts.get(1)[2], StandardCharsets.UTF_8);
    // The img src must be rewritten from the local path to cid: followed by the image id.
    assertTrue(html, html.contains("<p>Hello <b>HTML</b> world</p><img src=\"cid:" + cid + "\">"));
    assertEquals("image/gif", parts.get(2)[0]);
    assertArrayEquals(gif, (byte[]) parts.get(2)[2]);

    assertEquals(1, Introspector.getBeanInfo(Htmlmailer.class).getEventSetDescriptors().length);
  }

  @Test
  public void sendsUtf8TextAndKeepsEscapedTextEscaped() throws Exception {
    List<Object[]> parts = send("htmlmailer-escaped", "<p>Caf\u00e9 &lt;b&gt;bold&lt;/b&gt;</p>");
    // The text part must unescape entities into their characters, while the HTML part keeps them
    // escaped; trim drops any trailing line break.
    assertEquals("Caf\u00e9 <b>bold</b>", new String((byte[]) parts.get(0)[2], (String) parts.get(0)[3]).trim());
    assertEquals("<p>Caf\u00e9 &lt;b&gt;bold&lt;/b&gt;</p>", new String((byte[]) parts.get(1)[2], (String) parts.get(1)[3]).trim());
  }

  @Test
  public void keepsQuotesInsideAttributesAndBreaksTheTextAtHeadings() throws Exception {
    List<Object[]> parts = send("htmlmailer-heading", "<p>Intro</p><h2>Head</h2><p title=\"say &quot;hi&quot;\">Body</p>");
    String text = new String((byte[]) parts.get(0)[2], (String) parts.get(0)[3]);
    // (?s) lets the dot match line breaks, and \r?\n accepts either line ending between 'Intro'
    // and 'Head', so the heading must begin a new line.
    assertTrue(text, text.matches("(?s).*Intro\\r?\\nHead.*"));
    String html = new String((byte[]) parts.get(1)[2], (String) parts.get(1)[3]);
    // Escaped quotes inside the title attribute must pass through unchanged.
    assertTrue(html, html.contains("<p title=\"say &quot;hi&quot;\">Body</p>"));
  }

  /** Sends html to teltest and returns the delivered message's parts. */
  private static List<Object[]> send(String tag, String html) throws Exception {
    // Each call builds its own mailer and a nanoTime-tagged subject, so deliveries from different
    // tests stay apart.
    String subject = tag + " " + System.nanoTime();
    Htmlmailer mailer = new Htmlmailer();
    mailer.setSubject(subject);
    mailer.setMailServer(SmtpTest.HOST);
    mailer.setTimeout(15);
    mailer.setFrom("tester@example.test");
    mailer.setSendTo("teltest@localhost");
    mailer.setMessageHTML(html);
    mailer.send();
    return MimeCheck.parts(SmtpTest.awaitMessage(subject).getBytes(StandardCharsets.ISO_8859_1));
  }
}
