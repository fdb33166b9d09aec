package teltetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.beans.Introspector;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Webupload posting files to the echo of HttpTestServer on 127.0.0.1. */
public class WebuploadTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private HttpTestServer peer;

  @Before
  public void setUp() throws Exception {
    peer = new HttpTestServer();
  }

  @After
  public void tearDown() {
    peer.stop();
  }

  @Test
  public void uploadsTwoFilesAndFormVariablesWithProgress() throws Exception {
    File a = tmp.newFile("a.txt");
    Files.write(a.toPath(), "first file\r\nline two".getBytes());
    File b = tmp.newFile("b.bin");
    Files.write(b.toPath(), new byte[] { 0, 1, 2, (byte) 0xff });
    Webupload up = new Webupload();
    EventLog log = new EventLog();
    up.addWebuploadEventListener(log.listener(WebuploadEventListener.class));
    up.setTimeout(20);
    up.addFileVar("one", a.getPath());
    up.addFileVar("two", b.getPath());
    up.addFormVar("note", "hello");
    up.uploadTo(peer.url("/echo"));
    String body = peer.bodyText();
    assertTrue(peer.contentType.startsWith("multipart/form-data; boundary="));
    assertTrue(body.contains("name=\"note\"\r\n\r\nhello\r\n"));
    assertTrue(body.contains("name=\"one\"") && body.contains("\r\n\r\nfirst file\r\nline two\r\n"));
    assertTrue(body.contains("name=\"two\"") && body.contains("\r\n\r\n\u0000\u0001\u0002\u00ff\r\n"));
    List<String> p = log.find("uploadProgress");
    assertTrue(p.get(0).endsWith("=0") && p.get(p.size() - 1).endsWith("=100"));
    assertEquals(1, Introspector.getBeanInfo(Webupload.class).getEventSetDescriptors().length);
  }

  @Test
  public void uploadProgressRisesWhileALargeFileIsSent() throws Exception {
    File big = tmp.newFile("big.bin");
    Files.write(big.toPath(), new byte[3 << 20]);
    Webupload up = new Webupload();
    EventLog log = new EventLog();
    up.addWebuploadEventListener(log.listener(WebuploadEventListener.class));
    up.setTimeout(20);
    up.addFileVar("big", big.getPath());
    up.uploadTo(peer.url("/echo"));
    List<String> p = log.find("uploadProgress");
    assertTrue(p.toString(), p.stream().anyMatch(s -> !s.endsWith("=0") && !s.endsWith("=100")));
    assertTrue(p.get(p.size() - 1).endsWith("=100"));
  }
}
