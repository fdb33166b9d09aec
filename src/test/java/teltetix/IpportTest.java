/*
 * Exercises an Ipport client against the local TCP echo service and the SOCKS5 proxy, and against
 * a loopback fake HTTP proxy started inside one test. open builds a port with a 10 timeout and
 * "\n" as EOL, and awaitLines calls doEvents until enough echoed lines have come back. Events
 * records the status codes of the Connected and Disconnected events and each complete line, with
 * the EOL removed. The tests cover plain and proxied connects, line splitting, connect errors and
 * the bean's introspection data.
 */
package teltetix;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * Ipport against socat's TCP echo (127.0.0.1:7007) and microsocks (127.0.0.1:1080), both started
 * by .ci/servers.
 */
public class IpportTest {
  static final String HOST = "127.0.0.1";
  static final int ECHO_PORT = 7007;
  static final int SOCKS_PORT = 1080;

  /**
   * connected and disconnected start at -1, so a value of 0 proves that the event fired with a
   * success status.
   */
  static class Events implements IpportEventListener {
    final List<String> lines = new ArrayList<String>();
    int connected = -1;
    int disconnected = -1;

    public synchronized void connected(IpportConnectedEvent e) { connected = e.statusCode; }
    public synchronized void dataIn(IpportDataInEvent e) { if (e.EOL) lines.add(new String(e.text)); }
    public synchronized void disconnected(IpportDisconnectedEvent e) { disconnected = e.statusCode; }
    public void error(IpportErrorEvent e) {}
    public void readyToSend(IpportReadyToSendEvent e) {}

    /**
     * Returns a copy taken under the lock, so the polling loop never reads the list while the
     * listener adds to it.
     */
    synchronized List<String> lines() { return new ArrayList<String>(lines); }
  }

  private Ipport open(Events ev) throws Exception {
    Ipport port = new Ipport();
    port.addIpportEventListener(ev);
    port.setTimeout(10);
    port.setEOL("\n".getBytes());
    return port;
  }

  private List<String> awaitLines(Ipport port, Events ev, int n) throws Exception {
    // Stops after 200 rounds or once n lines have arrived, and returns whatever has been
    // collected, so a short list fails the caller's assertEquals.
    for (int i = 0; i < 200 && ev.lines().size() < n; i++) port.doEvents();
    return ev.lines();
  }

  @Test
  public void sendsTextAndBytesAndReceivesLinesSplitAtEol() throws Exception {
    Events ev = new Events();
    Ipport port = open(ev);
    port.connect(HOST, ECHO_PORT);
    assertTrue(port.isConnected());
    assertEquals(0, ev.connected);
    // Data set through setDataToSend and data passed to send come back through the echo in the
    // order they were sent, split into three lines at each "\n".
    port.setDataToSend("one\ntwo\n".getBytes());
    port.send("three\n".getBytes());
    assertEquals(java.util.Arrays.asList("one", "two", "three"), awaitLines(port, ev, 3));
    port.disconnect();
    assertFalse(port.isConnected());
    assertEquals(0, ev.disconnected);
  }

  @Test
  public void disconnectWithLingerOffAndATimeoutCompletes() throws Exception {
    Events ev = new Events();
    Ipport port = open(ev);
    port.setLinger(false);
    port.connect(HOST, ECHO_PORT);
    assertTrue(port.isConnected());
    port.disconnect();
    assertFalse(port.isConnected());
  }

  @Test
  public void connectingToAClosedPortReportsItsErrorCode() throws Exception {
    int closed;
    // Binding port 0 and closing the socket at once gives a port that has no listener, so the
    // connect is refused.
    try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
    Ipport port = open(new Events());
    try {
      port.connect(HOST, closed);
      fail("connected to a closed port");
    } catch (TelteTixException e) {
      assertTrue(e.getCode() != 0);
      assertTrue(e.getMessage(), e.getMessage().toLowerCase().contains("refused"));
    }
    assertFalse(port.isConnected());
  }

