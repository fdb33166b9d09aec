/*
 * Exposes an HTTP client as a JavaBean by forwarding its properties and actions to a single
 * HttpClient engine built in the constructor. It also turns the engine's callbacks into typed
 * event objects for one registered listener. The constructor has to run first: it creates the
 * engine, flags it as initializing while default property values are applied, then clears the
 * flag. Each fire method builds an event only when a listener is registered, and it discards
 * anything that listener throws.
 */
package teltetix;

import $core$teltetix$50$852.HttpListener;
import $core$teltetix$50$852.HttpClient;
import $core$teltetix$50$852.ProtocolException;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Thin wrapper: every property and method forwards to one HttpClient engine. Every setter, indexed
 * cookie accessor and action method rethrows the engine's ProtocolException as TelteTixException,
 * so callers only ever see that type.
 */
public class Http implements HttpListener, Serializable
{
  private transient String lastValue=null;

  // **Class Constants**
  // Constants to use with the Action property.
  public static final int httpIdle=0;
  /**
   * Action values run from 0 to 5 in the order declared. HttpActionPropertyEditor keeps parallel
   * name and value arrays of these same constants, so adding or renumbering one here means
   * changing both of its arrays.
   */
  public static final int httpGet=1;
  public static final int httpPost=2;
  public static final int httpHead=3;
  public static final int httpResetHeaders=4;
  public static final int httpPut=5;

  // Constants to use with the FirewallType property.
  public static final int fwNone=0;
  /**
   * FirewallType values run from 0 to 3, and fwNone (0) is the value the constructor applies.
   */
  public static final int fwTunnel=1;
  public static final int fwSOCKS4=2;
  public static final int fwSOCKS5=3;

  // Constants to use with the FollowRedirects property.
  public static final int frNever=0;
  /**
   * FollowRedirects values run from 0 to 2, and the constructor starts the engine at frNever.
   */
  public static final int frAlways=1;
  public static final int frSameScheme=2;

  /**
   * The sole engine instance. It is assigned once in the no-argument constructor and never
   * replaced, so the property state shown below lives in it rather than in this wrapper.
   */
  private HttpClient engine=null;

  // **Component Constructors**
  public Http(String licenseKey)
  {
    // Delegates to the no-argument constructor, so both forms build an identically configured
    // engine.
    this();
  }


  public Http(){
    EvaluationNotice.showEvaluationNotice(18);
    try{
      // The engine receives this component in both constructor arguments. Since the class
      // implements HttpListener, the fire methods further down are the callbacks through which
      // engine activity can reach a registered listener.
      engine = new HttpClient(this,this);
      // flags the engine while the default property values are applied
      engine.initializing = true;

      // Passes on whether java.beans reports that a GUI can be assumed, so the engine learns this
      // at construction.
      engine.setGuiAvailable(Beans.isGuiAvailable());
      // Defaults are applied in order: empty strings for the text properties, port 0 and fwNone
      // for the firewall, frNever for redirects, 4096 for MaxTransferredData, proxy port 80,
      // timeout 0, and a fixed UserAgent string.
      engine.setAccept("");
      engine.setFirewallHost("");
      engine.setFirewallPassword("");
      engine.setFirewallPort(0);
      engine.setFirewallType(fwNone);
      engine.setFirewallUser("");
      engine.setFollowRedirects(frNever);
      engine.setLocalFile("");
      engine.setMaxTransferredData(4096);
      engine.setPassword("");
      engine.setProxyPassword("");
      engine.setProxyPort(80);
      engine.setProxyServer("");
      engine.setProxyUser("");
      engine.setTimeout(0);
      engine.setURL("");
      engine.setUser("");
      engine.setUserAgent("IP*Works! V5 HTTP/S Component - by Example Vendor - www.vendor.example");

    }
    catch(ProtocolException ex) {
      
    }
    // Placed after the try block so it runs whether or not a default setter threw, which means the
    // engine always leaves the initializing state once construction returns.
    engine.initializing = false;

  }
    

  // **Component Properties**
  public String getAbout(){
    // Returns a fixed string rather than an engine value.
    return "IP*Works! V5 Java Edition - www.vendor.example";
  }

  public void setAbout(String tl){
    
  }

