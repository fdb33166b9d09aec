/*
 * Wraps one HttpForm engine as a JavaBean: every property accessor and operation forwards to the
 * engine created in the constructor, and engine failures reach callers as TelteTixException. The
 * constructor hands the engine this object, so the same instance also serves as its HttpListener3.
 * The fire methods are that listener side: each turns its arguments into an event object and
 * passes it to the one registered WebformEventListener. Integer constants give the codes for
 * action state, body encoding and firewall type.
 */
package teltetix;

import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.HttpListener3;
import $core$teltetix$50$852.HttpForm;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper around HttpForm. Plain getters delegate directly and declare no exception.
 * Setters, indexed getters and operations rethrow ProtocolException as TelteTixException, so callers
 * handle one checked type. The instance is also the engine's event sink.
 */
public class Webform implements HttpListener3, Serializable
{
  private transient String scratch = null;

  // Webform states
  public static final int webformIdle = 0;
  /**
   * These three codes are the values WebformActionPropertyEditor offers as tags, in the same
   * order, so a new state code also has to be added to both of its arrays.
   */
  public static final int webformSubmit = 1;
  public static final int webformReset = 2;
  // Encoding values
  public static final int encURLEncoding = 0;
  /**
   * encURLEncoding is the value the constructor applies, so a new Webform sends URL encoding until
   * setEncoding is called.
   */
  public static final int encMultipartFormData = 1;
  public static final int encQueryString = 2;
  // Firewall types
  public static final int fwNone = 0;
  /**
   * fwNone is the constructor default, paired there with an empty firewall host, user and password
   * and a firewall port of 0.
   */
  public static final int fwTunnel = 1;
  public static final int fwSOCKS4 = 2;
  public static final int fwSOCKS5 = 3;


  // implementation
  private HttpForm engine = null;
  /**
   * Being transient, the listener is not serialized, so a deserialized Webform has a null listener
   * and every fire method returns at once until a listener is added again.
   */
  private transient WebformEventListener listener = null;

  public String getAbout() {
    return "IP*Works! V5 Java Edition - www.vendor.example";
  }
  public void setAbout(String value) {
  }

