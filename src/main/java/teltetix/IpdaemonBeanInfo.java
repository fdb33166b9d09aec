/*
 * Describes the Ipdaemon bean to JavaBeans introspection. getIcon maps the standard icon kinds
 * onto two GIF resources. getPropertyDescriptors builds one descriptor per property from accessor
 * method names, and adds short descriptions, hidden flags and a custom editor for About. The bean
 * class and the editor class are resolved lazily through loadClass and cached in static fields, so
 * later instances reuse them instead of calling Class.forName again. If a listed accessor name
 * does not match a method on the bean, an IntrospectionException is raised inside
 * getPropertyDescriptors, which then returns null.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for teltetix.Ipdaemon. It supplies the icons and the property list a bean builder shows.
 * The bean and its editor classes are looked up by name at runtime, so renaming or moving either
 * one fails only when this class is loaded, not when it is compiled.
 */
public class IpdaemonBeanInfo extends SimpleBeanInfo {

  /**
   * Instance field initialized from the shared static cache. The first instance loads the class
   * and stores it in ipdaemonClass, and later instances just read it. A missing class surfaces as
   * NoClassDefFoundError during construction.
   */
  Class beanClass = (ipdaemonClass == null ? ipdaemonClass = loadClass("teltetix.Ipdaemon") : ipdaemonClass);

  /**
   * Cache for the bean class, filled by the first beanClass initialization and null until then.
   */
  static Class ipdaemonClass;
  /**
   * Cache for the About editor class, filled on the first getPropertyDescriptors call.
   */
  static Class aboutPropertyEditorClass;

  /**
   * Mono and color variants of each size share one GIF. Any other iconKind leaves img null, which
   * tells the caller no icon is available.
   */
  public Image getIcon(int iconKind) {
    Image img = null;
    switch (iconKind) {
      case BeanInfo.ICON_MONO_16x16:
      case BeanInfo.ICON_COLOR_16x16:
        // SimpleBeanInfo.loadImage resolves the path as a resource relative to this class and
        // yields null if it cannot be loaded.
        img = loadImage("img/gif16c/ipdaemon.gif");
        break;
      case BeanInfo.ICON_MONO_32x32:
      case BeanInfo.ICON_COLOR_32x32:
        img = loadImage("img/gif32c/ipdaemon.gif");
        break;
    }
    return img;
  }


