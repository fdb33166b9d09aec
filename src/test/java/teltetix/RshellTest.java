/*
 * Runs commands through the Rshell bean on a local rsh daemon as the test user, whose trust in
 * root at localhost decides access. As root, the command runs and its stdout and stderr arrive as
 * events while doEvents is pumped. With nobody as the local user, execute must fail with code 311
 * and the server's text in getErrorMessage.
 */
package teltetix;

import static org.junit.Assert.*;

import java.beans.BeanInfo;
import java.beans.Introspector;
import org.junit.Test;

/**
 * Rshell against in.rshd on 127.0.0.1:514, where teltest's ~/.rhosts trusts root at localhost.
 * Runs as root, so the client can bind reserved ports.
 */
public class RshellTest {

  static class Events implements RshellEventListener {
    final StringBuffer out = new StringBuffer();
    final StringBuffer err = new StringBuffer();
    /**
     * -1 until a disconnected event arrives.
     */
    int disconnected = -1;

    public void connected(RshellConnectedEvent e) {}
    public void disconnected(RshellDisconnectedEvent e) { disconnected = e.statusCode; }
    public void error(RshellErrorEvent e) {}
    public void stderr(RshellStderrEvent e) { err.append(new String(e.text)); }
    public void stdout(RshellStdoutEvent e) { out.append(new String(e.text)); }
  }

  private Rshell open(Events ev, String localUser) throws Exception {
    Rshell rsh = new Rshell();
    rsh.addRshellEventListener(ev);
    rsh.setTimeout(15);
    rsh.setRemoteHost("127.0.0.1");
    rsh.setLocalUser(localUser);
    rsh.setRemoteUser("teltest");
    return rsh;
  }

  @Test
  public void runsCommandAsTrustedUserAndReadsStdoutAndStderr() throws Exception {
    Events ev = new Events();
    Rshell rsh = open(ev, "root");
    rsh.execute("whoami; echo oops 1>&2");
    // Pumps for at most 300 rounds, until both the disconnect and the stderr text have arrived,
    // since the two can come in either order.
    for (int i = 0; i < 300 && (ev.disconnected < 0 || ev.err.indexOf("oops") < 0); i++) rsh.doEvents();
    assertEquals("teltest\n", ev.out.toString());
    // NUL characters are stripped before the comparison.
    assertEquals("oops\n", ev.err.toString().replace("\0", ""));
    BeanInfo info = Introspector.getBeanInfo(Rshell.class);
    assertTrue(info.getPropertyDescriptors().length > 0);
    assertEquals(1, info.getEventSetDescriptors().length);
  }

  @Test
  public void untrustedUserGetsServerErrorText() throws Exception {
    Rshell rsh = open(new Events(), "nobody");
    try {
      rsh.execute("whoami");
      fail("no error");
    } catch (TelteTixException e) {
      assertEquals(311, e.getCode());
      assertEquals("Permission denied.\n", rsh.getErrorMessage());
    }
  }
}
