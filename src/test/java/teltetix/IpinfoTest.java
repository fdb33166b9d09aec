/*
 * Checks that an Ipinfo bean resolves names through the hosts file and reports each lookup's
 * outcome through its requestComplete and error events, which the Events listener records.
 */
package teltetix;

import static org.junit.Assert.*;

import java.beans.Introspector;
import java.net.InetAddress;
import org.junit.Test;

/**
 * Ipinfo resolves names from the hosts file.
 */
public class IpinfoTest {

  static class Events implements IpinfoEventListener {
    int errorCode;
    int status = -1;

    public void error(IpinfoErrorEvent e) { errorCode = e.errorCode; }
    public void requestComplete(IpinfoRequestCompleteEvent e) { status = e.statusCode; }
  }

  @Test
  public void resolvesNamesAddressesAndTheLocalHost() throws Exception {
    assertEquals(2, Introspector.getBeanInfo(Ipinfo.class).getEventSetDescriptors()[0].getListenerMethods().length);
    Events ev = new Events();
    Ipinfo info = new Ipinfo();
    info.addIpinfoEventListener(ev);
    // A successful lookup reports status 0 in requestComplete.
    assertEquals("127.0.0.1", info.resolveName("localhost"));
    assertEquals(0, ev.status);
    assertEquals("localhost", info.resolveAddress("127.0.0.1"));
    assertEquals(InetAddress.getLocalHost().getHostName(), info.getLocalHost());
  }

  @Test
  public void anUnknownNameReportsItsError() throws Exception {
    Events ev = new Events();
    Ipinfo info = new Ipinfo();
    info.addIpinfoEventListener(ev);
    // An unresolvable name returns an empty string, raises an error with a nonzero code, reports
    // that same code as the request status, and leaves no request pending.
    assertEquals("", info.resolveName("no such host"));
    assertTrue(ev.errorCode != 0);
    assertEquals(ev.errorCode, ev.status);
    assertEquals(0, info.getPendingRequests());
  }
}