  @Test
  public void beanInfoLoadsEditorsAndTheEventSet() throws Exception {
    java.beans.BeanInfo info = java.beans.Introspector.getBeanInfo(Ipport.class);
    java.util.Map<String, Class<?>> editors = new java.util.HashMap<String, Class<?>>();
    for (java.beans.PropertyDescriptor d : info.getPropertyDescriptors()) editors.put(d.getName(), d.getPropertyEditorClass());
    assertEquals(IpportFirewallTypePropertyEditor.class, editors.get("firewallType"));
    assertEquals(AboutPropertyEditor.class, editors.get("About"));
    assertEquals(1, info.getEventSetDescriptors().length);
    assertEquals(5, info.getEventSetDescriptors()[0].getListenerMethods().length);
  }

  @Test
  public void connectsThroughASocks5Firewall() throws Exception {
    Events ev = new Events();
    Ipport port = open(ev);
    port.setFirewallType(Ipport.fwSOCKS5);
    port.setFirewallHost(HOST);
    port.setFirewallPort(SOCKS_PORT);
    port.connect(HOST, ECHO_PORT);
    assertTrue(port.isConnected());
    port.setDataToSend("via socks\n".getBytes());
    assertEquals(java.util.Arrays.asList("via socks"), awaitLines(port, ev, 1));
    port.disconnect();
  }

  @Test
  public void maxLineLengthSetBeforeTheFirstConnectSplitsLongLines() throws Exception {
    EventLog log = new EventLog();
    Ipport port = new Ipport();
    port.addIpportEventListener(log.listener(IpportEventListener.class));
    port.setTimeout(10);
    port.setEOL("\n".getBytes());
    // With a maximum of 8, the 20 characters before the "\n" arrive as "01234567", "89ABCDEF" and
    // "GHIJ", which are the three dataIn events awaited below.
    port.setMaxLineLength(8);
    port.connect(HOST, ECHO_PORT);
    port.setDataToSend("0123456789ABCDEFGHIJ\n".getBytes());
    for (int i = 0; i < 200 && log.find("dataIn").size() < 3; i++) port.doEvents();
    List<String> in = log.find("dataIn");
    assertEquals(in.toString(), 3, in.size());
    assertTrue(in.get(0), in.get(0).contains("text=01234567"));
    assertTrue(in.get(2), in.get(2).contains("text=GHIJ"));
    port.disconnect();
  }

  @Test
  public void aTunnelThatTheProxyRefusesOrClosesFailsTheConnect() throws Exception {
    // No HTTP proxy runs among the peers, so a loopback peer reads each CONNECT request and
    // answers 502, then closes the second connection without an answer.
    try (ServerSocket proxy = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
      // The fake proxy answers its two CONNECT requests in turn: the first gets a 502 reply and
      // the thread then blocks on a read until the client closes, while the second reply is empty,
      // so that socket is closed right after the request has been read.
      new Thread(() -> {
        for (String reply : new String[] {"HTTP/1.0 502 Bad Gateway\r\n\r\n", ""}) {
          try (Socket s = proxy.accept()) {
            int c, last = 0;
            // last keeps the four most recent bytes in an int; it equals 0x0d0a0d0a once
            // "\r\n\r\n" has ended the request headers, or reading stops at end of stream.
            while ((c = s.getInputStream().read()) >= 0 && (last = last << 8 | c) != 0x0d0a0d0a) {}
            s.getOutputStream().write(reply.getBytes());
            if (reply.length() > 0) s.getInputStream().read();
          } catch (java.io.IOException e) {}
        }
      }).start();
      for (int i = 0; i < 2; i++) {
        Events ev = new Events();
        Ipport port = open(ev);
        // A shorter timeout keeps the second round, whose proxy never answers, from stalling the
        // test for long.
        port.setTimeout(3);
        port.setFirewallType(Ipport.fwTunnel);
        port.setFirewallHost(HOST);
        port.setFirewallPort(proxy.getLocalPort());
        // Both the refused and the closed tunnel must yield code 118, whether it comes from the
        // thrown exception or from the Connected event.
        try {
          port.connect(HOST, ECHO_PORT);
          // The reader may end the connect first; then only the Connected event tells the error.
          assertEquals(118, ev.connected);
        } catch (TelteTixException e) {
          assertEquals(118, e.getCode());
        }
        assertFalse(port.isConnected());
        assertNotEquals(0, ev.connected);
      }
    }
  }
}
