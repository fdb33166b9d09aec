/*
 * Describes the Telnet bean's properties and icons to JavaBeans builder tools. It connects each
 * property name to Telnet's accessor methods by method name. It marks the runtime-only properties
 * hidden and adds custom editors for About and firewallType. Renaming or removing a Telnet
 * accessor breaks the matching descriptor here, and with it the whole descriptor array.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TelnetBeanInfo extends SimpleBeanInfo {
	/**
	 * Every descriptor is looked up against this class, so the method names used below must exist
	 * on Telnet with matching types.
	 */
	Class beanClass = teltetix.Telnet.class;

/**
 * Each descriptor names a property, a getter and a setter, and java.beans resolves those names to
 * real methods. If any name cannot be resolved, IntrospectionException abandons the whole array,
 * not just that one entry.
 */
public PropertyDescriptor[] getPropertyDescriptors() {
	try {
		PropertyDescriptor about = new PropertyDescriptor ("About", beanClass, "getAbout", "setAbout");
		// Shows About with AboutPropertyEditor instead of the default editor for strings.
		about.setPropertyEditorClass(teltetix.AboutPropertyEditor.class);
		PropertyDescriptor acceptData = new PropertyDescriptor ("acceptData", beanClass, "isAcceptData", "setAcceptData");
		acceptData.setShortDescription("Enables or disables data reception (the DataIn event).");
		// Hidden properties stay usable from code, but builder tools do not list them in their
		// property sheets.
		acceptData.setHidden(true);
		// A null write-method name makes the property read-only; bytesSent and socketHandle are
		// the two read-only properties here.
		PropertyDescriptor bytesSent = new PropertyDescriptor ("bytesSent", beanClass, "getBytesSent", null);
		bytesSent.setShortDescription("The number of bytes actually sent after an assignment to DataToSend .");
		bytesSent.setHidden(true);
		// A null read-method name makes the property write-only; the commands, option codes and
		// data to send are all set this way.
		PropertyDescriptor command = new PropertyDescriptor ("command", beanClass, null, "setCommand");
		command.setShortDescription("A single character Telnet command code to be sent to the server.");
		command.setHidden(true);
		PropertyDescriptor connected = new PropertyDescriptor ("connected", beanClass, "isConnected", "setConnected");
		connected.setShortDescription("Triggers a connection or disconnection.  Action property.");
		connected.setHidden(true);
		PropertyDescriptor dataToSend = new PropertyDescriptor ("dataToSend", beanClass, null, "setDataToSend");
		dataToSend.setShortDescription("A string of data to be sent to the remote host.");
		dataToSend.setHidden(true);
		dataToSend.setHidden(true);
		PropertyDescriptor dontOption = new PropertyDescriptor ("dontOption", beanClass, null, "setDontOption");
		dontOption.setShortDescription("A single character Telnet option code to be sent to the server with the Telnet DONT command.");
		dontOption.setHidden(true);
		PropertyDescriptor doOption = new PropertyDescriptor ("doOption", beanClass, null, "setDoOption");
		doOption.setShortDescription("A single character Telnet option code to be sent to the server with the Telnet DO command.");
		doOption.setHidden(true);
		PropertyDescriptor doSubOption = new PropertyDescriptor ("doSubOption", beanClass, null, "setDoSubOption");
		doSubOption.setShortDescription("A Telnet suboption to send to the server with the suboption command.");
		doSubOption.setHidden(true);
		doSubOption.setHidden(true);
		PropertyDescriptor firewallData = new PropertyDescriptor ("firewallData", beanClass, "getFirewallData", "setFirewallData");
		firewallData.setShortDescription("Used to send other data to firewall.");
		firewallData.setHidden(true);
		firewallData.setHidden(true);
		PropertyDescriptor firewallHost = new PropertyDescriptor ("firewallHost", beanClass, "getFirewallHost", "setFirewallHost");
		firewallHost.setShortDescription("Name or IP address of firewall (optional).");
		PropertyDescriptor firewallPassword = new PropertyDescriptor ("firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword");
		firewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");
		PropertyDescriptor firewallPort = new PropertyDescriptor ("firewallPort", beanClass, "getFirewallPort", "setFirewallPort");
		firewallPort.setShortDescription("Port of the firewall to connect to.");
		PropertyDescriptor firewallType = new PropertyDescriptor ("firewallType", beanClass, "getFirewallType", "setFirewallType");
		firewallType.setShortDescription("Determines the type of firewall to connect through.");
		// Replaces the raw integer with a choice of fwNone to fwSOCKS5 in builder tools.
		firewallType.setPropertyEditorClass(teltetix.TelnetFirewallTypePropertyEditor.class);
		PropertyDescriptor firewallUser = new PropertyDescriptor ("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
		firewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
		PropertyDescriptor keepAlive = new PropertyDescriptor ("keepAlive", beanClass, "isKeepAlive", "setKeepAlive");
		keepAlive.setShortDescription("When True, KEEPALIVE packets are enabled (for long connections).");
		PropertyDescriptor linger = new PropertyDescriptor ("linger", beanClass, "isLinger", "setLinger");
		linger.setShortDescription("When set to True, connections are terminated gracefully.");
		PropertyDescriptor localHost = new PropertyDescriptor ("localHost", beanClass, "getLocalHost", "setLocalHost");
		localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
		PropertyDescriptor localPort = new PropertyDescriptor ("localPort", beanClass, "getLocalPort", "setLocalPort");
		localPort.setShortDescription("The TCP port in the local host where IPPort binds.");
		PropertyDescriptor remoteHost = new PropertyDescriptor ("remoteHost", beanClass, "getRemoteHost", "setRemoteHost");
		remoteHost.setShortDescription("The address of the remote host.  Domain names are resolved to IP addresses.");
		PropertyDescriptor remotePort = new PropertyDescriptor ("remotePort", beanClass, "getRemotePort", "setRemotePort");
		// remotePort is hidden even though it has both a getter and a setter, unlike the host and
		// local-port properties.
		remotePort.setShortDescription("The Telnet port in the remote host (default is 23).");
		remotePort.setHidden(true);
		PropertyDescriptor socketHandle = new PropertyDescriptor ("socketHandle", beanClass, "getSocketHandle", null);
		socketHandle.setShortDescription("The handle of the main socket used by the component.");
		socketHandle.setHidden(true);
		PropertyDescriptor timeout = new PropertyDescriptor ("timeout", beanClass, "getTimeout", "setTimeout");
		timeout.setShortDescription("A timeout for the component.");
		PropertyDescriptor transparent = new PropertyDescriptor ("transparent", beanClass, "isTransparent", "setTransparent");
		transparent.setShortDescription("When True, Telnet command processing is disabled.");
		PropertyDescriptor urgentData = new PropertyDescriptor ("urgentData", beanClass, null, "setUrgentData");
		urgentData.setShortDescription("A string of data to be sent urgently (out-of-band) to the remote host.");
		urgentData.setHidden(true);
		urgentData.setHidden(true);
		PropertyDescriptor willOption = new PropertyDescriptor ("willOption", beanClass, null, "setWillOption");
		willOption.setShortDescription("A single character Telnet option code to be sent to the server with the Telnet WILL command.");
		willOption.setHidden(true);
		PropertyDescriptor wontOption = new PropertyDescriptor ("wontOption", beanClass, null, "setWontOption");
		wontOption.setShortDescription("A single character Telnet option code to be sent to the server with the Telnet WONT command.");
		wontOption.setHidden(true);
		// Lists 27 descriptors; about is built first but placed last in the array.
		PropertyDescriptor rv[] = {acceptData,bytesSent,command,connected,dataToSend,dontOption,doOption,doSubOption,firewallData,firewallHost,firewallPassword,firewallPort,firewallType,firewallUser,keepAlive,linger,localHost,localPort,remoteHost,remotePort,socketHandle,timeout,transparent,urgentData,willOption,wontOption,about};
		return rv;
		}
	catch (IntrospectionException e) {
		// Returning null from a BeanInfo tells the Introspector to work out the properties itself
		// by reflection, so the hidden flags and custom editors are not applied.
		e.printStackTrace();
		return null;
		}
}

/**
 * SimpleBeanInfo.loadImage reads the path as a resource relative to this class and returns null if
 * it cannot load it.
 */
public Image getIcon(int iconKind) {
	switch (iconKind) {
		case java.beans.BeanInfo.ICON_COLOR_16x16:
			return loadImage("img/gif16c/telnet.gif");
		case java.beans.BeanInfo.ICON_COLOR_32x32:
			return loadImage("img/gif32c/telnet.gif");
		case java.beans.BeanInfo.ICON_MONO_16x16:
			// The two mono sizes reuse the colour images at the same size.
			return loadImage("img/gif16c/telnet.gif");
		case java.beans.BeanInfo.ICON_MONO_32x32:
			return loadImage("img/gif32c/telnet.gif");
	}
	// Any other iconKind value means no icon is available.
	return null;
}
}
