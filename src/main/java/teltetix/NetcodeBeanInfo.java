/*
 * Describes the teltetix.Netcode bean to JavaBeans tools: its icon, and the twelve properties a
 * builder shows, each tied to a named getter and setter with a short description. The action and
 * format properties get enum-style editors (NetcodeActionPropertyEditor and
 * NetcodeFormatPropertyEditor) that present the Netcode int constants as names, and About gets its
 * own editor. The bean and editor classes are found by name through loadClass and cached in static
 * fields, so Class.forName runs only on first use. getPropertyDescriptors rebuilds the whole array
 * on each call and yields null if any named method cannot be found.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class NetcodeBeanInfo extends SimpleBeanInfo {

  /**
   * Set when each instance is created, before any descriptor is built, since every
   * PropertyDescriptor below is resolved against this class.
   */
  Class beanClass = (netcodeClass == null)?(netcodeClass = loadClass("teltetix.Netcode")):netcodeClass;

  /**
   * Mono icon requests reuse the color images of the same size; loadImage reads them as resources
   * next to this class, and unknown icon types get null.
   */
  public Image getIcon(int iconType) {
    switch (iconType) {
      case BeanInfo.ICON_COLOR_16x16: return loadImage("img/gif16c/netcode.gif");
      case BeanInfo.ICON_COLOR_32x32: return loadImage("img/gif32c/netcode.gif");
      case BeanInfo.ICON_MONO_16x16: return loadImage("img/gif16c/netcode.gif");
      case BeanInfo.ICON_MONO_32x32: return loadImage("img/gif32c/netcode.gif");
    }
    return null;
  }

  /**
   * The name and method strings must match Netcode exactly: boolean properties use is-prefixed
   * getters (isIntelliCode, isOverwrite), and fileCnt has no setter, so tools treat it as
   * read-only. A single missing method raises IntrospectionException, which abandons the remaining
   * descriptors; after the trace is printed, null is returned and the Introspector falls back to
   * reflection on Netcode.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      PropertyDescriptor _aboutDescriptor = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      // The About editor class is resolved only when descriptors are first requested and then
      // cached.
      _aboutDescriptor.setPropertyEditorClass((aboutEditorClass == null)?(aboutEditorClass = loadClass("teltetix.AboutPropertyEditor")):aboutEditorClass);

      PropertyDescriptor _actionDescriptor = new PropertyDescriptor("action", beanClass, "getAction",  "setAction");
      _actionDescriptor.setShortDescription("Controls the operation of NetCode.");
      _actionDescriptor.setPropertyEditorClass((netcodeActionEditorClass == null)?(netcodeActionEditorClass = loadClass("teltetix.NetcodeActionPropertyEditor")):netcodeActionEditorClass);

      PropertyDescriptor _decodedDataDescriptor = new PropertyDescriptor("decodedData", beanClass, "getDecodedData",  "setDecodedData");
      _decodedDataDescriptor.setShortDescription("Filename of the decoded data or the decoded data itself.");
      // The data buffers are byte arrays and are hidden, so builder tools need not show them on
      // the property sheet.
      _decodedDataDescriptor.setHidden(true);

      PropertyDescriptor _encodedDataDescriptor = new PropertyDescriptor("encodedData", beanClass, "getEncodedData",  "setEncodedData");
      _encodedDataDescriptor.setShortDescription("Filename of the encoded data or the encoded data itself.");
      _encodedDataDescriptor.setHidden(true);

      PropertyDescriptor _fileCntDescriptor = new PropertyDescriptor("fileCnt", beanClass, "getFileCnt", null);
      _fileCntDescriptor.setShortDescription("Shows the number of encoded files the component has read from or written into.");

      PropertyDescriptor _fileNameDescriptor = new PropertyDescriptor("fileName", beanClass, "getFileName",  "setFileName");
      _fileNameDescriptor.setShortDescription("The destination filename for the encoded data.");

      PropertyDescriptor _formatDescriptor = new PropertyDescriptor("format", beanClass, "getFormat",  "setFormat");
      _formatDescriptor.setShortDescription("Shows the type of encoding to be used.");
      // Shows the format codes 0 to 4 by their fmt names instead of raw numbers.
      _formatDescriptor.setPropertyEditorClass((netcodeFormatEditorClass == null)?(netcodeFormatEditorClass = loadClass("teltetix.NetcodeFormatPropertyEditor")):netcodeFormatEditorClass);

      PropertyDescriptor _intelliCodeDescriptor = new PropertyDescriptor("intelliCode", beanClass, "isIntelliCode",  "setIntelliCode");
      _intelliCodeDescriptor.setShortDescription("Controls whether NetCode should try to interpret several concatenated messages while uudecoding.");

      PropertyDescriptor _maxFileSizeDescriptor = new PropertyDescriptor("maxFileSize", beanClass, "getMaxFileSize",  "setMaxFileSize");
      _maxFileSizeDescriptor.setShortDescription("When encoding, controls whether encoded data should be split into several files and gives the maximum allowed size for these files.");

      PropertyDescriptor _modeDescriptor = new PropertyDescriptor("mode", beanClass, "getMode",  "setMode");
      _modeDescriptor.setShortDescription("The UNIX-style filemode when uuencoding / uudecoding.");

      PropertyDescriptor _overwriteDescriptor = new PropertyDescriptor("overwrite", beanClass, "isOverwrite",  "setOverwrite");
      _overwriteDescriptor.setShortDescription("Controls whether created file(s) should overwrite already existing file(s).");

      PropertyDescriptor _progressStepDescriptor = new PropertyDescriptor("progressStep", beanClass, "getProgressStep",  "setProgressStep");
      _progressStepDescriptor.setShortDescription("Controls the granularity at which the Progress event is fired.  Values 0-100.");

      // About is placed last in the array, after the eleven Netcode-specific properties.
      return new PropertyDescriptor[] {_actionDescriptor, _decodedDataDescriptor, _encodedDataDescriptor, _fileCntDescriptor, _fileNameDescriptor, _formatDescriptor, _intelliCodeDescriptor, _maxFileSizeDescriptor, _modeDescriptor, _overwriteDescriptor, _progressStepDescriptor, _aboutDescriptor};
    }
    catch (IntrospectionException e) {
      e.printStackTrace();
    }
    return null;
  }

  static Class netcodeClass;
  static Class aboutEditorClass;
  static Class netcodeActionEditorClass;
  static Class netcodeFormatEditorClass;

  /**
   * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError, so the field
   * initializer and getPropertyDescriptors can call this without handling it.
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
