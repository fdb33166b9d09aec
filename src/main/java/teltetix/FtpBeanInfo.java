/*
 * Describes the Ftp bean to JavaBeans introspection. getIcon maps an icon kind to a bundled GIF.
 * getPropertyDescriptors builds one descriptor per property, naming its getter and setter on the
 * Ftp class and adding a short description, a hidden flag or a custom editor. Classes are found by
 * name through loadClass and kept in static fields, so later instances and calls reuse them. A
 * missing class surfaces as NoClassDefFoundError, while a missing or mistyped accessor makes
 * getPropertyDescriptors print the stack trace and return null.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Extends SimpleBeanInfo, so every BeanInfo method not overridden here, such as
 * getMethodDescriptors, returns null and leaves that part to the Introspector's own analysis.
 */
public class FtpBeanInfo extends SimpleBeanInfo {
	
	/**
	 * The Ftp class is looked up by name once and kept in the static field, and later instances
	 * reuse it. If teltetix.Ftp cannot be found, creating this BeanInfo fails with
	 * NoClassDefFoundError from loadClass.
	 */
	Class ftpClass = (ftpClassCache != null) ? ftpClassCache :
		(ftpClassCache = loadClass("teltetix.Ftp"));
	/**
	 * Shared by every instance; it stays null until the first FtpBeanInfo is constructed, and the
	 * ftpClass initializer reads it from then on.
	 */
	static Class ftpClassCache;
	
	/**
	 * Mono and color requests of the same size get the same image, from gif16c for 16x16 and
	 * gif32c for 32x32. Any other type, such as one outside the four BeanInfo constants, returns
	 * null, meaning no icon. loadImage resolves the path as a resource relative to this class.
	 */
	public Image getIcon(int type) {
		switch (type) {
			case BeanInfo.ICON_MONO_16x16: 
				return loadImage("img/gif16c/ftp.gif");
			case BeanInfo.ICON_MONO_32x32: 
				return loadImage("img/gif32c/ftp.gif");
			case BeanInfo.ICON_COLOR_16x16: 
				return loadImage("img/gif16c/ftp.gif");
			case BeanInfo.ICON_COLOR_32x32: 
				return loadImage("img/gif32c/ftp.gif");
			default:
				return null;
		}
	}
	
