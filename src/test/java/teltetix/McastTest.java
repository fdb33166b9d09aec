/*
 * Joins a multicast group on the loopback interface with an Mcast bean, sends a datagram to that
 * group and port, and checks that the bean receives its own datagram until it leaves the group.
 * Events records each datagram as text and notes when the bean becomes ready to send; doEvents is
 * called on the test thread until the data arrives.
 */
package teltetix;

import static org.junit.Assert.*;

import java.beans.Introspector;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * Mcast joins a group on the loopback interface and receives its own datagrams.
 */
public class McastTest {
  static final String GROUP = "239.1.2.3";

  static class Events implements McastEventListener {
    final List<String> data = new ArrayList<String>();
    boolean ready;

    public synchronized void dataIn(McastDataInEvent e) { data.add(new String(e.datagram)); }
    public void error(McastErrorEvent e) {}
    public void readyToSend(McastReadyToSendEvent e) { ready = true; }

    synchronized List<String> data() { return new ArrayList<String>(data); }
  }

  @Test
  public void joinsSendsReceivesOwnDatagramAndLeaves() throws Exception {
    assertEquals(1, Introspector.getBeanInfo(Mcast.class).getEventSetDescriptors().length);
    Events ev = new Events();
    Mcast m = new Mcast();
    m.addMcastEventListener(ev);
    m.setSendInterface("127.0.0.1");
    m.setActive(true);
    // readyToSend has already fired by the time setActive(true) returns.
    assertTrue(ev.ready);
    m.setMulticastGroup(GROUP);
    m.setRemoteHost(GROUP);
    // Sending to the bean's own local port lets it receive the datagrams it sends to the group.
    m.setRemotePort(m.getLocalPort());
    m.setDataToSend("to the group".getBytes());
    for (int i = 0; i < 200 && ev.data().isEmpty(); i++) m.doEvents();
    assertEquals(java.util.Arrays.asList("to the group"), ev.data());

    // The "-" prefix leaves the group, so the next datagram must not arrive; ten rounds of
    // doEvents give it the chance to show up if it did.
    m.setMulticastGroup("-" + GROUP);
    m.send("after leaving".getBytes());
    for (int i = 0; i < 10; i++) m.doEvents();
    assertEquals(1, ev.data().size());
    m.setActive(false);
  }
}
