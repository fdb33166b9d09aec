/*
 * Runs shell commands through the Rexec bean against a local rexec daemon as the test user,
 * collecting stdout and stderr text from events. After execute, output arrives only while doEvents
 * is pumped. awaitEnd loops until the disconnected event records a status or 300 rounds have
 * passed. The tests cover separate stdout and stderr, stdin sent after execute, and the error code
 * for a wrong password.
 */
package teltetix;

import static org.junit.Assert.*;

import java.beans.BeanInfo;
import java.beans.Introspector;
import org.junit.Test;

/**
 * Rexec against in.rexecd on 127.0.0.1:512 (openbsd-inetd, started by .ci/servers), as teltest.
 */
public class RexecTest {

  static class Events implements RexecEventListener {
    final StringBuffer out = new StringBuffer();
    final StringBuffer err = new StringBuffer();
    /**
     * -1 means no disconnected event yet; awaitEnd stops as soon as a status is set.
     */
    int disconnected = -1;

    public void connected(RexecConnectedEvent e) {}
    public void disconnected(RexecDisconnectedEvent e) { disconnected = e.statusCode; }
    public void error(RexecErrorEvent e) {}
    public void stderr(RexecStderrEvent e) { err.append(new String(e.text)); }
    public void stdout(RexecStdoutEvent e) { out.append(new String(e.text)); }
  }

  private Rexec open(Events ev, String password) throws Exception {
    Rexec rexec = new Rexec();
    rexec.addRexecEventListener(ev);
    rexec.setTimeout(15);
    rexec.setRemoteHost("127.0.0.1");
    rexec.setRemoteUser("teltest");
    rexec.setRemotePassword(password);
    return rexec;
  }

  private void awaitEnd(Rexec rexec, Events ev) throws Exception {
    // The 300-round bound stops a silent server from hanging the test; the loop does not check its
    // outcome, so the following assertions are what fail.
    for (int i = 0; i < 300 && ev.disconnected < 0; i++) rexec.doEvents();
  }

  @Test
  public void runsCommandAndReadsStdoutAndSeparateStderr() throws Exception {
    Events ev = new Events();
    Rexec rexec = open(ev, "teltest-pw");
    rexec.execute("whoami; echo oops 1>&2");
    awaitEnd(rexec, ev);
    assertEquals("teltest\n", ev.out.toString());
    // stderr text can arrive after the disconnect, so pumping goes on until "oops" appears or 100
    // more rounds have passed.
    for (int i = 0; i < 100 && ev.err.indexOf("oops") < 0; i++) rexec.doEvents();
    // NUL characters are removed before comparing, because the collected stderr text can contain
    // them.
    assertEquals("oops\n", ev.err.toString().replace("\0", ""));
    BeanInfo info = Introspector.getBeanInfo(Rexec.class);
    assertTrue(info.getPropertyDescriptors().length > 0);
    assertEquals(1, info.getEventSetDescriptors().length);
  }

  @Test
  public void sendsStdinToTheCommand() throws Exception {
    Events ev = new Events();
    Rexec rexec = open(ev, "teltest-pw");
    rexec.execute("read x; echo got $x");
    // Stdin is set after execute; the command's read waits until it gets this line.
    rexec.setStdin("hello\n".getBytes());
    awaitEnd(rexec, ev);
    assertEquals("got hello\n", ev.out.toString());
  }

  @Test
  public void wrongPasswordFails() throws Exception {
    Events ev = new Events();
    Rexec rexec = open(ev, "wrong");
    try {
      rexec.execute("whoami");
      fail("no error");
    } catch (TelteTixException e) {
      // Code 32000 is expected, no stdout may have arrived, and the bean must end up disconnected.
      assertEquals(32000, e.getCode());
      assertEquals("", ev.out.toString());
    }
    assertFalse(rexec.isConnected());
  }
}