  /**
   * The constructor sets this from java.beans.Beans.isGuiAvailable(), so a call here overrides the
   * value detected at construction.
   */
  public void setGuiAvailable(boolean guiAvailable) throws TelteTixException {
    try {
      engine.setGuiAvailable(guiAvailable);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Defaults are applied with events suppressed. Any ProtocolException from a default setter is
   * dropped, and the defaults after it stay unapplied.
   */
  public Webform() {
    // Runs on every construction, before the engine exists, so the notice appears even if engine
    // setup later fails.
    EvaluationNotice.showEvaluationNotice(49);
    try {
      // Passing this gives the engine a reference to the wrapper as an HttpListener3, which ties
      // its callbacks to this instance's listener field.
      engine = new HttpForm(this, this);
      // The flag must be set before the default setters run, so the defaults are applied with
      // events suppressed.
      engine.initializing = true;
      engine.setGuiAvailable(java.beans.Beans.isGuiAvailable());
      // set defaults
      engine.setEncoding(encURLEncoding);
      engine.setFirewallHost("");
      engine.setFirewallPassword("");
      engine.setFirewallPort(0);
      engine.setFirewallType(fwNone);
      engine.setFirewallUser("");
      engine.setLocalFile("");
      // The buffer limit defaults to 4096, the value getMaxTransferredData returns until it is
      // changed.
      engine.setMaxTransferredData(4096);
      engine.setPassword("");
      engine.setProxyPassword("");
      // Port 80 is stored together with an empty proxy server, so the port only takes effect once
      // a server name is set.
      engine.setProxyPort(80);
      engine.setProxyServer("");
      engine.setProxyUser("");
      engine.setTimeout(0);
      engine.setURL("");
      engine.setUser("");
      engine.setUserAgent("IP*Works! V5 HTTP/S Component - by Example Vendor - www.vendor.example");
    }
    catch (ProtocolException e) {}
    // Placed after the catch, so the flag is cleared whether or not a default setter threw.
    engine.initializing = false;
  }

  /**
   * Delegates to the no-argument constructor, so it applies the same defaults and shows the same
   * notice.
   */
  public Webform(String key) {
    this();
  }

  // Webform properties.

  public int getAction() {
    // Returns the engine's current code, which matches one of the webform state constants,
    // webformIdle being 0.
    return engine.getAction();
  }
  /**
   * The engine decides what a code does and may reject it; that rejection arrives here as
   * ProtocolException and is rethrown wrapped.
   */
  public void setAction(int action) throws TelteTixException {
    try {
      engine.setAction(action);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public String getAuthorization() {
    return engine.getAuthorization();
  }
  public void setAuthorization(String authorization) throws TelteTixException {
    try {
      engine.setAuthorization(authorization);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  /**
   * Read-only: there is no setter, and the value comes straight from the engine on each call.
   */
  public boolean isConnected() {
    return engine.isConnected();
  }


  public String getContentType() {
    return engine.getContentType();
  }
  public void setContentType(String type) throws TelteTixException {
    try {
      engine.setContentType(type);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public int getCookieCount() {
    return engine.getCookieCount();
  }
  /**
   * Changes the engine's cookie count directly; the indexed cookie accessors below read and write
   * entries by position.
   */
  public void setCookieCount(int qty) throws TelteTixException {
    try {
      engine.setCookieCount(qty);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  /**
   * Index k is passed through unchecked. An out-of-range index is rejected by the engine and
   * surfaces here as TelteTixException.
   */
  public String getCookieName(int k) throws TelteTixException {
    try {
      return engine.getCookieName(k);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  /**
   * Like getCookieName, the index goes to the engine unchecked, and a rejected index or name comes
   * back as TelteTixException.
   */
  public void setCookieName(int k, String nme) throws TelteTixException {
    try {
      engine.setCookieName(k, nme);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  /**
   * Same index handling as getCookieName; only the value half of the entry at k is returned.
   */
  public String getCookieValue(int k) throws TelteTixException {
    try {
      return engine.getCookieValue(k);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public void setCookieValue(int k, String val) throws TelteTixException {
    try {
      engine.setCookieValue(k, val);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public int getEncoding() {
    return engine.getEncoding();
  }
  public void setEncoding(int enctype) throws TelteTixException {
    try {
      engine.setEncoding(enctype);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public byte[] getFirewallData() {
    return engine.getFirewallData();
  }
  public void setFirewallData(byte[] firewalldata) throws TelteTixException {
    try {
      engine.setFirewallData(firewalldata);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public String getFirewallHost() {
    return engine.getFirewallHost();
  }
  public void setFirewallHost(String firewallhost) throws TelteTixException {
    try {
      engine.setFirewallHost(firewallhost);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public String getFirewallPassword() {
    return engine.getFirewallPassword();
  }
  public void setFirewallPassword(String firewallpassword) throws TelteTixException {
    try {
      engine.setFirewallPassword(firewallpassword);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public int getFirewallPort() {
    return engine.getFirewallPort();
  }
  public void setFirewallPort(int firewallport) throws TelteTixException {
    try {
      engine.setFirewallPort(firewallport);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public int getFirewallType() {
    return engine.getFirewallType();
  }
  public void setFirewallType(int firewalltype) throws TelteTixException {
    try {
      engine.setFirewallType(firewalltype);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public String getFirewallUser() {
    return engine.getFirewallUser();
  }
  public void setFirewallUser(String firewalluser) throws TelteTixException {
    try {
      engine.setFirewallUser(firewalluser);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  /**
   * The FormVar properties map onto the engine's Field members, so getFormVarCount reads
   * getFieldCount, not a separate counter.
   */
  public int getFormVarCount() {
    return engine.getFieldCount();
  }
  public void setFormVarCount(int qty) throws TelteTixException {
    try {
      engine.setFieldCount(qty);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  /**
   * Holding the result in retval gives the same behaviour as returning inside the try: v is passed
   * unchecked, and any engine failure is rethrown before the return.
   */
  public String getFormVarNames(int v) throws TelteTixException {
    String retval;
    try {
      retval = engine.getFieldName(v);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
    return retval;
  }
  public void setFormVarNames(int v, String nme) throws TelteTixException {
    try {
      engine.setFieldName(v, nme);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  /**
   * Mirrors getFormVarNames, returning the value at position v instead of the name.
   */
  public String getFormVarValues(int v) throws TelteTixException {
    String retval;
    try {
      retval = engine.getFieldValue(v);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
    return retval;
  }
  public void setFormVarValues(int v, String val) throws TelteTixException {
    try {
      engine.setFieldValue(v, val);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public String getFrom() {
    return engine.getFrom();
  }
  public void setFrom(String from) throws TelteTixException {
    try {
      engine.setFrom(from);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public String getLocalFile() {
    return engine.getLocalFile();
  }
  public void setLocalFile(String localfile) throws TelteTixException {
    try {
      engine.setLocalFile(localfile);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public String getLocalHost() {
    return engine.getLocalHost();
  }
  public void setLocalHost(String localhost) throws TelteTixException {
    try {
      engine.setLocalHost(localhost);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public int getMaxTransferredData() {
    return engine.getMaxTransferredData();
  }
  public void setMaxTransferredData(int mx) throws TelteTixException {
    try {
      engine.setMaxTransferredData(mx);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public String getOtherHeaders() {
    return engine.getOtherHeaders();
  }
  public void setOtherHeaders(String otherheaders) throws TelteTixException {
    try {
      engine.setOtherHeaders(otherheaders);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public String getPassword() {
    return engine.getPassword();
  }
  public void setPassword(String pw) throws TelteTixException {
    try {
      engine.setPassword(pw);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public String getProxyAuthorization() {
    return engine.getProxyAuthorization();
  }
  public void setProxyAuthorization(String proxyauthorization) throws TelteTixException {
    try {
      engine.setProxyAuthorization(proxyauthorization);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public String getProxyPassword() {
    return engine.getProxyPassword();
  }
  public void setProxyPassword(String proxypassword) throws TelteTixException {
    try {
      engine.setProxyPassword(proxypassword);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public int getProxyPort() {
    return engine.getProxyPort();
  }
  public void setProxyPort(int proxyport) throws TelteTixException {
    try {
      engine.setProxyPort(proxyport);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public String getProxyServer() {
    return engine.getProxyServer();
  }
  public void setProxyServer(String proxyserver) throws TelteTixException {
    try {
      engine.setProxyServer(proxyserver);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public String getProxyUser() {
    return engine.getProxyUser();
  }
  public void setProxyUser(String proxyuser) throws TelteTixException {
    try {
      engine.setProxyUser(proxyuser);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public String getReferer() {
    return engine.getReferer();
  }
  public void setReferer(String referer) throws TelteTixException {
    try {
      engine.setReferer(referer);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  /**
   * Returned as a plain Object, so callers cast it to whatever type the engine hands back.
   */
  public Object getSocketHandle() {
    return engine.getSocketHandle();
  }


  /**
   * Read-only, like getTransferredData and getTransferredHeaders: each reads the engine's state
   * from the last operation, and none has a setter.
   */
  public String getStatusLine() {
    return engine.getStatusLine();
  }


  public int getTimeout() {
    return engine.getTimeout();
  }
  public void setTimeout(int timeout) throws TelteTixException {
    try {
      engine.setTimeout(timeout);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public byte[] getTransferredData() {
    return engine.getTransferredData();
  }


  public String getTransferredHeaders() {
    return engine.getTransferredHeaders();
  }


  public String getURL() {
    return engine.getURL();
  }
  public void setURL(String url) throws TelteTixException {
    try {
      engine.setURL(url);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public String getUser() {
    return engine.getUser();
  }
  public void setUser(String user) throws TelteTixException {
    try {
      engine.setUser(user);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public String getUserAgent() {
    return engine.getUserAgent();
  }
  public void setUserAgent(String useragent) throws TelteTixException {
    try {
      engine.setUserAgent(useragent);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }




  // Webform methods.



  public void setFirewallData(byte[] b, int off, int len) throws TelteTixException {
    // Overload of the firewall data setter that passes a slice of b; off and len go to the engine
    // unchecked, and any rejection is wrapped like the other setters.
    try {
      engine.setFirewallData(b, off, len);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  /**
   * Adds through the engine's own addCookie instead of setting a count and then writing each
   * index.
   */
  public void addCookie(String name, String value) throws TelteTixException {
    try {
      engine.addCookie(name, value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  /**
   * Adds through the engine's addFormVar, the single-call path compared with setFormVarCount
   * followed by the indexed setters.
   */
  public void addFormVar(String var, String value) throws TelteTixException {
    try {
      engine.addFormVar(var, value);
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


  public void interrupt() throws TelteTixException {
    try {
      engine.interrupt();
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public void reset() throws TelteTixException {
    try {
      engine.reset();
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  public void submit() throws TelteTixException {
    try {
      engine.submit();
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }


  /**
   * The target url goes straight to the engine's submitTo; submit passes no argument.
   */
  public void submitTo(String url) throws TelteTixException {
    try {
      engine.submitTo(url);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }



  // no custom serialized state
  void writeObject(ObjectOutputStream out) throws IOException {
  }

  void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
  }


  /**
   * Every fire method follows one pattern: return if no listener is set, build a new event with
   * this as its source, copy the arguments into its public fields, then call the matching listener
   * method.
   */
  public void fireConnected(int statusCode, String description) {
    if (listener == null)
      return;
    WebformConnectedEvent e = new WebformConnectedEvent(this);
    e.statusCode = statusCode;
    e.description = description;
    try {
      // Catching Throwable means no exception or error thrown by the listener, Error subclasses
      // included, ever propagates out of the fire method.
      listener.connected(e);
    } catch (Throwable t) {}
    
  }
  public void fireDisconnected(int statusCode, String description) {
    if (listener == null)
      return;
    WebformDisconnectedEvent e = new WebformDisconnectedEvent(this);
    e.statusCode = statusCode;
    e.description = description;
    try {
      listener.disconnected(e);
    } catch (Throwable t) {}
    
  }
  /**
   * Carries no data beyond its source, like fireStartTransfer, so only the listener call is made.
   */
  public void fireEndTransfer() {
    if (listener == null)
      return;
    WebformEndTransferEvent e = new WebformEndTransferEvent(this);
    try {
      listener.endTransfer(e);
    } catch (Throwable t) {}
    
  }
  public void fireError(int errorCode, String description) {
    if (listener == null)
      return;
    WebformErrorEvent e = new WebformErrorEvent(this);
    e.errorCode = errorCode;
    e.description = description;
    try {
      listener.error(e);
    } catch (Throwable t) {}
    
  }
  public void fireHeader(String field, String value) {
    if (listener == null)
      return;
    WebformHeaderEvent e = new WebformHeaderEvent(this);
    e.field = field;
    e.value = value;
    try {
      listener.header(e);
    } catch (Throwable t) {}
    
  }
  /**
   * All six cookie attributes are copied as given, including a null expires, domain or path.
   */
  public void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure) {
    if (listener == null)
      return;
    WebformSetCookieEvent e = new WebformSetCookieEvent(this);
    e.name = name;
    e.value = value;
    e.expires = expires;
    e.domain = domain;
    e.path = path;
    e.secure = secure;
    try {
      listener.setCookie(e);
    } catch (Throwable t) {}
    
  }
  public void fireStartTransfer() {
    if (listener == null)
      return;
    WebformStartTransferEvent e = new WebformStartTransferEvent(this);
    try {
      listener.startTransfer(e);
    } catch (Throwable t) {}
    
  }
  /**
   * e.text holds the same array reference the caller passed, not a copy.
   */
  public void fireTransfer(int bytesTransferred, byte[] text) {
    if (listener == null)
      return;
    WebformTransferEvent e = new WebformTransferEvent(this);
    e.bytesTransferred = bytesTransferred;
    e.text = text;
    try {
      listener.transfer(e);
    } catch (Throwable t) {}
    
  }



  /**
   * Only one listener is held: a second add replaces the first, and nothing here throws the
   * declared TooManyListenersException.
   */
  public synchronized void addWebformEventListener(WebformEventListener l) throws TooManyListenersException {
    listener = l;
  }
  /**
   * Clears the listener only when l is the same instance, so removing any other listener leaves
   * the current one set.
   */
  public synchronized void removeWebformEventListener(WebformEventListener l) {
    if (listener == l)
      listener = null;
  }


  

}
