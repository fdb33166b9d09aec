/*
 * Describes the Mx bean to JavaBeans introspection with its own icons and an explicit list of ten
 * descriptors, one of them the About entry whose editor is loaded by name. The bean class and the
 * About editor class are resolved once and kept in static fields. getPropertyDescriptors builds
 * new descriptors on each call and returns null if any named accessor is missing from Mx.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class MxBeanInfo extends SimpleBeanInfo {
  /**
   * Copied in the constructor from the static mxClass cache; if teltetix.Mx cannot be found,
   * construction throws NoClassDefFoundError.
   */
  Class beanClass;

  public MxBeanInfo() {
    beanClass =
        (mxClass == null) ? (mxClass = classForName("teltetix.Mx"))
                            : mxClass;
  }
  static Class mxClass;

  static Class aboutEditorClass;



  /**
   * Only size picks the image: both 16x16 kinds share one file, both 32x32 kinds share another,
   * and any other type gets null.
   */
  public Image getIcon(int type) {
    switch (type) {
      case BeanInfo.ICON_MONO_16x16 :
        return loadImage("img/gif16c/mx.gif");
      case BeanInfo.ICON_MONO_32x32 :
        return loadImage("img/gif32c/mx.gif");
      case BeanInfo.ICON_COLOR_16x16 :
        return loadImage("img/gif16c/mx.gif");
      case BeanInfo.ICON_COLOR_32x32 :
        return loadImage("img/gif32c/mx.gif");
    }
    return null;
  }

  public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
    try {

      PropertyDescriptor pd3 = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      pd3.setPropertyEditorClass((aboutEditorClass == null) ? (aboutEditorClass = classForName("teltetix.AboutPropertyEditor")) : aboutEditorClass);

      PropertyDescriptor DNSPort =
          new PropertyDescriptor("DNSPort", beanClass, "getDNSPort", "setDNSPort");
      DNSPort.setShortDescription("The port where the DNS server is listening.");
      DNSPort.setHidden(true);

      PropertyDescriptor DNSServer =
          new PropertyDescriptor("DNSServer", beanClass, "getDNSServer", "setDNSServer");
      DNSServer.setShortDescription("IP address (or name) of the DNS server to query.");

      PropertyDescriptor EmailAddress =
          new PropertyDescriptor("emailAddress", beanClass, "getEmailAddress", "setEmailAddress");
      // emailAddress is visible and writable, and writing it in Mx starts a DNS query, so applying
      // a value through a property sheet sends a request.
      EmailAddress.setShortDescription("Action property triggering a request to DNSServer .");

      PropertyDescriptor LocalHost =
          new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      LocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

      // Null setter names make mailServer, socketHandle and status read-only, which matches Mx
      // defining only getters for them.
      PropertyDescriptor MailServer =
          new PropertyDescriptor("mailServer", beanClass, "getMailServer", null);
      MailServer.setShortDescription("Mail server with lowest precedence value (lowest cost to reach).");

      PropertyDescriptor RequestId =
          new PropertyDescriptor("requestId", beanClass, "getRequestId", "setRequestId");
      RequestId.setShortDescription("Identifies each request.");
      // DNSPort, requestId and socketHandle are hidden, so they stay out of default property
      // sheets.
      RequestId.setHidden(true);

      PropertyDescriptor SocketHandle =
          new PropertyDescriptor("socketHandle", beanClass, "getSocketHandle", null);
      SocketHandle.setShortDescription("The handle of the main socket used by the component.");
      SocketHandle.setHidden(true);

      PropertyDescriptor Status =
          new PropertyDescriptor("status", beanClass, "getStatus", null);
      Status.setShortDescription("Status of the request: empty while in progress, 'OK' or error message upon completition.");

      PropertyDescriptor Timeout =
          new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      Timeout.setShortDescription("A timeout for the component.");

      return new PropertyDescriptor[]{ DNSPort, DNSServer, EmailAddress, LocalHost, MailServer, RequestId, SocketHandle, Status, Timeout, pd3 };
    }
    catch (IntrospectionException e) {
      // After the trace is printed the method returns null, which lets the Introspector analyse
      // Mx's methods itself.
      e.printStackTrace();
    }
    return null;
  }
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
