/*
 * Supplies bean-tool metadata for teltetix.Rshell. getIcon maps the four standard icon kinds onto
 * two GIF resources. getPropertyDescriptors builds a fresh descriptor array on each call, binding
 * every property by name to accessor methods on the Rshell class and attaching descriptions,
 * hidden flags and two custom editors. Classes are resolved through classForName and cached in
 * static fields, so the lookup for Rshell and for each editor happens on first use in a JVM and
 * later calls reuse the cached Class. If any accessor cannot be matched, the whole array is
 * abandoned and null is returned.
 */
package teltetix;

/**
 * Describes teltetix.Rshell to bean builder tools. It supplies the icons and the property list,
 * with descriptions, hidden flags and custom editors.
 */
public class RshellBeanInfo extends java.beans.SimpleBeanInfo {

    /**
     * The Class is loaded once per JVM and cached in the static field. Later instances reuse it.
     * If teltetix.Rshell is absent, construction fails with NoClassDefFoundError.
     */
    Class beanClass = rshellClass==null ?
                      (rshellClass = classForName("teltetix.Rshell")) :
                      rshellClass;

    /**
     * Shared by all instances and filled by the first beanClass initializer; it stays null until
     * an instance is constructed.
     */
    static Class rshellClass;

    /**
     * Mono and colour requests of the same size get the same file: both 16x16 kinds return
     * img/gif16c/rshell.gif and both 32x32 kinds return img/gif32c/rshell.gif. loadImage resolves
     * the path as a resource relative to this class and yields null when it cannot be read.
     */
    public java.awt.Image getIcon(int iconKind) {
        switch (iconKind) {
        case java.beans.BeanInfo.ICON_COLOR_16x16:
            return loadImage("img/gif16c/rshell.gif");
        case java.beans.BeanInfo.ICON_COLOR_32x32:
            return loadImage("img/gif32c/rshell.gif");
        case java.beans.BeanInfo.ICON_MONO_16x16:
            return loadImage("img/gif16c/rshell.gif");
        case java.beans.BeanInfo.ICON_MONO_32x32:
            return loadImage("img/gif32c/rshell.gif");
        // Any other kind code gets null, which bean tools take as no icon for that kind.
        default: return null;
      }
    }

