/*
 * Tests the Telnet bean in two ways. One is a full login to a local telnetd, driven by the
 * negotiating Events listener. The other is byte-level parsing checks, where fromPeer plays the
 * server over a plain loopback socket and an EventLog records the bean's events. Both depend on
 * pumping doEvents, either until expected text arrives, through await, or until a set number of
 * dataIn events has fired. TTYPE is the terminal-type option code shared by the listener and the
 * crafted byte streams.
 */
package teltetix;

import static org.junit.Assert.*;

import java.beans.Introspector;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * Telnet against inetutils-telnetd on 127.0.0.1:23 (user teltest), started by .ci/servers.
 */
public class TelnetTest {
  static final int TTYPE = 24;

  /** Answers the server's negotiation: terminal type only, and the server's echo and go-ahead. */
  static class Events implements TelnetEventListener {
    final Telnet telnet;
    final StringBuilder text = new StringBuilder();
    final List<String> negotiation = new ArrayList<String>();
    /**
     * -1 marks an event that never fired, set apart from a status of 0.
     */
    int connected = -1, disconnected = -1;

    Events(Telnet telnet) { this.telnet = telnet; }

    public void command(TelnetCommandEvent e) {}
    public void connected(TelnetConnectedEvent e) { connected = e.statusCode; }
    /**
     * text is appended and read under its own lock.
     */
    public void dataIn(TelnetDataInEvent e) { synchronized (text) { text.append(new String(e.text)); } }
    public void disconnected(TelnetDisconnectedEvent e) { disconnected = e.statusCode; }
    public void error(TelnetErrorEvent e) {}
    public void readyToSend(TelnetReadyToSendEvent e) {}

    public void doDo(TelnetDoDoEvent e) {
      negotiation.add("DO " + e.optionCode);
      try {
        // Only the terminal-type option gets WILL; every other DO is refused with WONT.
        if (e.optionCode == TTYPE) telnet.setWillOption(TTYPE); else telnet.setWontOption(e.optionCode);
      } catch (TelteTixException x) { throw new RuntimeException(x); }
    }
    public void dont(TelnetDontEvent e) { negotiation.add("DONT " + e.optionCode); }
    public void will(TelnetWillEvent e) {
      negotiation.add("WILL " + e.optionCode);
      try {
        // Any WILL other than codes 1 and 3 gets DONT.
        if (e.optionCode == 1 || e.optionCode == 3) telnet.setDoOption(e.optionCode); else telnet.setDontOption(e.optionCode);
      } catch (TelteTixException x) { throw new RuntimeException(x); }
    }
    public void wont(TelnetWontEvent e) { negotiation.add("WONT " + e.optionCode); }

    public void subOption(TelnetSubOptionEvent e) {
      negotiation.add("SB " + e.subOption[0]);
      // TERMINAL-TYPE SEND is answered with TERMINAL-TYPE IS "dumb".
      if (e.subOption[0] == TTYPE && e.subOption[1] == 1) {
        // The array holds the option code, 0 for IS and the name, with no IAC framing bytes.
        try { telnet.setDoSubOption(new byte[] {TTYPE, 0, 'd', 'u', 'm', 'b'}); }
        catch (TelteTixException x) { throw new RuntimeException(x); }
      }
    }

    String text() { synchronized (text) { return text.toString(); } }
  }

  private static void await(Telnet telnet, Events ev, String expected) throws Exception {
    // A 15 s deadline; the failing assertion reports all the text received so far.
    long end = System.currentTimeMillis() + 15000;
    while (!ev.text().contains(expected)) {
      assertTrue("no \"" + expected + "\" in: " + ev.text(), System.currentTimeMillis() < end);
      telnet.doEvents();
    }
  }

