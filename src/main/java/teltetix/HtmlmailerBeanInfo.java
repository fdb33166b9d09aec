/*
 * Supplies builder-tool metadata for the Htmlmailer bean: an icon for each requested icon type,
 * and an array of property descriptors that bind property names to Htmlmailer's getters and
 * setters, with short descriptions, hidden flags and custom editors for About, action and
 * firewallType. Those classes are loaded by name through loadClass and cached in static fields, so
 * the lookup runs once per class loader. If any descriptor cannot be built, getPropertyDescriptors
 * prints the error and returns null, which tells the Introspector to fall back to reflection over
 * the bean class.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean metadata for teltetix.Htmlmailer: the icons and the exposed property list that builder tools
 * show.
 */
public class HtmlmailerBeanInfo extends SimpleBeanInfo 
{
  /**
   * Static fields are initialised before any instance field, so the first instance finds
   * htmlmailerClass null, loads the class and caches it; later instances reuse the cached Class.
   */
  Class beanClass = (htmlmailerClass == null)
      ? htmlmailerClass = loadClass("teltetix.Htmlmailer")
        : htmlmailerClass;
  private static Class htmlmailerClass;

  /**
   * Each of the four BeanInfo icon constants maps to a GIF path that loadImage resolves as a
   * resource relative to this class. The monochrome constants use the same files as the colour
   * sizes of equal dimension. Any other type returns null, meaning no icon.
   */
  public Image getIcon(int iconType)
  {
    switch (iconType)
    {
      case BeanInfo.ICON_COLOR_16x16:
        return loadImage("img/gif16c/htmlmailer.gif");

      case BeanInfo.ICON_COLOR_32x32:
        return loadImage("img/gif32c/htmlmailer.gif");

      case BeanInfo.ICON_MONO_16x16:
        return loadImage("img/gif16c/htmlmailer.gif");

      case BeanInfo.ICON_MONO_32x32:
        return loadImage("img/gif32c/htmlmailer.gif");
    }

    return null;
  }

