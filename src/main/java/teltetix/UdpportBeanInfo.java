/*
 * Supplies JavaBeans introspection with the icons and property list for the Udpport bean, naming
 * each accessor pair, a short description and whether tools should hide the property. Classes are
 * resolved by name through loadClass and cached in static fields on first use, so later instances
 * reuse them. A missing class becomes NoClassDefFoundError rather than a checked exception.
 */
package teltetix;

public class UdpportBeanInfo extends java.beans.SimpleBeanInfo {

	/**
	 * Fills udpportClass the first time an instance is built; later instances find it set and skip
	 * the lookup.
	 */
	Class beanClass = udpportClass != null ? udpportClass : (udpportClass = loadClass("teltetix.Udpport"));
	static Class udpportClass;
	static Class aboutPropertyEditorClass;

  /**
   * Both 16-pixel kinds map to the gif16c image and both 32-pixel kinds to gif32c; any other kind
   * returns null.
   */
  public java.awt.Image getIcon(int iconKind) {
	switch (iconKind) {
      case java.beans.BeanInfo.ICON_MONO_16x16:
        return loadImage("img/gif16c/udpport.gif");

      case java.beans.BeanInfo.ICON_MONO_32x32:
        return loadImage("img/gif32c/udpport.gif");

      case java.beans.BeanInfo.ICON_COLOR_16x16:
        return loadImage("img/gif16c/udpport.gif");

      case java.beans.BeanInfo.ICON_COLOR_32x32:
        return loadImage("img/gif32c/udpport.gif");

    }

    return null;
  }

