/*
 * Describes Ipport to bean builder tools: an icon for each requested size, and one
 * PropertyDescriptor per property naming its accessor methods, with a short description, a hidden
 * flag for values meant only for use at run time, and custom editors for About and firewallType.
 * Class objects are looked up by name through classForName and cached in static fields, so each is
 * loaded once per class loader.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class IpportBeanInfo extends SimpleBeanInfo {

   /**
    * Reads the static cache and fills it on first use, so later BeanInfo instances skip the
    * Class.forName lookup.
    */
   Class ipportClass =
      ipportClassLiteral == null ? (ipportClassLiteral = classForName("teltetix.Ipport")) : ipportClassLiteral;
   static Class ipportClassLiteral;

   /**
    * Both editor classes are left null until getPropertyDescriptors first needs them.
    */
   static Class aboutEditorClass;
   static Class firewallTypeEditorClass;



          /**
           * Mono requests get the same color images as color requests of that size; any other type
           * returns null, which means no icon.
           */
          public Image getIcon (int type) {
            switch (type)
            {
                case BeanInfo.ICON_COLOR_16x16:
                    return loadImage("img/gif16c/ipport.gif");
                case BeanInfo.ICON_COLOR_32x32:
                    return loadImage("img/gif32c/ipport.gif");
                case BeanInfo.ICON_MONO_16x16:
                    return loadImage("img/gif16c/ipport.gif");
                case BeanInfo.ICON_MONO_32x32:
                    return loadImage("img/gif32c/ipport.gif");
            }
            return null;
         }

 

  /**
   * Returns null if any descriptor fails to build, for example because a named accessor is missing
   * on Ipport; SimpleBeanInfo treats null as a request to fall back on plain reflection.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {

	// Built first but placed last in the returned array; the editor class is loaded by name the
	// first time it is needed.
	PropertyDescriptor about = new PropertyDescriptor ("About", ipportClass, "getAbout", "setAbout");
      about.setPropertyEditorClass(aboutEditorClass == null ? (aboutEditorClass = classForName("teltetix.AboutPropertyEditor")) : aboutEditorClass);

	// Hidden descriptors stay available to code but are left off property sheets.
	PropertyDescriptor acceptData = new PropertyDescriptor ("acceptData", ipportClass, "isAcceptData", "setAcceptData");
 	acceptData.setShortDescription("Enables or disables data reception (the DataIn event).");
 	acceptData.setHidden(true);

	// Passing null as the write method makes the property read-only; socketHandle further down
	// uses the same approach.
	PropertyDescriptor bytesSent = new PropertyDescriptor ("bytesSent", ipportClass, "getBytesSent", null);
 	bytesSent.setShortDescription("The number of bytes actually sent after an assignment to DataToSend .");
 	bytesSent.setHidden(true);

	PropertyDescriptor connected = new PropertyDescriptor ("connected", ipportClass, "isConnected", "setConnected");
 	connected.setShortDescription("Triggers a connection or disconnection.  Action property.");
 	connected.setHidden(true);

	// With a null read method, the descriptor looks for a setDataToSend taking one argument, so
	// the three-argument overload is not the one bound.
	PropertyDescriptor dataToSend = new PropertyDescriptor ("dataToSend", ipportClass, null, "setDataToSend");
 	dataToSend.setShortDescription("A string of data to be sent to the remote host.");
 	dataToSend.setHidden(true);
	dataToSend.setHidden(true);

	PropertyDescriptor EOL = new PropertyDescriptor ("EOL", ipportClass, "getEOL", "setEOL");
 	EOL.setShortDescription("Used to break the incoming data stream into chunks separated by EOL.");
 	EOL.setHidden(true);

	PropertyDescriptor firewallData = new PropertyDescriptor ("firewallData", ipportClass, "getFirewallData", "setFirewallData");
 	firewallData.setShortDescription("Used to send other data to firewall.");
 	firewallData.setHidden(true);
	firewallData.setHidden(true);

	PropertyDescriptor firewallHost = new PropertyDescriptor ("firewallHost", ipportClass, "getFirewallHost", "setFirewallHost");
 	firewallHost.setShortDescription("Name or IP address of firewall (optional).");

	PropertyDescriptor firewallPassword = new PropertyDescriptor ("firewallPassword", ipportClass, "getFirewallPassword", "setFirewallPassword");
 	firewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");

	PropertyDescriptor firewallPort = new PropertyDescriptor ("firewallPort", ipportClass, "getFirewallPort", "setFirewallPort");
 	firewallPort.setShortDescription("Port of the firewall to connect to.");

	// The custom editor lets property sheets show the fwNone to fwSOCKS5 names in place of raw
	// integers.
	PropertyDescriptor firewallType = new PropertyDescriptor ("firewallType", ipportClass, "getFirewallType", "setFirewallType");
 	firewallType.setShortDescription("Determines the type of firewall to connect through.");
  	firewallType.setPropertyEditorClass(firewallTypeEditorClass == null ? (firewallTypeEditorClass = classForName("teltetix.IpportFirewallTypePropertyEditor")) : firewallTypeEditorClass);

	PropertyDescriptor firewallUser = new PropertyDescriptor ("firewallUser", ipportClass, "getFirewallUser", "setFirewallUser");
 	firewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");

	PropertyDescriptor inBufferSize = new PropertyDescriptor ("inBufferSize", ipportClass, "getInBufferSize", "setInBufferSize");
 	inBufferSize.setShortDescription("The size in bytes of the incoming queue of the socket.");

	PropertyDescriptor keepAlive = new PropertyDescriptor ("keepAlive", ipportClass, "isKeepAlive", "setKeepAlive");
 	keepAlive.setShortDescription("When True, KEEPALIVE packets are enabled (for long connections).");

	PropertyDescriptor linger = new PropertyDescriptor ("linger", ipportClass, "isLinger", "setLinger");
 	linger.setShortDescription("When set to True, connections are terminated gracefully.");

	PropertyDescriptor localHost = new PropertyDescriptor ("localHost", ipportClass, "getLocalHost", "setLocalHost");
 	localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

	PropertyDescriptor localPort = new PropertyDescriptor ("localPort", ipportClass, "getLocalPort", "setLocalPort");
 	localPort.setShortDescription("The TCP port in the local host where IPPort binds.");

	PropertyDescriptor maxLineLength = new PropertyDescriptor ("maxLineLength", ipportClass, "getMaxLineLength", "setMaxLineLength");
 	maxLineLength.setShortDescription("The maximum amount of data to accumulate when no EOL is found.");

	PropertyDescriptor outBufferSize = new PropertyDescriptor ("outBufferSize", ipportClass, "getOutBufferSize", "setOutBufferSize");
 	outBufferSize.setShortDescription("The size in bytes of the outgoing queue of the socket.");

	PropertyDescriptor remoteHost = new PropertyDescriptor ("remoteHost", ipportClass, "getRemoteHost", "setRemoteHost");
 	remoteHost.setShortDescription("The address of the remote host.  Domain names are resolved to IP addresses.");

	PropertyDescriptor remotePort = new PropertyDescriptor ("remotePort", ipportClass, "getRemotePort", "setRemotePort");
 	remotePort.setShortDescription("The TCP port in the remote host.");

	PropertyDescriptor socketHandle = new PropertyDescriptor ("socketHandle", ipportClass, "getSocketHandle", null);
 	socketHandle.setShortDescription("The handle of the main socket used by the component.");
 	socketHandle.setHidden(true);

	PropertyDescriptor timeout = new PropertyDescriptor ("timeout", ipportClass, "getTimeout", "setTimeout");
 	timeout.setShortDescription("A timeout for the component.");

      // Only descriptors listed here reach the builder; one built above but left out of this array
      // is never exposed.
      PropertyDescriptor rv[] =  {acceptData, bytesSent, connected, dataToSend, EOL, firewallData, firewallHost, firewallPassword, firewallPort, firewallType, firewallUser, inBufferSize, keepAlive, linger, localHost, localPort, maxLineLength, outBufferSize, remoteHost, remotePort, socketHandle, timeout, about};
      return rv;
    } catch (IntrospectionException e) {
      e.printStackTrace();
      return null;
    }
  }


  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError so the call fits in field
   * initializers and conditional expressions; because it is an Error, the IntrospectionException
   * handler above does not catch it.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
