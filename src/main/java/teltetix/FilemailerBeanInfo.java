/*
 * Supplies bean builders with the icons and the property list of teltetix.Filemailer, so that
 * introspection does not have to derive them from method names. Class objects for the bean and for
 * its three custom property editors are looked up by name through loadClass and cached in static
 * fields, so each lookup runs once and is then shared by all instances. getPropertyDescriptors
 * builds one descriptor per property, attaches descriptions, hidden flags and editors, and returns
 * them as one array; any accessor that cannot be found turns the whole result into null.
 */
package teltetix;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Describes teltetix.Filemailer to bean builders: its icons, and its properties with descriptions,
 * hidden flags and custom editors.
 */
public class FilemailerBeanInfo extends SimpleBeanInfo {

  /**
   * Per-instance handle to the bean class, taken from the static cache and filling it on first
   * use, so every descriptor below refers to the same Class; if the class cannot be found,
   * loadClass throws NoClassDefFoundError and this BeanInfo cannot be constructed at all.
   */
  Class beanClass = filemailerClass == null ? 
    (filemailerClass = loadClass ("teltetix.Filemailer")) : filemailerClass;
  /**
   * Static caches of Class objects, each null until its first lookup and reused after it; the
   * three editor classes are only loaded when getPropertyDescriptors first runs.
   */
  static Class filemailerClass;
  static Class aboutPropertyEditorClass;
  static Class filemailerActionPropertyEditorClass;
  static Class filemailerFirewallTypePropertyEditorClass;

  /**
   * Both 16x16 kinds, colour and mono, share one GIF, and both 32x32 kinds share another;
   * loadImage from SimpleBeanInfo resolves the path as a resource relative to this class and
   * yields null if it is absent, and any other iconKind returns null, meaning no icon of that
   * kind.
   */
  public java.awt.Image getIcon (int iconKind) 
  {
    switch (iconKind) 
    {
      case BeanInfo.ICON_COLOR_16x16:
      case BeanInfo.ICON_MONO_16x16:
        return loadImage ("img/gif16c/filemailer.gif");
      case BeanInfo.ICON_MONO_32x32:
      case BeanInfo.ICON_COLOR_32x32:
        return loadImage ("img/gif32c/filemailer.gif");
      default:
        return null;
    }
  }

