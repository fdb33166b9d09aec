/*
 * Tells JavaBeans tools how to present teltetix.Snpp: which icon to use for each requested size
 * and style, and a hand-built list of property descriptors with explicit accessor names, short
 * descriptions, custom editors and hidden flags. The bean class and each editor class are loaded
 * by name once and cached in static fields that are shared by all instances.
 * getPropertyDescriptors reads beanClass, so it relies on the field initializer having already run
 * when the instance was created.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Describes teltetix.Snpp to bean tools: its icons, a fixed list of properties, their editors, and
 * which properties are hidden.
 */
public class SnppBeanInfo extends SimpleBeanInfo {
  /**
   * Runs for each new instance, but only the first one loads teltetix.Snpp; later instances take
   * the class from the static cache.
   */
  Class beanClass = (snppClass == null) ? 
    (snppClass = loadClass("teltetix.Snpp")) :
    snppClass;
  static Class snppClass; 
  /**
   * Maps the four standard icon kinds onto two image files chosen by size (16 or 32 pixels); the
   * color and mono variants of a size share one file.
   */
  public Image getIcon(int iconType) { 
    switch (iconType) { 
      case BeanInfo.ICON_COLOR_16x16: 
        return loadImage("img/gif16c/snpp.gif"); 
      case BeanInfo.ICON_COLOR_32x32: 
        return loadImage("img/gif32c/snpp.gif"); 
      case BeanInfo.ICON_MONO_16x16: 
        return loadImage("img/gif16c/snpp.gif"); 
      case BeanInfo.ICON_MONO_32x32: 
        return loadImage("img/gif32c/snpp.gif"); 
    } 
    // Any other icon kind gives null, which bean tools read as "no icon available".
    return null; 
  } 
  /**
   * Each PropertyDescriptor is built from explicit getter and setter names; the constructor throws
   * IntrospectionException if a named method is missing on the bean class. A null getter makes a
   * property write-only (command), and a null setter makes it read-only (connected, lastReply,
   * socketHandle).
   */
  public PropertyDescriptor[] getPropertyDescriptors() { 
    try { 
      PropertyDescriptor about = new PropertyDescriptor 
          ("About", beanClass, "getAbout", "setAbout");
      // Lazy load-and-cache idiom, also used for the other two editors: the first call loads the
      // editor class by name and stores it in its static field, and later calls reuse it.
      about.setPropertyEditorClass(aboutPropertyEditorClass == null ? (aboutPropertyEditorClass = loadClass("teltetix.AboutPropertyEditor")) : aboutPropertyEditorClass);
      PropertyDescriptor action = new PropertyDescriptor 
          ("action", beanClass, "getAction", "setAction");
      action.setShortDescription("An action code for the component.");
      action.setPropertyEditorClass(snppActionPropertyEditorClass == null ? (snppActionPropertyEditorClass = loadClass("teltetix.SnppActionPropertyEditor")) : snppActionPropertyEditorClass);
      PropertyDescriptor callerId = new PropertyDescriptor 
          ("callerId", beanClass, "getCallerId", "setCallerId");
      callerId.setShortDescription("The id of the caller.");
      PropertyDescriptor command = new PropertyDescriptor 
          ("command", beanClass, null, "setCommand");
      command.setShortDescription("Can be used to send additional commands directly to the SNPP server.");
      // Hidden properties stay in the returned array, but tools leave them out of ordinary
      // property views.
      command.setHidden(true);
      PropertyDescriptor connected = new PropertyDescriptor 
          ("connected", beanClass, "isConnected", null);
      connected.setShortDescription("Shows whether the component is connected.");
      connected.setHidden(true);
      PropertyDescriptor firewallData = new PropertyDescriptor 
          ("firewallData", beanClass, "getFirewallData", "setFirewallData");
      firewallData.setShortDescription("Used to send other data to firewall.");
      firewallData.setHidden(true);
      firewallData.setHidden(true);
      PropertyDescriptor firewallHost = new PropertyDescriptor 
          ("firewallHost", beanClass, "getFirewallHost", "setFirewallHost");
      firewallHost.setShortDescription("Name or IP address of firewall (optional).");
      PropertyDescriptor firewallPassword = new PropertyDescriptor 
          ("firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword");
      firewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");
      PropertyDescriptor firewallPort = new PropertyDescriptor 
          ("firewallPort", beanClass, "getFirewallPort", "setFirewallPort");
      firewallPort.setShortDescription("Port of the firewall to connect to.");
      PropertyDescriptor firewallType = new PropertyDescriptor 
          ("firewallType", beanClass, "getFirewallType", "setFirewallType");
      firewallType.setShortDescription("Determines the type of firewall to connect through.");
      firewallType.setPropertyEditorClass(snppFirewallTypePropertyEditorClass == null ? (snppFirewallTypePropertyEditorClass = loadClass("teltetix.SnppFirewallTypePropertyEditor")) : snppFirewallTypePropertyEditorClass);
      PropertyDescriptor firewallUser = new PropertyDescriptor 
          ("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
      firewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
      PropertyDescriptor lastReply = new PropertyDescriptor 
          ("lastReply", beanClass, "getLastReply", null);
      lastReply.setShortDescription("The last reply from the server.");
      PropertyDescriptor localHost = new PropertyDescriptor 
          ("localHost", beanClass, "getLocalHost", "setLocalHost");
      localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor message = new PropertyDescriptor 
          ("message", beanClass, "getMessage", "setMessage");
      message.setShortDescription("The message being sent (alphanumeric).");
      PropertyDescriptor pagerId = new PropertyDescriptor 
          ("pagerId", beanClass, "getPagerId", "setPagerId");
      pagerId.setShortDescription("The id number of the pager sending a Message to.");
      PropertyDescriptor serverName = new PropertyDescriptor 
          ("serverName", beanClass, "getServerName", "setServerName");
      serverName.setShortDescription("The name or address of the SNPP server.");
      PropertyDescriptor serverPort = new PropertyDescriptor 
          ("serverPort", beanClass, "getServerPort", "setServerPort");
      serverPort.setShortDescription("The server port for SNPP (default 444).");
      serverPort.setHidden(true);
      PropertyDescriptor socketHandle = new PropertyDescriptor 
          ("socketHandle", beanClass, "getSocketHandle", null);
      socketHandle.setShortDescription("The handle of the main socket used by the component.");
      socketHandle.setHidden(true);
      PropertyDescriptor timeout = new PropertyDescriptor 
          ("timeout", beanClass, "getTimeout", "setTimeout");
      timeout.setShortDescription("A timeout for the component.");
      // The array order sets the order tools list the properties in; About comes last even though
      // it is built first.
      return new PropertyDescriptor[] 
          {action, callerId, command, connected, firewallData, firewallHost, firewallPassword, firewallPort, firewallType, firewallUser, lastReply, localHost, message, pagerId, serverName, serverPort, socketHandle, timeout, about};
    }
    catch (IntrospectionException e) {
      // Returning null tells the Introspector to fall back to finding the properties by
      // reflection, so the custom editors and descriptions are then lost.
      e.printStackTrace(); 
      return null; 
    }
  }
  static Class aboutPropertyEditorClass;
  static Class snppActionPropertyEditorClass;
  static Class snppFirewallTypePropertyEditorClass;
  /**
   * Rethrows a missing class as NoClassDefFoundError, an Error, so it is not caught by the
   * IntrospectionException handler above and reaches the caller.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
