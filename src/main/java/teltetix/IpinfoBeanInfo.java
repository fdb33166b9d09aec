/*
 * Describes the Ipinfo bean to JavaBeans introspection. It uses the same lazy, static-cached class
 * lookup, icon mapping and null-on-failure descriptor list as the daemon's BeanInfo.
 * getPropertyDescriptors lists 12 properties: five read-only values, six read-write values, and
 * About with its custom editor.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for teltetix.Ipinfo. It follows the same pattern as the daemon's BeanInfo but has no
 * indexed or hidden properties.
 */
public class IpinfoBeanInfo extends SimpleBeanInfo {

  /**
   * Loads the bean class on first construction through the static cache, so later instances skip
   * Class.forName.
   */
  Class beanClass = (ipinfoClass == null ? ipinfoClass = loadClass("teltetix.Ipinfo") : ipinfoClass);

  static Class ipinfoClass;
  static Class aboutPropertyEditorClass;

  /**
   * Each size uses one GIF for both mono and color. Unknown kinds return null.
   */
  public Image getIcon(int iconKind) {
    Image img = null;
    switch (iconKind) {
      case BeanInfo.ICON_MONO_16x16:
      case BeanInfo.ICON_COLOR_16x16:
        img = loadImage("img/gif16c/ipinfo.gif");
        break;
      case BeanInfo.ICON_MONO_32x32:
      case BeanInfo.ICON_COLOR_32x32:
        img = loadImage("img/gif32c/ipinfo.gif");
        break;
    }
    return img;
  }


  /**
   * The accessor names must match methods on Ipinfo exactly. A mismatch throws
   * IntrospectionException, which is printed, and the method returns null.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      PropertyDescriptor aboutDescriptor = new PropertyDescriptor("About", beanClass, "getAbout","setAbout");
      // The editor class is cached in its own static field, separate from the daemon BeanInfo's
      // field of the same name.
      aboutDescriptor.setPropertyEditorClass(aboutPropertyEditorClass == null ? aboutPropertyEditorClass = loadClass("teltetix.AboutPropertyEditor") : aboutPropertyEditorClass);
      PropertyDescriptor hostAddressDescriptor = new PropertyDescriptor("hostAddress", beanClass, "getHostAddress","setHostAddress");
      hostAddressDescriptor.setShortDescription("An Internet Address in dotted format.  When set, it initiates a search for the corresponding host name.");
      // A null setter name makes hostAliases read-only. localHost, otherAddresses, requestId and
      // serviceAliases are declared the same way.
      PropertyDescriptor hostAliasesDescriptor = new PropertyDescriptor("hostAliases", beanClass, "getHostAliases",null);
      hostAliasesDescriptor.setShortDescription("Other names corresponding to the host with name HostName.");
      PropertyDescriptor hostNameDescriptor = new PropertyDescriptor("hostName", beanClass, "getHostName","setHostName");
      hostNameDescriptor.setShortDescription("The Domain Name of an Internet host.  When set, it initiates a search for the corresponding address(es).");
      PropertyDescriptor localHostDescriptor = new PropertyDescriptor("localHost", beanClass, "getLocalHost",null);
      localHostDescriptor.setShortDescription("The name of the local host.");
      PropertyDescriptor otherAddressesDescriptor = new PropertyDescriptor("otherAddresses", beanClass, "getOtherAddresses",null);
      otherAddressesDescriptor.setShortDescription("Other addresses for the host identified by HostName (for multihomed hosts).");
      PropertyDescriptor pendingRequestsDescriptor = new PropertyDescriptor("pendingRequests", beanClass, "getPendingRequests","setPendingRequests");
      pendingRequestsDescriptor.setShortDescription("The number of requests awaiting for completion.");
      PropertyDescriptor requestIdDescriptor = new PropertyDescriptor("requestId", beanClass, "getRequestId",null);
      requestIdDescriptor.setShortDescription("The handle of the last request.");
      PropertyDescriptor serviceAliasesDescriptor = new PropertyDescriptor("serviceAliases", beanClass, "getServiceAliases",null);
      serviceAliasesDescriptor.setShortDescription("Other names by which the service specified by ServiceName / ServicePort is known.");
      PropertyDescriptor serviceNameDescriptor = new PropertyDescriptor("serviceName", beanClass, "getServiceName","setServiceName");
      serviceNameDescriptor.setShortDescription("A name for a service.  When set, it initiates a search for the corresponding port number and protocol.");
      PropertyDescriptor servicePortDescriptor = new PropertyDescriptor("servicePort", beanClass, "getServicePort","setServicePort");
      servicePortDescriptor.setShortDescription("A port number for a service.  When set, it initiates a search for the corresponding service name and protocol.");
      PropertyDescriptor serviceProtocolDescriptor = new PropertyDescriptor("serviceProtocol", beanClass, "getServiceProtocol","setServiceProtocol");
      serviceProtocolDescriptor.setShortDescription("The protocol of the service specified by ServiceName / ServicePort .");

      // None of these descriptors is hidden, so all 12 appear in a builder's property sheet. About
      // is placed after the alphabetical properties.
      return new PropertyDescriptor [] {
              hostAddressDescriptor,
              hostAliasesDescriptor,
              hostNameDescriptor,
              localHostDescriptor,
              otherAddressesDescriptor,
              pendingRequestsDescriptor,
              requestIdDescriptor,
              serviceAliasesDescriptor,
              serviceNameDescriptor,
              servicePortDescriptor,
              serviceProtocolDescriptor,
              aboutDescriptor
      };

    } catch(IntrospectionException e){ e.printStackTrace(); }
    // A null return makes the Introspector derive the properties by reflection instead.
    return null;
  }
  /**
   * Converts ClassNotFoundException into NoClassDefFoundError so that field initializers and
   * expressions can call it without a checked exception.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }
}
