/*
 * Gives a visual builder tool the JavaBeans metadata for teltetix.Soap: an icon and a described
 * property sheet. getIcon maps the requested icon kind to an image resource.
 * getPropertyDescriptors binds each property name to accessor methods, found by name on beanClass,
 * and then adds a short description and either a hidden flag or a custom editor. A null accessor
 * name makes a property read-only, and for indexed properties null array accessors leave only
 * per-element access. The descriptors are built afresh on every call and nothing is cached.
 */
package teltetix;

import java.awt.Image;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The Introspector finds this class by naming convention: the bean class name plus a BeanInfo
 * suffix, in the same package. Renaming or moving either class breaks the link, and tools then
 * fall back to plain reflection.
 */
public class SoapBeanInfo extends SimpleBeanInfo {

	// icon type: 1=colour_16x16, 2=colour_32x32, 3=mono_16x16, 4=mono_32x32

  public Image getIcon(int iconKind) {
    // loadImage, inherited from SimpleBeanInfo, resolves each path as a resource relative to this
    // class's package. It returns null rather than throwing when the image cannot be loaded, so a
    // missing file just leaves the tool without an icon.
    switch (iconKind) {
      case 1:
        return loadImage("img/gif16c/soap.gif");
      case 2:
        return loadImage("img/gif32c/soap.gif");
      case 3:
        return loadImage("img/gif16c/soap.gif");
      case 4:
        return loadImage("img/gif32c/soap.gif");
      // Any other kind, such as 0 or 5, yields null, which a tool reads as no icon of that kind.
      default:
        return null;
    }
  }


  /**
   * Every descriptor below resolves its accessor names against this class. The field initializer
   * runs at construction, so the field is set before any method here uses it, even though it is
   * declared after getIcon.
   */
  Class beanClass = teltetix.Soap.class;