	/**
	 * Builds a new array on every call. If Udpport lacks a named method, a PropertyDescriptor
	 * constructor throws IntrospectionException, the stack trace is printed and null is returned,
	 * leaving introspection to reflection.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		try {
			java.beans.PropertyDescriptor pdAbout = new java.beans.PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
			// This editor class cache is a static field of this class alone, separate from the
			// same-named field in TftpBeanInfo, so each bean info resolves the editor once.
			pdAbout.setPropertyEditorClass(aboutPropertyEditorClass != null ? aboutPropertyEditorClass : (aboutPropertyEditorClass = loadClass("teltetix.AboutPropertyEditor")));			
			// Boolean properties name their is-prefixed getters, such as isAcceptData, to match
			// Udpport's boolean accessors.
			java.beans.PropertyDescriptor pdAcceptData = new java.beans.PropertyDescriptor("acceptData", beanClass, "isAcceptData", "setAcceptData");
			pdAcceptData.setShortDescription("Enables or disables data reception (the DataIn event).");
			pdAcceptData.setHidden(true);
			java.beans.PropertyDescriptor pdActive = new java.beans.PropertyDescriptor("active", beanClass, "isActive", "setActive");
			pdActive.setShortDescription("Enables or disables sending and receiving of data.  Action property.");
			pdActive.setHidden(true);
			// A null read method makes dataToSend write-only; the setter is found by name with one
			// parameter, so the descriptor refers to setDataToSend(byte[]) and not the
			// three-argument overload.
			java.beans.PropertyDescriptor pdDataToSend = new java.beans.PropertyDescriptor("dataToSend", beanClass, null, "setDataToSend");
			pdDataToSend.setShortDescription("A string of data to be sent to the remote host.  Write-only property.");
			pdDataToSend.setHidden(true);
			pdDataToSend.setHidden(true);
			java.beans.PropertyDescriptor pdDontRoute = new java.beans.PropertyDescriptor("dontRoute", beanClass, "isDontRoute", "setDontRoute");
			pdDontRoute.setShortDescription("If set to True, forces the socket to send data directly to interface (no routing).");
			pdDontRoute.setHidden(true);
			java.beans.PropertyDescriptor pdInBufferSize = new java.beans.PropertyDescriptor("inBufferSize", beanClass, "getInBufferSize", "setInBufferSize");
			pdInBufferSize.setShortDescription("The size in bytes of the incoming queue of the socket.");
			java.beans.PropertyDescriptor pdLocalHost = new java.beans.PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
			pdLocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
			java.beans.PropertyDescriptor pdLocalPort = new java.beans.PropertyDescriptor("localPort", beanClass, "getLocalPort", "setLocalPort");
			pdLocalPort.setShortDescription("The UDP port in the local host where UDPPort binds.");
			java.beans.PropertyDescriptor pdMaxPacketSize = new java.beans.PropertyDescriptor("maxPacketSize", beanClass, "getMaxPacketSize", "setMaxPacketSize");
			pdMaxPacketSize.setShortDescription("The maximum length of the packets that can be received.");
			java.beans.PropertyDescriptor pdOutBufferSize = new java.beans.PropertyDescriptor("outBufferSize", beanClass, "getOutBufferSize", "setOutBufferSize");
			pdOutBufferSize.setShortDescription("The size in bytes of the outgoing queue of the socket.");
			java.beans.PropertyDescriptor pdQOSFlags = new java.beans.PropertyDescriptor("QOSFlags", beanClass, "getQOSFlags", "setQOSFlags");
			pdQOSFlags.setShortDescription("Flags determining Quality Of Service bits of packets sent by the socket.");
			java.beans.PropertyDescriptor pdRemoteHost = new java.beans.PropertyDescriptor("remoteHost", beanClass, "getRemoteHost", "setRemoteHost");
			pdRemoteHost.setShortDescription("The address of the remote host.  Domain names are resolved to IP addresses.");
			java.beans.PropertyDescriptor pdRemotePort = new java.beans.PropertyDescriptor("remotePort", beanClass, "getRemotePort", "setRemotePort");
			pdRemotePort.setShortDescription("The UDP port in the remote host.");
			java.beans.PropertyDescriptor pdShareLocalPort = new java.beans.PropertyDescriptor("shareLocalPort", beanClass, "isShareLocalPort", "setShareLocalPort");
			pdShareLocalPort.setShortDescription("If set to True, allows more than one instance of the component to be Active on the same LocalPort .");
			pdShareLocalPort.setHidden(true);
			// A null write method makes socketHandle read-only, matching the getter-only accessor.
			java.beans.PropertyDescriptor pdSocketHandle = new java.beans.PropertyDescriptor("socketHandle", beanClass, "getSocketHandle", null);
			pdSocketHandle.setShortDescription("The handle of the main socket used by the component.");
			pdSocketHandle.setHidden(true);
			java.beans.PropertyDescriptor pdTimeToLive = new java.beans.PropertyDescriptor("timeToLive", beanClass, "getTimeToLive", "setTimeToLive");
			pdTimeToLive.setShortDescription("The maximum number of subnets that a datagram can traverse.");
			java.beans.PropertyDescriptor pdUseConnection = new java.beans.PropertyDescriptor("useConnection", beanClass, "isUseConnection", "setUseConnection");
			pdUseConnection.setShortDescription("If set, the component connects to the RemoteHost .");

			// Six of these, acceptData, active, dataToSend, dontRoute, shareLocalPort and
			// socketHandle, are hidden from property sheets yet still usable in code; all 17
			// descriptors built above appear, with About last.
			return new java.beans.PropertyDescriptor[] { pdAcceptData, pdActive, pdDataToSend, pdDontRoute, pdInBufferSize, pdLocalHost, pdLocalPort, pdMaxPacketSize, pdOutBufferSize, pdQOSFlags, pdRemoteHost, pdRemotePort, pdShareLocalPort, pdSocketHandle, pdTimeToLive, pdUseConnection, pdAbout };
		}
		catch (java.beans.IntrospectionException e) { e.printStackTrace(); }
		return null;
	}

	/**
	 * Converts ClassNotFoundException to the unchecked NoClassDefFoundError so field initializers
	 * can call it without try blocks.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch(ClassNotFoundException error) {
			throw new NoClassDefFoundError(error.getMessage());
		}
	}
}