    /**
     * Each PropertyDescriptor constructor looks up the named read and write methods on beanClass
     * by reflection, so a name that matches no real accessor, or a getter and setter whose types
     * differ, throws IntrospectionException and aborts the whole list. A null name leaves that
     * side absent: bytesSent, connected, errorMessage and socketHandle become read-only and stdin
     * write-only.
     */
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        try {
            java.beans.PropertyDescriptor _About = new java.beans.PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
            // The editor class is looked up once and cached. If AboutPropertyEditor cannot be
            // loaded, classForName throws NoClassDefFoundError, an Error that the
            // IntrospectionException catch below does not stop, so it propagates to the caller.
            _About.setPropertyEditorClass(aboutPropertyEditorClass==null?
                                          (aboutPropertyEditorClass = classForName("teltetix.AboutPropertyEditor")):
                                           aboutPropertyEditorClass);
            java.beans.PropertyDescriptor _bytesSent = new java.beans.PropertyDescriptor("bytesSent", beanClass, "getBytesSent", null);
              _bytesSent.setShortDescription("The number of bytes actually sent after an assignment to Stdin.");
              // Hidden properties remain in the returned array; the flag only asks tools to keep
              // them off ordinary property sheets, while code can still call their accessors.
              _bytesSent.setHidden(true);
            java.beans.PropertyDescriptor _command = new java.beans.PropertyDescriptor("command", beanClass, "getCommand", "setCommand");
              _command.setShortDescription("The command to be sent to the remote host.");
            java.beans.PropertyDescriptor _connected = new java.beans.PropertyDescriptor("connected", beanClass, "isConnected", null);
              _connected.setShortDescription("Shows whether the component is connected.");
              _connected.setHidden(true);
            java.beans.PropertyDescriptor _enableStderr = new java.beans.PropertyDescriptor("enableStderr", beanClass, "isEnableStderr", "setEnableStderr");
              _enableStderr.setShortDescription("Enables or disables secondary (stderr) stream.");
            java.beans.PropertyDescriptor _EOL = new java.beans.PropertyDescriptor("EOL", beanClass, "getEOL", "setEOL");
              _EOL.setShortDescription("Used to break the stdout data stream into chunks separated by its value.");
              _EOL.setHidden(true);
              _EOL.setHidden(true);
            java.beans.PropertyDescriptor _errEOL = new java.beans.PropertyDescriptor("errEOL", beanClass, "getErrEOL", "setErrEOL");
              _errEOL.setShortDescription("Used to break the stderr data stream into chunks separated by its value.");
              _errEOL.setHidden(true);
              _errEOL.setHidden(true);
            java.beans.PropertyDescriptor _errorMessage = new java.beans.PropertyDescriptor("errorMessage", beanClass, "getErrorMessage", null);
              _errorMessage.setShortDescription("The error message returned when any of the steps prior to command execution fail.");
            java.beans.PropertyDescriptor _firewallData = new java.beans.PropertyDescriptor("firewallData", beanClass, "getFirewallData", "setFirewallData");
              _firewallData.setShortDescription("Used to send other data to firewall.");
              _firewallData.setHidden(true);
              _firewallData.setHidden(true);
            java.beans.PropertyDescriptor _firewallHost = new java.beans.PropertyDescriptor("firewallHost", beanClass, "getFirewallHost", "setFirewallHost");
              _firewallHost.setShortDescription("Name or IP address of firewall (optional).");
            java.beans.PropertyDescriptor _firewallPassword = new java.beans.PropertyDescriptor("firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword");
              _firewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");
            java.beans.PropertyDescriptor _firewallPort = new java.beans.PropertyDescriptor("firewallPort", beanClass, "getFirewallPort", "setFirewallPort");
              _firewallPort.setShortDescription("Port of the firewall to connect to.");
            java.beans.PropertyDescriptor _firewallType = new java.beans.PropertyDescriptor("firewallType", beanClass, "getFirewallType", "setFirewallType");
              _firewallType.setShortDescription("Determines the type of firewall to connect through.");
              // firewallType is an int code, and this editor shows it as one of the fw* names so
              // tools can offer a choice list instead of raw numbers.
              _firewallType.setPropertyEditorClass(firewallTypeEditorClass==null?
                                          (firewallTypeEditorClass = classForName("teltetix.RshellFirewallTypePropertyEditor")):
                                           firewallTypeEditorClass);
            java.beans.PropertyDescriptor _firewallUser = new java.beans.PropertyDescriptor("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
              _firewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
            java.beans.PropertyDescriptor _localHost = new java.beans.PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
              _localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
            java.beans.PropertyDescriptor _localPort = new java.beans.PropertyDescriptor("localPort", beanClass, "getLocalPort", "setLocalPort");
              _localPort.setShortDescription("The TCP port in the local host where the component binds.");
              _localPort.setHidden(true);
            java.beans.PropertyDescriptor _localUser = new java.beans.PropertyDescriptor("localUser", beanClass, "getLocalUser", "setLocalUser");
              _localUser.setShortDescription("The id of the user on the local machine.");
            java.beans.PropertyDescriptor _maxLineLength = new java.beans.PropertyDescriptor("maxLineLength", beanClass, "getMaxLineLength", "setMaxLineLength");
              _maxLineLength.setShortDescription("The maximum amount of data to accumulate when no EOL is found.");
            java.beans.PropertyDescriptor _remoteHost = new java.beans.PropertyDescriptor("remoteHost", beanClass, "getRemoteHost", "setRemoteHost");
              _remoteHost.setShortDescription("The address of the remote host.  Domain names are resolved to IP addresses.");
            java.beans.PropertyDescriptor _remotePort = new java.beans.PropertyDescriptor("remotePort", beanClass, "getRemotePort", "setRemotePort");
              _remotePort.setShortDescription("The remote shell service port (default is 514).");
              _remotePort.setHidden(true);
            java.beans.PropertyDescriptor _remoteUser = new java.beans.PropertyDescriptor("remoteUser", beanClass, "getRemoteUser", "setRemoteUser");
              _remoteUser.setShortDescription("The id of the user on the remote host.");
            java.beans.PropertyDescriptor _socketHandle = new java.beans.PropertyDescriptor("socketHandle", beanClass, "getSocketHandle", null);
              _socketHandle.setShortDescription("The handle of the main socket used by the component.");
              _socketHandle.setHidden(true);
            java.beans.PropertyDescriptor _stderrPort = new java.beans.PropertyDescriptor("stderrPort", beanClass, "getStderrPort", "setStderrPort");
              _stderrPort.setShortDescription("The local port where the remote systems sends the stderr stream.");
              _stderrPort.setHidden(true);
            // With no read method the descriptor takes its type from the parameter of setStdin;
            // tools can assign a value but have nothing to display.
            java.beans.PropertyDescriptor _stdin = new java.beans.PropertyDescriptor("stdin", beanClass, null, "setStdin");
              _stdin.setShortDescription("A string of data to be sent to the remote host while connected.");
              _stdin.setHidden(true);
              _stdin.setHidden(true);
            java.beans.PropertyDescriptor _timeout = new java.beans.PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
              _timeout.setShortDescription("A timeout for the component.");
            // Tools receive this order, not the construction order above; About is built first but
            // listed last. A descriptor built but left out of this array would never reach a tool.
            java.beans.PropertyDescriptor pd[] = {_bytesSent, _command, _connected, _enableStderr, _EOL, _errEOL, _errorMessage, _firewallData, _firewallHost, _firewallPassword, _firewallPort, _firewallType, _firewallUser, _localHost, _localPort, _localUser, _maxLineLength, _remoteHost, _remotePort, _remoteUser, _socketHandle, _stderrPort, _stdin, _timeout, _About};
            return pd;
        }
        catch (java.beans.IntrospectionException e) {
           // The failure is only printed, so callers see no exception.
           e.printStackTrace();
        }
        // Reached only after an IntrospectionException. For a BeanInfo, null means no explicit
        // descriptors, so the Introspector falls back to finding properties from Rshell's method
        // names, which drops the descriptions, hidden flags and editors set here.
        return null;
    }

    /**
     * Caches for the two editor classes, filled on the first getPropertyDescriptors call and
     * shared by all instances.
     */
    static Class aboutPropertyEditorClass;
    static Class firewallTypeEditorClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
     * the lookup can sit inside field initializers and conditional expressions that declare no
     * exceptions. Only the message is carried over. Class.forName loads through this class's own
     * loader and initializes the class it finds.
     */
    static Class classForName(String s) {
       try {
       return Class.forName(s);
       }
       catch (java.lang.ClassNotFoundException e) {
       throw new java.lang.NoClassDefFoundError(e.getMessage());
       }
    }

}
