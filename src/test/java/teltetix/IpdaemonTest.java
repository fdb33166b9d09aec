/*
 * Runs an Ipdaemon on loopback and connects to it with plain java.net.Socket clients, calling
 * doEvents on the test thread until the expected events have arrived. The Events listener counts
 * connection requests, answers each one with its accept flag, keeps the ids of successful
 * connections and every complete line tagged with its connection id, and remembers the last id
 * that disconnected. The tests check that the daemon keeps per-connection state apart, serves and
 * drops single clients, and closes a client whose request was refused.
 */
package teltetix;

import static org.junit.Assert.*;

import java.beans.Introspector;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * Ipdaemon listening on 127.0.0.1 with plain java.net.Socket clients.
 */
public class IpdaemonTest {

  /**
   * Its methods are synchronized because events can arrive on a thread other than the one that
   * reads the counts; count() is what await polls.
   */
  static class Events implements IpdaemonEventListener {
    final List<Integer> connected = new ArrayList<Integer>();
    final List<String> lines = new ArrayList<String>();
    int requests;
    int disconnected = -1;
    boolean accept = true;

    public synchronized void connected(IpdaemonConnectedEvent e) { if (e.statusCode == 0) connected.add(e.connectionId); }
    /**
     * The accept flag is copied into every request, so setting it to false before listening makes
     * the daemon refuse each client.
     */
    public synchronized void connectionRequest(IpdaemonConnectionRequestEvent e) { requests++; e.accept = accept; }
    public synchronized void dataIn(IpdaemonDataInEvent e) { if (e.EOL) lines.add(e.connectionId + ":" + new String(e.text)); }
    public synchronized void disconnected(IpdaemonDisconnectedEvent e) { disconnected = e.connectionId; }
    public void error(IpdaemonErrorEvent e) {}
    public void readyToSend(IpdaemonReadyToSendEvent e) {}

    synchronized int count() { return connected.size() + lines.size(); }
  }

  private Ipdaemon listen(Events ev) throws Exception {
    Ipdaemon d = new Ipdaemon();
    d.addIpdaemonEventListener(ev);
    d.setLocalHost("127.0.0.1");
    // No local port is set before listening; getLocalPort later supplies the port that the clients
    // dial.
    d.setListening(true);
    return d;
  }

  private void await(Ipdaemon d, Events ev, int n) throws Exception {
    // Pumps at most 200 rounds and stops as soon as connections plus lines reach n; it never fails
    // on its own, so a shortfall shows up in the assertions that follow.
    for (int i = 0; i < 200 && ev.count() < n; i++) d.doEvents();
  }

  @Test
  public void servesTwoClients() throws Exception {
    assertEquals(6, Introspector.getBeanInfo(Ipdaemon.class).getEventSetDescriptors()[0].getListenerMethods().length);
    Events ev = new Events();
    Ipdaemon d = listen(ev);
    try (Socket a = new Socket("127.0.0.1", d.getLocalPort()); Socket b = new Socket("127.0.0.1", d.getLocalPort())) {
      a.setSoTimeout(10000);
      b.setSoTimeout(10000);
      await(d, ev, 2);
      assertEquals(2, ev.requests);
      assertEquals(2, d.getConnectionCount());
      int id0 = ev.connected.get(0), id1 = ev.connected.get(1);
      // Connection ids are not tied to the order in which the sockets were opened, so each id is
      // matched to a client by comparing the daemon's remote port with that socket's local port.
      int ida = d.getRemotePort(id0) == a.getLocalPort() ? id0 : id1, idb = ida == id0 ? id1 : id0;
      assertEquals(b.getLocalPort(), d.getRemotePort(idb));
      d.setEOL(ida, "\n".getBytes());
      d.setEOL(idb, "\n".getBytes());
      a.getOutputStream().write("a1\na2\n".getBytes());
      // The two connections plus the lines a1 and a2 make 4, and b1 raises the count to 5.
      await(d, ev, 4);
      b.getOutputStream().write("b1\n".getBytes());
      await(d, ev, 5);
      assertEquals(java.util.Arrays.asList(ida + ":a1", ida + ":a2", idb + ":b1"), ev.lines);

      d.send(ida, "hello a\n".getBytes());
      assertEquals("hello a", new BufferedReader(new InputStreamReader(a.getInputStream())).readLine());

      d.disconnect(idb);
      // read() returning -1 means the daemon closed b's socket; the Disconnected event may still
      // need further doEvents rounds before it arrives.
      assertEquals(-1, b.getInputStream().read());
      for (int i = 0; i < 200 && ev.disconnected != idb; i++) d.doEvents();
      assertEquals(idb, ev.disconnected);
      assertEquals(1, d.getConnectionCount());
      assertTrue(d.isConnected(ida));
    }
    d.setListening(false);
  }

  @Test
  public void aRefusedConnectionRequestClosesTheClient() throws Exception {
    Events ev = new Events();
    ev.accept = false;
    Ipdaemon d = listen(ev);
    try (Socket a = new Socket("127.0.0.1", d.getLocalPort())) {
      a.setSoTimeout(10000);
      assertEquals(-1, a.getInputStream().read());
      assertEquals(1, ev.requests);
      assertEquals(0, d.getConnectionCount());
    }
    d.setListening(false);
  }
}
