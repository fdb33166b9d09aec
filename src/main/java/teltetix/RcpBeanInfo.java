/*
 * Supplies java.beans introspection metadata for teltetix.Rcp: icons chosen by the requested kind,
 * and an array of property descriptors carrying short descriptions, hidden flags and custom editor
 * classes. Each class is looked up by name through loadClass and cached in a static field the
 * first time it is needed. Construction resolves rcpClass into beanClass, and
 * getPropertyDescriptors builds every descriptor against it. If any one descriptor cannot be
 * built, the whole array is dropped and null is returned.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean metadata for teltetix.Rcp, read by builder tools through java.beans introspection. The bean
 * and editor classes are resolved by name at run time, so this class compiles without them.
 */
public class RcpBeanInfo extends SimpleBeanInfo {
  /**
   * The instance initializer runs on each construction: the first RcpBeanInfo loads teltetix.Rcp
   * into the shared rcpClass, and later instances reuse it. If the class cannot be found,
   * loadClass throws NoClassDefFoundError, so construction itself fails.
   */
  Class beanClass = rcpClass == null ? (rcpClass = loadClass("teltetix.Rcp")) : rcpClass;
  /**
   * Static caches shared by all instances, null until the conditional expression that reads each
   * one first assigns it.
   */
  static Class rcpClass, aboutEditorClass, actionEditorClass, firewallTypeEditorClass, 
    protocolEditorClass;

  /**
   * Monochrome requests get the same color images as color requests of the same size, so
   * ICON_MONO_16x16 and ICON_COLOR_16x16 both load img/gif16c/rcp.gif. Any other kind returns
   * null. The inherited loadImage resolves each path as a resource relative to this class and
   * returns null if the image cannot be read.
   */
  public Image getIcon(int ic) {
    switch (ic) {
      case BeanInfo.ICON_COLOR_16x16:
        return loadImage("img/gif16c/rcp.gif");
      case BeanInfo.ICON_COLOR_32x32:
        return loadImage("img/gif32c/rcp.gif");
      case BeanInfo.ICON_MONO_16x16:
        return loadImage("img/gif16c/rcp.gif");
      case BeanInfo.ICON_MONO_32x32:
        return loadImage("img/gif32c/rcp.gif");
      default:
        return null;
    }
  }
  
