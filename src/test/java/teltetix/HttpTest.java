/*
 * Tests the Http bean against HttpTestServer, a JDK HTTP server on a loopback port that is started
 * before each test and stopped after it. Every Http event goes to an EventLog proxy, so assertions
 * can look for recorded lines by prefix. Each test uses the same Http instance, set up with the
 * listener and a timeout of 20.
 */
package teltetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.Introspector;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/** Http against the JDK HTTP server on 127.0.0.1 (HttpTestServer). */
public class HttpTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private HttpTestServer peer;
  private final Http http = new Http();
  private final EventLog log = new EventLog();

  @Before
  public void setUp() throws Exception {
    peer = new HttpTestServer();
    // EventLog turns each callback into a line such as 'header field=... value=...' for find to
    // match.
    http.addHttpEventListener(log.listener(HttpEventListener.class));
    http.setTimeout(20);
  }

  @After
  public void tearDown() {
    peer.stop();
  }

  @Test
  public void getsAPageIntoTransferredDataWithHeaderEvents() throws Exception {
    http.get(peer.url("/page"));
    assertEquals("hello page", new String(http.getTransferredData()));
    assertTrue(http.getStatusLine().contains("200"));
    // The JDK server's Headers keeps only the first letter of a header name upper case, so X-Test
    // goes on the wire as X-test.
    assertFalse(log.find("header field=X-test value=yes").isEmpty());
    assertFalse(log.find("endTransfer direction=1").isEmpty());
    // The single event set's listener interface must declare eight methods.
    assertEquals(8, Introspector.getBeanInfo(Http.class).getEventSetDescriptors()[0].getListenerMethods().length);
  }

  @Test
  public void getsAPageIntoALocalFile() throws Exception {
    File f = new File(tmp.getRoot(), "page.txt");
    http.setLocalFile(f.getPath());
    http.get(peer.url("/page"));
    assertEquals("hello page", new String(Files.readAllBytes(f.toPath())));
  }

  @Test
  public void postsData() throws Exception {
    // 'a=1&b=2' is 7 bytes, which /echo reports back as 'got 7'.
    http.setPostData("a=1&b=2".getBytes());
    http.setContentType("application/x-www-form-urlencoded");
    http.post(peer.url("/echo"));
    assertEquals("POST", peer.method);
    assertEquals("a=1&b=2", peer.bodyText());
    assertEquals("got 7", new String(http.getTransferredData()));
  }

  @Test
  public void headGetsOnlyTheHeaders() throws Exception {
    http.head(peer.url("/page"));
    assertTrue(http.getTransferredHeaders().contains("X-test: yes"));
    // The server answers HEAD with headers only, so no data is transferred.
    assertEquals(0, http.getTransferredData().length);
  }

  @Test
  public void followsARelativeRedirect() throws Exception {
    // /moved answers 302 with Location '/page'; with frAlways set, the bean must follow it and
    // report the new path.
    http.setFollowRedirects(Http.frAlways);
    http.get(peer.url("/moved"));
    assertEquals("hello page", new String(http.getTransferredData()));
    assertEquals("/page", http.getURLPath());
  }

  @Test
  public void sendsBasicAuthorization() throws Exception {
    // These credentials produce the exact Basic header that /secret accepts.
    http.setUser("teltest");
    http.setPassword("teltest-pw");
    http.get(peer.url("/secret"));
    assertEquals("welcome", new String(http.getTransferredData()));
  }

  @Test
  public void aRedirectToAnotherHostDropsTheCredentials() throws Exception {
    HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    other.createContext("/go", x -> {
      x.getResponseHeaders().add("Location", "http://localhost:" + peer.server.getAddress().getPort() + "/echo");
      // Length 5 matches the 'moved' body written next.
      x.sendResponseHeaders(302, 5);
      x.getResponseBody().write("moved".getBytes());
      x.close();
    });
    other.start();
    try {
      http.setFollowRedirects(Http.frAlways);
      http.setUser("teltest");
      http.setPassword("teltest-pw");
      http.get("http://127.0.0.1:" + other.getAddress().getPort() + "/go");
      assertEquals("GET", peer.method);
      // No Authorization header may reach the other host.
      assertEquals(null, peer.authorization);
    } finally {
      // stop(0) shuts the extra server down without waiting for open exchanges.
      other.stop(0);
    }
  }

  @Test
  public void notFoundReportsItsError() throws Exception {
    try {
      http.get(peer.url("/missing"));
      fail("404 accepted");
    } catch (TelteTixException e) {
      // The test expects code 151, with the 404 status in the message.
      assertEquals(151, e.getCode());
      assertTrue(e.getMessage().contains("404"));
    }
  }
}
