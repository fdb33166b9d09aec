/*
 * Exposes an LDAP client as a serializable JavaBean. Each property getter and setter and each
 * operation method delegates to one LdapClient held in engine, which holds the values. Setters and
 * operations catch the client's ProtocolException and rethrow it as TelteTixException, while
 * unindexed getters call straight through. The client reports outcomes by calling the fire
 * methods, which turn each callback into an event object and pass it to the single registered
 * LdapEventListener. Integer constants name the codes used by Action, AttrModOp, FirewallType,
 * SearchDerefAliases and SearchScope.
 */
package teltetix;

import $core$teltetix$50$852.LdapListener;
import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.LdapClient;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper that forwards every property and method to one LdapClient and receives its
 * callbacks; each ProtocolException from the client comes back out as an TelteTixException.
 */
public class Ldap implements LdapListener, Serializable {

  private transient String scratchText = null;

  /**
   * Codes for the Action property, 0 through 9. setAction passes one of them to engine.perform,
   * and LdapActionPropertyEditor maps the same numbers to these names.
   */
  public static final int ldapIdle = 0;
  public static final int ldapBind = 1;
  public static final int ldapUnbind = 2;
  public static final int ldapSearch = 3;
  public static final int ldapModify = 4;
  public static final int ldapModifyRDN = 5;
  public static final int ldapAdd = 6;
  public static final int ldapDelete = 7;
  public static final int ldapCompare = 8;
  public static final int ldapAbandon = 9;
  /**
   * Codes for the per-attribute operation read and written through getAttrModOp and setAttrModOp.
   * They reuse the numbers 0 to 2, so nothing here tells an amo code from an ldap or fw code of
   * the same value.
   */
  public static final int amoAdd = 0;
  public static final int amoDelete = 1;
  public static final int amoReplace = 2;
  /**
   * Codes for FirewallType. The constructor starts with fwNone, together with an empty host, user
   * and password and port 0.
   */
  public static final int fwNone = 0;
  public static final int fwTunnel = 1;
  public static final int fwSOCKS4 = 2;
  public static final int fwSOCKS5 = 3;
  /**
   * Codes for SearchDerefAliases; the constructor default is sdaNever.
   */
  public static final int sdaNever = 0;
  public static final int sdaInSearching = 1;
  public static final int sdaFindingBaseObject = 2;
  public static final int sdaAlways = 3;
  /**
   * Codes for SearchScope; the constructor default is ssWholeSubtree.
   */
  public static final int ssBaseObject = 0;
  public static final int ssSingleLevel = 1;
  public static final int ssWholeSubtree = 2;

  /**
   * Every property read and write goes through this client. It is created in the constructor, and
   * every method dereferences it without a null check.
   */
  private LdapClient engine = null;
  /**
   * The one listener the fire methods notify. It is transient, so default serialization leaves it
   * out.
   */
  private transient LdapEventListener eventListener = null;


  /**
   * Returns a fixed string, and setAbout discards its argument, so the value cannot be changed
   * through the bean.
   */
  public String getAbout() {
    return "IP*Works! V5 Java Edition - www.component-vendor.example";
  }

  public void setAbout(String value) {
  }