  /**
   * Each PropertyDescriptor constructor looks up the named accessor methods on beanClass. One
   * missing or mismatched method throws IntrospectionException, so the whole array is abandoned
   * rather than returned partly built.
   */
  public PropertyDescriptor[] getPropertyDescriptors() 
  {
    try 
    {
      // About is built first because it needs the editor class, but it is placed last in the
      // returned array.
      PropertyDescriptor aboutPropertyDesc = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      // The local c is reused for each editor lookup: read the cached class, load it only if still
      // null, then attach it.
      Class c = aboutPropertyEditorClass;
      if (c == null)
      {
        c = aboutPropertyEditorClass = loadClass("teltetix.AboutPropertyEditor");
      }
      aboutPropertyDesc.setPropertyEditorClass(c);
      // The action property gets its own editor, so tools show its permitted codes rather than a
      // raw value.
      PropertyDescriptor actionPropertyDesc = new PropertyDescriptor("action", beanClass, "getAction", "setAction");
      actionPropertyDesc.setShortDescription("An action code for the control.");
      c = htmlmailerActionPropertyEditorClass;
      if (c == null)
      {
        c = htmlmailerActionPropertyEditorClass = loadClass("teltetix.HtmlmailerActionPropertyEditor");
      }
      actionPropertyDesc.setPropertyEditorClass(c);
      PropertyDescriptor BCcPropertyDesc = new PropertyDescriptor("BCc", beanClass, "getBCc", "setBCc");
      BCcPropertyDesc.setShortDescription("A comma separated list of addresses for blind carbon copies (optional).");
      PropertyDescriptor ccPropertyDesc = new PropertyDescriptor("cc", beanClass, "getCc", "setCc");
      ccPropertyDesc.setShortDescription("A comma separated list of addresses for carbon copies (optional).");
      PropertyDescriptor datePropertyDesc = new PropertyDescriptor("date", beanClass, "getDate", "setDate");
      datePropertyDesc.setShortDescription("The Date of the mail message (optional).");
      PropertyDescriptor firewallDataPropertyDesc = new PropertyDescriptor("firewallData", beanClass, "getFirewallData", "setFirewallData");
      firewallDataPropertyDesc.setShortDescription("Used to send other data to firewall.");
      // Hidden descriptors stay in the array for tools but are left out of ordinary property
      // sheets.
      firewallDataPropertyDesc.setHidden(true);
      firewallDataPropertyDesc.setHidden(true);
      PropertyDescriptor firewallHostPropertyDesc = new PropertyDescriptor("firewallHost", beanClass, "getFirewallHost", "setFirewallHost");
      firewallHostPropertyDesc.setShortDescription("Name or IP address of firewall (optional).");
      PropertyDescriptor firewallPasswordPropertyDesc = new PropertyDescriptor("firewallPassword", beanClass, "getFirewallPassword", "setFirewallPassword");
      firewallPasswordPropertyDesc.setShortDescription("A password if authentication is to be used connecting through the firewall.");
      PropertyDescriptor firewallPortPropertyDesc = new PropertyDescriptor("firewallPort", beanClass, "getFirewallPort", "setFirewallPort");
      firewallPortPropertyDesc.setShortDescription("Port of the firewall to connect to.");
      PropertyDescriptor firewallTypePropertyDesc = new PropertyDescriptor("firewallType", beanClass, "getFirewallType", "setFirewallType");
      firewallTypePropertyDesc.setShortDescription("Determines the type of firewall to connect through.");
      // The firewallType editor below lets tools show the firewall type as a named choice instead
      // of a bare integer.
      c = htmlmailerFirewallTypePropertyEditorClass;
      if (c == null)
      {
        c = htmlmailerFirewallTypePropertyEditorClass = loadClass("teltetix.HtmlmailerFirewallTypePropertyEditor");
      }
      firewallTypePropertyDesc.setPropertyEditorClass(c);
      PropertyDescriptor firewallUserPropertyDesc = new PropertyDescriptor("firewallUser", beanClass, "getFirewallUser", "setFirewallUser");
      firewallUserPropertyDesc.setShortDescription("A user name if authentication is to be used connecting through a firewall.");
      PropertyDescriptor fromPropertyDesc = new PropertyDescriptor("from", beanClass, "getFrom", "setFrom");
      fromPropertyDesc.setShortDescription("The email address of the sender (required).");
      PropertyDescriptor imageCountPropertyDesc = new PropertyDescriptor("imageCount", beanClass, "getImageCount", "setImageCount");
      imageCountPropertyDesc.setShortDescription("The number of embedded images in the HTML message.");
      // Passing null for the array read and write methods makes only the indexed accessors
      // getImageIds(int) and setImageIds(int, value) available; no whole-array getter or setter is
      // required.
      IndexedPropertyDescriptor imageIdsIPDesc = new IndexedPropertyDescriptor("imageIds", beanClass, null, null, "getImageIds", "setImageIds");
      imageIdsIPDesc.setShortDescription("Content IDs for embedded images.");
      imageIdsIPDesc.setHidden(true);
      IndexedPropertyDescriptor imagesIPDesc = new IndexedPropertyDescriptor("images", beanClass, null, null, "getImages", "setImages");
      imagesIPDesc.setShortDescription("The embedded images in the HTML message.");
      imagesIPDesc.setHidden(true);
      // A null write method makes lastReply read-only in tools.
      PropertyDescriptor lastReplyPropertyDesc = new PropertyDescriptor("lastReply", beanClass, "getLastReply", null);
      lastReplyPropertyDesc.setShortDescription("The last reply from the server.");
      PropertyDescriptor localHostPropertyDesc = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
      localHostPropertyDesc.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
      PropertyDescriptor mailPortPropertyDesc = new PropertyDescriptor("mailPort", beanClass, "getMailPort", "setMailPort");
      mailPortPropertyDesc.setShortDescription("The server port for SMTP (default 25).");
      mailPortPropertyDesc.setHidden(true);
      PropertyDescriptor mailServerPropertyDesc = new PropertyDescriptor("mailServer", beanClass, "getMailServer", "setMailServer");
      mailServerPropertyDesc.setShortDescription("The name or address of a mail server (mail relay).");
      PropertyDescriptor maxHeaderLengthPropertyDesc = new PropertyDescriptor("maxHeaderLength", beanClass, "getMaxHeaderLength", "setMaxHeaderLength");
      maxHeaderLengthPropertyDesc.setShortDescription("Maximum length for headers to avoid line folding (default 80).");
      maxHeaderLengthPropertyDesc.setHidden(true);
      PropertyDescriptor messageDatePropertyDesc = new PropertyDescriptor("messageDate", beanClass, "getMessageDate", "setMessageDate");
      messageDatePropertyDesc.setShortDescription("The Date of the mail message (optional).");
      PropertyDescriptor messageHTMLPropertyDesc = new PropertyDescriptor("messageHTML", beanClass, "getMessageHTML", "setMessageHTML");
      messageHTMLPropertyDesc.setShortDescription("The HTML version of the message.");
      PropertyDescriptor messageTextPropertyDesc = new PropertyDescriptor("messageText", beanClass, "getMessageText", "setMessageText");
      messageTextPropertyDesc.setShortDescription("The plain text version of the message.");
      PropertyDescriptor otherHeadersPropertyDesc = new PropertyDescriptor("otherHeaders", beanClass, "getOtherHeaders", "setOtherHeaders");
      otherHeadersPropertyDesc.setShortDescription("An RFC 822 compliant string consisting of extra headers.");
      otherHeadersPropertyDesc.setHidden(true);
      // The getter name isParseHTML follows the boolean naming pattern, so it is named explicitly
      // rather than derived.
      PropertyDescriptor parseHTMLPropertyDesc = new PropertyDescriptor("parseHTML", beanClass, "isParseHTML", "setParseHTML");
      parseHTMLPropertyDesc.setShortDescription("Controls the behavior of the MessageHTML property.");
      PropertyDescriptor replyToPropertyDesc = new PropertyDescriptor("replyTo", beanClass, "getReplyTo", "setReplyTo");
      replyToPropertyDesc.setShortDescription("A mail address to reply to (optional).");
      PropertyDescriptor sendToPropertyDesc = new PropertyDescriptor("sendTo", beanClass, "getSendTo", "setSendTo");
      sendToPropertyDesc.setShortDescription("A comma separated list of addresses for destinations (required).");
      // Read-only and hidden, so tools can query the socket handle but never show or set it.
      PropertyDescriptor socketHandlePropertyDesc = new PropertyDescriptor("socketHandle", beanClass, "getSocketHandle", null);
      socketHandlePropertyDesc.setShortDescription("The handle of the main socket used by the component.");
      socketHandlePropertyDesc.setHidden(true);
      PropertyDescriptor subjectPropertyDesc = new PropertyDescriptor("subject", beanClass, "getSubject", "setSubject");
      subjectPropertyDesc.setShortDescription("The subject of the mail message (optional).");
      PropertyDescriptor timeoutPropertyDesc = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      timeoutPropertyDesc.setShortDescription("A timeout for the component.");

      // The order of this array is the order in which the descriptors are handed to tools, not the
      // order in which they were built.
      PropertyDescriptor[] pd = {
        actionPropertyDesc,
        BCcPropertyDesc,
        ccPropertyDesc,
        datePropertyDesc,
        firewallDataPropertyDesc,
        firewallHostPropertyDesc,
        firewallPasswordPropertyDesc,
        firewallPortPropertyDesc,
        firewallTypePropertyDesc,
        firewallUserPropertyDesc,
        fromPropertyDesc,
        imageCountPropertyDesc,
        imageIdsIPDesc,
        imagesIPDesc,
        lastReplyPropertyDesc,
        localHostPropertyDesc,
        mailPortPropertyDesc,
        mailServerPropertyDesc,
        maxHeaderLengthPropertyDesc,
        messageDatePropertyDesc,
        messageHTMLPropertyDesc,
        messageTextPropertyDesc,
        otherHeadersPropertyDesc,
        parseHTMLPropertyDesc,
        replyToPropertyDesc,
        sendToPropertyDesc,
        socketHandlePropertyDesc,
        subjectPropertyDesc,
        timeoutPropertyDesc,
        aboutPropertyDesc
      };

      return pd;

    } catch (IntrospectionException ex) {
        // Returning null, instead of throwing, lets introspection continue with automatic analysis
        // of the bean class.
        ex.printStackTrace();
        return null;
    }
  }

  /**
   * ClassNotFoundException is checked and cannot escape a field initialiser, so it is rethrown as
   * the unchecked NoClassDefFoundError with the same message.
   */
  static private Class loadClass(String cl)
  {
    try
    {
      return Class.forName(cl);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * These editor caches stay null until the first getPropertyDescriptors call fills them and are
   * then shared by every instance.
   */
  private static Class aboutPropertyEditorClass;
  private static Class htmlmailerActionPropertyEditorClass;
  private static Class htmlmailerFirewallTypePropertyEditorClass;

}
