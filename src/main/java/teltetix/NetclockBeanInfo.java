/*
 * Describes the teltetix.Netclock bean to JavaBeans tools: the icon to show, and which
 * getter/setter pairs form its properties, with their descriptions, hidden flags and custom
 * editors. The bean class and editor classes are looked up by name through loadClass and cached in
 * static fields on first use, so later instances reuse the same Class objects.
 * getPropertyDescriptors builds new descriptors on every call and yields null if any named method
 * cannot be found on the bean class.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class NetclockBeanInfo extends SimpleBeanInfo {

  /**
   * Resolved as each instance is created, before getPropertyDescriptors can run, since every
   * descriptor there is built against this class.
   */
  Class beanClass = (netclockClass == null)?(netclockClass = loadClass("teltetix.Netclock")):netclockClass;

  /**
   * Mono requests get the color images of the matching size; loadImage reads them as resources
   * relative to this class, and any other icon type yields null.
   */
  public Image getIcon(int iconType) {
    switch (iconType) {
      case BeanInfo.ICON_COLOR_16x16: return loadImage("img/gif16c/netclock.gif");
      case BeanInfo.ICON_COLOR_32x32: return loadImage("img/gif32c/netclock.gif");
      case BeanInfo.ICON_MONO_16x16: return loadImage("img/gif16c/netclock.gif");
      case BeanInfo.ICON_MONO_32x32: return loadImage("img/gif32c/netclock.gif");
    }
    return null;
  }

  /**
   * A descriptor built with a null write-method name is read-only to tools, as for localTime,
   * serverTime and socketHandle. If any named method is missing, the IntrospectionException skips
   * all remaining descriptors, the trace is printed and null is returned, which tells the
   * Introspector to fall back to deriving properties by reflection.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      PropertyDescriptor _aboutDescriptor = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      _aboutDescriptor.setPropertyEditorClass((aboutEditorClass == null)?(aboutEditorClass = loadClass("teltetix.AboutPropertyEditor")):aboutEditorClass);

      PropertyDescriptor _actionDescriptor = new PropertyDescriptor("action", beanClass, "getAction",  "setAction");
      _actionDescriptor.setShortDescription("An action code for the control.");
      _actionDescriptor.setPropertyEditorClass((netclockActionEditorClass == null)?(netclockActionEditorClass = loadClass("teltetix.NetclockActionPropertyEditor")):netclockActionEditorClass);

      PropertyDescriptor _localHostDescriptor = new PropertyDescriptor("localHost", beanClass, "getLocalHost",  "setLocalHost");
      _localHostDescriptor.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");

      PropertyDescriptor _localTimeDescriptor = new PropertyDescriptor("localTime", beanClass, "getLocalTime", null);
      _localTimeDescriptor.setShortDescription("The time returned by the TimeServer converted to local time.");

      PropertyDescriptor _serverTimeDescriptor = new PropertyDescriptor("serverTime", beanClass, "getServerTime", null);
      _serverTimeDescriptor.setShortDescription("The time returned by the TimeServer .");

      PropertyDescriptor _socketHandleDescriptor = new PropertyDescriptor("socketHandle", beanClass, "getSocketHandle", null);
      _socketHandleDescriptor.setShortDescription("The handle of the main socket used by the component.");
      // Hidden properties stay usable from code, but builder tools may leave them off the property
      // sheet.
      _socketHandleDescriptor.setHidden(true);

      PropertyDescriptor _timeoutDescriptor = new PropertyDescriptor("timeout", beanClass, "getTimeout", "setTimeout");
      _timeoutDescriptor.setShortDescription("A timeout for the component.");

      PropertyDescriptor _timePortDescriptor = new PropertyDescriptor("timePort", beanClass, "getTimePort", "setTimePort");
      _timePortDescriptor.setShortDescription("The UDP port where the remote Time server is listening.");
      _timePortDescriptor.setHidden(true);

      PropertyDescriptor _timeServerDescriptor = new PropertyDescriptor("timeServer", beanClass, "getTimeServer", "setTimeServer");
      _timeServerDescriptor.setShortDescription("The time server to request the time from.");

      // About is placed last, after the eight other properties.
      return new PropertyDescriptor[] {_actionDescriptor, _localHostDescriptor, _localTimeDescriptor, _serverTimeDescriptor, _socketHandleDescriptor, _timeoutDescriptor, _timePortDescriptor, _timeServerDescriptor, _aboutDescriptor};
    }
    catch (IntrospectionException e) {
      e.printStackTrace();
    }
    return null;
  }

  static Class netclockClass;
  static Class aboutEditorClass;
  static Class netclockActionEditorClass;

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked error, so it
   * can be called from field initializers and methods that declare no exceptions.
   */
  static Class loadClass(String c) {
    try {
      return Class.forName(c);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
