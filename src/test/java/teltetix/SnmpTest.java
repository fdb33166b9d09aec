/*
 * Exercises the Snmp bean both as manager and as agent against local net-snmp daemons. Each test
 * calls open to build a bean with the shared Events listener registered. It then drives the bean
 * through request or the send methods and pumps doEvents until a counter in Events moves; close
 * deactivates whatever bean the test opened. JUnit builds a new instance for each test, so the
 * Events counters start fresh every time. The agent test reverses the roles: snmpget queries the
 * bean, and Events.getRequest writes the answer.
 */
package teltetix;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Test;

/**
 * Snmp against snmpd (127.0.0.1:161, communities public/private) and snmptrapd (127.0.0.1:162,
 * logging to /var/log/snmptrapd.log), both started by .ci/servers; the agent role is queried with
 * snmpget from the Debian snmp tools.
 */
public class SnmpTest {
  /**
   * Dotted OID of the system group; the walk and bulk tests read its successors, with SYS_DESCR
   * its first leaf and SYSTEM + ".5.0" the fifth.
   */
  static final String SYSTEM = "1.3.6.1.2.1.1";
  static final String SYS_DESCR = SYSTEM + ".1.0", SYS_LOCATION = SYSTEM + ".6.0";
  static final String TRAP_LOG = "/var/log/snmptrapd.log";

  /**
   * Records callbacks in volatile fields that the test thread polls; errorStatus starts at -1 so a
   * missing response is told apart from a success status of 0.
   */
  static class Events implements SnmpEventListener {
    volatile int responses, errorStatus = -1, requests;
    volatile boolean ready;
    public void error(SnmpErrorEvent e) {}
    public void getBulkRequest(SnmpGetBulkRequestEvent e) {}
    public void getNextRequest(SnmpGetNextRequestEvent e) {}
    public void getRequest(SnmpGetRequestEvent e) {
      try { // answer as an agent: same varbind, a string value, back to the sender
        // The source is cast to Snmp because open registers this listener only on Snmp beans.
        Snmp agent = (Snmp) e.getSource();
        agent.setObjType(1, Snmp.otOctetString);
        agent.setObjValue(1, "bean-agent".getBytes());
        // Copying the request id lets snmpget match this response to its query, and the host and
        // port point the reply at the requester.
        agent.setRequestId(e.requestId);
        agent.setRemoteHost(e.sourceAddress);
        agent.setRemotePort(e.sourcePort);
        requests++;
        agent.sendGetResponse();
      } catch (TelteTixException ex) { throw new RuntimeException(ex); }
    }
    /**
     * request compares this counter before and after, so any response, error or not, ends its
     * wait.
     */
    public void getResponse(SnmpGetResponseEvent e) { errorStatus = e.errorStatus; responses++; }
    public void informRequest(SnmpInformRequestEvent e) {}
    public void PDUTrace(SnmpPDUTraceEvent e) {}
    public void readyToSend(SnmpReadyToSendEvent e) { ready = true; }
    public void setRequest(SnmpSetRequestEvent e) {}
    public void trap(SnmpTrapEvent e) {}
  }

  private final Events ev = new Events();
  private Snmp snmp;

  private Snmp open(int version, String community) throws Exception {
    // The new bean is kept in snmp so close can deactivate it after the test.
    snmp = new Snmp();
    snmp.addSnmpEventListener(ev);
    snmp.setLocalHost("127.0.0.1");
    snmp.setRemoteHost("127.0.0.1");
    snmp.setSNMPVersion(version);
    snmp.setCommunity(community);
    return snmp;
  }

  @After
  public void close() throws Exception {
    // snmp is still null when a test never calls open, as in the bean-info test.
    if (snmp != null) snmp.setActive(false);
  }

