/*
 * Describes the Tftp bean to JavaBeans introspection: the icons tools should draw and the
 * properties they list, with accessors, short descriptions, editors and hidden flags. Classes are
 * resolved by name through loadClass and cached in static fields on first use, so later instances
 * reuse them.
 */
package teltetix;

public class TftpBeanInfo extends java.beans.SimpleBeanInfo {

	/**
	 * Fills the static tftpClass cache the first time an instance is built; a missing class
	 * surfaces here as NoClassDefFoundError.
	 */
	Class beanClass = tftpClass != null ? tftpClass : (tftpClass = loadClass("teltetix.Tftp"));
	static Class tftpClass;
	static Class aboutPropertyEditorClass;
	static Class tftpActionPropertyEditorClass;

  /**
   * Mono and color kinds of the same size share one image, so a tool gets the same 16- or 32-pixel
   * picture either way; any other kind yields null, meaning no icon.
   */
  public java.awt.Image getIcon(int iconKind) {
	switch (iconKind) {
      case java.beans.BeanInfo.ICON_MONO_16x16:
        return loadImage("img/gif16c/tftp.gif");

      case java.beans.BeanInfo.ICON_MONO_32x32:
        return loadImage("img/gif32c/tftp.gif");

      case java.beans.BeanInfo.ICON_COLOR_16x16:
        return loadImage("img/gif16c/tftp.gif");

      case java.beans.BeanInfo.ICON_COLOR_32x32:
        return loadImage("img/gif32c/tftp.gif");

    }

    return null;
  }

	/**
	 * Each PropertyDescriptor constructor checks that the named methods exist on Tftp. Renaming an
	 * accessor there without updating this list raises IntrospectionException, which is printed,
	 * and null is returned, so introspection falls back to reflection.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		try {
			java.beans.PropertyDescriptor pdAbout = new java.beans.PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
			// Tftp.setAbout discards its argument, so edits made through this editor change
			// nothing.
			pdAbout.setPropertyEditorClass(aboutPropertyEditorClass != null ? aboutPropertyEditorClass : (aboutPropertyEditorClass = loadClass("teltetix.AboutPropertyEditor")));			
			java.beans.PropertyDescriptor pdAction = new java.beans.PropertyDescriptor("action", beanClass, "getAction", "setAction");
			pdAction.setShortDescription("An action code for the control.");
			// Links action to TftpActionPropertyEditor, so tools show tag names instead of 0, 1 or
			// 2.
			pdAction.setPropertyEditorClass(tftpActionPropertyEditorClass != null ? tftpActionPropertyEditorClass : (tftpActionPropertyEditorClass = loadClass("teltetix.TftpActionPropertyEditor")));			
			java.beans.PropertyDescriptor pdLocalFile = new java.beans.PropertyDescriptor("localFile", beanClass, "getLocalFile", "setLocalFile");
			pdLocalFile.setShortDescription("The file on the local host to transfer the data to/from.");
			java.beans.PropertyDescriptor pdLocalHost = new java.beans.PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
			pdLocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
			java.beans.PropertyDescriptor pdMaxRetransmits = new java.beans.PropertyDescriptor("maxRetransmits", beanClass, "getMaxRetransmits", "setMaxRetransmits");
			pdMaxRetransmits.setShortDescription("The number of times to retry sending a failed packet before disconnecting.");
			java.beans.PropertyDescriptor pdRemoteFile = new java.beans.PropertyDescriptor("remoteFile", beanClass, "getRemoteFile", "setRemoteFile");
			pdRemoteFile.setShortDescription("The file on the remote host.");
			java.beans.PropertyDescriptor pdRetransmitTimeout = new java.beans.PropertyDescriptor("retransmitTimeout", beanClass, "getRetransmitTimeout", "setRetransmitTimeout");
			pdRetransmitTimeout.setShortDescription("Maximum time in seconds to wait for a reply packet from the server before retransmitting the last packet.");
			// A null write method makes socketHandle read-only, matching Tftp's getter-only
			// accessor.
			java.beans.PropertyDescriptor pdSocketHandle = new java.beans.PropertyDescriptor("socketHandle", beanClass, "getSocketHandle", null);
			pdSocketHandle.setShortDescription("The handle of the main socket used by the component.");
			pdSocketHandle.setHidden(true);
			java.beans.PropertyDescriptor pdTFTPPort = new java.beans.PropertyDescriptor("TFTPPort", beanClass, "getTFTPPort", "setTFTPPort");
			pdTFTPPort.setShortDescription("The UDP port where the remote TFTP server is listening.");
			// Hidden from property sheets while staying readable and writable in code.
			pdTFTPPort.setHidden(true);
			java.beans.PropertyDescriptor pdTFTPServer = new java.beans.PropertyDescriptor("TFTPServer", beanClass, "getTFTPServer", "setTFTPServer");
			pdTFTPServer.setShortDescription("The address of the TFTP server to exchange files with.");
			java.beans.PropertyDescriptor pdTimeout = new java.beans.PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
			pdTimeout.setShortDescription("A timeout for the component.");

			// This order, with About last rather than first as built, is the order tools receive.
			return new java.beans.PropertyDescriptor[] { pdAction, pdLocalFile, pdLocalHost, pdMaxRetransmits, pdRemoteFile, pdRetransmitTimeout, pdSocketHandle, pdTFTPPort, pdTFTPServer, pdTimeout, pdAbout };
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
