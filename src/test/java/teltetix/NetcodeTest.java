/*
 * Checks the Netcode bean's formats by round-tripping data in memory: base64, quoted-printable,
 * URL, JIS and uuencode. It also covers encoding to split files, decoding to a file with the
 * overwrite guard, progress events, bean info and the error codes for bad input. Each test sets
 * format, data, file name and mode on the shared netcode field before it encodes or decodes,
 * because those properties carry over from one call to the next. Error cases go through
 * assertError, which requires a TelteTixException with one exact code.
 */
package teltetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NetcodeTest {
  /**
   * Latin-1 maps each byte to one char and back without change, so encoded byte arrays can be
   * compared as strings with nothing lost.
   */
  private static final Charset LATIN1 = StandardCharsets.ISO_8859_1;
  /** "Hello, World!\n" as sharutils' uuencode writes it (its LF line ends made CRLF). */
  private static final String UU_HELLO = "begin 644 hello.txt\r\n.2&5L;&\\L(%=O<FQD(0H`\r\n`\r\nend\r\n";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * JUnit creates a new test instance for each method, so every test starts from a fresh bean;
   * within a single test, properties persist between calls.
   */
  private final Netcode netcode = new Netcode();

  /** Encodes decoded to string, expects encoded, and decodes encoded back to decoded. */
  private void roundTrip(int format, byte[] decoded, String encoded) throws TelteTixException {
    netcode.setFormat(format);
    netcode.setDecodedData(decoded);
    netcode.encodeToString();
    assertEquals(encoded, new String(netcode.getEncodedData(), LATIN1));
    // Clearing the decoded data before decoding makes the final comparison see what decodeToString
    // produced, not the input left over from encoding.
    netcode.setDecodedData(new byte[0]);
    netcode.setEncodedData(encoded.getBytes(LATIN1));
    netcode.decodeToString();
    assertArrayEquals(decoded, netcode.getDecodedData());
  }

  @Test
  public void encodesAndDecodesEachFormatToAndFromAString() throws Exception {
    roundTrip(Netcode.fmtBASE64, "foobar".getBytes(LATIN1), "Zm9vYmFy"); // RFC 4648
    roundTrip(Netcode.fmtBASE64, "fo".getBytes(LATIN1), "Zm8=");
    // The expected form escapes '=' as =3D and byte 0xFC as =FC, and it keeps the CRLF as a real
    // line break.
    roundTrip(Netcode.fmtQP, "a=b \u00fc\r\nx".getBytes(LATIN1), "a=3Db =FC\r\nx");
    // URL form turns the space into '+' and escapes '&' and '=' as %26 and %3D.
    roundTrip(Netcode.fmtURL, "a b&c=d".getBytes(LATIN1), "a+b%26c%3Dd");
    // JIS format takes Shift_JIS input and must give the same bytes that Java's ISO-2022-JP
    // encoder produces for the same text.
    roundTrip(Netcode.fmtJIS, "日本語".getBytes("Shift_JIS"), new String("日本語".getBytes("ISO-2022-JP"), LATIN1));
    // Uuencode writes the file name and mode into its begin line, so these must be set first and
    // must match UU_HELLO.
    netcode.setFileName("hello.txt");
    netcode.setMode("644");
    roundTrip(Netcode.fmtUUEncode, "Hello, World!\n".getBytes(LATIN1), UU_HELLO);
  }

  @Test
  public void uudecodeTakesFileNameAndModeFromTheBeginLine() throws Exception {
    netcode.setEncodedData(UU_HELLO.getBytes(LATIN1));
    netcode.decodeToString();
    assertEquals("hello.txt", netcode.getFileName());
    assertEquals("644", netcode.getMode());
  }

  @Test
  public void intelliCodeJoinsConcatenatedMessages() throws Exception {
    // Builds a second copy preceded by a Subject header and a blank line, and joins the two copies
    // with a From line, so the input looks like two concatenated mail messages that each carry a
    // uuencoded part.
    String second = UU_HELLO.replace("begin 644 hello.txt", "Subject: part 2\r\n\r\nbegin 644 hello.txt");
    netcode.setEncodedData((UU_HELLO + "From: a@b\r\n" + second).getBytes(LATIN1));
    netcode.decodeToString();
    // IntelliCode is switched off only further down, so here the header lines between the parts
    // are skipped and both parts decode one after the other.
    assertEquals("Hello, World!\nHello, World!\n", new String(netcode.getDecodedData(), LATIN1));
    netcode.setIntelliCode(false);
    // Puts a header line where the closing backtick line was; with IntelliCode off, this must be
    // rejected with code 446.
    netcode.setEncodedData(UU_HELLO.replace("`\r\nend", "Subject: x\r\nend").getBytes(LATIN1));
    assertError(446, netcode::decodeToString);
  }

  @Test
  public void encodesToSplitFilesAndDecodesToAFile() throws Exception {
    // The file methods take their target path from the other data buffer: EncodedData holds the
    // output path for encodeToFile, and DecodedData holds it for decodeToFile.
    File encoded = new File(tmp.getRoot(), "hello.uu");
    netcode.setFileName("hello.txt");
    netcode.setMode("644");
    netcode.setDecodedData("Hello, World!\n".getBytes(LATIN1));
    // UU_HELLO is 52 bytes (21 + 23 + 3 + 5 per line), so a 30-byte limit gives a full first part
    // of 30 bytes and a second part of 22 bytes, named with the suffixes .1 and .2.
    netcode.setMaxFileSize(30);
    netcode.setEncodedData(encoded.getPath().getBytes());
    netcode.encodeToFile();
    assertEquals(2, netcode.getFileCnt());
    byte[] part1 = Files.readAllBytes(new File(encoded.getPath() + ".1").toPath());
    byte[] part2 = Files.readAllBytes(new File(encoded.getPath() + ".2").toPath());
    assertEquals(30, part1.length);
    assertEquals(UU_HELLO, new String(part1, LATIN1) + new String(part2, LATIN1));

    File decoded = new File(tmp.getRoot(), "out.txt");
    netcode.setEncodedData(UU_HELLO.getBytes(LATIN1));
    netcode.setDecodedData(decoded.getPath().getBytes());
    netcode.decodeToFile();
    assertEquals("Hello, World!\n", new String(Files.readAllBytes(decoded.toPath()), LATIN1));
    assertError(8, netcode::decodeToFile); // exists, Overwrite false
    netcode.setOverwrite(true);
    // With Overwrite on, the same call must replace the existing file; finishing without an
    // exception is the assertion.
    netcode.decodeToFile();
  }

  @Test
  public void firesProgress() throws Exception {
    List<Integer> percents = new ArrayList<>();
    netcode.addNetcodeEventListener(e -> percents.add(e.percentDone));
    // A step of 50 over 1000 zero bytes must fire exactly two events, at 50 and 100 percent.
    netcode.setProgressStep(50);
    netcode.setFormat(Netcode.fmtQP);
    netcode.setDecodedData(new byte[1000]);
    netcode.encodeToString();
    assertEquals(List.of(50, 100), percents);
  }

  @Test
  public void beanInfoLoadsTheEditorsAndTheProgressEvent() throws Exception {
    java.beans.BeanInfo info = java.beans.Introspector.getBeanInfo(Netcode.class);
    for (java.beans.PropertyDescriptor d : info.getPropertyDescriptors()) {
      if (d.getName().equals("format")) assertEquals(NetcodeFormatPropertyEditor.class, d.getPropertyEditorClass());
      if (d.getName().equals("action")) assertEquals(NetcodeActionPropertyEditor.class, d.getPropertyEditorClass());
    }
    // Only the first listener method of the first event set is checked, so the progress event must
    // be listed first.
    assertEquals("progress", info.getEventSetDescriptors()[0].getListenerMethods()[0].getName());
  }

  @Test
  public void badInputIsADecodingError() throws Exception {
    netcode.setFormat(Netcode.fmtBASE64);
    // '!' is outside the base64 alphabet.
    netcode.setEncodedData("Zm9v!mFy".getBytes(LATIN1));
    assertError(446, netcode::decodeToString);
    netcode.setFormat(Netcode.fmtUUEncode);
    // Without a begin line the input cannot be uudecoded.
    netcode.setEncodedData("no begin line".getBytes(LATIN1));
    assertError(446, netcode::decodeToString);
    netcode.setFormat(Netcode.fmtQP);
    // 'G' is not a hex digit, so the =G1 escape is malformed.
    netcode.setEncodedData("a=G1".getBytes(LATIN1));
    assertError(446, netcode::decodeToString);
  }

  /**
   * Works like Runnable but may throw TelteTixException, so method references such as
   * netcode::decodeToString fit it.
   */
  interface Action {
    void run() throws TelteTixException;
  }

  /**
   * Passes only when the action throws TelteTixException with exactly this code; the exception
   * message becomes the assertion message, so a wrong code shows the bean's own text, and other
   * exception types fail the test as errors.
   */
  private static void assertError(int code, Action action) {
    try {
      action.run();
      fail("no TelteTixException");
    } catch (TelteTixException e) {
      assertEquals(e.getMessage(), code, e.getCode());
    }
  }
}