  /**
   * Builds 21 descriptors, 13 of them hidden, so a builder's property sheet shows only the buffer
   * sizes, keepAlive, linger, localHost, localPort, maxLineLength and About.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // The getter and setter are looked up by name on beanClass. If either is missing,
      // construction throws IntrospectionException and skips every descriptor after it.
      PropertyDescriptor aboutDescriptor = new PropertyDescriptor("About", beanClass, "getAbout","setAbout");
      // Binds the custom editor to About, loading and caching its class on the first call only.
      aboutDescriptor.setPropertyEditorClass(aboutPropertyEditorClass == null ? aboutPropertyEditorClass = loadClass("teltetix.AboutPropertyEditor") : aboutPropertyEditorClass);
      // Passing null for the plain read and write methods makes this an indexed-only property,
      // reached through isAcceptData and setAcceptData with an index argument.
      IndexedPropertyDescriptor acceptDataDescriptor = new IndexedPropertyDescriptor("acceptData", beanClass, null, null, "isAcceptData","setAcceptData");
      acceptDataDescriptor.setShortDescription("Enables or disables data reception (the DataIn event).");
      acceptDataDescriptor.setHidden(true);
      // A null indexed write method makes bytesSent read-only. The same form is used below for
      // clientSocketHandle, localAddress, remoteHost and remotePort.
      IndexedPropertyDescriptor bytesSentDescriptor = new IndexedPropertyDescriptor("bytesSent", beanClass, null, null, "getBytesSent",null);
      bytesSentDescriptor.setShortDescription("The number of bytes actually sent after an assignment to DataToSend .");
      bytesSentDescriptor.setHidden(true);
      IndexedPropertyDescriptor clientSocketHandleDescriptor = new IndexedPropertyDescriptor("clientSocketHandle", beanClass, null, null, "getClientSocketHandle",null);
      clientSocketHandleDescriptor.setShortDescription("The handle of the socket used by a particular connection.");
      clientSocketHandleDescriptor.setHidden(true);
      IndexedPropertyDescriptor connectedDescriptor = new IndexedPropertyDescriptor("connected", beanClass, null, null, "isConnected","setConnected");
      connectedDescriptor.setShortDescription("Used to disconnect individual connections and/or show their status.");
      connectedDescriptor.setHidden(true);
      PropertyDescriptor connectionBacklogDescriptor = new PropertyDescriptor("connectionBacklog", beanClass, "getConnectionBacklog","setConnectionBacklog");
      connectionBacklogDescriptor.setShortDescription("The maximum number of pending connections maintained by the TCP/IP subsystem.");
      connectionBacklogDescriptor.setHidden(true);
      PropertyDescriptor connectionCountDescriptor = new PropertyDescriptor("connectionCount", beanClass, "getConnectionCount",null);
      connectionCountDescriptor.setShortDescription("The number of currently connected clients.");
      connectionCountDescriptor.setHidden(true);
      // Only an indexed setter is given, so introspection sees no read method and the property is
      // write-only.
      IndexedPropertyDescriptor dataToSendDescriptor = new IndexedPropertyDescriptor("dataToSend", beanClass, null, null, null,"setDataToSend");
      dataToSendDescriptor.setShortDescription("A string of data to be sent to the remote host.  Write-only property.");
      dataToSendDescriptor.setHidden(true);
      dataToSendDescriptor.setHidden(true);
      IndexedPropertyDescriptor eolDescriptor = new IndexedPropertyDescriptor("EOL", beanClass, null, null, "getEOL","setEOL");
      eolDescriptor.setShortDescription("Used to break the incoming data stream into chunks separated by EOL .");
      eolDescriptor.setHidden(true);
      eolDescriptor.setHidden(true);
      // inBufferSize, keepAlive, linger, localHost, localPort, maxLineLength and outBufferSize are
      // left visible because setHidden is not called on them.
      PropertyDescriptor inBufferSizeDescriptor = new PropertyDescriptor("inBufferSize", beanClass, "getInBufferSize","setInBufferSize");
      inBufferSizeDescriptor.setShortDescription("The size in bytes of the incoming queue of the socket.");
      PropertyDescriptor keepAliveDescriptor = new PropertyDescriptor("keepAlive", beanClass, "isKeepAlive","setKeepAlive");
      keepAliveDescriptor.setShortDescription("When True, KEEPALIVE packets are enabled (for long connections).");
      PropertyDescriptor lingerDescriptor = new PropertyDescriptor("linger", beanClass, "isLinger","setLinger");
      lingerDescriptor.setShortDescription("When set to True, connections are terminated gracefully.");
      PropertyDescriptor listeningDescriptor = new PropertyDescriptor("listening", beanClass, "isListening","setListening");
      listeningDescriptor.setShortDescription("If True, the component accepts incoming connections on LocalPort.");
      listeningDescriptor.setHidden(true);
      IndexedPropertyDescriptor localAddressDescriptor = new IndexedPropertyDescriptor("localAddress", beanClass, null, null, "getLocalAddress",null);
      localAddressDescriptor.setShortDescription("The IP address of the interface for ConnectionId in Internet dotted format.");
      localAddressDescriptor.setHidden(true);
      PropertyDescriptor localHostDescriptor = new PropertyDescriptor("localHost", beanClass, "getLocalHost","setLocalHost");
      localHostDescriptor.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor localPortDescriptor = new PropertyDescriptor("localPort", beanClass, "getLocalPort","setLocalPort");
      localPortDescriptor.setShortDescription("The TCP port in the local host where the component listens.");
      PropertyDescriptor maxLineLengthDescriptor = new PropertyDescriptor("maxLineLength", beanClass, "getMaxLineLength","setMaxLineLength");
      maxLineLengthDescriptor.setShortDescription("The maximum amount of data to accumulate when no EOL is found.");
      PropertyDescriptor outBufferSizeDescriptor = new PropertyDescriptor("outBufferSize", beanClass, "getOutBufferSize","setOutBufferSize");
      outBufferSizeDescriptor.setShortDescription("The size in bytes of the outgoing queue of the socket.");
      IndexedPropertyDescriptor remoteHostDescriptor = new IndexedPropertyDescriptor("remoteHost", beanClass, null, null, "getRemoteHost",null);
      remoteHostDescriptor.setShortDescription("The IP address of the RemoteHost in Internet dotted format.");
      remoteHostDescriptor.setHidden(true);
      IndexedPropertyDescriptor remotePortDescriptor = new IndexedPropertyDescriptor("remotePort", beanClass, null, null, "getRemotePort",null);
      remotePortDescriptor.setShortDescription("The IP port of the RemoteHost for a connection.");
      remotePortDescriptor.setHidden(true);
      PropertyDescriptor socketHandleDescriptor = new PropertyDescriptor("socketHandle", beanClass, "getSocketHandle",null);
      socketHandleDescriptor.setShortDescription("The handle of the main socket used by the component.");
      socketHandleDescriptor.setHidden(true);

      // The array order is the order introspection reports. About is placed last, after the
      // alphabetical list.
      return new PropertyDescriptor [] {
              acceptDataDescriptor,
              bytesSentDescriptor,
              clientSocketHandleDescriptor,
              connectedDescriptor,
              connectionBacklogDescriptor,
              connectionCountDescriptor,
              dataToSendDescriptor,
              eolDescriptor,
              inBufferSizeDescriptor,
              keepAliveDescriptor,
              lingerDescriptor,
              listeningDescriptor,
              localAddressDescriptor,
              localHostDescriptor,
              localPortDescriptor,
              maxLineLengthDescriptor,
              outBufferSizeDescriptor,
              remoteHostDescriptor,
              remotePortDescriptor,
              socketHandleDescriptor,
              aboutDescriptor
      };

    } catch(IntrospectionException e){ e.printStackTrace(); }
    // Reached only after an IntrospectionException. A null result from a BeanInfo tells the
    // Introspector to fall back to reflective analysis of the bean.
    return null;
  }
  /**
   * Wraps Class.forName so it can be called from field initializers, which cannot throw the
   * checked ClassNotFoundException.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Converts the checked exception into an Error that keeps the original message, so callers
      // need no throws clause.
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }
}