	/**
	 * Looked up by name the first time getPropertyDescriptors needs them and reused afterwards.
	 * FtpFirewallTypePropertyEditor and FtpTransferModePropertyEditor, for example, translate int
	 * codes to named tags.
	 */
	static Class aboutEditorClass;
	static Class actionEditorClass;
	static Class firewallTypeEditorClass;
	static Class transferModeEditorClass;
	/**
	 * Each PropertyDescriptor constructor checks by reflection that the named methods exist on
	 * ftpClass and agree in type, and throws IntrospectionException otherwise. One failure aborts
	 * the whole method, and the null result tells the Introspector to fall back to its own
	 * reflection-based analysis of Ftp.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
		// About is built first but placed last in the returned array, after the alphabetical run
		// of the other properties.
		PropertyDescriptor aboutPropertyDescriptor = new PropertyDescriptor("About", ftpClass, "getAbout", "setAbout");
		aboutPropertyDescriptor.setPropertyEditorClass((aboutEditorClass != null) ? aboutEditorClass : 
			(aboutEditorClass = loadClass("teltetix.AboutPropertyEditor")));
		
		PropertyDescriptor actionPropertyDescriptor = new PropertyDescriptor("action", ftpClass, "getAction", "setAction");
		actionPropertyDescriptor.setShortDescription("An action code for the component.");
		actionPropertyDescriptor.setPropertyEditorClass((actionEditorClass != null) ? actionEditorClass : 
			(actionEditorClass = loadClass("teltetix.FtpActionPropertyEditor")));
		
		PropertyDescriptor altFilePropertyDescriptor = new PropertyDescriptor("altFile", ftpClass, "getAltFile", "setAltFile");
		altFilePropertyDescriptor.setShortDescription("The new name for RemoteFile when Action is set to Rename .");
		
		// Passing null as the read method makes command write-only. setHidden keeps it out of
		// property sheets, while code can still call setCommand.
		PropertyDescriptor commandPropertyDescriptor = new PropertyDescriptor("command", ftpClass, null, "setCommand");
		commandPropertyDescriptor.setShortDescription("Can be used to send additional commands directly to the FTP server.");
		commandPropertyDescriptor.setHidden(true);
		
		// A null write method makes connected read-only, so Ftp needs no setConnected.
		PropertyDescriptor connectedPropertyDescriptor = new PropertyDescriptor("connected", ftpClass, "isConnected", null);
		connectedPropertyDescriptor.setShortDescription("Shows whether the component is connected.");
		connectedPropertyDescriptor.setHidden(true);
		
		PropertyDescriptor firewallDataPropertyDescriptor = new PropertyDescriptor("firewallData", ftpClass, "getFirewallData", "setFirewallData");
		firewallDataPropertyDescriptor.setShortDescription("Used to send other data to firewall.");
		firewallDataPropertyDescriptor.setHidden(true);
		firewallDataPropertyDescriptor.setHidden(true);
		
		PropertyDescriptor firewallHostPropertyDescriptor = new PropertyDescriptor("firewallHost", ftpClass, "getFirewallHost", "setFirewallHost");
		firewallHostPropertyDescriptor.setShortDescription("Name or IP address of firewall (optional).");
		
		PropertyDescriptor firewallPasswordPropertyDescriptor = new PropertyDescriptor("firewallPassword", ftpClass, "getFirewallPassword", "setFirewallPassword");
		firewallPasswordPropertyDescriptor.setShortDescription("A password if authentication is to be used connecting through the firewall.");
		
		PropertyDescriptor firewallPortPropertyDescriptor = new PropertyDescriptor("firewallPort", ftpClass, "getFirewallPort", "setFirewallPort");
		firewallPortPropertyDescriptor.setShortDescription("Port of the firewall to connect to.");
		
		// firewallType takes integer codes, so its editor shows named tags instead, e.g. fwSOCKS5
		// for 3; transferMode below works the same way.
		PropertyDescriptor firewallTypePropertyDescriptor = new PropertyDescriptor("firewallType", ftpClass, "getFirewallType", "setFirewallType");
		firewallTypePropertyDescriptor.setShortDescription("Determines the type of firewall to connect through.");
		firewallTypePropertyDescriptor.setPropertyEditorClass((firewallTypeEditorClass != null) ? firewallTypeEditorClass : 
			(firewallTypeEditorClass = loadClass("teltetix.FtpFirewallTypePropertyEditor")));
		
		PropertyDescriptor firewallUserPropertyDescriptor = new PropertyDescriptor("firewallUser", ftpClass, "getFirewallUser", "setFirewallUser");
		firewallUserPropertyDescriptor.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
		
		// lastReply, like socketHandle further down, has no setter and is read-only to tools.
		PropertyDescriptor lastReplyPropertyDescriptor = new PropertyDescriptor("lastReply", ftpClass, "getLastReply", null);
		lastReplyPropertyDescriptor.setShortDescription("The last reply from the server.");
		
		PropertyDescriptor localFilePropertyDescriptor = new PropertyDescriptor("localFile", ftpClass, "getLocalFile", "setLocalFile");
		localFilePropertyDescriptor.setShortDescription("The path to a local file for download/upload.  If the file exists, it is overwritten.");
		
		PropertyDescriptor localHostPropertyDescriptor = new PropertyDescriptor("localHost", ftpClass, "getLocalHost", "setLocalHost");
		localHostPropertyDescriptor.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
		
		PropertyDescriptor passivePropertyDescriptor = new PropertyDescriptor("passive", ftpClass, "isPassive", "setPassive");
		passivePropertyDescriptor.setShortDescription("Controls whether to direct the server into passive mode especially if behind a firewall.");
		
		PropertyDescriptor passwordPropertyDescriptor = new PropertyDescriptor("password", ftpClass, "getPassword", "setPassword");
		passwordPropertyDescriptor.setShortDescription("The password to login with.");
		
		PropertyDescriptor remoteFilePropertyDescriptor = new PropertyDescriptor("remoteFile", ftpClass, "getRemoteFile", "setRemoteFile");
		remoteFilePropertyDescriptor.setShortDescription("The name of the remote file for uploading/downloading.");
		
		PropertyDescriptor remoteHostPropertyDescriptor = new PropertyDescriptor("remoteHost", ftpClass, "getRemoteHost", "setRemoteHost");
		remoteHostPropertyDescriptor.setShortDescription("The domain name or IP address of the FTP server.");
		
		PropertyDescriptor remotePathPropertyDescriptor = new PropertyDescriptor("remotePath", ftpClass, "getRemotePath", "setRemotePath");
		remotePathPropertyDescriptor.setShortDescription("The current path in the FTP server.");
		
		PropertyDescriptor remotePortPropertyDescriptor = new PropertyDescriptor("remotePort", ftpClass, "getRemotePort", "setRemotePort");
		remotePortPropertyDescriptor.setShortDescription("The port for the FTP service (default is 21).");
		remotePortPropertyDescriptor.setHidden(true);
		
		PropertyDescriptor socketHandlePropertyDescriptor = new PropertyDescriptor("socketHandle", ftpClass, "getSocketHandle", null);
		socketHandlePropertyDescriptor.setShortDescription("The handle of the main socket used by the component.");
		socketHandlePropertyDescriptor.setHidden(true);
		
		// startByte is hidden like remotePort, but it keeps both accessors, so it stays readable
		// and writable through introspection.
		PropertyDescriptor startBytePropertyDescriptor = new PropertyDescriptor("startByte", ftpClass, "getStartByte", "setStartByte");
		startBytePropertyDescriptor.setShortDescription("The byte index in RemoteFile and LocalFile where to start the transmission.");
		startBytePropertyDescriptor.setHidden(true);
		
		PropertyDescriptor timeoutPropertyDescriptor = new PropertyDescriptor("timeout", ftpClass, "getTimeout", "setTimeout");
		timeoutPropertyDescriptor.setShortDescription("A timeout for the component.");
		
		PropertyDescriptor transferModePropertyDescriptor = new PropertyDescriptor("transferMode", ftpClass, "getTransferMode", "setTransferMode");
		transferModePropertyDescriptor.setShortDescription("The transfer mode (ASCII or Binary).  If the value is 0 (default), the initial server mode will be used.");
		transferModePropertyDescriptor.setPropertyEditorClass((transferModeEditorClass != null) ? transferModeEditorClass : 
			(transferModeEditorClass = loadClass("teltetix.FtpTransferModePropertyEditor")));
		
		PropertyDescriptor userPropertyDescriptor = new PropertyDescriptor("user", ftpClass, "getUser", "setUser");
		userPropertyDescriptor.setShortDescription("The user id to login as.");
		// Twenty-five descriptors: the alphabetical run from action to user, then About. Any
		// property added above must also be listed here, or tools will not see it.
		return new PropertyDescriptor[] {
				actionPropertyDescriptor,
				altFilePropertyDescriptor,
				commandPropertyDescriptor,
				connectedPropertyDescriptor,
				firewallDataPropertyDescriptor,
				firewallHostPropertyDescriptor,
				firewallPasswordPropertyDescriptor,
				firewallPortPropertyDescriptor,
				firewallTypePropertyDescriptor,
				firewallUserPropertyDescriptor,
				lastReplyPropertyDescriptor,
				localFilePropertyDescriptor,
				localHostPropertyDescriptor,
				passivePropertyDescriptor,
				passwordPropertyDescriptor,
				remoteFilePropertyDescriptor,
				remoteHostPropertyDescriptor,
				remotePathPropertyDescriptor,
				remotePortPropertyDescriptor,
				socketHandlePropertyDescriptor,
				startBytePropertyDescriptor,
				timeoutPropertyDescriptor,
				transferModePropertyDescriptor,
				userPropertyDescriptor, aboutPropertyDescriptor};}catch (IntrospectionException e) {e.printStackTrace(); return null;}
	}
        
        /**
         * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError that
         * carries the class name as its message. This lets the lookup sit inside field
         * initializers and conditional expressions. Single-argument Class.forName also initializes
         * the class it loads.
         */
        static Class loadClass(String path) {
            try {
                return Class.forName(path);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
        }
}
