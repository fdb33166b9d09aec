/*
 * Reads the time from a UDP time service on localhost port 37 through the Netclock bean and checks
 * that getServerTime, parsed as a GMT date in the US locale, is within five seconds of the local
 * clock.
 */
package teltetix;

import static org.junit.Assert.*;

import java.beans.Introspector;
import java.text.SimpleDateFormat;
import java.util.Locale;
import org.junit.Test;

/** Netclock against the RFC 868 udp time service on 127.0.0.1:37 (started by .ci/servers). */
public class NetclockTest {

  @Test
  public void getsTheServerTimeCloseToTheLocalClock() throws Exception {
    Netclock clock = new Netclock();
    clock.setTimeServer("127.0.0.1");
    clock.setTimePort(37);
    clock.setLocalHost("127.0.0.1");
    clock.setTimeout(10);
    clock.getTime();
    SimpleDateFormat gmt = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    gmt.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
    // A string that does not fit this pattern makes parse throw a ParseException, which fails the
    // test before the comparison.
    long server = gmt.parse(clock.getServerTime()).getTime();
    assertTrue(clock.getServerTime(), Math.abs(server - System.currentTimeMillis()) < 5000);
    assertFalse(clock.getLocalTime().isEmpty());
    assertEquals(1, Introspector.getBeanInfo(Netclock.class).getEventSetDescriptors().length);
  }
}
