/*
 * Supplies builder-tool metadata for teltetix.Pop: a 16- or 32-pixel icon, and a fixed set of
 * property descriptors that bind each property name to getter and setter names on Pop, with short
 * descriptions, hidden flags and, for three properties, an editor class. The Pop class is resolved
 * once through the instance initializer and popClassRef, and each editor class is looked up by
 * name on first use and kept in a static field. Every class lookup goes through loadClass, so a
 * missing class surfaces as NoClassDefFoundError, while a missing accessor makes
 * getPropertyDescriptors return null.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean metadata for teltetix.Pop: the icons, plus the property list with the editors and short
 * descriptions that bean builder tools show.
 */
public class PopBeanInfo extends SimpleBeanInfo {
    /**
     * Class that every descriptor is bound to; the instance initializer sets it before any method
     * of the instance can run.
     */
    Class popClass;
    /**
     * Editor classes shared by all instances: each stays null until the first
     * getPropertyDescriptors call fills it through loadClass, and later calls reuse it.
     */
    static Class aboutEditorClass;
    static Class popActionEditorClass;
    static Class popFirewallTypeEditorClass;
    
    {
        // The static cache means only the first instance looks up teltetix.Pop by name; later
        // instances reuse that Class object.
        popClass = (popClassRef == null ? popClassRef = loadClass("teltetix.Pop") : popClassRef);
    }
    static Class popClassRef;
    
    /**
     * Color and mono requests of one size share the same GIF, loaded by SimpleBeanInfo.loadImage
     * as a resource relative to this class; for example ICON_MONO_32x32 yields img/gif32c/pop.gif.
     */
    public Image getIcon(int iconType) {
        switch (iconType) {
            case BeanInfo.ICON_COLOR_16x16:
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("img/gif16c/pop.gif");
            case BeanInfo.ICON_COLOR_32x32:
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("img/gif32c/pop.gif");
        }
        // Any other icon kind gets null, meaning no icon is offered for that kind.
        return null;
    }
    
