/*
 * Supplies the JavaBeans metadata that a builder tool reads for Rexec in place of inferring it by
 * reflection: icons chosen by requested size and style, and a fixed array of property descriptors.
 * Each descriptor binds a property name to accessor methods looked up by name on rexecClass. It
 * adds a short description for property sheets and may flag the property hidden or attach a custom
 * editor. All descriptors are built in one try block, so a single accessor that cannot be bound
 * abandons the whole array.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RexecBeanInfo extends SimpleBeanInfo {
  /**
   * Every descriptor below resolves its getter and setter names against this class; pointing it
   * elsewhere requires that class to have all the same accessors.
   */
  Class rexecClass = Rexec.class;

  public RexecBeanInfo() {
  }

  /**
   * Maps the four BeanInfo icon constants onto two GIF resources by size only: both 16x16 requests
   * load the gif16c file and both 32x32 requests load the gif32c file, so monochrome requests
   * receive the color images. SimpleBeanInfo.loadImage resolves each path as a resource relative
   * to this class.
   */
  public Image getIcon(int iconType) {
    switch (iconType) {
      case BeanInfo.ICON_COLOR_16x16:
        return loadImage("img/gif16c/rexec.gif");

      case BeanInfo.ICON_COLOR_32x32:
        return loadImage("img/gif32c/rexec.gif");

      case BeanInfo.ICON_MONO_16x16:
        return loadImage("img/gif16c/rexec.gif");

      case BeanInfo.ICON_MONO_32x32:
        return loadImage("img/gif32c/rexec.gif");

    }
    // Any other iconType falls through to null, which tells the tool no icon of that kind exists.
    return null;
  }
  /**
   * Each PropertyDescriptor constructor finds the named methods by reflection and throws
   * IntrospectionException when a name is missing or its types do not fit, so renaming any
   * accessor in Rexec ends this method in the catch block below.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {

      PropertyDescriptor pAbout = null;
      // About has both accessors and is edited through AboutPropertyEditor; it is created first
      // but placed last in the returned array.
      pAbout = new PropertyDescriptor("About", rexecClass, "getAbout", "setAbout");
      pAbout.setPropertyEditorClass(AboutPropertyEditor.class);
      PropertyDescriptor pBytesSent = null;
      // Passing null as the write method name makes bytesSent read-only; connected, errorMessage
      // and socketHandle are built the same way.
      pBytesSent = new PropertyDescriptor("bytesSent", rexecClass, "getBytesSent", null);
      pBytesSent.setShortDescription( "The number of bytes actually sent after an assignment to Stdin.");
      // Hidden properties remain reachable through their descriptor but are flagged so tools leave
      // them off design-time property sheets.
      pBytesSent.setHidden(true);
      PropertyDescriptor pCommand = null;
      pCommand = new PropertyDescriptor("command", rexecClass, "getCommand", "setCommand");
      pCommand.setShortDescription( "The command to be sent to the remote host.");
      PropertyDescriptor pConnected = null;
      pConnected = new PropertyDescriptor("connected", rexecClass, "isConnected", null);
      pConnected.setShortDescription( "Shows whether the component is connected.");
      pConnected.setHidden(true);
      PropertyDescriptor pEnableStderr = null;
      // Boolean properties name their is-prefixed read method explicitly, here and for connected.
      pEnableStderr = new PropertyDescriptor("enableStderr", rexecClass, "isEnableStderr", "setEnableStderr");
      pEnableStderr.setShortDescription( "Enables or disables secondary (stderr) stream.");
      PropertyDescriptor pEOL = null;
      pEOL = new PropertyDescriptor("EOL", rexecClass, "getEOL", "setEOL");
      pEOL.setShortDescription( "Used to break the stdout data stream into chunks separated by its value.");
      pEOL.setHidden(true);
pEOL.setHidden(true);
      PropertyDescriptor pErrEOL = null;
      pErrEOL = new PropertyDescriptor("errEOL", rexecClass, "getErrEOL", "setErrEOL");
      pErrEOL.setShortDescription( "Used to break the stderr data stream into chunks separated by its value.");
      pErrEOL.setHidden(true);
pErrEOL.setHidden(true);
      PropertyDescriptor pErrorMessage = null;
      pErrorMessage = new PropertyDescriptor("errorMessage", rexecClass, "getErrorMessage", null);
      pErrorMessage.setShortDescription( "The error message returned when any of the steps prior to command execution fail.");
      PropertyDescriptor pFirewallData = null;
      pFirewallData = new PropertyDescriptor("firewallData", rexecClass, "getFirewallData", "setFirewallData");
      pFirewallData.setShortDescription( "Used to send other data to firewall.");
      pFirewallData.setHidden(true);
pFirewallData.setHidden(true);
      PropertyDescriptor pFirewallHost = null;
      pFirewallHost = new PropertyDescriptor("firewallHost", rexecClass, "getFirewallHost", "setFirewallHost");
      pFirewallHost.setShortDescription( "Name or IP address of firewall (optional).");
      PropertyDescriptor pFirewallPassword = null;
      pFirewallPassword = new PropertyDescriptor("firewallPassword", rexecClass, "getFirewallPassword", "setFirewallPassword");
      pFirewallPassword.setShortDescription( "A password if authentication is to be used connecting through the firewall.");
      PropertyDescriptor pFirewallPort = null;
      pFirewallPort = new PropertyDescriptor("firewallPort", rexecClass, "getFirewallPort", "setFirewallPort");
      pFirewallPort.setShortDescription( "Port of the firewall to connect to.");
      PropertyDescriptor pFirewallType = null;
      pFirewallType = new PropertyDescriptor("firewallType", rexecClass, "getFirewallType", "setFirewallType");
      pFirewallType.setShortDescription( "Determines the type of firewall to connect through.");
      // firewallType is an int on the bean; this editor shows and accepts it as one of four names
      // in place of a bare number.
      pFirewallType.setPropertyEditorClass(RexecFirewallTypePropertyEditor.class);
      PropertyDescriptor pFirewallUser = null;
      pFirewallUser = new PropertyDescriptor("firewallUser", rexecClass, "getFirewallUser", "setFirewallUser");
      pFirewallUser.setShortDescription( "A user name if authentication is to be used connecting through a firewall.");
      PropertyDescriptor pLocalHost = null;
      pLocalHost = new PropertyDescriptor("localHost", rexecClass, "getLocalHost", "setLocalHost");
      pLocalHost.setShortDescription( "The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor pLocalPort = null;
      pLocalPort = new PropertyDescriptor("localPort", rexecClass, "getLocalPort", "setLocalPort");
      pLocalPort.setShortDescription( "The TCP port in the local host where the component binds.");
      pLocalPort.setHidden(true);
      PropertyDescriptor pMaxLineLength = null;
      pMaxLineLength = new PropertyDescriptor("maxLineLength", rexecClass, "getMaxLineLength", "setMaxLineLength");
      pMaxLineLength.setShortDescription( "The maximum amount of data to accumulate when no EOL is found.");
      PropertyDescriptor pRemoteHost = null;
      pRemoteHost = new PropertyDescriptor("remoteHost", rexecClass, "getRemoteHost", "setRemoteHost");
      pRemoteHost.setShortDescription( "The address of the remote host.  Domain names are resolved to IP addresses.");
      PropertyDescriptor pRemotePassword = null;
      pRemotePassword = new PropertyDescriptor("remotePassword", rexecClass, "getRemotePassword", "setRemotePassword");
      pRemotePassword.setShortDescription( "The password of the user on the remote host.");
      PropertyDescriptor pRemotePort = null;
      pRemotePort = new PropertyDescriptor("remotePort", rexecClass, "getRemotePort", "setRemotePort");
      pRemotePort.setShortDescription( "The remote exec service port (default is 512).");
      pRemotePort.setHidden(true);
      PropertyDescriptor pRemoteUser = null;
      pRemoteUser = new PropertyDescriptor("remoteUser", rexecClass, "getRemoteUser", "setRemoteUser");
      pRemoteUser.setShortDescription( "The id of the user on the remote host.");
      PropertyDescriptor pSocketHandle = null;
      pSocketHandle = new PropertyDescriptor("socketHandle", rexecClass, "getSocketHandle", null);
      pSocketHandle.setShortDescription( "The handle of the main socket used by the component.");
      pSocketHandle.setHidden(true);
      PropertyDescriptor pStderrPort = null;
      pStderrPort = new PropertyDescriptor("stderrPort", rexecClass, "getStderrPort", "setStderrPort");
      pStderrPort.setShortDescription( "The local port where the remote systems sends the stderr stream.");
      pStderrPort.setHidden(true);
      PropertyDescriptor pStdin = null;
      // The read method is null and only setStdin is named, so stdin is write-only: tools can
      // assign data to it but never read it back.
      pStdin = new PropertyDescriptor("stdin", rexecClass, null, "setStdin");
      pStdin.setShortDescription( "A string of data to be sent to the remote host while connected.");
      pStdin.setHidden(true);
pStdin.setHidden(true);
      PropertyDescriptor pTimeout = null;
      pTimeout = new PropertyDescriptor("timeout", rexecClass, "getTimeout", "setTimeout");
      pTimeout.setShortDescription( "A timeout for the component.");
      // Only descriptors listed here are exposed; the order is alphabetical by property name with
      // About appended at the end, and a descriptor built above but left out of this array is
      // dropped.
      return new PropertyDescriptor[] { pBytesSent, pCommand, pConnected, pEnableStderr, pEOL, pErrEOL, pErrorMessage, pFirewallData, pFirewallHost, pFirewallPassword, pFirewallPort, pFirewallType, pFirewallUser, pLocalHost, pLocalPort, pMaxLineLength, pRemoteHost, pRemotePassword, pRemotePort, pRemoteUser, pSocketHandle, 
        pStderrPort, pStdin, pTimeout, pAbout };
    }
    catch (IntrospectionException e) {
      // Returning null follows the BeanInfo rule that null means no explicit information, so the
      // Introspector falls back to plain reflection over Rexec and every description, hidden flag
      // and custom editor set above is lost.
      e.printStackTrace();
      return null;
    }
  }

} //End of Rexec Bean Info
