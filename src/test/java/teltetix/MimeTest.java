/*
 * Checks the Mime bean in both directions: encoding parts into a message and decoding messages
 * into parts, headers and bodies. Encoded output is joined to its headers and handed to
 * MimeCheck.parts, which reparses it with Python's email package and returns type, file name,
 * decoded payload and charset for each leaf part. Decoding is checked against hand-built messages
 * and against one read from a named pipe whose length is not known in advance. Files come from a
 * TemporaryFolder rule, so each test gets its own directory.
 */
package teltetix;

import static org.junit.Assert.*;

import java.beans.Introspector;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MimeTest {
  /**
   * ISO-8859-1 text with umlauts, a sharp s, "=" and "%", all of which quoted-printable has to
   * escape or keep intact.
   */
  private static final byte[] LATIN = "Gr\u00fc\u00dfe = 100%\r\nzweite Zeile".getBytes(StandardCharsets.ISO_8859_1);

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void encodesTextAndFilePartsInEachEncoding() throws Exception {
    byte[] bin = new byte[3000];
    // i * 7 cast to a byte wraps around, so the data is full of every byte value, including NUL,
    // CR and LF, which text encodings cannot carry.
    for (int i = 0; i < bin.length; i++) bin[i] = (byte) (i * 7);
    File file = tmp.newFile("data.bin");
    Files.write(file.toPath(), bin);
    // A one-element array lets the anonymous listener store the last percentage done.
    final int[] progress = {0};
    Mime mime = new Mime();
    mime.addMimeEventListener(new MimeEventListener() {
      public void progress(MimeProgressEvent e) { progress[0] = e.percentDone; }
    });
    mime.setPartCount(5);
    mime.setPartEncoding(0, Mime.pe7Bit);
    mime.setPartContentType(0, "text/plain");
    // The ".line" right after a CRLF checks that a line starting with a dot survives 7-bit
    // encoding.
    mime.setPartDecodedString(0, "plain text\r\n.line".getBytes(StandardCharsets.US_ASCII));
    mime.setPartEncoding(1, Mime.peQuotedPrintable);
    mime.setPartContentType(1, "text/plain");
    mime.setPartDecodedString(1, LATIN);
    // Parts 2 and 4 come from the same file; part 2 leaves the encoding to the bean, while part 4
    // forces binary after the file has been set.
    mime.setPartDecodedFile(2, file.getPath());
    mime.setPartEncoding(3, Mime.pe8Bit);
    mime.setPartContentType(3, "text/plain");
    mime.setPartDecodedString(3, LATIN);
    mime.setPartDecodedFile(4, file.getPath());
    mime.setPartEncoding(4, Mime.peBinary);
    mime.encodeToString();
    assertTrue(progress[0] > 0);

    // getMessageHeaders lacks the blank line that ends the headers, so a CRLF is added; ISO-8859-1
    // maps each char to one byte, so the header bytes are unchanged.
    byte[] head = (mime.getMessageHeaders() + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
    byte[] message = new byte[head.length + mime.getMessage().length];
    System.arraycopy(head, 0, message, 0, head.length);
    System.arraycopy(mime.getMessage(), 0, message, head.length, mime.getMessage().length);
    List<Object[]> parts = MimeCheck.parts(message);
    assertEquals(5, parts.size());
    assertArrayEquals("plain text\r\n.line".getBytes(), (byte[]) parts.get(0)[2]);
    assertArrayEquals(LATIN, (byte[]) parts.get(1)[2]);
    // The file name is the last component of the path.
    assertEquals("data.bin", parts.get(2)[1]);
    assertArrayEquals(bin, (byte[]) parts.get(2)[2]);
    assertArrayEquals(LATIN, (byte[]) parts.get(3)[2]);
    assertArrayEquals(bin, (byte[]) parts.get(4)[2]);
  }

  @Test
  public void decodesAMessageIntoPartsHeadersAndBodies() throws Exception {
    // The header is folded with a tab before boundary=, the part list follows a preamble, "=\r\n"
    // is a soft break that joins "zweite " and "Zeile", "=3D" decodes to "=", and the base64
    // "AAECA/8=" decodes to the bytes 0, 1, 2, 3 and 0xFF.
    String message = "MIME-Version: 1.0\r\nSubject: parts\r\n"
        + "Content-Type: multipart/mixed;\r\n\tboundary=\"XYZ\"\r\n\r\npreamble\r\n--XYZ\r\n"
        + "Content-Type: text/plain; charset=iso-8859-1\r\nContent-Transfer-Encoding: quoted-printable\r\n\r\n"
        + "Gr=FC=DFe =3D 100%\r\nzweite =\r\nZeile\r\n--XYZ\r\n"
        + "Content-Type: application/octet-stream; name=\"a.bin\"\r\n"
        + "Content-Disposition: attachment; filename=\"a.bin\"\r\nContent-Transfer-Encoding: base64\r\n\r\n"
        + "AAECA/8=\r\n--XYZ--\r\n";
    Mime mime = new Mime();
    mime.setMessage(message.getBytes(StandardCharsets.ISO_8859_1));
    mime.decodeFromString();
    assertEquals("multipart/mixed", mime.getContentType());
    assertEquals("XYZ", mime.getBoundary());
    assertTrue(mime.getMessageHeaders().contains("Subject: parts\r\n"));
    assertEquals(2, mime.getPartCount());
    assertEquals("text/plain", mime.getPartContentType(0));
    assertEquals(Mime.peQuotedPrintable, mime.getPartEncoding(0));
    assertTrue(mime.getPartHeaders(0).startsWith("Content-Type: text/plain; charset=iso-8859-1\r\n"));
    assertArrayEquals("Gr\u00fc\u00dfe = 100%\r\nzweite Zeile".getBytes(StandardCharsets.ISO_8859_1), mime.getPartDecodedString(0));
    assertEquals("attachment", mime.getPartContentDisposition(1));
    assertEquals("a.bin", mime.getPartFilename(1));
    assertEquals(Mime.peBase64, mime.getPartEncoding(1));
    // Java's signed byte shows 0xFF as -1.
    assertArrayEquals(new byte[] {0, 1, 2, 3, -1}, mime.getPartDecodedString(1));

    assertEquals(1, Introspector.getBeanInfo(Mime.class).getEventSetDescriptors().length);
  }

  @Test
  public void labelsFilesByExtensionAndPlainTextAs7Bit() throws Exception {
    // A GIF header followed by NUL, a CRLF and 0xFF, so the part cannot pass as text and the raw
    // message must show it as base64.
    byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 0, '\r', '\n', (byte) 0xff, ' ', '\r', '\n'};
    File txt = tmp.newFile("notes.txt");
    Files.write(txt.toPath(), "a note".getBytes(StandardCharsets.US_ASCII));
    File htm = tmp.newFile("page.htm");
    Files.write(htm.toPath(), "<p>a page</p>".getBytes(StandardCharsets.US_ASCII));
    File image = tmp.newFile("logo.gif");
    Files.write(image.toPath(), gif);
    Mime mime = new Mime();
    mime.setPartCount(4);
    mime.setPartDecodedFile(0, txt.getPath());
    mime.setPartDecodedFile(1, htm.getPath());
    mime.setPartDecodedFile(2, image.getPath());
    // The last part has neither type nor encoding set, and its ASCII text must reach the parser
    // unchanged.
    mime.setPartDecodedString(3, "plain ascii".getBytes(StandardCharsets.US_ASCII));
    mime.encodeToString();

    byte[] head = (mime.getMessageHeaders() + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
    byte[] message = new byte[head.length + mime.getMessage().length];
    System.arraycopy(head, 0, message, 0, head.length);
    System.arraycopy(mime.getMessage(), 0, message, head.length, mime.getMessage().length);
    String text = new String(message, StandardCharsets.ISO_8859_1);
    assertTrue(text, text.contains("filename=\"logo.gif\"\r\nContent-Transfer-Encoding: base64\r\n"));
    List<Object[]> parts = MimeCheck.parts(message);
    assertEquals("text/plain", parts.get(0)[0]);
    assertEquals("text/html", parts.get(1)[0]);
    assertEquals("image/gif", parts.get(2)[0]);
    assertArrayEquals(gif, (byte[]) parts.get(2)[2]);
    assertArrayEquals("plain ascii".getBytes(StandardCharsets.US_ASCII), (byte[]) parts.get(3)[2]);
  }

  @Test
  public void decodesAPartWithoutHeadersAfterTheMessageIsRead() throws Exception {
    // The first part has a blank line straight after its boundary, so it has no headers at all,
    // only a body.
    String message = "MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"XYZ\"\r\n\r\n"
        + "preamble\r\n--XYZ\r\n\r\nno headers\r\n--XYZ\r\nContent-Type: text/plain\r\n\r\nsecond\r\n--XYZ--\r\n";
    Mime mime = new Mime();
    mime.setMessage(message.getBytes(StandardCharsets.ISO_8859_1));
    mime.decodeFromString();
    assertEquals(2, mime.getPartCount());
    byte[] body = mime.getMessage();
    // Reading the message body twice returns the same bytes, so reading does not consume it, and
    // the parts still decode afterwards.
    assertArrayEquals(body, mime.getMessage());
    assertArrayEquals("no headers".getBytes(StandardCharsets.US_ASCII), mime.getPartDecodedString(0));
    assertArrayEquals("second".getBytes(StandardCharsets.US_ASCII), mime.getPartDecodedString(1));
  }

  @Test
  public void decodesAMessageFromAFileOfUnknownLength() throws Exception {
    // A named pipe reports a length of 0 while its writer sends the message.
    File pipe = new File(tmp.getRoot(), "message.pipe");
    // mkfifo creates the named pipe; a nonzero exit would mean the pipe could not be made.
    assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
    byte[] message = ("MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"XYZ\"\r\n\r\n"
        + "--XYZ\r\nContent-Type: text/plain\r\n\r\none\r\n--XYZ--\r\n").getBytes(StandardCharsets.US_ASCII);
    Thread writer = new Thread(() -> {
      try {
        Files.write(pipe.toPath(), message);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    });
    // A daemon thread cannot keep the JVM alive if the writer stays blocked because the pipe is
    // never opened for reading.
    writer.setDaemon(true);
    writer.start();
    Mime mime = new Mime();
    // For decodeFromFile the message property holds the path of the file to read, not the message
    // itself.
    mime.setMessage(pipe.getPath().getBytes(StandardCharsets.UTF_8));
    mime.decodeFromFile();
    assertEquals(1, mime.getPartCount());
    assertEquals("text/plain", mime.getPartContentType(0));
  }
}