    /**
     * Builds new descriptors on every call, with only the classes cached. Each PropertyDescriptor
     * constructor looks up the named methods on popClass and throws IntrospectionException if one
     * is absent, so a single missing accessor drops the whole list.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // About is built first but placed last in the returned array; the array below, not
            // this construction order, is what callers receive.
            PropertyDescriptor pAbout = new PropertyDescriptor("About", popClass, "getAbout", "setAbout");
            pAbout.setPropertyEditorClass(aboutEditorClass == null ? aboutEditorClass = loadClass("teltetix.AboutPropertyEditor") : aboutEditorClass);
            
            PropertyDescriptor pAction = new PropertyDescriptor("action", popClass, "getAction", "setAction");
            pAction.setShortDescription("An action code for the component.");
            pAction.setPropertyEditorClass(popActionEditorClass == null ? popActionEditorClass = loadClass("teltetix.PopActionPropertyEditor") : popActionEditorClass);
            
            // A null read-method name binds only setCommand, so this property is write-only;
            // hidden marks it as meant for tool use rather than for display to people.
            PropertyDescriptor pCommand = new PropertyDescriptor("command", popClass, null, "setCommand");
            pCommand.setShortDescription("Can be used to send additional commands directly to the POP server.");
            pCommand.setHidden(true);
            
            // Read-only counterpart of command: a null write-method name binds only isConnected,
            // the boolean getter form.
            PropertyDescriptor pConnected = new PropertyDescriptor("connected", popClass, "isConnected", null);
            pConnected.setShortDescription("Shows whether the component is connected.");
            pConnected.setHidden(true);
            
            PropertyDescriptor pFirewallData = new PropertyDescriptor("firewallData", popClass, "getFirewallData", "setFirewallData");
            pFirewallData.setShortDescription("Used to send other data to firewall.");
            pFirewallData.setHidden(true);
            pFirewallData.setHidden(true);
            
            PropertyDescriptor pFirewallHost = new PropertyDescriptor("firewallHost", popClass, "getFirewallHost", "setFirewallHost");
            pFirewallHost.setShortDescription("Name or IP address of firewall (optional).");
            
            PropertyDescriptor pFirewallPassword = new PropertyDescriptor("firewallPassword", popClass, "getFirewallPassword", "setFirewallPassword");
            pFirewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");
            
            PropertyDescriptor pFirewallPort = new PropertyDescriptor("firewallPort", popClass, "getFirewallPort", "setFirewallPort");
            pFirewallPort.setShortDescription("Port of the firewall to connect to.");
            
            PropertyDescriptor pFirewallType = new PropertyDescriptor("firewallType", popClass, "getFirewallType", "setFirewallType");
            pFirewallType.setShortDescription("Determines the type of firewall to connect through.");
            // The editor shows the int codes 0 to 3 as the names fwNone to fwSOCKS5 and turns a
            // chosen name back into its code.
            pFirewallType.setPropertyEditorClass(popFirewallTypeEditorClass == null ? popFirewallTypeEditorClass = loadClass("teltetix.PopFirewallTypePropertyEditor") : popFirewallTypeEditorClass);
            
            PropertyDescriptor pFirewallUser = new PropertyDescriptor("firewallUser", popClass, "getFirewallUser", "setFirewallUser");
            pFirewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
            
            // This and the mailbox statistics below pass null as the setter, so tools can show
            // them but not edit them.
            PropertyDescriptor pLastReply = new PropertyDescriptor("lastReply", popClass, "getLastReply", null);
            pLastReply.setShortDescription("The last reply from the server.");
            
            PropertyDescriptor pLocalFile = new PropertyDescriptor("localFile", popClass, "getLocalFile", "setLocalFile");
            pLocalFile.setShortDescription("The path to a local file for downloading the message body.  If the file exists, it is overwritten. (optional)");
            
            PropertyDescriptor pLocalHost = new PropertyDescriptor("localHost", popClass, "getLocalHost", "setLocalHost");
            pLocalHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
            
            PropertyDescriptor pMailPort = new PropertyDescriptor("mailPort", popClass, "getMailPort", "setMailPort");
            pMailPort.setShortDescription("The server port for POP (default 110).");
            pMailPort.setHidden(true);
            
            PropertyDescriptor pMailServer = new PropertyDescriptor("mailServer", popClass, "getMailServer", "setMailServer");
            pMailServer.setShortDescription("The name or address of a mail server (internet post office server).");
            
            PropertyDescriptor pMaxLineLength = new PropertyDescriptor("maxLineLength", popClass, "getMaxLineLength", "setMaxLineLength");
            pMaxLineLength.setShortDescription("The maximum expected length for message lines.");
            
            PropertyDescriptor pMaxLines = new PropertyDescriptor("maxLines", popClass, "getMaxLines", "setMaxLines");
            pMaxLines.setShortDescription("The maximum number of message lines beside headers to retrieve.");
            
            PropertyDescriptor pMessageCount = new PropertyDescriptor("messageCount", popClass, "getMessageCount", null);
            pMessageCount.setShortDescription("The number of messages waiting in the mailbox.");
            
            PropertyDescriptor pMessageHeaders = new PropertyDescriptor("messageHeaders", popClass, "getMessageHeaders", null);
            pMessageHeaders.setShortDescription("The full headers of the message as retrieved from the server.");
            
            PropertyDescriptor pMessageNumber = new PropertyDescriptor("messageNumber", popClass, "getMessageNumber", "setMessageNumber");
            pMessageNumber.setShortDescription("Current (selected) message.");
            
            PropertyDescriptor pMessageSize = new PropertyDescriptor("messageSize", popClass, "getMessageSize", null);
            pMessageSize.setShortDescription("The size in bytes of the current message.");
            
            PropertyDescriptor pMessageText = new PropertyDescriptor("messageText", popClass, "getMessageText", null);
            pMessageText.setShortDescription("The full text of the message as retrieved from the server.");
            
            PropertyDescriptor pMessageUID = new PropertyDescriptor("messageUID", popClass, "getMessageUID", null);
            pMessageUID.setShortDescription("The unique id of the message as specified by the server.");
            
            PropertyDescriptor pPassword = new PropertyDescriptor("password", popClass, "getPassword", "setPassword");
            pPassword.setShortDescription("The password for the mailbox user.");
            
            PropertyDescriptor pSocketHandle = new PropertyDescriptor("socketHandle", popClass, "getSocketHandle", null);
            pSocketHandle.setShortDescription("The handle of the main socket used by the component.");
            pSocketHandle.setHidden(true);
            
            PropertyDescriptor pTimeout = new PropertyDescriptor("timeout", popClass, "getTimeout", "setTimeout");
            pTimeout.setShortDescription("A timeout for the component.");
            
            PropertyDescriptor pTotalSize = new PropertyDescriptor("totalSize", popClass, "getTotalSize", null);
            pTotalSize.setShortDescription("Cumulative size in bytes of messages in the mailbox (including headers).");
            
            PropertyDescriptor pUser = new PropertyDescriptor("user", popClass, "getUser", "setUser");
            pUser.setShortDescription("The user id for the mailbox.");
            
            // Fixes the order of the returned array; each of the 28 descriptors built above
            // appears exactly once.
            PropertyDescriptor[] descriptors = new PropertyDescriptor[] {
                    pAction,
                    pCommand,
                    pConnected,
                    pFirewallData,
                    pFirewallHost,
                    pFirewallPassword,
                    pFirewallPort,
                    pFirewallType,
                    pFirewallUser,
                    pLastReply,
                    pLocalFile,
                    pLocalHost,
                    pMailPort,
                    pMailServer,
                    pMaxLineLength,
                    pMaxLines,
                    pMessageCount,
                    pMessageHeaders,
                    pMessageNumber,
                    pMessageSize,
                    pMessageText,
                    pMessageUID,
                    pPassword,
                    pSocketHandle,
                    pTimeout,
                    pTotalSize,
                    pUser,
                    pAbout
            };
            
            return descriptors;
        }
        catch (IntrospectionException e) {
            // The stack trace goes to standard error, and by the BeanInfo convention a null return
            // makes the Introspector fall back to its own reflection-based analysis of Pop instead
            // of this list.
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the
     * IntrospectionException handler does not catch it and it propagates out of
     * getPropertyDescriptors or out of the constructor.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