  /** Sends one request for the given OIDs and waits up to 5 s for the response. */
  private boolean request(int action, String... oids) throws Exception {
    // Varbinds are numbered from 1; each is typed otNull because a request carries the OIDs
    // without values.
    snmp.setObjCount(oids.length);
    for (int i = 0; i < oids.length; i++) {
      snmp.setObjId(i + 1, oids[i]);
      snmp.setObjType(i + 1, Snmp.otNull);
    }
    // Taking the baseline before setAction means a response that arrives during the send is still
    // counted.
    int before = ev.responses;
    snmp.setAction(action);
    // At most 100 doEvents passes; if none delivers a response, false is returned instead of
    // throwing, which aWrongCommunityGetsNoAnswer relies on.
    for (int i = 0; i < 100 && ev.responses == before; i++) snmp.doEvents();
    return ev.responses > before;
  }

  private String value(int i) throws Exception {
    // Decodes the varbind bytes with the platform charset; the tests only compare ASCII text.
    return new String(snmp.getObjValue(i));
  }

  @Test
  public void getAndGetNextReadSystemObjects() throws Exception {
    open(Snmp.snmpverV1, "public");
    assertTrue(request(Snmp.snmpSendGetRequest, SYS_DESCR));
    assertEquals(0, ev.errorStatus);
    assertEquals(SYS_DESCR, snmp.getObjId(1));
    assertEquals(Snmp.otOctetString, snmp.getObjType(1));
    // The value doubles as the assertion message, so a failure shows the actual description.
    assertTrue(value(1), value(1).startsWith("Linux"));
  }

  @Test
  public void walksTheSystemGroupWithGetNext() throws Exception {
    open(Snmp.snmpverV2c, "public");
    java.util.List<String> walked = new java.util.ArrayList<String>();
    String oid = SYSTEM;
    // Each step asks for the successor of the last OID returned; the walk stops when no response
    // comes or the successor leaves the system subtree. Starting from SYSTEM itself, the first
    // successor is SYS_DESCR.
    while (request(Snmp.snmpSendGetNextRequest, oid) && snmp.getObjId(1).startsWith(SYSTEM + "."))
      walked.add(oid = snmp.getObjId(1));
    assertEquals(SYS_DESCR, walked.get(0));
    assertTrue(walked.toString(), walked.contains(SYS_LOCATION) && walked.size() >= 7);
  }

  @Test
  public void getBulkReturnsRepetitions() throws Exception {
    open(Snmp.snmpverV2c, "public");
    // No non-repeaters and five repetitions of the single OID SYSTEM yield its next five
    // successors, SYSTEM.1.0 through SYSTEM.5.0, in one response.
    snmp.setNonRepeaters(0);
    snmp.setMaxRepetitions(5);
    assertTrue(request(Snmp.snmpSendGetBulkRequest, SYSTEM));
    assertEquals(5, snmp.getObjCount());
    assertEquals(SYS_DESCR, snmp.getObjId(1));
    assertEquals(SYSTEM + ".5.0", snmp.getObjId(5));
  }

  @Test
  public void setsAWritableValueWithTheWriteCommunity() throws Exception {
    open(Snmp.snmpverV2c, "private");
    // nanoTime makes the location unique, so a value left by an earlier run cannot satisfy the
    // read-back.
    String location = "room-" + System.nanoTime();
    snmp.setObjCount(1);
    snmp.setObjId(1, SYS_LOCATION);
    snmp.setObjType(1, Snmp.otOctetString);
    snmp.setObjValue(1, location.getBytes());
    // The set is sent without request, so the wait below looks for the first response of this
    // test, which ev.responses still being 0 stands for.
    snmp.sendSetRequest();
    for (int i = 0; i < 100 && ev.responses == 0; i++) snmp.doEvents();
    assertEquals(0, ev.errorStatus);

    // The read-back goes over the same bean with the read community.
    snmp.setCommunity("public");
    assertTrue(request(Snmp.snmpSendGetRequest, SYS_LOCATION));
    assertEquals(location, value(1));
  }