  @Test
  public void negotiatesLogsOnAndRunsACommand() throws Exception {
    Telnet telnet = new Telnet();
    Events ev = new Events(telnet);
    telnet.addTelnetEventListener(ev);
    telnet.setTimeout(15);
    telnet.connect("127.0.0.1");
    assertTrue(telnet.isConnected());
    assertEquals(0, ev.connected);
    await(telnet, ev, "login: ");
    assertTrue(ev.negotiation.toString(), ev.negotiation.contains("DO " + TTYPE));
    assertTrue(ev.negotiation.toString(), ev.negotiation.contains("SB " + TTYPE));
    // CRLF ends each line sent to the login and to the shell.
    telnet.send("teltest\r\n".getBytes());
    await(telnet, ev, "Password:");
    telnet.setDataToSend("teltest-pw\r\n".getBytes());
    await(telnet, ev, "$ ");
    // The shell expands $((6*7)) to 42, so "answer-42" appears only in the command's output, never
    // in the echoed command line.
    telnet.send("echo answer-$((6*7))\r\n".getBytes());
    await(telnet, ev, "answer-42");
    telnet.disconnect();
    assertFalse(telnet.isConnected());
    // A disconnect asked for by the client reports status 0.
    assertEquals(0, ev.disconnected);
    assertTrue(Introspector.getBeanInfo(Telnet.class).getPropertyDescriptors().length > 0);
    assertEquals(1, Introspector.getBeanInfo(Telnet.class).getEventSetDescriptors().length);
  }

  /**
   * A loopback peer sends each of reads as a read of its own, once the Telnet has delivered the
   * data that ends the one before. Returns the events the Telnet fired.
   */
  private static EventLog fromPeer(byte[]... reads) throws Exception {
    try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      Telnet telnet = new Telnet();
      EventLog log = new EventLog();
      telnet.addTelnetEventListener(log.listener(TelnetEventListener.class));
      telnet.setRemotePort(peer.getLocalPort());
      telnet.connect("127.0.0.1");
      // accept comes after connect because the connection waits in the backlog, so connect returns
      // before the peer accepts it.
      try (Socket s = peer.accept()) {
        for (int n = 1; n <= reads.length; n++) {
          s.getOutputStream().write(reads[n - 1]);
          // Waiting for the n-th dataIn before writing the next chunk keeps the chunks in separate
          // reads; this needs each chunk to carry at least one plain data byte, as every caller's
          // chunk does. After 200 passes the wait gives up and moves on.
          for (int i = 0; i < 200 && log.find("dataIn").size() < n; i++) telnet.doEvents();
        }
      }
      telnet.disconnect();
      return log;
    }
  }

  @Test
  public void commandAndOptionCodesOf128AndUpAreUnsigned() throws Exception {
    // telnetd sends no such codes of its own, so a loopback peer sends IAC NOP and IAC WILL 200.
    EventLog log = fromPeer(new byte[] {-1, -15, -1, -5, -56, 'x'});
    assertEquals(Arrays.asList("command commandCode=241"), log.find("command"));
    assertEquals(Arrays.asList("will optionCode=200"), log.find("will"));
  }

  @Test
  public void aSubnegotiationSplitAcrossReadsIsOneSubOption() throws Exception {
    // The subnegotiation opens in the first read (-1, -6 are 255, 250) and its closing IAC SE (-1,
    // -16, that is 255, 240) comes in the second; it must come out as one subOption, with no bytes
    // leaking into the dataIn text.
    EventLog log = fromPeer(new byte[] {'a', -1, -6, TTYPE, 1}, new byte[] {-1, -16, 'b'});
    assertEquals(Arrays.asList("dataIn text=a", "dataIn text=b"), log.find("dataIn"));
    // The payload bytes are compared as an ISO-8859-1 string, one char per byte.
    assertEquals(Arrays.asList("subOption subOption=" + new String(new byte[] {TTYPE, 1}, "ISO-8859-1")), log.find("subOption"));
  }

  @Test
  public void aCommandInsideASubnegotiationIsAnErrorAndTheDataAfterItArrives() throws Exception {
    // IAC NOP (-1, -15) sits inside an unfinished subnegotiation; the bean reports one error and
    // still delivers the x that follows.
    EventLog log = fromPeer(new byte[] {-1, -6, TTYPE, -1, -15, 'x'});
    assertEquals(1, log.find("error").size());
    assertEquals(Arrays.asList("dataIn text=x"), log.find("dataIn"));
  }
}
