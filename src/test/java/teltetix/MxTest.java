/*
 * Exercises the Mx bean against a DNS server on the loopback address and checks what reaches the
 * listener after resolve returns. Each test builds its bean through open, which registers an
 * Events collector and points the bean at port 5353. The first two tests read the response events,
 * status text and getMailServer. Records are compared as a sorted string, so the order in which
 * the server answers does not matter. The last test swaps in a one-shot UDP peer on an ephemeral
 * port so that it controls the answer order.
 */
package teltetix;

import static org.junit.Assert.*;

import java.beans.Introspector;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import org.junit.Test;

/** Mx against dnsmasq on 127.0.0.1:5353 (started by .ci/servers). */
public class MxTest {

  /**
   * Collects response events in arrival order and ignores errors; the tests read responses right
   * after resolve, so they rely on the events having been delivered by then.
   */
  static class Events implements MxEventListener {
    final List<MxResponseEvent> responses = new ArrayList<MxResponseEvent>();
    public void response(MxResponseEvent e) { responses.add(e); }
    public void error(MxErrorEvent e) {}
  }

  private Mx open(Events ev) throws Exception {
    Mx mx = new Mx();
    mx.addMxEventListener(ev);
    mx.setDNSServer("127.0.0.1");
    mx.setDNSPort(5353);
    mx.setLocalHost("127.0.0.1");
    mx.setTimeout(10);
    return mx;
  }

  /**
   * Formats each event as "server precedence ttl;" and joins them through a TreeSet, so the output
   * is ordered by text and duplicate records collapse; for example mx1 with 10 sorts before mx2
   * with 200 because of the server names, not the numbers.
   */
  private static String records(List<MxResponseEvent> events) {
    java.util.TreeSet<String> sorted = new java.util.TreeSet<String>();
    for (MxResponseEvent e : events) sorted.add(e.mailServer + " " + e.precedence + " " + e.timeToLive + ";");
    return String.join("", sorted);
  }

  @Test
  public void looksUpTheMxRecordsOfTwoDomains() throws Exception {
    Events ev = new Events();
    Mx mx = open(ev);
    // The argument is a mail address; the domain assertion below shows that the part after the @
    // is what gets looked up.
    mx.resolve("someone@example.test");
    assertEquals("mx1.example.test 10 600;mx2.example.test 200 600;", records(ev.responses));
    assertEquals("example.test", ev.responses.get(0).domain);
    ev.responses.clear();
    mx.resolve("example2.test");
    assertEquals("backup.example2.test 150 600;mx.example2.test 5 600;", records(ev.responses));
    // Introspection must find exactly one event set on the bean.
    assertEquals(1, Introspector.getBeanInfo(Mx.class).getEventSetDescriptors().length);
  }

  @Test
  public void aNameWithoutMxReportsNoMailServers() throws Exception {
    Events ev = new Events();
    Mx mx = open(ev);
    mx.resolve("nomx.example.test");
    assertEquals(1, ev.responses.size());
    assertEquals(100, ev.responses.get(0).statusCode);
    assertEquals("No mail servers were found.", mx.getStatus());
    assertEquals("", mx.getMailServer());
  }

  @Test
  public void mailServerIsTheLowestPreferenceRecord() throws Exception {
    // dnsmasq lists the higher preference first; this loopback peer answers 10 before 200.
    DatagramSocket peer = new DatagramSocket(0, InetAddress.getLoopbackAddress());
    // Serves exactly one query by echoing the received packet back with two answer records
    // appended, so the reply keeps the client's own ID and question section.
    new Thread(() -> {
      try {
        DatagramPacket p = new DatagramPacket(new byte[512], 512);
        peer.receive(p);
        byte[] answers = HexFormat.of().parseHex("c00c000f0001000002580008000a036d7831c00c"
            + "c00c000f000100000258000800c8036d7832c00c");
        byte[] r = Arrays.copyOf(p.getData(), p.getLength() + answers.length);
        System.arraycopy(answers, 0, r, p.getLength(), answers.length);
        // Rewrites the flag bytes of the echoed header and sets the low byte of the answer count
        // to 2, matching the two records appended above.
        r[2] = (byte) 0x81; r[3] = (byte) 0x80; r[7] = 2;
        peer.send(new DatagramPacket(r, r.length, p.getSocketAddress()));
      } catch (Exception e) {}
    }).start();
    Mx mx = open(new Events());
    mx.setDNSPort(peer.getLocalPort());
    mx.resolve("example.test");
    // Closing the socket after resolve returns ends the peer; if no query ever arrived, receive
    // throws and the empty catch absorbs it.
    peer.close();
    // Passes only if the smaller preference number is chosen even though it is not the answer
    // order the real server uses, so both orders are covered.
    assertEquals("mx1.example.test", mx.getMailServer());
  }
}
