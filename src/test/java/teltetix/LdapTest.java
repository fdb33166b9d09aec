/*
 * Drives an Ldap bean through binds, adds, searches, modifies, renames, compares and deletes
 * against the local directory under dc=example,dc=test. open prepares a bean bound as the admin
 * DN, and run starts one action and calls doEvents until the Events listener has stored a result
 * code for that action's message id. Entries are named with a nanoTime tag so that searches match
 * only what the current run created. The result codes checked are the standard LDAP ones, such as
 * 0 for success and 32 and 49 for errors.
 */
package teltetix;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/**
 * Ldap against slapd on 127.0.0.1:389 (suffix dc=example,dc=test), started by .ci/servers.
 */
public class LdapTest {
  static final String BASE = "dc=example,dc=test";
  static final String ADMIN = "cn=admin," + BASE;

  /**
   * Maps each message id to the result code of its Result or SearchComplete event, and turns each
   * search entry into "DN;type=value;..." by reading the bean's current attributes while the event
   * is being handled.
   */
  static class Events implements LdapEventListener {
    final Map<Integer, Integer> results = new HashMap<Integer, Integer>();
    final List<String> entries = new ArrayList<String>();
    /**
     * The search result event carries only the DN, so the listener needs the bean to read that
     * entry's attribute types and values.
     */
    Ldap ldap;

    public void error(LdapErrorEvent e) {}
    public synchronized void result(LdapResultEvent e) { results.put(e.messageId, e.resultCode); }
    public synchronized void searchComplete(LdapSearchCompleteEvent e) { results.put(e.messageId, e.resultCode); }
    public synchronized void searchResult(LdapSearchResultEvent e) {
      StringBuilder sb = new StringBuilder(e.DN);
      try {
        for (int i = 0; i < ldap.getAttrCount(); i++)
          sb.append(';').append(ldap.getAttrType(i)).append('=').append(new String(ldap.getAttrValue(i), "UTF-8"));
      } catch (Exception ex) { sb.append(ex); }
      entries.add(sb.toString());
    }
    synchronized Integer get(int id) { return results.get(id); }
  }

  private Ldap open(Events ev, String password) throws Exception {
    Ldap ldap = new Ldap();
    ev.ldap = ldap;
    ldap.addLdapEventListener(ev);
    ldap.setTimeout(15);
    ldap.setServerName("127.0.0.1");
    ldap.setLDAPVersion(3);
    ldap.setDN(ADMIN);
    ldap.setPassword(password);
    return ldap;
  }

  /** Runs one action and waits for its Result or SearchComplete; returns the result code. */
  private int run(Ldap ldap, Events ev, int action) throws Exception {
    // The id is read before setAction because setting the action sends the request under the
    // current message id, which is the key the listener's result is stored under.
    int id = ldap.getMessageId();
    ldap.setAction(action);
    for (int i = 0; i < 300 && ev.get(id) == null; i++) ldap.doEvents();
    assertNotNull("no reply to action " + action, ev.get(id));
    return ev.get(id);
  }

  private void attrs(Ldap ldap, String... typeValue) throws Exception {
    // Takes type and value pairs, so six strings give three attributes; an odd last string is
    // ignored by the integer division.
    ldap.setAttrCount(typeValue.length / 2);
    for (int i = 0; i < typeValue.length / 2; i++) {
      ldap.setAttrType(i, typeValue[2 * i]);
      ldap.setAttrValue(i, typeValue[2 * i + 1].getBytes("UTF-8"));
    }
  }

  @Test
  public void bindAddSearchModifyRenameCompareDeleteUnbind() throws Exception {
    Events ev = new Events();
    Ldap ldap = open(ev, "ldap-pw");
    assertEquals(0, run(ldap, ev, Ldap.ldapBind));
    assertTrue(ldap.isConnected());

    String tag = "tt" + System.nanoTime();
    String a = "cn=" + tag + "a," + BASE, b = "cn=" + tag + "b," + BASE, c = "cn=" + tag + "c," + BASE;
    for (String dn : new String[] {a, b}) {
      ldap.setDN(dn);
      // The empty type before "person" gives objectClass a second value, the same ";=person" form
      // in which search results report it; the cn value is cut from the DN, so "cn=tt123a,dc=..."
      // yields "tt123a".
      attrs(ldap, "objectClass", "top", "", "person", "cn", dn.substring(3, dn.indexOf(',')), "sn", "S");
      assertEquals(0, run(ldap, ev, Ldap.ldapAdd));
    }

    ldap.setDN(BASE);
    // With no attributes listed, each entry comes back with all of its attributes, as the expected
    // string below shows.
    ldap.setAttrCount(0);
    ldap.setSearchFilter("(&(objectClass=person)(cn=" + tag + "*)(sn=*))");
    assertEquals(0, run(ldap, ev, Ldap.ldapSearch));
    assertEquals(2, ev.entries.size());
    assertTrue(ev.entries.toString(), ev.entries.contains(a + ";objectClass=top;=person;cn=" + tag + "a;sn=S"));

    ldap.setDN(a);
    attrs(ldap, "sn", "T");
    ldap.setAttrModOp(0, Ldap.amoReplace);
    assertEquals(0, run(ldap, ev, Ldap.ldapModify));
    attrs(ldap, "sn", "T");
    assertEquals(6, run(ldap, ev, Ldap.ldapCompare)); // compareTrue

    ldap.setDN(b);
    ldap.setNewRDN("cn=" + tag + "c");
    assertEquals(0, run(ldap, ev, Ldap.ldapModifyRDN));

    ldap.setDN(a);
    assertEquals(0, run(ldap, ev, Ldap.ldapDelete));
    ldap.setDN(c);
    assertEquals(0, run(ldap, ev, Ldap.ldapDelete));
    ldap.setDN(b);
    assertEquals(32, run(ldap, ev, Ldap.ldapDelete)); // renamed away

    ldap.unbind();
    assertFalse(ldap.isConnected());
  }

