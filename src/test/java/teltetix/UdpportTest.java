/*
 * Tests the Udpport bean against a UDP echo service on the loopback address. open activates a bean
 * with the test's Events listener and checks that readyToSend fired. await pumps doEvents until
 * the listener holds a given number of echoed datagrams, then returns a copy. The tests cover
 * unconnected mode, connected mode and null data.
 */
package teltetix;

import static org.junit.Assert.*;

import java.beans.Introspector;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * Udpport against socat's UDP echo on 127.0.0.1:7007, started by .ci/servers.
 */
public class UdpportTest {
  static final String HOST = "127.0.0.1";
  static final int ECHO_PORT = 7007;

  static class Events implements UdpportEventListener {
    final List<String> data = new ArrayList<String>();
    String source;
    int sourcePort;
    boolean ready;

    /**
     * Synchronized with data(), so the copy never sees a half-updated list; source and sourcePort
     * keep only the latest sender.
     */
    public synchronized void dataIn(UdpportDataInEvent e) {
      data.add(new String(e.datagram));
      source = e.sourceAddress;
      sourcePort = e.sourcePort;
    }
    public void error(UdpportErrorEvent e) {}
    public void readyToSend(UdpportReadyToSendEvent e) { ready = true; }

    synchronized List<String> data() { return new ArrayList<String>(data); }
  }

  private Udpport open(Events ev, boolean useConnection) throws Exception {
    Udpport udp = new Udpport();
    udp.addUdpportEventListener(ev);
    udp.setLocalHost(HOST);
    udp.setRemoteHost(HOST);
    udp.setRemotePort(ECHO_PORT);
    udp.setUseConnection(useConnection);
    udp.setActive(true);
    // readyToSend must have fired by the time setActive returns, since no doEvents runs in
    // between.
    assertTrue(ev.ready);
    return udp;
  }

  private List<String> await(Udpport udp, Events ev, int n) throws Exception {
    // Gives up after 200 passes and returns whatever arrived, leaving the assertion to report any
    // shortfall.
    for (int i = 0; i < 200 && ev.data().size() < n; i++) udp.doEvents();
    return ev.data();
  }

  @Test
  public void echoesDatagramsWithTheirSource() throws Exception {
    // The listener has three methods, dataIn, error and readyToSend, the three that Events
    // implements.
    assertEquals(3, Introspector.getBeanInfo(Udpport.class).getEventSetDescriptors()[0].getListenerMethods().length);
    Events ev = new Events();
    Udpport udp = open(ev, false);
    udp.setDataToSend("one".getBytes());
    assertEquals(java.util.Arrays.asList("one"), await(udp, ev, 1));
    udp.send("two".getBytes());
    assertEquals(java.util.Arrays.asList("one", "two"), await(udp, ev, 2));
    // The echo comes back from the server's address and port, which the last dataIn recorded.
    assertEquals(HOST, ev.source);
    assertEquals(ECHO_PORT, ev.sourcePort);
    udp.setActive(false);
    assertFalse(udp.isActive());
  }

  @Test
  public void connectedModeEchoesAndFixesThePeer() throws Exception {
    Events ev = new Events();
    Udpport udp = open(ev, true);
    udp.send("connected".getBytes());
    assertEquals(java.util.Arrays.asList("connected"), await(udp, ev, 1));
    try {
      // While connected the peer is fixed, so changing the remote port throws with code 115.
      udp.setRemotePort(ECHO_PORT + 1);
      fail("peer changed while connected");
    } catch (TelteTixException e) {
      assertEquals(115, e.getCode());
    }
    udp.setActive(false);
  }

  @Test
  public void nullDataIsIgnored() throws Exception {
    Events ev = new Events();
    Udpport udp = open(ev, false);
    // Both null sends are skipped; the exact list shows that nothing, not even an empty datagram,
    // was echoed ahead of "after".
    udp.send(null);
    udp.setDataToSend(null);
    udp.send("after".getBytes());
    assertEquals(java.util.Arrays.asList("after"), await(udp, ev, 1));
    udp.setActive(false);
  }
}