  @Test
  public void sendsV1AndV2cTrapsThatSnmptrapdLogs() throws Exception {
    // Unique payloads let the log search find this run's traps among older log entries.
    String v1 = "v1-" + System.nanoTime(), v2 = "v2c-" + System.nanoTime();
    open(Snmp.snmpverV1, "public");
    snmp.setTrapEnterprise("1.3.6.1.4.1.8072.9999");
    snmp.setTrapAgentAddress("127.0.0.1");
    snmp.setTrapGenericType(Snmp.tgtEnterpriseSpecific);
    snmp.setTrapSpecificType(17);
    snmp.setTrapTimeStamp(4242);
    snmp.setObjCount(1);
    snmp.setObjId(1, SYSTEM + ".4.0");
    snmp.setObjValue(1, v1.getBytes());
    snmp.sendTrap();

    // The same bean is reused for v2c. The first two varbinds carry an uptime as TimeTicks and a
    // trap OID as an ObjectId, the order a v2c trap puts them in, and the payload follows as the
    // third.
    snmp.setSNMPVersion(Snmp.snmpverV2c);
    snmp.setObjCount(3);
    snmp.setObjId(1, SYSTEM + ".3.0");
    snmp.setObjType(1, Snmp.otTimeTicks);
    snmp.setObjValue(1, "4242".getBytes());
    snmp.setObjId(2, "1.3.6.1.6.3.1.1.4.1.0");
    snmp.setObjType(2, Snmp.otObjectId);
    snmp.setObjValue(2, "1.3.6.1.6.3.1.1.5.1".getBytes());
    snmp.setObjId(3, SYSTEM + ".4.0");
    snmp.setObjValue(3, v2.getBytes());
    snmp.sendTrap();

    String log = "";
    // snmptrapd writes its log on its own schedule, so the file is re-read every 100 ms for up to
    // 50 rounds, about 5 s, until both payloads appear.
    for (int i = 0; i < 50 && !(log.contains(v1) && log.contains(v2)); i++) {
      Thread.sleep(100);
      log = new String(Files.readAllBytes(Paths.get(TRAP_LOG)));
    }
    assertTrue("v1 trap not logged", log.contains(v1));
    assertTrue("v2c trap not logged", log.contains(v2));
  }

  @Test
  public void answersSnmpgetAsAnAgent() throws Exception {
    open(Snmp.snmpverV2c, "public");
    // Port 0 lets the system pick a free port, which getLocalPort reads back after activation.
    snmp.setLocalPort(0);
    snmp.setActive(true);
    int port = snmp.getLocalPort();
    // -t 5 -r 0 gives snmpget a single try with a 5 s timeout; stderr is merged, so an error
    // message becomes out and shows in the assertion.
    Process p = new ProcessBuilder("snmpget", "-v2c", "-c", "public", "-t", "5", "-r", "0",
        "127.0.0.1:" + port, SYS_DESCR).redirectErrorStream(true).start();
    String out = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
    assertEquals(0, p.waitFor());
    assertEquals(1, ev.requests);
    assertTrue(out, out.endsWith("= STRING: \"bean-agent\""));
  }

  @Test
  public void activatingFiresReadyToSend() throws Exception {
    open(Snmp.snmpverV2c, "public").setLocalPort(0);
    snmp.setActive(true);
    // The check follows setActive with no doEvents call, so readyToSend must have fired by the
    // time setActive returns.
    assertTrue(ev.ready);
  }

  @Test
  public void aWrongCommunityGetsNoAnswer() throws Exception {
    open(Snmp.snmpverV2c, "wrong");
    // The request gets no reply, so request runs out its 100 passes and returns false.
    assertFalse(request(Snmp.snmpSendGetRequest, SYS_DESCR));
  }

  @Test
  public void beanInfoLoadsEditorsAndTheEventSet() throws Exception {
    java.beans.BeanInfo info = java.beans.Introspector.getBeanInfo(Snmp.class);
    java.util.Map<String, Class<?>> editors = new java.util.HashMap<String, Class<?>>();
    // Maps each property name to its editor class; properties with no editor map to null.
    for (java.beans.PropertyDescriptor d : info.getPropertyDescriptors()) editors.put(d.getName(), d.getPropertyEditorClass());
    assertEquals(SnmpActionPropertyEditor.class, editors.get("action"));
    assertEquals(SnmpSNMPVersionPropertyEditor.class, editors.get("SNMPVersion"));
    // One event set whose listener has ten methods, the ten that Events implements.
    assertEquals(1, info.getEventSetDescriptors().length);
    assertEquals(10, info.getEventSetDescriptors()[0].getListenerMethods().length);
  }
}