  /**
   * Forwards the flag to the engine. The constructor seeds it from Beans.isGuiAvailable() before
   * any other default.
   */
  public void setGuiAvailable(boolean value) throws TelteTixException {
    try {
      engine.setGuiAvailable(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Builds the client and writes the default for each configurable property while
   * engine.initializing is true.
   */
  public Ldap() {
    // Runs before the client is created, so it happens even if client setup later fails.
    EvaluationNotice.showEvaluationNotice(33);
    try { 
      // This object fills both constructor arguments. As an LdapListener it is the target of the
      // client's fire callbacks.
      engine = new LdapClient(this, this); 
      // The flag stays true across every default setter below and is cleared only after the try
      // block.
      engine.initializing = true;

      engine.setGuiAvailable(Beans.isGuiAvailable());
      engine.setDN(""); // DN
      engine.setFirewallHost(""); // firewallHost
      engine.setFirewallPassword(""); // firewallPassword
      engine.setFirewallPort(0); // firewallPort
      engine.setFirewallType(fwNone); // firewallType
      engine.setFirewallUser(""); // firewallUser
      engine.setSearchDerefAliases(sdaNever); // searchDerefAliases
      engine.setSearchFilter(""); // searchFilter
      engine.setSearchReturnValues(true); // searchReturnValues
      engine.setSearchScope(ssWholeSubtree); // searchScope
      engine.setSearchSizeLimit(0); // searchSizeLimit
      engine.setSearchTimeLimit(0); // searchTimeLimit
      engine.setServerName(""); // serverName
      engine.setTimeout(0); // timeout
    }
    catch (ProtocolException ex) { }
    // This is cleared outside the try, so it is reset even when a default setter throws. In that
    // case the setters after the failing one are skipped silently and keep whatever the engine
    // started with.
    engine.initializing = false;
  }

  /**
   * Performs exactly the setup of the no-argument constructor.
   */
  public Ldap(String runtimeKey) {
    this();
  }

  /**
   * Unindexed getters like this one call the engine directly and declare no exception. The setters
   * and operation methods wrap the engine's ProtocolException instead.
   */
  public int getAbandonMessageId() {
    return engine.getAbandonMessageId();
  }

  /**
   * Forwards the id to the engine unchanged. Any ProtocolException it raises is rewrapped as
   * TelteTixException, the pattern all setters except setAbout follow.
   */
  public void setAbandonMessageId(int iAbandonMessageId) throws TelteTixException {
    try {
      if (false) throw ((ProtocolException) null);
      engine.setAbandonMessageId(iAbandonMessageId);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public boolean isAcceptData() {
    return engine.isAcceptData();
  }

  public void setAcceptData(boolean value) throws TelteTixException {
    try {
      if (false) throw ((ProtocolException) null);
      engine.setAcceptData(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getAction() {
    return engine.getAction();
  }

  /**
   * Action is write-to-run: the value is not stored here but handed to engine.perform, so
   * setAction(ldapSearch) asks the engine to perform code 3. getAction reads whatever the engine
   * reports.
   */
  public void setAction(int value) throws TelteTixException {
    try {
      engine.perform(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getAttrCount() {
    return engine.getAttrCount();
  }

  public void setAttrCount(int value) throws TelteTixException {
    try {
      engine.setAttrCount(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * attrIndex goes to the engine without a range check here, as in every indexed accessor below.
   * Whatever the engine raises for it comes back as TelteTixException.
   */
  public int getAttrModOp(int attrIndex) throws TelteTixException {
    try {
      if (false) throw ((ProtocolException) null);
      return engine.getAttrModOp(attrIndex);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * value is expected to be amoAdd, amoDelete or amoReplace, but any int is passed through for the
   * engine to judge.
   */
  public void setAttrModOp(int attrIndex, int value) throws TelteTixException {
    try {
      engine.setAttrModOp(attrIndex, value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getAttrType(int attrIndex) throws TelteTixException {
    try {
      if (false) throw ((ProtocolException) null);
      return engine.getAttrType(attrIndex);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public void setAttrType(int attrIndex, String value) throws TelteTixException {
    try {
      engine.setAttrType(attrIndex, value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Returns the array the engine hands back; attribute values are raw bytes rather than strings.
   */
  public byte[] getAttrValue(int attrIndex) throws TelteTixException {
    try {
      if (false) throw ((ProtocolException) null);
      return engine.getAttrValue(attrIndex);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * The whole array is passed on. The overload further down takes the same array plus two extra
   * int arguments.
   */
  public void setAttrValue(int attrIndex, byte[] aAttrValue) throws TelteTixException {
    try {
      engine.setAttrValue(attrIndex, aAttrValue);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public boolean isConnected() {
    return engine.isConnected();
  }

  public boolean isDeleteOldRDN() {
    return engine.isDeleteOldRDN();
  }

  public void setDeleteOldRDN(boolean value) throws TelteTixException {
    try {
      if (false) throw ((ProtocolException) null);
      engine.setDeleteOldRDN(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getDN() {
    return engine.getDN();
  }

  public void setDN(String value) throws TelteTixException {
    try {
      if (false) throw ((ProtocolException) null);
      engine.setDN(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public byte[] getFirewallData() {
    return engine.getFirewallData();
  }

  public void setFirewallData(byte[] aFirewallData) throws TelteTixException {
    try {
      engine.setFirewallData(aFirewallData);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getFirewallHost() {
    return engine.getFirewallHost();
  }

  public void setFirewallHost(String value) throws TelteTixException {
    try {
      engine.setFirewallHost(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getFirewallPassword() {
    return engine.getFirewallPassword();
  }

  public void setFirewallPassword(String value) throws TelteTixException {
    try {
      engine.setFirewallPassword(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getFirewallPort() {
    return engine.getFirewallPort();
  }

  public void setFirewallPort(int value) throws TelteTixException {
    try {
      engine.setFirewallPort(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getFirewallType() {
    return engine.getFirewallType();
  }

  public void setFirewallType(int value) throws TelteTixException {
    try {
      engine.setFirewallType(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getFirewallUser() {
    return engine.getFirewallUser();
  }

  public void setFirewallUser(String value) throws TelteTixException {
    try {
      engine.setFirewallUser(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getLDAPVersion() {
    return engine.getLDAPVersion();
  }

  public void setLDAPVersion(int value) throws TelteTixException {
    try {
      if (false) throw ((ProtocolException) null);
      engine.setLDAPVersion(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getLocalHost() {
    return engine.getLocalHost();
  }

  public void setLocalHost(String value) throws TelteTixException {
    try {
      engine.setLocalHost(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getMessageId() {
    return engine.getMessageId();
  }

  public void setMessageId(int iMessageId) throws TelteTixException {
    try {
      if (false) throw ((ProtocolException) null);
      engine.setMessageId(iMessageId);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getNewRDN() {
    return engine.getNewRDN();
  }

  public void setNewRDN(String value) throws TelteTixException {
    try {
      if (false) throw ((ProtocolException) null);
      engine.setNewRDN(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getPassword() {
    return engine.getPassword();
  }

  public void setPassword(String value) throws TelteTixException {
    try {
      if (false) throw ((ProtocolException) null);
      engine.setPassword(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * The result getters read straight from the engine. fireResult and fireSearchComplete also
   * deliver a resultCode, DN and description with each callback.
   */
  public int getResultCode() {
    return engine.getResultCode();
  }

  public String getResultDescription() {
    return engine.getResultDescription();
  }

  public String getResultDN() {
    return engine.getResultDN();
  }

  public int getSearchDerefAliases() {
    return engine.getSearchDerefAliases();
  }

  public void setSearchDerefAliases(int value) throws TelteTixException {
    try {
      if (false) throw ((ProtocolException) null);
      engine.setSearchDerefAliases(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getSearchFilter() {
    return engine.getSearchFilter();
  }

  public void setSearchFilter(String value) throws TelteTixException {
    try {
      if (false) throw ((ProtocolException) null);
      engine.setSearchFilter(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public boolean isSearchReturnValues() {
    return engine.isSearchReturnValues();
  }

  public void setSearchReturnValues(boolean value) throws TelteTixException {
    try {
      if (false) throw ((ProtocolException) null);
      engine.setSearchReturnValues(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getSearchScope() {
    return engine.getSearchScope();
  }

  public void setSearchScope(int value) throws TelteTixException {
    try {
      if (false) throw ((ProtocolException) null);
      engine.setSearchScope(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getSearchSizeLimit() {
    return engine.getSearchSizeLimit();
  }

  public void setSearchSizeLimit(int value) throws TelteTixException {
    try {
      if (false) throw ((ProtocolException) null);
      engine.setSearchSizeLimit(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getSearchTimeLimit() {
    return engine.getSearchTimeLimit();
  }

  public void setSearchTimeLimit(int value) throws TelteTixException {
    try {
      if (false) throw ((ProtocolException) null);
      engine.setSearchTimeLimit(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getServerName() {
    return engine.getServerName();
  }

  public void setServerName(String value) throws TelteTixException {
    try {
      engine.setServerName(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getServerPort() {
    return engine.getServerPort();
  }

  public void setServerPort(int value) throws TelteTixException {
    try {
      engine.setServerPort(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Returns whatever object the engine exposes as its socket handle, typed only as Object.
   */
  public Object getSocketHandle() {
    return engine.getSocketHandle();
  }

  public int getTimeout() {
    return engine.getTimeout();
  }

  public void setTimeout(int value) throws TelteTixException {
    try {
      if (false) throw ((ProtocolException) null);
      engine.setTimeout(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Passes bAttrValue together with lengthAttrValue and len to the engine unchanged. How those two
   * ints select bytes is decided by the engine.
   */
  public void setAttrValue(int attrIndex, byte[] bAttrValue, int lengthAttrValue, int len) throws TelteTixException {
    try {
      engine.setAttrValue(attrIndex, bAttrValue, lengthAttrValue, len);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Same shape as the attribute overload: the array and both int arguments go to the engine as
   * given.
   */
  public void setFirewallData(byte[] bFirewallData, int lengthFirewallData, int len) throws TelteTixException {
    try {
      engine.setFirewallData(bFirewallData, lengthFirewallData, len);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * The operation methods from here to unbind each make one engine call and only translate its
   * ProtocolException. No property is checked or set here first.
   */
  public void abandon() throws TelteTixException {
    try {
      engine.abandon();
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public void add() throws TelteTixException {
    try {
      engine.add();
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public void bind() throws TelteTixException {
    try {
      engine.bind();
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public void compare() throws TelteTixException {
    try {
      engine.compare();
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public void delete() throws TelteTixException {
    try {
      engine.delete();
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public void doEvents() throws TelteTixException {
    try {
      engine.doEvents();
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public void modify() throws TelteTixException {
    try {
      engine.modify();
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public void modifyRDN() throws TelteTixException {
    try {
      engine.modifyRDN();
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public void search() throws TelteTixException {
    try {
      engine.search();
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public void unbind() throws TelteTixException {
    try {
      engine.unbind();
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  void writeObject(ObjectOutputStream out) throws IOException {
  }

  void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
  }

  /**
   * Does nothing without a listener. Otherwise it wraps the code and description in an
   * LdapErrorEvent, with this bean as source, and delivers it.
   */
  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      LdapErrorEvent e = new LdapErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      // Any Throwable from the listener is swallowed, so a failing handler never propagates back
      // into the client that invoked the callback.
      try {
        eventListener.error(e);
      }
      catch (Throwable t) {
      }
    }
  }

  /**
   * Copies all four callback values into an LdapResultEvent. Like every fire method, it skips the
   * work when no listener is set and discards any Throwable the listener throws.
   */
  public void fireResult(int messageId, String DN, int resultCode, String description) {
    if (eventListener != null) {
      LdapResultEvent e = new LdapResultEvent(this);
      e.messageId = messageId;
      e.DN = DN;
      e.resultCode = resultCode;
      e.description = description;
      try {
        eventListener.result(e);
      }
      catch (Throwable t) {
      }
    }
  }

  /**
   * Same pattern with an LdapSearchCompleteEvent, delivered through searchComplete rather than
   * result.
   */
  public void fireSearchComplete(int messageId, String DN, int resultCode, String description) {
    if (eventListener != null) {
      LdapSearchCompleteEvent e = new LdapSearchCompleteEvent(this);
      e.messageId = messageId;
      e.DN = DN;
      e.resultCode = resultCode;
      e.description = description;
      try {
        eventListener.searchComplete(e);
      }
      catch (Throwable t) {
      }
    }
  }

  /**
   * Carries only messageId and DN, as an LdapSearchResultEvent delivered through searchResult.
   */
  public void fireSearchResult(int messageId, String DN) {
    if (eventListener != null) {
      LdapSearchResultEvent e = new LdapSearchResultEvent(this);
      e.messageId = messageId;
      e.DN = DN;
      try {
        eventListener.searchResult(e);
      }
      catch (Throwable t) {
      }
    }
  }


  /**
   * Only one listener is held: a second call replaces the first one, and passing null clears it.
   */
  public synchronized void addLdapEventListener(LdapEventListener l) throws TooManyListenersException {
    eventListener = l;
  }

  /**
   * Clears the slot only when l is the same reference as the current listener; any other argument
   * leaves it unchanged.
   */
  public synchronized void removeLdapEventListener(LdapEventListener l) {
    if (eventListener == l) eventListener = null;
  }



}
