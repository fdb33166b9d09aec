/*
 * Describes the Whois bean for JavaBeans introspection. getIcon returns palette GIFs by size, and
 * getPropertyDescriptors binds each property name to explicitly named accessors on Whois, adding
 * short descriptions, hidden flags and editors for About and firewallType. Whois and the editor
 * classes are resolved by name through classForName and cached in static fields. domainInfo and
 * socketHandle have no setter, so builders show them read-only.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class WhoisBeanInfo extends SimpleBeanInfo {
    /**
     * Set per instance from the static cache. If teltetix.Whois cannot be loaded,
     * NoClassDefFoundError is thrown while this BeanInfo is being constructed.
     */
    Class beanClass = (whoisClass == null ? (whoisClass = classForName("teltetix.Whois")) : whoisClass);
    static Class whoisClass;
    static Class aboutPropertyEditorClass;
    static Class whoisFirewallTypePropertyEditorClass;

    /**
     * Mono kinds reuse the colour images of the same size. loadImage returns null when the
     * resource is missing, and unlisted kinds also return null.
     */
    public Image getIcon(int iconKind) {
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("img/gif16c/whois.gif");

            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("img/gif32c/whois.gif");

            case BeanInfo.ICON_MONO_16x16:
                return loadImage("img/gif16c/whois.gif");

            case BeanInfo.ICON_MONO_32x32:
                return loadImage("img/gif32c/whois.gif");
        }
        return null;
    }

    /**
     * Each constructor resolves the named methods on Whois and throws IntrospectionException if
     * any is missing, which abandons all descriptors at once. These strings must stay in step with
     * the accessor names in Whois.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor pdAbout = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");

            // A missing AboutPropertyEditor raises NoClassDefFoundError, which the
            // IntrospectionException handler below does not catch.
            pdAbout.setPropertyEditorClass(aboutPropertyEditorClass == null ? (aboutPropertyEditorClass = classForName("teltetix.AboutPropertyEditor")) : aboutPropertyEditorClass);
            PropertyDescriptor pdDefaultServer = new PropertyDescriptor("defaultServer", beanClass, "getDefaultServer", "setDefaultServer");

            pdDefaultServer.setShortDescription("The default server where to get registrar information from.");
            PropertyDescriptor pdDomain = new PropertyDescriptor("domain", beanClass, "getDomain", "setDomain");

            pdDomain.setShortDescription("The specific domain to request information about.");
            // getDomainInfo returns the engine's response, and with no setter the property is
            // read-only.
            PropertyDescriptor pdDomainInfo = new PropertyDescriptor("domainInfo", beanClass, "getDomainInfo", null);

            pdDomainInfo.setShortDescription("The information that returned by the Server .");
            PropertyDescriptor pdFirewallData = new PropertyDescriptor("firewallData", beanClass, "getFirewallData", "setFirewallData");

            pdFirewallData.setShortDescription("Used to send other data to firewall.");
            // Hidden keeps the raw byte array off the default property sheet while still reporting
            // it.
            pdFirewallData.setHidden(true);
            pdFirewallData.setHidden(true);
            PropertyDescriptor pdFirewallHost = new PropertyDescriptor("firewallHost", beanClass, "getFirewallHost", "setFirewallHost");

            pdFirewallHost.setShortDescription("Name or IP address of firewall (optional).");
            PropertyDescriptor pdFirewallPassword = new PropertyDescriptor("firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword");

            pdFirewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");
            PropertyDescriptor pdFirewallPort = new PropertyDescriptor("firewallPort", beanClass, "getFirewallPort", "setFirewallPort");

            pdFirewallPort.setShortDescription("Port of the firewall to connect to.");
            PropertyDescriptor pdFirewallType = new PropertyDescriptor("firewallType", beanClass, "getFirewallType", "setFirewallType");

            pdFirewallType.setShortDescription("Determines the type of firewall to connect through.");
            // Shows firewallType as fwNone, fwTunnel, fwSOCKS4 or fwSOCKS5, matching the fw*
            // constants 0 to 3 in Whois.
            pdFirewallType.setPropertyEditorClass(whoisFirewallTypePropertyEditorClass == null ? (whoisFirewallTypePropertyEditorClass = classForName("teltetix.WhoisFirewallTypePropertyEditor")) : whoisFirewallTypePropertyEditorClass);
            PropertyDescriptor pdFirewallUser = new PropertyDescriptor("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");

            pdFirewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
            PropertyDescriptor pdLocalHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");

            pdLocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
            PropertyDescriptor pdServer = new PropertyDescriptor("server", beanClass, "getServer", "setServer");

            pdServer.setShortDescription("The server to request domain information from.");
            PropertyDescriptor pdSocketHandle = new PropertyDescriptor("socketHandle", beanClass, "getSocketHandle", null);

            pdSocketHandle.setShortDescription("The handle of the main socket used by the component.");
            pdSocketHandle.setHidden(true);
            PropertyDescriptor pdTimeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");

            pdTimeout.setShortDescription("A timeout for the component.");
            // Only the descriptors in this array are reported, and tools show them in this order,
            // with About last.
            PropertyDescriptor rv[] = {pdDefaultServer, pdDomain, pdDomainInfo, pdFirewallData, pdFirewallHost, pdFirewallPassword, pdFirewallPort, pdFirewallType, pdFirewallUser, pdLocalHost, pdServer, pdSocketHandle, pdTimeout, pdAbout};

            return rv;
        } catch (IntrospectionException ex) {
            // A null return makes the Introspector fall back to reflection for Whois's properties,
            // which drops the descriptions, hidden flags and editors.
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps ClassNotFoundException as NoClassDefFoundError with the same message, so the lookups
     * can run inside initializers and conditional expressions.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
