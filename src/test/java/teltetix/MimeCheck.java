package teltetix;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Parses a message with Python's email package, a MIME parser independent of the beans. */
class MimeCheck {
  private static final String SCRIPT = "import sys, email, base64\n"
      + "m = email.message_from_bytes(sys.stdin.buffer.read())\n"
      + "for p in m.walk():\n"
      + "  if not p.is_multipart():\n"
      + "    print(p.get_content_type(), p.get_filename(), base64.b64encode(p.get_payload(decode=True)).decode(), p.get_content_charset(), sep='\\t')\n";

  /** One entry per leaf part: {content type, file name or "None", decoded payload, charset or "None"}. */
  static List<Object[]> parts(byte[] message) throws Exception {
    Process p = new ProcessBuilder("python3", "-c", SCRIPT).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    try (OutputStream o = p.getOutputStream()) { o.write(message); }
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
    assertEquals(0, p.waitFor());
    List<Object[]> parts = new ArrayList<Object[]>();
    for (String line : out.split("\n")) {
      String[] f = line.split("\t", -1);
      parts.add(new Object[] {f[0], f[1], Base64.getDecoder().decode(f[2]), f[3]});
    }
    return parts;
  }
}
