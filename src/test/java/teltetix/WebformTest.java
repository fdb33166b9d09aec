/*
 * Tests the Webform bean's three encodings against the echo path of HttpTestServer, which records
 * the method, content type, query and body of the request it receives. setUp starts a fresh server
 * and adds two variables whose values need encoding: one holds a space and one an ampersand. The
 * tests check how each encoding carries them, and that the URL and the encoding survive a second
 * submit or a reset.
 */
package teltetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.beans.Introspector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Webform submitting to the echo of HttpTestServer on 127.0.0.1. */
public class WebformTest {
  private HttpTestServer peer;
  private final Webform form = new Webform();

  @Before
  public void setUp() throws Exception {
    peer = new HttpTestServer();
    form.setTimeout(20);
    form.addFormVar("name", "Jo Doe");
    // In URL encoding the space becomes + and & becomes %26, giving name=Jo+Doe&n=1%262.
    form.addFormVar("n", "1&2");
  }

  @After
  public void tearDown() {
    peer.stop();
  }

  @Test
  public void submitsUrlEncodedByPost() throws Exception {
    form.setEncoding(Webform.encURLEncoding);
    form.submitTo(peer.url("/echo"));
    assertEquals("POST", peer.method);
    assertEquals("application/x-www-form-urlencoded", peer.contentType);
    assertEquals("name=Jo+Doe&n=1%262", peer.bodyText());
    // The echo reports the 19 body bytes it got: 11 for name=Jo+Doe, 1 for the & and 7 for
    // n=1%262.
    assertEquals("got 19", new String(form.getTransferredData()));
    assertEquals(1, Introspector.getBeanInfo(Webform.class).getEventSetDescriptors().length);
  }

  @Test
  public void submitsAsAGetQuery() throws Exception {
    form.setEncoding(Webform.encQueryString);
    form.submitTo(peer.url("/echo"));
    assertEquals("GET", peer.method);
    assertEquals("name=Jo+Doe&n=1%262", peer.query);
  }

  @Test
  public void aGetQueryIsAppendedToTheQueryOfTheUrl() throws Exception {
    form.setEncoding(Webform.encQueryString);
    form.submitTo(peer.url("/echo?x=1"));
    // The existing query x=1 is kept, and the form fields follow it after an &.
    assertEquals("x=1&name=Jo+Doe&n=1%262", peer.query);
  }

  @Test
  public void submitsMultipart() throws Exception {
    form.setEncoding(Webform.encMultipartFormData);
    form.submitTo(peer.url("/echo"));
    assertTrue(peer.contentType.startsWith("multipart/form-data; boundary="));
    // Multipart parts carry the raw values, with no + or %26.
    assertTrue(peer.bodyText().contains("Content-Disposition: form-data; name=\"name\"\r\n\r\nJo Doe\r\n"));
    assertTrue(peer.bodyText().contains("Content-Disposition: form-data; name=\"n\"\r\n\r\n1&2\r\n"));
  }

  @Test
  public void aSecondQuerySubmitKeepsTheUrl() throws Exception {
    form.setEncoding(Webform.encQueryString);
    form.submitTo(peer.url("/echo"));
    // submit with no argument reuses the URL given to submitTo, and getURL still shows that URL
    // without the appended query.
    form.submit();
    assertEquals("name=Jo+Doe&n=1%262", peer.query);
    assertEquals(peer.url("/echo"), form.getURL());
  }

  @Test
  public void afterResetAPostIsStillUrlEncoded() throws Exception {
    form.setEncoding(Webform.encURLEncoding);
    // reset clears the variables from setUp, so the body holds only a=1, and it is still sent
    // URL-encoded.
    form.reset();
    form.addFormVar("a", "1");
    form.submitTo(peer.url("/echo"));
    assertEquals("application/x-www-form-urlencoded", peer.contentType);
    assertEquals("a=1", peer.bodyText());
  }
}
