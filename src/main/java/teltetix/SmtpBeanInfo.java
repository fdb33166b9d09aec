/*
 * Supplies JavaBeans introspection data for teltetix.Smtp, so a builder tool can show its
 * properties with short descriptions, custom editors and icons. The Smtp class and each editor
 * class are loaded by name through loadClass, then kept in static fields so later instances and
 * calls reuse them. getPropertyDescriptors ties each property to accessor methods named on that
 * class, flags some as hidden, and returns them all in one array. getIcon maps the four standard
 * icon kinds onto two image resources.
 */
package teltetix;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Design-time metadata for teltetix.Smtp: the property list, short descriptions, which properties
 * are hidden, custom editors and icons.
 */
public class SmtpBeanInfo  extends SimpleBeanInfo {
  /**
   * Reads the static cache if it is filled; otherwise it loads the class and stores it there. The
   * assignment inside the conditional is what fills the cache for later instances. A missing class
   * surfaces as NoClassDefFoundError while this object is being constructed.
   */
  Class smtpClass  = (smtpClassCache != null 
      ? smtpClassCache : (smtpClassCache = loadClass("teltetix.Smtp")));
  /**
   * Shared by every instance and null until the first SmtpBeanInfo is built.
   */
  static Class smtpClassCache;

  /**
   * Monochrome requests get the same colour image as the colour request of equal size. loadImage
   * resolves each path as a resource relative to this class and gives null if it cannot read it.
   */
  public Image getIcon (int code) {
   switch (code) {
    case java.beans.BeanInfo.ICON_COLOR_16x16:
      return loadImage("img/gif16c/smtp.gif");

    case java.beans.BeanInfo.ICON_COLOR_32x32:
      return loadImage("img/gif32c/smtp.gif");

    case java.beans.BeanInfo.ICON_MONO_16x16:
      return loadImage("img/gif16c/smtp.gif");

    case java.beans.BeanInfo.ICON_MONO_32x32:
      return loadImage("img/gif32c/smtp.gif");
   }
   // Any code other than the four BeanInfo icon constants ends here, so no icon is offered.
   return null;
  }

  /**
   * Each is filled by the first call of getPropertyDescriptors and reused by later calls and
   * instances.
   */
  static Class aboutEditorClassCache;
  static Class smtpActionEditorClassCache;
  static Class smtpFirewallTypeEditorClassCache;

