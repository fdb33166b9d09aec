/*
 * Wraps a SoapClient held in impl and exposes its SOAP client properties and operations as a
 * JavaBean. Every accessor and operation forwards to impl, and the throwing ones turn
 * ProtocolException into TelteTixException. The constructor creates impl, passing this object for
 * both arguments, and loads default property values while impl.initializing is true. setAction
 * sends an integer action code, one of the soap* constants, to impl.doAction. The fire methods
 * pack event data into Soap*Event objects and give them to the one registered SoapEventListener,
 * ignoring anything the listener throws.
 */
package teltetix;

import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.HttpListener2;
import $core$teltetix$50$852.SoapClient;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
*  The Soap class handles connecting to SOAP servers and invoking the available SOAP functions.
**/
public class Soap implements HttpListener2, Serializable {

  private transient String scratch = null;

  /**
   * Returns a fixed text, and setAbout below discards its argument, so this value never changes.
   */
  public String getAbout(){return "IP*Works! V5 Java Edition - www.vendor.example";}
  public void setAbout(String about){}

  /**
   * Every throwing method in this class forwards to impl and rethrows ProtocolException as
   * TelteTixException, so callers only ever see TelteTixException. Getters without a throws clause
   * pass impl's result straight through.
   */
  public void setGuiAvailable(boolean value)
      throws TelteTixException{
    try {
      impl.setGuiAvailable(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }
  /**
   * Action codes 0 to 5 for getAction and setAction; SoapActionPropertyEditor lists these same six
   * values with their names.
   */
  public static final int
    soapIdle = 0,
    soapSendRequest = 1,
    soapReset = 2,
    soapBuildPacket = 3,
    soapSendPacket = 4,
    soapEvalPacket = 5;

  /**
   * Firewall type codes; the constructor sets fwNone (0) as the default type, with an empty host,
   * empty credentials and port 0.
   */
  public static final int
    fwNone = 0,
    fwTunnel = 1,
    fwSOCKS4 = 2,
    fwSOCKS5 = 3;

  public static final int
    vfText = 0,
    vfXML = 1,
    vfFullXML = 2;



  /**
   * Holds every property value that the accessors read or write, and runs every operation; Soap
   * keeps none of those values itself.
   */
  private SoapClient impl = null;
  /**
   * Builds impl, then sets each property to a default while impl.initializing is true: empty
   * strings for the URL, method, credentials and XPath, proxy port 80, timeout 0 and firewall type
   * fwNone.
   */
  public Soap() {
    EvaluationNotice.showEvaluationNotice(55);
    // default property values; the first failure skips the remaining ones
    try{
      // The same object goes in as both arguments, and Soap implements HttpListener2.
      impl = new SoapClient(this, this);
      impl.initializing = true;
      // The GUI flag comes from java.beans.Beans, which reports whether a GUI is available at
      // runtime, and it is the first default applied.
      impl.setGuiAvailable(Beans.isGuiAvailable());
      impl.setActionURI("");
      impl.setFirewallHost("");
      impl.setFirewallPassword("");
      impl.setFirewallPort(0);
      impl.setFirewallType(fwNone);
      impl.setFirewallUser("");
      impl.setMethod("");
      impl.setMethodURI("");
      impl.setPassword("");
      // Proxy port defaults to 80 even though the proxy server defaults to empty.
      impl.setProxyPort(80);
      impl.setProxyServer("");
      // The default encoding is the standard SOAP encoding namespace URI, and setSOAPEncoding can
      // replace it later.
      impl.setSOAPEncoding("http://schemas.xmlsoap.org/soap/encoding/");
      impl.setTimeout(0);
      impl.setURL("");
      impl.setUser("");
      impl.setUserAgent("IP*Works! SOAP Component - www.vendor.example");
      impl.setXPath("");
    }catch(ProtocolException e){}
    // This runs even when a default setter throws, because the catch above swallows the
    // ProtocolException.
    impl.initializing = false;
  }

  /**
   * The about argument is ignored, so this behaves exactly like the no-argument constructor, which
   * matches setAbout discarding its value.
   */
  public Soap(String about) {
    this();
  }

///////
// The methods
///////
  public int getAction() {
    // Returns impl's action code as it is, with no mapping between impl's values and the soap*
    // constants.
    return impl.getAction();
  }

  /**
   * Unlike the other setters, this one forwards to impl.doAction rather than to a matching impl
   * setter, and passes the code unchanged.
   */
  public void setAction(int value)
      throws TelteTixException{
    try {
      impl.doAction(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getActionURI() {
    return impl.getActionURI();
  }

  public void setActionURI(String value)
      throws TelteTixException{
    try {
      impl.setActionURI(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getAuthorization() {
    return impl.getAuthorization();
  }

  public void setAuthorization(String value)
      throws TelteTixException{
    try {
      impl.setAuthorization(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  /**
   * Read-only here: there is no setter, so the connected state can only be read back from impl.
   */
  public boolean isConnected() {
    return impl.isConnected();
  }

  public String getContentType() {
    return impl.getContentType();
  }

  public void setContentType(String value)
      throws TelteTixException{
    try {
      impl.setContentType(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public int getCookieCount() {
    return impl.getCookieCount();
  }

  /**
   * The cookie count and the indexed cookie name and value accessors pass their values to impl
   * without checks, so impl decides which indexes are valid.
   */
  public void setCookieCount(int value)
      throws TelteTixException{
    try {
      impl.setCookieCount(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  /**
   * Indexed accessors pass the index to impl unchanged. Any rejection by impl arrives here as a
   * ProtocolException and is rethrown as TelteTixException.
   */
  public String getCookieName(int cookieindex)
      throws TelteTixException {
    try {
      return impl.getCookieName(cookieindex);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void setCookieName(int cookieindex, String value)
      throws TelteTixException {
    try {
     impl.setCookieName(cookieindex, value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getCookieValue(int cookieindex)
      throws TelteTixException {
    try {
      return impl.getCookieValue(cookieindex);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void setCookieValue(int cookieindex, String value)
      throws TelteTixException {
    try {
     impl.setCookieValue(cookieindex, value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  /**
   * Fault actor, code and string are read-only on this class and come straight from impl.
   */
  public String getFaultActor() {
    return impl.getFaultActor();
  }

  public String getFaultCode() {
    return impl.getFaultCode();
  }

  public String getFaultString() {
    return impl.getFaultString();
  }

  public byte[] getFirewallData() {
    return impl.getFirewallData();
  }

  /**
   * Passes the whole array to impl; the overload further down also passes an offset and a length.
   */
  public void setFirewallData(byte[] value)
      throws TelteTixException{
    try {
     impl.setFirewallData(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getFirewallHost() {
    return impl.getFirewallHost();
  }

  public void setFirewallHost(String value)
      throws TelteTixException{
    try {
      impl.setFirewallHost(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getFirewallPassword() {
    return impl.getFirewallPassword();
  }

  public void setFirewallPassword(String value)
      throws TelteTixException{
    try {
      impl.setFirewallPassword(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public int getFirewallPort() {
    return impl.getFirewallPort();
  }

  public void setFirewallPort(int value)
      throws TelteTixException{
    try {
      impl.setFirewallPort(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public int getFirewallType() {
    return impl.getFirewallType();
  }

  /**
   * The value is passed on as it is, so any range check against the fw* codes is left to impl.
   */
  public void setFirewallType(int value)
      throws TelteTixException{
    try {
      impl.setFirewallType(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getFirewallUser() {
    return impl.getFirewallUser();
  }

  public void setFirewallUser(String value)
      throws TelteTixException{
    try {
      impl.setFirewallUser(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public int getFlags() {
    return impl.getFlags();
  }

  public void setFlags(int value)
      throws TelteTixException{
    try {
      impl.setFlags(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getOtherHeaders() {
    return impl.getOtherHeaders();
  }

  public void setOtherHeaders(String value)
      throws TelteTixException{
    try {
      impl.setOtherHeaders(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getLocalHost() {
    return impl.getLocalHost();
  }

  public void setLocalHost(String value)
      throws TelteTixException{
    try {
      impl.setLocalHost(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getMethod() {
    return impl.getMethod();
  }

  public void setMethod(String value)
      throws TelteTixException{
    try {
      impl.setMethod(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getMethodURI() {
    return impl.getMethodURI();
  }

  public void setMethodURI(String value)
      throws TelteTixException{
    try {
      impl.setMethodURI(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public int getNamespaceCount() {
    return impl.getNamespaceCount();
  }

  /**
   * Only passes the count on; how it relates to the namespaceindex that the Namespaces and
   * Prefixes accessors take is decided by impl.
   */
  public void setNamespaceCount(int value)
      throws TelteTixException{
    try {
      impl.setNamespaceCount(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getNamespaces(int namespaceindex)
      throws TelteTixException {
    try {
      return impl.getNamespaces(namespaceindex);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void setNamespaces(int namespaceindex, String value)
      throws TelteTixException {
    try {
     impl.setNamespaces(namespaceindex, value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getParamAttr(int paramindex)
      throws TelteTixException {
    try {
      return impl.getParamAttr(paramindex);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void setParamAttr(int paramindex, String value)
      throws TelteTixException {
    try {
     impl.setParamAttr(paramindex, value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public int getParamCount() {
    // getParamCount and setParamCount forward to impl methods named ParameterCount. Apart from
    // these two, setAction is the only accessor whose impl method has a different name.
    return impl.getParameterCount();
  }

  public void setParamCount(int value)
      throws TelteTixException{
    try {
      impl.setParameterCount(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getParamName(int paramindex)
      throws TelteTixException {
    try {
      return impl.getParamName(paramindex);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void setParamName(int paramindex, String value)
      throws TelteTixException {
    try {
     impl.setParamName(paramindex, value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getParamValue(int paramindex)
      throws TelteTixException {
    try {
      return impl.getParamValue(paramindex);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void setParamValue(int paramindex, String value)
      throws TelteTixException {
    try {
     // Index and value reach impl untouched, so a null value is left for impl to handle.
     impl.setParamValue(paramindex, value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getPassword() {
    return impl.getPassword();
  }

  public void setPassword(String value)
      throws TelteTixException{
    try {
      impl.setPassword(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  /**
   * Prefixes shares the namespaceindex parameter name with the Namespaces accessors above, and
   * impl decides its bounds.
   */
  public String getPrefixes(int namespaceindex)
      throws TelteTixException {
    try {
      return impl.getPrefixes(namespaceindex);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void setPrefixes(int namespaceindex, String value)
      throws TelteTixException {
    try {
     impl.setPrefixes(namespaceindex, value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getProxyAuthorization() {
    return impl.getProxyAuthorization();
  }

  public void setProxyAuthorization(String value)
      throws TelteTixException{
    try {
      impl.setProxyAuthorization(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public int getProxyPort() {
    return impl.getProxyPort();
  }

  public void setProxyPort(int value)
      throws TelteTixException{
    try {
      impl.setProxyPort(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getProxyServer() {
    return impl.getProxyServer();
  }

  public void setProxyServer(String value)
      throws TelteTixException{
    try {
      impl.setProxyServer(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  /**
   * Read-only; the return value can only be read from impl, never set through this class.
   */
  public String getReturnValue() {
    return impl.getReturnValue();
  }

  public String getSOAPEncoding() {
    return impl.getSOAPEncoding();
  }

  public void setSOAPEncoding(String value)
      throws TelteTixException{
    try {
      impl.setSOAPEncoding(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getSOAPHeader() {
    return impl.getSOAPHeader();
  }

  public void setSOAPHeader(String value)
      throws TelteTixException{
    try {
      impl.setSOAPHeader(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getSOAPPacket() {
    return impl.getSOAPPacket();
  }

  /**
   * Replaces the packet text in impl directly, and buildPacket and evalPacket below also act on
   * impl's state.
   */
  public void setSOAPPacket(String value)
      throws TelteTixException{
    try {
      impl.setSOAPPacket(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  /**
   * Typed as Object, so callers must cast it to whatever concrete type impl returns.
   */
  public Object getSocketHandle() {
    return impl.getSocketHandle();
  }

  public String getStatusLine() {
    return impl.getStatusLine();
  }

  public int getTimeout() {
    return impl.getTimeout();
  }

  /**
   * The constructor sets 0 as the default timeout, and other values are passed on unchanged.
   */
  public void setTimeout(int value)
      throws TelteTixException{
    try {
      impl.setTimeout(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getURL() {
    return impl.getURL();
  }

  public void setURL(String value)
      throws TelteTixException{
    try {
      impl.setURL(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getUser() {
    return impl.getUser();
  }

  public void setUser(String value)
      throws TelteTixException{
    try {
      impl.setUser(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getUserAgent() {
    return impl.getUserAgent();
  }

  public void setUserAgent(String value)
      throws TelteTixException{
    try {
      impl.setUserAgent(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public int getValueFormat() {
    return impl.getValueFormat();
  }

  public void setValueFormat(int value)
      throws TelteTixException{
    try {
      impl.setValueFormat(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  /**
   * All X* properties are read-only except XPath, which setXPath can write; XPath starts as an
   * empty string from the constructor.
   */
  public int getXAttrCount() {
    return impl.getXAttrCount();
  }

  public String getXAttrName(int xattrindex)
      throws TelteTixException {
    try {
      // The index is forwarded as it is, and the same holds for the XAttr namespace, prefix and
      // value getters below.
      return impl.getXAttrName(xattrindex);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getXAttrNamespace(int xattrindex)
      throws TelteTixException {
    try {
      return impl.getXAttrNamespace(xattrindex);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getXAttrPrefix(int xattrindex)
      throws TelteTixException {
    try {
      return impl.getXAttrPrefix(xattrindex);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getXAttrValue(int xattrindex)
      throws TelteTixException {
    try {
      return impl.getXAttrValue(xattrindex);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public int getXChildren() {
    return impl.getXChildren();
  }

  public String getXElement() {
    return impl.getXElement();
  }

  public String getXNamespace() {
    return impl.getXNamespace();
  }

  public String getXParent() {
    return impl.getXParent();
  }

  public String getXPath() {
    return impl.getXPath();
  }

  public void setXPath(String value)
      throws TelteTixException{
    try {
      impl.setXPath(value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public String getXPrefix() {
    return impl.getXPrefix();
  }

  public String getXText() {
    return impl.getXText();
  }

  /**
   * Overload that passes the array together with a write offset and length to impl; this class
   * checks neither bound.
   */
  public void setFirewallData(byte[] data , int writeOffset , int txferBufLen)
      throws TelteTixException {
    try {
     impl.setFirewallData(data, writeOffset, txferBufLen);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void addCookie( String name,  String value )
      throws TelteTixException {
    try {
     // Name and value are passed through without a null check or a duplicate check, so impl alone
     // decides how repeated names behave.
     impl.addCookie(name, value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void addParam( String name,  String value )
      throws TelteTixException {
    try {
     // Adds a name and value pair through impl; nothing is checked or changed here.
     impl.addParam(name, value);
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void buildPacket()
      throws TelteTixException {
    try {
     // The operation methods below take no arguments and rely only on impl's current state; each
     // one wraps impl's ProtocolException in the same way.
     impl.buildPacket();
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void doEvents()
      throws TelteTixException {
    try {
     impl.doEvents();
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void evalPacket()
      throws TelteTixException {
    try {
     impl.evalPacket();
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void interrupt()
      throws TelteTixException {
    try {
     impl.interrupt();
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void reset()
      throws TelteTixException {
    try {
     impl.reset();
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void sendPacket()
      throws TelteTixException {
    try {
     impl.sendPacket();
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  public void sendRequest()
      throws TelteTixException {
    try {
     // Forwards to impl.sendRequest with no checks here, so anything that must be set first is
     // enforced only by impl.
     impl.sendRequest();
    }
    catch(ProtocolException e){
      throw new TelteTixException(e);
    }
  }

  //////
  // Beans Custom Code
  //////

  void writeState(java.io.ObjectOutputStream os) throws IOException {
  }

  void readState(java.io.ObjectInputStream is) throws ClassNotFoundException, IOException {
  }


  /**
   * Builds a SoapConnectedEvent with this object as its source and copies in the status code and
   * description. No event is built when no listener is registered.
   */
  public void fireConnected(int statusCode, String description){
    if (eventListener != null) {
      SoapConnectedEvent event = new SoapConnectedEvent(this);
      event.statusCode = statusCode;
      event.description = description;
      // Any Throwable from the listener, Errors included, is caught and dropped, so it never
      // reaches the caller of the fire method.
      try {
        eventListener.connected(event);
      }catch (Throwable e) {}
    }
  }

  /**
   * Same pattern as fireConnected, carrying a status code and description in a
   * SoapDisconnectedEvent.
   */
  public void fireDisconnected(int statusCode, String description){
    if (eventListener != null) {
      SoapDisconnectedEvent event = new SoapDisconnectedEvent(this);
      event.statusCode = statusCode;
      event.description = description;
      try {
        eventListener.disconnected(event);
      }catch (Throwable e) {}
    }
  }

  /**
   * Carries no data; the event holds only its source, this object.
   */
  public void fireEndTransfer(){
    if (eventListener != null) {
      SoapEndTransferEvent event = new SoapEndTransferEvent(this);
      try {
        eventListener.endTransfer(event);
      }catch (Throwable e) {}
    }
  }

  /**
   * Copies the error code and description into the event and delivers it only when a listener is
   * set; failures in the listener are dropped.
   */
  public void fireError(int errorCode, String description){
    if (eventListener != null) {
      SoapErrorEvent event = new SoapErrorEvent(this);
      event.errorCode = errorCode;
      event.description = description;
      try {
        eventListener.error(event);
      }catch (Throwable e) {}
    }
  }

  /**
   * Delivers one header field and value pair for each call.
   */
  public void fireHeader(String field, String value){
    if (eventListener != null) {
      SoapHeaderEvent event = new SoapHeaderEvent(this);
      event.field = field;
      event.value = value;
      try {
        eventListener.header(event);
      }catch (Throwable e) {}
    }
  }

  /**
   * Copies all six cookie attributes into the event unchanged, including the secure flag.
   */
  public void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure){
    if (eventListener != null) {
      SoapSetCookieEvent event = new SoapSetCookieEvent(this);
      event.name = name;
      event.value = value;
      event.expires = expires;
      event.domain = domain;
      event.path = path;
      event.secure = secure;
      try {
        eventListener.setCookie(event);
      }catch (Throwable e) {}
    }
  }

  /**
   * Carries no data besides its source.
   */
  public void fireStartTransfer(){
    if (eventListener != null) {
      SoapStartTransferEvent event = new SoapStartTransferEvent(this);
      try {
        eventListener.startTransfer(event);
      }catch (Throwable e) {}
    }
  }

  /**
   * Delivers the byte count exactly as it is received.
   */
  public void fireTransfer(int bytesTransferred){
    if (eventListener != null) {
      SoapTransferEvent event = new SoapTransferEvent(this);
      event.bytesTransferred = bytesTransferred;
      try {
        eventListener.transfer(event);
      }catch (Throwable e) {}
    }
  }

    //the connection to our SoapEventListener object
  private transient SoapEventListener eventListener = null;
  /**
   * Stores gel as the only listener and replaces any earlier one without throwing. The field is
   * transient, so a deserialized Soap has no listener and fires nothing until one is added.
   */
  public synchronized void addSoapEventListener(SoapEventListener gel)
      throws TooManyListenersException {
    eventListener = gel;
  }

  public synchronized void removeSoapEventListener(SoapEventListener gel) {
    // Clears the listener only when gel is the same registered object, compared by identity, so
    // passing another listener leaves the current one in place.
    if (eventListener == gel) eventListener = null;
  }

}
