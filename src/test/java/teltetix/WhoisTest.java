package teltetix;

import static org.junit.Assert.*;

import java.beans.BeanInfo;
import java.beans.Introspector;
import org.junit.Test;

/** Whois against the loopback peer of WhoisPeer; the default server is pointed at 127.0.0.1. */
public class WhoisTest {

  @Test
  public void queryFollowsTheDefaultServersReferral() throws Exception {
    try (WhoisPeer peer = new WhoisPeer()) {
      Whois whois = new Whois();
      whois.setDefaultServer("127.0.0.1");
      whois.setTimeout(10);
      whois.query("example.test");
      assertEquals("127.0.0.1", whois.getServer());
      assertEquals("Domain Name: example.test\r\nRegistrant: Test Owner\r\n", whois.getDomainInfo());
    }
    BeanInfo info = Introspector.getBeanInfo(Whois.class);
    assertTrue(info.getPropertyDescriptors().length > 0);
    // Whois offers exactly one event set to bean introspection.
    assertEquals(1, info.getEventSetDescriptors().length);
  }
}