  /**
   * Each PropertyDescriptor constructor uses reflection to look up the named getter and setter on
   * beanClass and throws IntrospectionException if either is missing or their types disagree. One
   * such failure jumps to the catch block, so no partial array is returned.
   */
  public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
    try {
      PropertyDescriptor ppAbout = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      // Editor classes are resolved lazily in the same way as beanClass: the first call loads the
      // class by name and stores it, and later calls reuse the stored Class.
      ppAbout.setPropertyEditorClass(aboutEditorClass == null ? (aboutEditorClass = loadClass("teltetix.AboutPropertyEditor")) : aboutEditorClass);    
      
      PropertyDescriptor ppaction = new PropertyDescriptor("action", beanClass, "getAction", "setAction");
      ppaction.setShortDescription("An action code for the control.");    
      ppaction.setPropertyEditorClass(actionEditorClass == null ? (actionEditorClass = loadClass("teltetix.RcpActionPropertyEditor")) : actionEditorClass);      
      
      PropertyDescriptor ppenableStderr = new PropertyDescriptor("enableStderr", beanClass, "isEnableStderr", "setEnableStderr");
      ppenableStderr.setShortDescription("Enables or disables secondary (stderr) stream.");      
      
      PropertyDescriptor ppfileMode = new PropertyDescriptor("fileMode", beanClass, "getFileMode", "setFileMode");
      ppfileMode.setShortDescription("The file mode for the RemoteFile .");      
      
      PropertyDescriptor ppfirewallData = new PropertyDescriptor("firewallData", beanClass, "getFirewallData", "setFirewallData");
      ppfirewallData.setShortDescription("Used to send other data to firewall.");      
      // A hidden descriptor is still returned, but it is flagged so that property sheets can leave
      // it out of what a user edits.
      ppfirewallData.setHidden(true);
      ppfirewallData.setHidden(true);
      PropertyDescriptor ppfirewallHost = new PropertyDescriptor("firewallHost", beanClass, "getFirewallHost", "setFirewallHost");
      ppfirewallHost.setShortDescription("Name or IP address of firewall (optional).");      
      
      PropertyDescriptor ppfirewallPassword = new PropertyDescriptor("firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword");
      ppfirewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");      
      
      PropertyDescriptor ppfirewallPort = new PropertyDescriptor("firewallPort", beanClass, "getFirewallPort", "setFirewallPort");
      ppfirewallPort.setShortDescription("Port of the firewall to connect to.");      
      
      PropertyDescriptor ppfirewallType = new PropertyDescriptor("firewallType", beanClass, "getFirewallType", "setFirewallType");
      ppfirewallType.setShortDescription("Determines the type of firewall to connect through.");      
      ppfirewallType.setPropertyEditorClass(firewallTypeEditorClass == null ? (firewallTypeEditorClass = loadClass("teltetix.RcpFirewallTypePropertyEditor")) : firewallTypeEditorClass);
      
      PropertyDescriptor ppfirewallUser = new PropertyDescriptor("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
      ppfirewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");      
      
      PropertyDescriptor pplocalFile = new PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile");
      pplocalFile.setShortDescription("The file on the local host.");      
      
      PropertyDescriptor pplocalHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      pplocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");      
      
      PropertyDescriptor pplocalPort = new PropertyDescriptor("localPort", beanClass, "getLocalPort", "setLocalPort");
      pplocalPort.setShortDescription("The TCP port in the local host where the component binds.");      
      pplocalPort.setHidden(true);
      PropertyDescriptor pppassword = new PropertyDescriptor("password", beanClass, "getPassword", "setPassword");
      pppassword.setShortDescription("The password associated with User .");      
      
      PropertyDescriptor ppprotocol = new PropertyDescriptor("protocol", beanClass, "getProtocol", "setProtocol");
      ppprotocol.setShortDescription("Sets the protocol to use for the transfer.");      
      ppprotocol.setPropertyEditorClass(protocolEditorClass == null ? (protocolEditorClass = loadClass("teltetix.RcpProtocolPropertyEditor")) : protocolEditorClass);
      
      PropertyDescriptor ppremoteFile = new PropertyDescriptor("remoteFile", beanClass, "getRemoteFile", "setRemoteFile");
      ppremoteFile.setShortDescription("The file on the remote host.");      
      
      PropertyDescriptor ppremoteHost = new PropertyDescriptor("remoteHost", beanClass, "getRemoteHost", "setRemoteHost");
      ppremoteHost.setShortDescription("The remote host to connect to.");      
      
      PropertyDescriptor ppremotePort = new PropertyDescriptor("remotePort", beanClass, "getRemotePort", "setRemotePort");
      ppremotePort.setShortDescription("The port for the service (REXEC or RSHELL).");      
      ppremotePort.setHidden(true);
      // Passing null as the write method name makes socketHandle read-only; only getSocketHandle
      // is looked up.
      PropertyDescriptor ppsocketHandle = new PropertyDescriptor("socketHandle", beanClass, "getSocketHandle", null);
      ppsocketHandle.setShortDescription("The handle of the main socket used by the component.");      
      ppsocketHandle.setHidden(true);
      PropertyDescriptor ppstderrPort = new PropertyDescriptor("stderrPort", beanClass, "getStderrPort", "setStderrPort");
      ppstderrPort.setShortDescription("The local port where the remote systems sends the stderr stream.");      
      ppstderrPort.setHidden(true);
      PropertyDescriptor pptimeout = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      pptimeout.setShortDescription("A timeout for the component.");      
      
      PropertyDescriptor ppuser = new PropertyDescriptor("user", beanClass, "getUser", "setUser");
      ppuser.setShortDescription("The identification of the remote user for a transfer.");      
      
      // The array order is the order tools receive. About is built first but placed last. All 22
      // descriptors built above are included.
      PropertyDescriptor result[] = {ppaction, ppenableStderr, ppfileMode, ppfirewallData, ppfirewallHost, ppfirewallPassword, ppfirewallPort, ppfirewallType, ppfirewallUser, pplocalFile, pplocalHost, pplocalPort, pppassword, ppprotocol, ppremoteFile, ppremoteHost, ppremotePort, ppsocketHandle, ppstderrPort, pptimeout, ppuser, ppAbout};
      return result;
    }
    catch (IntrospectionException ex) {
      // Returning null from getPropertyDescriptors tells the Introspector to fall back to
      // discovering properties by reflection on the bean class itself.
      ex.printStackTrace();
      return null;
    }
  }
  
  /**
   * The checked ClassNotFoundException is turned into NoClassDefFoundError, an Error, so the
   * IntrospectionException handler does not catch it. It therefore propagates out of the field
   * initializer and out of getPropertyDescriptors.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

}