  //get the property descriptors
  public PropertyDescriptor[] getPropertyDescriptors() {
   try {
    // A constructor given explicit method names throws IntrospectionException if that getter or
    // setter is not found on smtpClass. One such failure abandons the whole array, not just that
    // property.
    PropertyDescriptor _about = new PropertyDescriptor("About", smtpClass, "getAbout", "setAbout" );
    // The conditional either returns the cached editor class or loads and caches it in one
    // expression, so the lookup by name runs only while the cache is null.
    _about.setPropertyEditorClass(aboutEditorClassCache != null ? aboutEditorClassCache :
        (aboutEditorClassCache = loadClass("teltetix.AboutPropertyEditor")));

    PropertyDescriptor _action = new PropertyDescriptor("action", smtpClass, "getAction", "setAction" );
    _action.setShortDescription("An action code for the component.");
    _action.setPropertyEditorClass(smtpActionEditorClassCache != null ? smtpActionEditorClassCache :
        (smtpActionEditorClassCache = loadClass("teltetix.SmtpActionPropertyEditor")));

    PropertyDescriptor _allowExtensions = new PropertyDescriptor("allowExtensions", smtpClass, "isAllowExtensions", "setAllowExtensions" );
    _allowExtensions.setShortDescription("A switch allowing the component to use ESMTP features (SMTP extensions).");
    // Hidden properties stay in the returned array but are flagged so that tools can keep them
    // from end users.
    _allowExtensions.setHidden(true);

    PropertyDescriptor _attachedFile = new PropertyDescriptor("attachedFile", smtpClass, "getAttachedFile", "setAttachedFile" );
    _attachedFile.setShortDescription("A file to append to MessageText when sending mail.");
    _attachedFile.setHidden(true);

    PropertyDescriptor _bCc = new PropertyDescriptor("BCc", smtpClass, "getBCc", "setBCc" );
    _bCc.setShortDescription("A comma separated list of addresses for blind carbon copies (optional).");

    PropertyDescriptor _cc = new PropertyDescriptor("cc", smtpClass, "getCc", "setCc" );
    _cc.setShortDescription("A comma separated list of addresses for carbon copies (optional).");

    // A null getter name makes command write-only. A null setter name makes connected, lastReply
    // and socketHandle read-only.
    PropertyDescriptor _command = new PropertyDescriptor("command", smtpClass, null, "setCommand" );
    _command.setShortDescription("Can be used to send additional commands directly to the SMTP server.");
    _command.setHidden(true);

    PropertyDescriptor _connected = new PropertyDescriptor("connected", smtpClass, "isConnected", null );
    _connected.setShortDescription("Shows whether the component is connected.");
    _connected.setHidden(true);

    PropertyDescriptor _date = new PropertyDescriptor("date", smtpClass, "getDate", "setDate" );
    _date.setShortDescription("The Date of the mail message (optional).");

    PropertyDescriptor _firewallData = new PropertyDescriptor("firewallData", smtpClass, "getFirewallData", "setFirewallData" );
    _firewallData.setShortDescription("Used to send other data to firewall.");
    _firewallData.setHidden(true);
    _firewallData.setHidden(true);

    PropertyDescriptor _firewallHost = new PropertyDescriptor("firewallHost", smtpClass, "getFirewallHost", "setFirewallHost" );
    _firewallHost.setShortDescription("Name or IP address of firewall (optional).");

    PropertyDescriptor _firewallPassword = new PropertyDescriptor("firewallPassword", smtpClass, "getFirewallPassword", "setFirewallPassword" );
    _firewallPassword.setShortDescription("A password if authentication is to be used connecting through the firewall.");

    PropertyDescriptor _firewallPort = new PropertyDescriptor("firewallPort", smtpClass, "getFirewallPort", "setFirewallPort" );
    _firewallPort.setShortDescription("Port of the firewall to connect to.");

    PropertyDescriptor _firewallType = new PropertyDescriptor("firewallType", smtpClass, "getFirewallType", "setFirewallType" );
    _firewallType.setShortDescription("Determines the type of firewall to connect through.");
    _firewallType.setPropertyEditorClass(smtpFirewallTypeEditorClassCache != null ? smtpFirewallTypeEditorClassCache :
        (smtpFirewallTypeEditorClassCache = loadClass("teltetix.SmtpFirewallTypePropertyEditor")));

    PropertyDescriptor _firewallUser = new PropertyDescriptor("firewallUser", smtpClass, "getFirewallUser", "setFirewallUser" );
    _firewallUser.setShortDescription("A user name if authentication is to be used connecting through a firewall.");

    PropertyDescriptor _from = new PropertyDescriptor("from", smtpClass, "getFrom", "setFrom" );
    _from.setShortDescription("The email address of the sender (required).");

    PropertyDescriptor _hello = new PropertyDescriptor("hello", smtpClass, "getHello", "setHello" );
    _hello.setShortDescription("The argument for HELO (herald) command to the server (defaults to local host name).");
    _hello.setHidden(true);

    PropertyDescriptor _lastReply = new PropertyDescriptor("lastReply", smtpClass, "getLastReply", null );
    _lastReply.setShortDescription("The last reply from the server.");

    PropertyDescriptor _localHost = new PropertyDescriptor("localHost", smtpClass, "getLocalHost", "setLocalHost" );
    _localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

    PropertyDescriptor _mailPort = new PropertyDescriptor("mailPort", smtpClass, "getMailPort", "setMailPort" );
    _mailPort.setShortDescription("The server port for SMTP (default 25).");
    _mailPort.setHidden(true);

    PropertyDescriptor _mailServer = new PropertyDescriptor("mailServer", smtpClass, "getMailServer", "setMailServer" );
    _mailServer.setShortDescription("The name or address of a mail server (mail relay).");

    PropertyDescriptor _maxHeaderLength = new PropertyDescriptor("maxHeaderLength", smtpClass, "getMaxHeaderLength", "setMaxHeaderLength" );
    _maxHeaderLength.setShortDescription("Maximum length for headers to avoid line folding (default 80).");
    _maxHeaderLength.setHidden(true);

    PropertyDescriptor _messageDate = new PropertyDescriptor("messageDate", smtpClass, "getMessageDate", "setMessageDate" );
    _messageDate.setShortDescription("The Date of the mail message (optional).");

    PropertyDescriptor _messageText = new PropertyDescriptor("messageText", smtpClass, "getMessageText", "setMessageText" );
    _messageText.setShortDescription("The full text of the message to send (without headers).");

    PropertyDescriptor _otherHeaders = new PropertyDescriptor("otherHeaders", smtpClass, "getOtherHeaders", "setOtherHeaders" );
    _otherHeaders.setShortDescription("An RFC 822 compliant string consisting of extra headers.");
    _otherHeaders.setHidden(true);

    PropertyDescriptor _password = new PropertyDescriptor("password", smtpClass, "getPassword", "setPassword" );
    _password.setShortDescription("A login password to login with in the MailServer .");
    _password.setHidden(true);

    PropertyDescriptor _replyTo = new PropertyDescriptor("replyTo", smtpClass, "getReplyTo", "setReplyTo" );
    _replyTo.setShortDescription("A mail address to reply to (optional).");

    PropertyDescriptor _sendTo = new PropertyDescriptor("sendTo", smtpClass, "getSendTo", "setSendTo" );
    _sendTo.setShortDescription("A comma separated list of addresses for destinations (required).");

    PropertyDescriptor _socketHandle = new PropertyDescriptor("socketHandle", smtpClass, "getSocketHandle", null );
    _socketHandle.setShortDescription("The handle of the main socket used by the component.");
    _socketHandle.setHidden(true);

    PropertyDescriptor _subject = new PropertyDescriptor("subject", smtpClass, "getSubject", "setSubject" );
    _subject.setShortDescription("The subject of the mail message (optional).");

    PropertyDescriptor _timeout = new PropertyDescriptor("timeout", smtpClass, "getTimeout", "setTimeout" );
    _timeout.setShortDescription("A timeout for the component.");

    PropertyDescriptor _user = new PropertyDescriptor("user", smtpClass, "getUser", "setUser" );
    _user.setShortDescription("A user id to login as in the MailServer .");
    _user.setHidden(true);

    // Array order, not build order, decides the order a tool receives. About is built first but
    // placed last.
    PropertyDescriptor[] pds = new PropertyDescriptor[] {
                               _action,_allowExtensions,_attachedFile,_bCc,_cc,_command,_connected,_date,_firewallData,_firewallHost,_firewallPassword,_firewallPort,_firewallType,_firewallUser,
                               _from,_hello,_lastReply,_localHost,_mailPort,_mailServer,_maxHeaderLength,_messageDate,_messageText,_otherHeaders,
                               _password,_replyTo,_sendTo,_socketHandle,_subject,_timeout,_user,_about};

    return pds;
   }catch (IntrospectionException e) {e.printStackTrace(); }
   return null;
  }
  static Class loadClass(String className) {
    try {
      return  Class.forName(className);
    }
    catch (ClassNotFoundException cnfe) {
      // Turns the checked exception into an unchecked error, so loadClass can run inside field
      // initializers and conditional expressions without a try block.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
}