  /**
   * Write-only on this wrapper: no matching getter exists, and the constructor already seeds the
   * value from Beans.isGuiAvailable().
   */
  public void setGuiAvailable(boolean v) throws TelteTixException{
    try{
      engine.setGuiAvailable(v);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getAccept(){
    return engine.getAccept();
  }

  public void setAccept(String val) throws TelteTixException{
    try{
      engine.setAccept(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public int getAction(){
    return engine.getAction();
  }

  /**
   * Accepts the http* constants declared above, which HttpActionPropertyEditor also maps to names
   * for builder tools.
   */
  public void setAction(int val) throws TelteTixException{
    try{
      engine.setAction(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Backed by the engine's RemoteFile value, so both accessors read and write that engine property
   * under this different name.
   */
  public String getAttachedFile(){
    return engine.getRemoteFile();
  }

  public void setAttachedFile(String val) throws TelteTixException{
    try{
      engine.setRemoteFile(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getAuthorization(){
    return engine.getAuthorization();
  }

  public void setAuthorization(String val) throws TelteTixException{
    try{
      engine.setAuthorization(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Read-only, because connection state is held by the engine and has no setter on this wrapper.
   */
  public boolean isConnected(){
    return engine.isConnected();
  }

  public String getContentType(){
    return engine.getContentType();
  }

  public void setContentType(String val) throws TelteTixException{
    try{
      engine.setContentType(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public int getCookieCount(){
    return engine.getCookieCount();
  }

  public void setCookieCount(int val) throws TelteTixException{
    try{
      engine.setCookieCount(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Unlike most getters, the cookie name and value getters take an index and can throw
   * TelteTixException, because they call engine getters that declare ProtocolException.
   */
  public String getCookieName(int cookieindex) throws TelteTixException{
    try{
      return engine.getCookieName(cookieindex);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void setCookieName(int cookieindex,String val) throws TelteTixException{
    try{
      engine.setCookieName(cookieindex, val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getCookieValue(int cookieindex) throws TelteTixException{
    try{
      return engine.getCookieValue(cookieindex);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void setCookieValue(int cookieindex,String val) throws TelteTixException{
    try{
      engine.setCookieValue(cookieindex, val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Returns whatever array the engine hands back, and this wrapper makes no copy of it.
   */
  public byte[] getFirewallData(){
    return engine.getFirewallData();
  }

  /**
   * Whole-array setter; the three-argument overload further down also passes an offset and a
   * length.
   */
  public void setFirewallData(byte[] val) throws TelteTixException{
    try{
      engine.setFirewallData(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getFirewallHost(){
    return engine.getFirewallHost();
  }

  public void setFirewallHost(String val) throws TelteTixException{
    try{
      engine.setFirewallHost(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getFirewallPassword(){
    return engine.getFirewallPassword();
  }

  public void setFirewallPassword(String val) throws TelteTixException{
    try{
      engine.setFirewallPassword(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public int getFirewallPort(){
    return engine.getFirewallPort();
  }

  public void setFirewallPort(int val) throws TelteTixException{
    try{
      engine.setFirewallPort(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public int getFirewallType(){
    return engine.getFirewallType();
  }

  /**
   * Expects one of the fw* constants declared above, 0 to 3.
   */
  public void setFirewallType(int val) throws TelteTixException{
    try{
      engine.setFirewallType(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getFirewallUser(){
    return engine.getFirewallUser();
  }

  public void setFirewallUser(String val) throws TelteTixException{
    try{
      engine.setFirewallUser(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public int getFollowRedirects(){
    return engine.getFollowRedirects();
  }

  /**
   * Expects one of the fr* constants, 0 to 2; the constructor sets frNever.
   */
  public void setFollowRedirects(int val) throws TelteTixException{
    try{
      engine.setFollowRedirects(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getFrom(){
    return engine.getFrom();
  }

  public void setFrom(String val) throws TelteTixException{
    try{
      engine.setFrom(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getHTTPMethod(){
    return engine.getHTTPMethod();
  }

  public void setHTTPMethod(String val) throws TelteTixException{
    try{
      engine.setHTTPMethod(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getHTTPVersion(){
    return engine.getHTTPVersion();
  }

  public void setHTTPVersion(String val) throws TelteTixException{
    try{
      engine.setHTTPVersion(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getIfModifiedSince(){
    return engine.getIfModifiedSince();
  }

  public void setIfModifiedSince(String val) throws TelteTixException{
    try{
      engine.setIfModifiedSince(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getLocalFile(){
    return engine.getLocalFile();
  }

  public void setLocalFile(String val) throws TelteTixException{
    try{
      engine.setLocalFile(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getLocalHost(){
    return engine.getLocalHost();
  }

  public void setLocalHost(String val) throws TelteTixException{
    try{
      engine.setLocalHost(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public int getMaxTransferredData(){
    return engine.getMaxTransferredData();
  }

  /**
   * The constructor gives this a starting value of 4096.
   */
  public void setMaxTransferredData(int val) throws TelteTixException{
    try{
      engine.setMaxTransferredData(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getOtherHeaders(){
    return engine.getOtherHeaders();
  }

  public void setOtherHeaders(String val) throws TelteTixException{
    try{
      engine.setOtherHeaders(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getPassword(){
    return engine.getPassword();
  }

  public void setPassword(String val) throws TelteTixException{
    try{
      engine.setPassword(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public byte[] getPostData(){
    return engine.getPostData();
  }

  public void setPostData(byte[] val) throws TelteTixException{
    try{
      engine.setPostData(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getPragma(){
    return engine.getPragma();
  }

  public void setPragma(String val) throws TelteTixException{
    try{
      engine.setPragma(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getProxyAuthorization(){
    return engine.getProxyAuthorization();
  }

  public void setProxyAuthorization(String val) throws TelteTixException{
    try{
      engine.setProxyAuthorization(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getProxyPassword(){
    return engine.getProxyPassword();
  }

  public void setProxyPassword(String val) throws TelteTixException{
    try{
      engine.setProxyPassword(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public int getProxyPort(){
    return engine.getProxyPort();
  }

  /**
   * Starts at 80 after construction, whereas the firewall port starts at 0.
   */
  public void setProxyPort(int val) throws TelteTixException{
    try{
      engine.setProxyPort(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getProxyServer(){
    return engine.getProxyServer();
  }

  public void setProxyServer(String val) throws TelteTixException{
    try{
      engine.setProxyServer(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getProxyUser(){
    return engine.getProxyUser();
  }

  public void setProxyUser(String val) throws TelteTixException{
    try{
      engine.setProxyUser(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getReferer(){
    return engine.getReferer();
  }

  public void setReferer(String val) throws TelteTixException{
    try{
      engine.setReferer(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Exposed only as Object, so callers must cast it to the engine's actual socket type; there is
   * no setter.
   */
  public Object getSocketHandle(){
    return engine.getSocketHandle();
  }

  /**
   * StatusLine, TransferredData and TransferredHeaders have getters only on this wrapper, so they
   * can be read but never set through it.
   */
  public String getStatusLine(){
    return engine.getStatusLine();
  }

  public int getTimeout(){
    return engine.getTimeout();
  }

  /**
   * The constructor gives this a starting value of 0.
   */
  public void setTimeout(int val) throws TelteTixException{
    try{
      engine.setTimeout(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public byte[] getTransferredData(){
    return engine.getTransferredData();
  }

  public String getTransferredHeaders(){
    return engine.getTransferredHeaders();
  }

  public String getURL(){
    return engine.getURL();
  }

  /**
   * URL and the URLPath, URLPort, URLScheme and URLServer properties below each forward to their
   * own engine accessor.
   */
  public void setURL(String val) throws TelteTixException{
    try{
      engine.setURL(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getURLPath(){
    return engine.getURLPath();
  }

  public void setURLPath(String val) throws TelteTixException{
    try{
      engine.setURLPath(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public int getURLPort(){
    return engine.getURLPort();
  }

  public void setURLPort(int val) throws TelteTixException{
    try{
      engine.setURLPort(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getURLScheme(){
    return engine.getURLScheme();
  }

  public void setURLScheme(String val) throws TelteTixException{
    try{
      engine.setURLScheme(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getURLServer(){
    return engine.getURLServer();
  }

  public void setURLServer(String val) throws TelteTixException{
    try{
      engine.setURLServer(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getUser(){
    return engine.getUser();
  }

  public void setUser(String val) throws TelteTixException{
    try{
      engine.setUser(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getUserAgent(){
    return engine.getUserAgent();
  }

  /**
   * Replaces the fixed UserAgent text that the constructor installs.
   */
  public void setUserAgent(String val) throws TelteTixException{
    try{
      engine.setUserAgent(val);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  // **Component Methods**  
  public void setFirewallData(byte[] value, int offset, int length) throws TelteTixException{
    // Forwards the array, offset and length unchanged to the engine's three-argument form, as the
    // matching PostData overload below does.
    try{
      engine.setFirewallData(value,offset,length);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void setPostData(byte[] value, int offset, int length) throws TelteTixException{
    try{
      engine.setPostData(value,offset,length);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Forwards the name and value pair to the engine's addCookie.
   */
  public void addCookie(String name, String value) throws TelteTixException{
    try{
      engine.addCookie(name,value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void doEvents() throws TelteTixException{
    try{
      engine.doEvents();
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Passes the URL argument straight to the engine's get. The URL property is a separate setter,
   * and this wrapper does not change it before the call.
   */
  public void get(String uRL) throws TelteTixException{
    try{
      engine.get(uRL);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void head(String uRL) throws TelteTixException{
    try{
      engine.head(uRL);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void interrupt() throws TelteTixException{
    try{
      engine.interrupt();
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void post(String uRL) throws TelteTixException{
    try{
      engine.post(uRL);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void put(String uRL) throws TelteTixException{
    try{
      engine.put(uRL);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Shares its name with the httpResetHeaders Action constant, but it calls the engine's
   * resetHeaders directly instead of setting Action.
   */
  public void resetHeaders() throws TelteTixException{
    try{
      engine.resetHeaders();
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  // **Component Event Support Methods**
  
    void writeObjectData(ObjectOutputStream out) throws IOException{

    }

    void readObjectData(ObjectInputStream in) throws ClassNotFoundException,
	IOException{
    }


  /**
   * Holds at most one listener. The field is transient, so a deserialized component starts with
   * none registered, and its fire methods do nothing until one is added.
   */
  private transient HttpEventListener eventListener = null;
  /**
   * Each fire method returns before allocating an event when no listener is set. Otherwise it
   * copies its arguments into public fields of a new event built with this component and calls the
   * listener inside a Throwable catch, so nothing the listener throws travels back to the caller.
   */
  public void fireConnected(int statusCode,String description){
    if(eventListener==null)
      return;

    HttpConnectedEvent e = new HttpConnectedEvent(this);

    e.statusCode=statusCode;
    e.description=description;

    try{
      eventListener.connected(e);
    } catch(Throwable e2){
    }
  }

  public void fireDisconnected(int statusCode,String description){
    if(eventListener==null)
      return;

    HttpDisconnectedEvent e = new HttpDisconnectedEvent(this);

    e.statusCode=statusCode;
    e.description=description;

    try{
      eventListener.disconnected(e);
    } catch(Throwable e2){
    }
  }

  /**
   * direction is copied as an int without checks, and the start, end and transfer events all carry
   * it the same way.
   */
  public void fireEndTransfer(int direction){
    if(eventListener==null)
      return;

    HttpEndTransferEvent e = new HttpEndTransferEvent(this);

    e.direction=direction;

    try{
      eventListener.endTransfer(e);
    } catch(Throwable e2){
    }
  }

  public void fireError(int errorCode,String description){
    if(eventListener==null)
      return;

    HttpErrorEvent e = new HttpErrorEvent(this);

    e.errorCode=errorCode;
    e.description=description;

    try{
      eventListener.error(e);
    } catch(Throwable e2){
    }
  }

  public void fireHeader(String field,String value){
    if(eventListener==null)
      return;

    HttpHeaderEvent e = new HttpHeaderEvent(this);

    e.field=field;
    e.value=value;

    try{
      eventListener.header(e);
    } catch(Throwable e2){
    }
  }

  /**
   * Carries all six cookie attributes. secure is the only boolean, and the others are copied as
   * given, including nulls.
   */
  public void fireSetCookie(String name,String value,String expires,String domain,String path,boolean secure){
    if(eventListener==null)
      return;

    HttpSetCookieEvent e = new HttpSetCookieEvent(this);

    e.name=name;
    e.value=value;
    e.expires=expires;
    e.domain=domain;
    e.path=path;
    e.secure=secure;

    try{
      eventListener.setCookie(e);
    } catch(Throwable e2){
    }
  }

  public void fireStartTransfer(int direction){
    if(eventListener==null)
      return;

    HttpStartTransferEvent e = new HttpStartTransferEvent(this);

    e.direction=direction;

    try{
      eventListener.startTransfer(e);
    } catch(Throwable e2){
    }
  }

  /**
   * The text array is stored by reference, not copied, so the listener sees the same bytes the
   * caller passed in.
   */
  public void fireTransfer(int direction,int bytesTransferred,byte[] text){
    if(eventListener==null)
      return;

    HttpTransferEvent e = new HttpTransferEvent(this);

    e.direction=direction;
    e.bytesTransferred=bytesTransferred;
    e.text=text;

    try{
      eventListener.transfer(e);
    } catch(Throwable e2){
    }
  }


  /**
   * Replaces any listener already registered rather than adding a second one, and passing null
   * clears the slot. TooManyListenersException is declared, but this body never throws it.
   */
  public synchronized void addHttpEventListener(HttpEventListener l) throws TooManyListenersException{
    this.eventListener = l;
  }

  /**
   * Clears the slot only when l is the same reference as the registered listener; any other
   * argument leaves it unchanged.
   */
  public synchronized void removeHttpEventListener(HttpEventListener l){
    if (this.eventListener == l) this.eventListener = null;
  }

}