  /**
   * Each call builds new descriptor objects and a fresh array, so a caller that alters what it
   * gets back does not affect later calls.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Every PropertyDescriptor constructor looks up its named methods on beanClass and throws
    // IntrospectionException if one is missing or has the wrong shape. A single bad name therefore
    // aborts the whole list and lands in the catch below.
    try {


    // property section

      PropertyDescriptor about = new PropertyDescriptor("About", beanClass,
          "getAbout", "setAbout");
      // About has a custom editor but no description and is not hidden, so it stays on the visible
      // sheet.
      about.setPropertyEditorClass(AboutPropertyEditor.class);
            
      PropertyDescriptor action = new PropertyDescriptor("action", beanClass,
          "getAction", "setAction");
      action.setShortDescription("An action code for the component.");
      // Naming an editor class makes the tool use that class, instead of a default for the
      // property type, to display and edit the value.
      action.setPropertyEditorClass(SoapActionPropertyEditor.class);

      PropertyDescriptor actionURI = new PropertyDescriptor("actionURI",
          beanClass, "getActionURI", "setActionURI");
      actionURI.setShortDescription("The value of the SOAP-Action header.");

      PropertyDescriptor authorization = new PropertyDescriptor("authorization",
          beanClass, "getAuthorization", "setAuthorization");
      authorization.setShortDescription("The Authorization string to be sent to the server.");
      // A hidden property keeps its accessors and remains usable from code. The flag only tells
      // builder tools not to expose it to a person editing the sheet.
      authorization.setHidden(true);

      PropertyDescriptor connected = new PropertyDescriptor("connected",
          beanClass, "isConnected", null);
      connected.setShortDescription("Shows whether the component is connected.");
      connected.setHidden(true);

      PropertyDescriptor contentType = new PropertyDescriptor("contentType", beanClass, 
          "getContentType", "setContentType");
      contentType.setShortDescription("Content type for SOAP request data.");   
      contentType.setHidden(true);

      PropertyDescriptor cookieCount = new PropertyDescriptor("cookieCount", beanClass, 
          "getCookieCount", "setCookieCount");
      cookieCount.setShortDescription("Number of cookies in the current request.");   
      cookieCount.setHidden(true);

      IndexedPropertyDescriptor cookieName = new IndexedPropertyDescriptor("cookieName", 
          beanClass, null, null, "getCookieName", "setCookieName");
      cookieName.setShortDescription("Array of cookie names.");    
      cookieName.setHidden(true);

      IndexedPropertyDescriptor cookieValue = new IndexedPropertyDescriptor("cookieValue", 
          beanClass, null, null, "getCookieValue", "setCookieValue");
      cookieValue.setShortDescription("Array of cookie values.");    
      cookieValue.setHidden(true);

      PropertyDescriptor faultActor = new PropertyDescriptor("faultActor", beanClass,
          "getFaultActor", null);
      // faultActor, faultCode and faultString have getters only, so they can be read but never set
      // through their descriptors.
      faultActor.setShortDescription("Actor of any faults returned by the SOAP server.");

      PropertyDescriptor faultCode = new PropertyDescriptor("faultCode", beanClass,
          "getFaultCode", null);
      faultCode.setShortDescription("Code of any faults returned by the SOAP server.");

      PropertyDescriptor faultString = new PropertyDescriptor("faultString", beanClass,
          "getFaultString", null);
      faultString.setShortDescription("Textual description of any faults returned by the SOAP server.");

      PropertyDescriptor firewallData = new PropertyDescriptor("firewallData",
          beanClass, "getFirewallData",
          "setFirewallData");
      firewallData.setShortDescription("Used to send other data to firewall.");
      firewallData.setHidden(true);
      firewallData.setHidden(true);

      PropertyDescriptor firewallHost = new PropertyDescriptor("firewallHost",
          beanClass, "getFirewallHost",
          "setFirewallHost");
      // Of the firewall properties, only firewallData is hidden; host, password, port, type and
      // user all appear on the sheet.
      firewallHost.setShortDescription("Name or IP address of firewall (optional).");

      PropertyDescriptor firewallPassword = new PropertyDescriptor("firewallPassword",
          beanClass, "getFirewallPassword",
          "setFirewallPassword");
      firewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");

      PropertyDescriptor firewallPort = new PropertyDescriptor("firewallPort",
          beanClass, "getFirewallPort",
          "setFirewallPort");
      firewallPort.setShortDescription("Port of the firewall to connect to.");

      PropertyDescriptor firewallType = new PropertyDescriptor("firewallType",
          beanClass, "getFirewallType", "setFirewallType");
      firewallType.setShortDescription("Determines the type of firewall to connect through.");
      // With this editor the tool offers fwNone, fwTunnel, fwSOCKS4 and fwSOCKS5 and stores the
      // matching code 0 to 3; picking fwSOCKS4, for example, stores 2. The editor casts the value
      // to Integer, so getFirewallType has to produce an int or Integer.
      firewallType.setPropertyEditorClass(SoapFirewallTypePropertyEditor.class);

      PropertyDescriptor firewallUser = new PropertyDescriptor("firewallUser",
          beanClass, "getFirewallUser",
          "setFirewallUser");
      firewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");

      PropertyDescriptor flags = new PropertyDescriptor("flags", beanClass,
          "getFlags", "setFlags");
      flags.setShortDescription("Flags controlling the behaviour of the parser.");
      flags.setHidden(true);

      PropertyDescriptor otherHeaders = new PropertyDescriptor("otherHeaders",
          beanClass, "getOtherHeaders", "setOtherHeaders");
      otherHeaders.setShortDescription("Other headers as determined by the user (optional).");
      otherHeaders.setHidden(true);

      PropertyDescriptor localHost = new PropertyDescriptor("localHost", 
          beanClass, "getLocalHost", "setLocalHost");
      localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

      PropertyDescriptor method = new PropertyDescriptor("method", beanClass,
          "getMethod", "setMethod");
      method.setShortDescription("The remote Method .");

      PropertyDescriptor methodURI = new PropertyDescriptor("methodURI", beanClass,
          "getMethodURI", "setMethodURI");
      methodURI.setShortDescription("The URI corresponding to the SOAP Method .");

      PropertyDescriptor namespaceCount = new PropertyDescriptor("namespaceCount",
          beanClass, "getNamespaceCount", "setNamespaceCount");
      namespaceCount.setShortDescription("The number of default Namespaces defined.");
      namespaceCount.setHidden(true);

      IndexedPropertyDescriptor namespaces = new IndexedPropertyDescriptor(
          "namespaces", beanClass, null, null, "getNamespaces", "setNamespaces");
      namespaces.setShortDescription("The default Namespaces defined by the component.");
      namespaces.setHidden(true);

      // paramAttr, paramCount, paramName and paramValue are all hidden, so the parameter list can
      // be filled from code but not from the property sheet.
      IndexedPropertyDescriptor paramAttr = new IndexedPropertyDescriptor(
          "paramAttr", beanClass, null, null, "getParamAttr", "setParamAttr");
      paramAttr.setShortDescription("Extra attributes of the Method parameters.");
      paramAttr.setHidden(true);

      PropertyDescriptor paramCount = new PropertyDescriptor("paramCount",
          beanClass, "getParamCount", "setParamCount");
      paramCount.setShortDescription("The number of parameters sent to the remote host.");
      paramCount.setHidden(true);

      IndexedPropertyDescriptor paramName = new IndexedPropertyDescriptor("paramName", beanClass, 
          null, null, "getParamName", "setParamName");
      paramName.setShortDescription("The names of the Method parameters.");

      paramName.setHidden(true);

      IndexedPropertyDescriptor paramValue = new IndexedPropertyDescriptor("paramValue", beanClass, 
          null, null, "getParamValue", "setParamValue");
      paramValue.setShortDescription("The values of the Method parameters.");    

      paramValue.setHidden(true);

      PropertyDescriptor password = new PropertyDescriptor("password", beanClass,
          "getPassword", "setPassword");
      password.setShortDescription("A password if Basic authentication is to be used.");

      IndexedPropertyDescriptor prefixes = new IndexedPropertyDescriptor("prefixes", beanClass, 
          null, null, "getPrefixes", "setPrefixes");
      prefixes.setShortDescription("The prefixes corresponding to the default Namespaces defined by the component.");
      prefixes.setHidden(true);

      PropertyDescriptor proxyAuthorization = new PropertyDescriptor("proxyAuthorization",
          beanClass, "getProxyAuthorization",
          "setProxyAuthorization");
      proxyAuthorization.setShortDescription("Similar to the Authorization property, but for proxy authorization.");
      proxyAuthorization.setHidden(true);

      PropertyDescriptor proxyPort = new PropertyDescriptor("proxyPort",
          beanClass, "getProxyPort",
          "setProxyPort");
      proxyPort.setShortDescription("Port for the proxy server (default 80).");

      PropertyDescriptor proxyServer = new PropertyDescriptor("proxyServer",
          beanClass, "getProxyServer",
          "setProxyServer");
      proxyServer.setShortDescription("Name or IP address of a proxy server (optional).");

      PropertyDescriptor returnValue = new PropertyDescriptor("returnValue", 
          beanClass, "getReturnValue", null);
      returnValue.setShortDescription("Value returned by the SOAP Method .");

      PropertyDescriptor SOAPEncoding = new PropertyDescriptor("SOAPEncoding", 
          beanClass, "getSOAPEncoding", "setSOAPEncoding");
      SOAPEncoding.setShortDescription("The type of SOAP Encoding used for SOAP requests.");

      PropertyDescriptor SOAPHeader = new PropertyDescriptor("SOAPHeader",
          beanClass, "getSOAPHeader", "setSOAPHeader");
      SOAPHeader.setShortDescription("Contents of the optional SOAP header sent to the server.");
      SOAPHeader.setHidden(true);

      PropertyDescriptor SOAPPacket = new PropertyDescriptor("SOAPPacket",
          beanClass, "getSOAPPacket", "setSOAPPacket");
      SOAPPacket.setShortDescription("Full contents of the SOAP packet.");
      SOAPPacket.setHidden(true);

      PropertyDescriptor socketHandle = new PropertyDescriptor("socketHandle",
          beanClass, "getSocketHandle", null);
      socketHandle.setShortDescription("The handle of the main socket used by the component.");
      socketHandle.setHidden(true);

      PropertyDescriptor statusLine = new PropertyDescriptor("statusLine", 
          beanClass, "getStatusLine", null);
      statusLine.setShortDescription("The first line of the last server response.");
      statusLine.setHidden(true);

      PropertyDescriptor timeout = new PropertyDescriptor("timeout",
          beanClass, "getTimeout",
          "setTimeout");
      timeout.setShortDescription("A timeout for the component.");

      PropertyDescriptor URL = new PropertyDescriptor("URL", beanClass,
          "getURL", "setURL");
      URL.setShortDescription("The URL to fetch.");

      PropertyDescriptor user = new PropertyDescriptor("user", beanClass,
          "getUser", "setUser");
      user.setShortDescription("A user name if Basic authentication is to be used.");

      PropertyDescriptor userAgent = new PropertyDescriptor("userAgent", beanClass, 
          "getUserAgent", "setUserAgent");
      userAgent.setShortDescription("Information about the user agent.");

      PropertyDescriptor valueFormat = new PropertyDescriptor("valueFormat",
          beanClass, "getValueFormat", "setValueFormat");
      valueFormat.setShortDescription("Format of data returned or set.");
      // This editor lists vfText, vfXML and vfFullXML and stores codes 0, 1 and 2, so choosing
      // vfFullXML stores 2. A stored code it does not know displays as empty text.
      valueFormat.setPropertyEditorClass(SoapValueFormatPropertyEditor.class);

      PropertyDescriptor XAttrCount = new PropertyDescriptor("XAttrCount", 
          beanClass, "getXAttrCount", null);
      XAttrCount.setShortDescription("Size of attribute values array for the current element.");    
      XAttrCount.setHidden(true);

      IndexedPropertyDescriptor XAttrName = new IndexedPropertyDescriptor(
          "XAttrName", beanClass, null, null, "getXAttrName", null);
      XAttrName.setShortDescription("Array of attribute names for the current element.");
      XAttrName.setHidden(true);

      IndexedPropertyDescriptor XAttrNamespace = new IndexedPropertyDescriptor(
          "XAttrNamespace", beanClass, null, null, "getXAttrNamespace", null);
      XAttrNamespace.setShortDescription("Array of attribute namespaces for the current element.");
      XAttrNamespace.setHidden(true);

      IndexedPropertyDescriptor XAttrPrefix = new IndexedPropertyDescriptor(
          "XAttrPrefix", beanClass, null, null, "getXAttrPrefix", null);
      XAttrPrefix.setShortDescription("Array of attribute prefixes for the current element.");
      XAttrPrefix.setHidden(true);

      IndexedPropertyDescriptor XAttrValue = new IndexedPropertyDescriptor(
          "XAttrValue", beanClass, null, null, "getXAttrValue", null);
      XAttrValue.setShortDescription("Array of attribute values for the current element.");
      XAttrValue.setHidden(true);

      PropertyDescriptor XChildren = new PropertyDescriptor("XChildren",
          beanClass, "getXChildren", null);
      XChildren.setShortDescription("The number of children of the element pointed to by XPath .");

      PropertyDescriptor XElement = new PropertyDescriptor("XElement",
          beanClass, "getXElement", null);
      XElement.setShortDescription("The name of the element pointed to by XPath .");

      PropertyDescriptor XNamespace = new PropertyDescriptor("XNamespace",
          beanClass, "getXNamespace", null);
      XNamespace.setShortDescription("The namespace of the element pointed to by XPath .");

      PropertyDescriptor XParent = new PropertyDescriptor("XParent",
          beanClass, "getXParent", null);
      XParent.setShortDescription("The parent of the element pointed to by XPath .");

      PropertyDescriptor XPath = new PropertyDescriptor("XPath",
          beanClass, "getXPath",
          "setXPath");
      XPath.setShortDescription("A path into the SOAPPacket received by the server.");

      PropertyDescriptor XPrefix = new PropertyDescriptor("XPrefix", 
          beanClass, "getXPrefix", null);
      XPrefix.setShortDescription("The prefix of the element pointed to by XPath .");

      PropertyDescriptor XText = new PropertyDescriptor("XText", 
          beanClass, "getXText", null);
      XText.setShortDescription("The text of the element pointed to by XPath .");

      // Each descriptor built above appears once in this array, and About, though created first,
      // is placed last. A new property must be added here as well as constructed, or tools will
      // not see it.
      return new PropertyDescriptor[] {
        action,
        actionURI,
        authorization,
        connected,
        contentType,
        cookieCount,
        cookieName,
        cookieValue,
        faultActor,
        faultCode,
        faultString,
        firewallData,
        firewallHost,
        firewallPassword,
        firewallPort,
        firewallType,
        firewallUser,
        flags,
        otherHeaders,
        localHost,
        method,
        methodURI,
        namespaceCount,
        namespaces,
        paramAttr,
        paramCount,
        paramName,
        paramValue,
        password,
        prefixes,
        proxyAuthorization,
        proxyPort,
        proxyServer,
        returnValue,
        SOAPEncoding, 
        SOAPHeader,
        SOAPPacket,    
        socketHandle,
        statusLine,
        timeout,
        URL,
        user,
        userAgent,
        valueFormat,
        XAttrCount,
        XAttrName,
        XAttrNamespace,
        XAttrPrefix,
        XAttrValue,
        XChildren,
        XElement,
        XNamespace,
        XParent,
        XPath,
        XPrefix,
        XText,
        about,
      };
    } catch (IntrospectionException e) {
      // Returning null tells the Introspector there is no explicit property information, so it
      // falls back to reflecting over the bean class. The descriptions, hidden flags and custom
      // editors above are then all lost, and the stack trace is the only sign.
      e.printStackTrace();
      return null;
    }
  }
}