  /**
   * Each PropertyDescriptor constructor checks that the named getter and setter exist on beanClass
   * and throws IntrospectionException otherwise; a single failure is caught below and discards
   * every descriptor, not just the broken one, so renaming an accessor on the bean requires
   * renaming it here too.
   */
  public PropertyDescriptor[] getPropertyDescriptors () 
  {
    try {
      PropertyDescriptor About = 
        	new PropertyDescriptor ("About", beanClass, "getAbout", "setAbout");
      
      // The editor class is resolved with the same cache-or-load expression as beanClass; if it
      // cannot be found, the NoClassDefFoundError escapes, because the handler below only catches
      // IntrospectionException.
      About.setPropertyEditorClass (aboutPropertyEditorClass == null ?
        (aboutPropertyEditorClass = loadClass ("teltetix.AboutPropertyEditor")) : aboutPropertyEditorClass);
      PropertyDescriptor action = 
        	new PropertyDescriptor ("action", beanClass, "getAction", "setAction");
      
      action.setShortDescription ("An action code for the control.");
      action.setPropertyEditorClass (filemailerActionPropertyEditorClass == null ?
        (filemailerActionPropertyEditorClass = loadClass ("teltetix.FilemailerActionPropertyEditor")) : filemailerActionPropertyEditorClass);
      PropertyDescriptor attachmentCount = 
        	new PropertyDescriptor ("attachmentCount", beanClass, "getAttachmentCount", "setAttachmentCount");
      
      attachmentCount.setShortDescription ("The number of file attachments to the message.");
      // Only the indexed accessors are named and the whole-array getter and setter are null, so
      // builders see attachments as an indexed property read through getAttachments(int) and
      // written through setAttachments(int, value), one element at a time.
      IndexedPropertyDescriptor attachments = 
        	new IndexedPropertyDescriptor ("attachments", beanClass, null, null, "getAttachments", "setAttachments");
      
      attachments.setShortDescription ("The paths of files to attach to the message.");
      // Hidden properties stay in the returned array but are marked for tool use only, so builders
      // normally leave them off property sheets; here that applies to attachments, firewallData,
      // mailPort, maxHeaderLength, otherHeaders and socketHandle.
      attachments.setHidden (true);
      PropertyDescriptor BCc = 
        	new PropertyDescriptor ("BCc", beanClass, "getBCc", "setBCc");
      
      BCc.setShortDescription ("A comma separated list of addresses for blind carbon copies (optional).");
      PropertyDescriptor cc = 
        	new PropertyDescriptor ("cc", beanClass, "getCc", "setCc");
      
      cc.setShortDescription ("A comma separated list of addresses for carbon copies (optional).");
      PropertyDescriptor date = 
        	new PropertyDescriptor ("date", beanClass, "getDate", "setDate");
      
      date.setShortDescription ("The Date of the mail message (optional).");
      PropertyDescriptor firewallData = 
        	new PropertyDescriptor ("firewallData", beanClass, "getFirewallData", "setFirewallData");
      
      firewallData.setShortDescription ("Used to send other data to firewall.");
      firewallData.setHidden (true);
      firewallData.setHidden (true);
      PropertyDescriptor firewallHost = 
        	new PropertyDescriptor ("firewallHost", beanClass, "getFirewallHost", "setFirewallHost");
      
      firewallHost.setShortDescription ("Name or IP address of firewall (optional).");
      PropertyDescriptor firewallPassword = 
        	new PropertyDescriptor ("firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword");
      
      firewallPassword.setShortDescription ("A password if authentication is to be used connecting through the firewall.");
      PropertyDescriptor firewallPort = 
        	new PropertyDescriptor ("firewallPort", beanClass, "getFirewallPort", "setFirewallPort");
      
      firewallPort.setShortDescription ("Port of the firewall to connect to.");
      PropertyDescriptor firewallType = 
        	new PropertyDescriptor ("firewallType", beanClass, "getFirewallType", "setFirewallType");
      
      firewallType.setShortDescription ("Determines the type of firewall to connect through.");
      // With this tag-based editor, builders offer the names fwNone, fwTunnel, fwSOCKS4 and
      // fwSOCKS5 instead of the codes 0 to 3.
      firewallType.setPropertyEditorClass (filemailerFirewallTypePropertyEditorClass == null ?
        (filemailerFirewallTypePropertyEditorClass = loadClass ("teltetix.FilemailerFirewallTypePropertyEditor")) : filemailerFirewallTypePropertyEditorClass);
      PropertyDescriptor firewallUser = 
        	new PropertyDescriptor ("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
      
      firewallUser.setShortDescription ("A user name if authentication is to be used connecting through a firewall.");
      PropertyDescriptor from = 
        	new PropertyDescriptor ("from", beanClass, "getFrom", "setFrom");
      
      from.setShortDescription ("The email address of the sender (required).");
      // Passing null as the write method makes lastReply read-only; socketHandle below is built
      // the same way.
      PropertyDescriptor lastReply = 
        	new PropertyDescriptor ("lastReply", beanClass, "getLastReply", null);
      
      lastReply.setShortDescription ("The last reply from the server.");
      PropertyDescriptor localHost = 
        	new PropertyDescriptor ("localHost", beanClass, "getLocalHost", "setLocalHost");
      
      localHost.setShortDescription ("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor mailPort = 
        	new PropertyDescriptor ("mailPort", beanClass, "getMailPort", "setMailPort");
      
      mailPort.setShortDescription ("The server port for SMTP (default 25).");
      mailPort.setHidden (true);
      PropertyDescriptor mailServer = 
        	new PropertyDescriptor ("mailServer", beanClass, "getMailServer", "setMailServer");
      
      mailServer.setShortDescription ("The name or address of a mail server (mail relay).");
      PropertyDescriptor maxHeaderLength = 
        	new PropertyDescriptor ("maxHeaderLength", beanClass, "getMaxHeaderLength", "setMaxHeaderLength");
      
      maxHeaderLength.setShortDescription ("Maximum length for headers to avoid line folding (default 80).");
      maxHeaderLength.setHidden (true);
      PropertyDescriptor messageDate = 
        	new PropertyDescriptor ("messageDate", beanClass, "getMessageDate", "setMessageDate");
      
      messageDate.setShortDescription ("The Date of the mail message (optional).");
      PropertyDescriptor messageText = 
        	new PropertyDescriptor ("messageText", beanClass, "getMessageText", "setMessageText");
      
      messageText.setShortDescription ("The full text of the message to send (without headers).");
      PropertyDescriptor otherHeaders = 
        	new PropertyDescriptor ("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
      
      otherHeaders.setShortDescription ("An RFC 822 compliant string consisting of extra headers.");
      otherHeaders.setHidden (true);
      PropertyDescriptor replyTo = 
        	new PropertyDescriptor ("replyTo", beanClass, "getReplyTo", "setReplyTo");
      
      replyTo.setShortDescription ("A mail address to reply to (optional).");
      PropertyDescriptor sendTo = 
        	new PropertyDescriptor ("sendTo", beanClass, "getSendTo", "setSendTo");
      
      sendTo.setShortDescription ("A comma separated list of addresses for destinations (required).");
      PropertyDescriptor socketHandle = 
        	new PropertyDescriptor ("socketHandle", beanClass, "getSocketHandle", null);
      
      socketHandle.setShortDescription ("The handle of the main socket used by the component.");
      socketHandle.setHidden (true);
      PropertyDescriptor subject = 
        	new PropertyDescriptor ("subject", beanClass, "getSubject", "setSubject");
      
      subject.setShortDescription ("The subject of the mail message (optional).");
      PropertyDescriptor timeout = 
        	new PropertyDescriptor ("timeout", beanClass, "getTimeout", "setTimeout");
      
      timeout.setShortDescription ("A timeout for the component.");

      // Builders receive the properties in this order; About is created first but placed last, and
      // the array holds 27 descriptors, one for each local above.
      PropertyDescriptor rv[] = {action, attachmentCount, attachments, BCc, cc, date, firewallData, firewallHost, firewallPassword, firewallPort, firewallType, firewallUser, from, lastReply, localHost, mailPort, mailServer, maxHeaderLength, messageDate, messageText, otherHeaders, replyTo, sendTo, socketHandle, subject, timeout, About};
 
      return rv;
    }
    catch (IntrospectionException e) {
      // The stack trace goes to standard error, and returning null tells the Introspector to fall
      // back to its own reflection-based analysis of the bean.
      e.printStackTrace ();
      return null;
    }
  }

  /**
   * Class.forName uses the loader of this class, and a ClassNotFoundException is rethrown as
   * NoClassDefFoundError with the same message; because that is an unchecked Error, field
   * initializers and the expressions above can call this without a try block.
   */
  static Class loadClass (String name) 
  {
    try {
      return Class.forName (name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError (e.getMessage ());
    }
  }
}
