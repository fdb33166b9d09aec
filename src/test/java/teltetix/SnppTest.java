/*
 * Drives the Snpp bean against a fresh SnppPeer and checks, through peer.lines, the exact command
 * sequence the bean sent. The constructor runs once per test, so each test gets its own peer port.
 * close disconnects the bean if it is still connected, then closes the peer.
 */
package teltetix;

import static org.junit.Assert.*;

import java.beans.Introspector;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;

/**
 * Snpp against the loopback SNPP peer in SnppPeer.
 */
public class SnppTest {
  private final SnppPeer peer;
  private final Snpp snpp;

  public SnppTest() throws Exception {
    peer = new SnppPeer();
    snpp = new Snpp();
    snpp.setTimeout(10);
    snpp.setServerName("127.0.0.1");
    snpp.setServerPort(peer.port());
  }

  @After
  public void close() throws Exception {
    if (snpp.isConnected()) snpp.disconnect();
    peer.close();
  }

  @Test
  public void sendsAPageAndQuits() throws Exception {
    snpp.setCallerId("tester");
    snpp.setPagerId("5551234");
    snpp.setMessage("hello pager");
    snpp.send();
    // send leaves the session open; only disconnect sends QUIT, as the expected lines show.
    assertTrue(snpp.isConnected());
    snpp.disconnect();
    assertFalse(snpp.isConnected());
    // CALL appears because a caller id was set; the other tests set none, and no CALL is sent.
    assertEquals(Arrays.asList("CALL tester", "PAGE 5551234", "MESS hello pager", "SEND", "QUIT"), peer.lines());
    assertTrue(Introspector.getBeanInfo(Snpp.class).getPropertyDescriptors().length > 0);
    assertEquals(1, Introspector.getBeanInfo(Snpp.class).getEventSetDescriptors().length);
  }

  @Test
  public void sendsAMultiLineMessageAsData() throws Exception {
    snpp.setPagerId("5551234");
    snpp.setMessage("line one\r\nline two");
    snpp.send();
    // A message containing CRLF goes as a DATA block instead of MESS: one line per message line,
    // then a closing dot.
    assertEquals(Arrays.asList("PAGE 5551234", "DATA", "line one", "line two", ".", "SEND"), peer.lines());
    assertTrue(snpp.getLastReply(), snpp.getLastReply().startsWith("250"));
  }

  @Test
  public void sendsARawCommand() throws Exception {
    // setCommand needs an open session, so connect comes first; the last reply holds the final
    // line of the multi-line HELP answer.
    snpp.connect();
    snpp.setCommand("HELP");
    assertEquals("250 End of Help Information", snpp.getLastReply());
    assertEquals(Arrays.asList("HELP"), peer.lines());
  }

  @Test
  public void aRefusedPagerIdReportsTheServersError() throws Exception {
    snpp.setPagerId("refused");
    snpp.setMessage("x");
    try {
      snpp.send();
      fail("a refused pager id was accepted");
    } catch (TelteTixException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("550 Error, Invalid Pager ID"));
    }
    // send stops at the refused PAGE, so no MESS or SEND reaches the peer.
    assertEquals(Arrays.asList("PAGE refused"), peer.lines());
  }
}