  @Test
  public void substringFiltersWithEmptyPiecesAndDeletingAWholeAttribute() throws Exception {
    Events ev = new Events();
    Ldap ldap = open(ev, "ldap-pw");
    assertEquals(0, run(ldap, ev, Ldap.ldapBind));
    String tag = "tt" + System.nanoTime(), dn = "cn=" + tag + "Baz," + BASE;
    ldap.setDN(dn);
    attrs(ldap, "objectClass", "person", "cn", tag + "Baz", "sn", "S", "description", "D");
    assertEquals(0, run(ldap, ev, Ldap.ldapAdd));

    ldap.setDN(BASE);
    // The filters test a leading wildcard, a wildcard on both sides and a doubled "**" that leaves
    // an empty substring piece; tag.substring(2) drops the "tt" prefix, so the pattern still
    // matches only this run's entry.
    for (String filter : new String[] {"(cn=*" + tag.substring(2) + "Baz)", "(cn=*" + tag.substring(2) + "*)", "(cn=" + tag + "**Baz)"}) {
      ev.entries.clear();
      ldap.setAttrCount(0);
      ldap.setSearchFilter(filter);
      assertEquals(filter, 0, run(ldap, ev, Ldap.ldapSearch));
      assertEquals(filter, 1, ev.entries.size());
    }

    ldap.setDN(dn);
    // An empty value with amoDelete removes the whole description attribute instead of one value.
    attrs(ldap, "description", "");
    ldap.setAttrModOp(0, Ldap.amoDelete);
    assertEquals(0, run(ldap, ev, Ldap.ldapModify)); // 16 if description were already gone
    assertEquals(0, run(ldap, ev, Ldap.ldapDelete));
    ldap.unbind();
  }

  @Test
  public void badPasswordAndMissingBaseReportTheServersResultCode() throws Exception {
    Events ev = new Events();
    Ldap ldap = open(ev, "wrong");
    // 49 is LDAP invalidCredentials; the code comes back both through the event and through
    // getResultCode.
    assertEquals(49, run(ldap, ev, Ldap.ldapBind));
    assertEquals(49, ldap.getResultCode());

    ldap.setDN("ou=missing," + BASE);
    ldap.setSearchFilter("(objectClass=*)");
    // 32 is noSuchObject, and the result DN names the deepest entry that exists, here the base.
    assertEquals(32, run(ldap, ev, Ldap.ldapSearch));
    assertEquals(32, ldap.getResultCode());
    assertEquals(BASE, ldap.getResultDN());
    ldap.unbind();
  }

  @Test
  public void aSearchWithoutValuesReportsTheEntryWithItsAttributeTypes() throws Exception {
    Events ev = new Events();
    Ldap ldap = open(ev, "ldap-pw");
    assertEquals(0, run(ldap, ev, Ldap.ldapBind));
    ldap.setDN(BASE);
    ldap.setAttrCount(0);
    ldap.setSearchScope(Ldap.ssBaseObject);
    ldap.setSearchFilter("(objectClass=*)");
    // With values turned off, only attribute types come back, so each value in the entry string is
    // empty.
    ldap.setSearchReturnValues(false);
    assertEquals(0, run(ldap, ev, Ldap.ldapSearch));
    assertEquals(ev.entries.toString(), 1, ev.entries.size());
    assertEquals(BASE + ";objectClass=;o=;dc=", ev.entries.get(0));
    ldap.unbind();
  }

  @Test
  public void beanInfoLoadsEditorsAndTheEventSet() throws Exception {
    java.beans.BeanInfo info = java.beans.Introspector.getBeanInfo(Ldap.class);
    Map<String, Class<?>> editors = new HashMap<String, Class<?>>();
    for (java.beans.PropertyDescriptor d : info.getPropertyDescriptors()) editors.put(d.getName(), d.getPropertyEditorClass());
    assertEquals(LdapActionPropertyEditor.class, editors.get("action"));
    assertEquals(LdapSearchScopePropertyEditor.class, editors.get("searchScope"));
    assertEquals(1, info.getEventSetDescriptors().length);
    assertEquals(4, info.getEventSetDescriptors()[0].getListenerMethods().length);
  }
}
