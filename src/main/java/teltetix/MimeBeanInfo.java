/*
 * Describes the Mime bean to JavaBeans introspection. The constructor resolves the bean class once
 * into a static cache, getIcon picks a GIF resource by size, and getPropertyDescriptors builds a
 * new descriptor array on each call. Editor classes are looked up by name the first time a
 * descriptor needs them and are then kept in static fields, so a missing editor class shows up as
 * NoClassDefFoundError at that first use. Every property named for a part is hidden, along with
 * message and partCount, which leaves the message-level properties visible in a property sheet.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for teltetix.Mime. It supplies icons and an explicit property list, so builder tools use
 * these descriptors instead of reflecting over every getter and setter.
 */
public class MimeBeanInfo extends SimpleBeanInfo {
  /**
   * Class that every descriptor is bound to; it is copied from the static mimeClass cache, so
   * Class.forName runs only when that cache is still empty.
   */
  Class beanClass;

  public MimeBeanInfo() {
    // The first construction loads teltetix.Mime and stores it in mimeClass, and later
    // constructions reuse it; if the class cannot be found, classForName throws
    // NoClassDefFoundError out of this constructor.
    beanClass =
        (mimeClass == null) ? (mimeClass = classForName("teltetix.Mime"))
                            : mimeClass;
  }
  static Class mimeClass;

  /**
   * Caches for the three property editor classes, each filled the first time
   * getPropertyDescriptors asks for it.
   */
  static Class aboutEditorClass;
  static Class actionEditorClass;
  static Class partEncodingEditorClass;



  /**
   * Only size picks the image, so the mono and color kinds share files: both 16x16 kinds load the
   * gif16c file and both 32x32 kinds load the gif32c file. Any other type value returns null,
   * which is the BeanInfo answer for no icon available.
   */
  public Image getIcon(int type) {
    switch (type) {
      case BeanInfo.ICON_MONO_16x16 :
        return loadImage("img/gif16c/mime.gif");
      case BeanInfo.ICON_MONO_32x32 :
        return loadImage("img/gif32c/mime.gif");
      case BeanInfo.ICON_COLOR_16x16 :
        return loadImage("img/gif16c/mime.gif");
      case BeanInfo.ICON_COLOR_32x32 :
        return loadImage("img/gif32c/mime.gif");
    }
    return null;
  }

  /**
   * Each PropertyDescriptor constructor checks by reflection that the named accessors exist on
   * beanClass and throws IntrospectionException if one does not; the catch then prints the trace
   * and the method returns null, which tells the Introspector to analyse the class itself.
   */
  public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
    try {

      // About is the only descriptor given no short description; its editor is resolved by name
      // and cached in aboutEditorClass.
      PropertyDescriptor pd3 = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
      pd3.setPropertyEditorClass((aboutEditorClass == null) ? (aboutEditorClass = classForName("teltetix.AboutPropertyEditor")) : aboutEditorClass);

      PropertyDescriptor Action =
          new PropertyDescriptor("action", beanClass, "getAction", "setAction");
      Action.setShortDescription("Controls the operation of MIME component.");
      // The action property is edited through MimeActionPropertyEditor, which is loaded by name
      // and cached the first time this line runs.
      Action.setPropertyEditorClass((actionEditorClass == null) ? (actionEditorClass = classForName("teltetix.MimeActionPropertyEditor")) : actionEditorClass);

      PropertyDescriptor Boundary =
          new PropertyDescriptor("boundary", beanClass, "getBoundary", "setBoundary");
      Boundary.setShortDescription("The boundary separating the MIME parts. Maximum length of 80 bytes.");

      PropertyDescriptor ContentType =
          new PropertyDescriptor("contentType", beanClass, "getContentType", "setContentType");
      ContentType.setShortDescription("The value of the content-type header of the message which was encoded/decoded.");

      PropertyDescriptor ContentTypeAttr =
          new PropertyDescriptor("contentTypeAttr", beanClass, "getContentTypeAttr", "setContentTypeAttr");
      ContentTypeAttr.setShortDescription("The attributes for content-type header of the message which was encoded/decoded.");

      PropertyDescriptor Message =
          new PropertyDescriptor("message", beanClass, "getMessage", "setMessage");
      Message.setShortDescription("Filename holding the encoded message or the encoded message itself.");
      // Hidden keeps message out of ordinary property sheets, while it stays readable and writable
      // through its accessors.
      Message.setHidden(true);

      PropertyDescriptor MessageHeaders =
          new PropertyDescriptor("messageHeaders", beanClass, "getMessageHeaders", "setMessageHeaders");
      MessageHeaders.setShortDescription("The headers of the MIME message.");

      IndexedPropertyDescriptor PartContentDisposition =
          new IndexedPropertyDescriptor("partContentDisposition", beanClass, null, null, "getPartContentDisposition", "setPartContentDisposition");
      PartContentDisposition.setShortDescription("Content Disposition for each part 0 to PartCount -1.");
      PartContentDisposition.setHidden(true);

      IndexedPropertyDescriptor PartContentDispositionAttr =
          new IndexedPropertyDescriptor("partContentDispositionAttr", beanClass, null, null, "getPartContentDispositionAttr", "setPartContentDispositionAttr");
      PartContentDispositionAttr.setShortDescription("Array holding the content disposition's attributes, if any, for each part, numbered 0 to PartCount -1.");
      PartContentDispositionAttr.setHidden(true);

      IndexedPropertyDescriptor PartContentId =
          new IndexedPropertyDescriptor("partContentId", beanClass, null, null, "getPartContentId", "setPartContentId");
      PartContentId.setShortDescription("Content id for each part 0 to PartCount -1.");
      PartContentId.setHidden(true);

      IndexedPropertyDescriptor PartContentType =
          new IndexedPropertyDescriptor("partContentType", beanClass, null, null, "getPartContentType", "setPartContentType");
      PartContentType.setShortDescription("Content type for each part 0 to PartCount -1.");
      PartContentType.setHidden(true);

      IndexedPropertyDescriptor PartContentTypeAttr =
          new IndexedPropertyDescriptor("partContentTypeAttr", beanClass, null, null, "getPartContentTypeAttr", "setPartContentTypeAttr");
      PartContentTypeAttr.setShortDescription("Array holding the content type attributes, if any, for each part, numbered 0 to PartCount -1.");
      PartContentTypeAttr.setHidden(true);

      PropertyDescriptor PartCount =
          new PropertyDescriptor("partCount", beanClass, "getPartCount", "setPartCount");
      PartCount.setShortDescription("The number of MIME parts in the encoded message.");
      // The indexed descriptions give this count as their bound, with valid indexes from 0 to
      // partCount - 1.
      PartCount.setHidden(true);

      IndexedPropertyDescriptor PartDecodedFile =
          new IndexedPropertyDescriptor("partDecodedFile", beanClass, null, null, "getPartDecodedFile", "setPartDecodedFile");
      PartDecodedFile.setShortDescription("Array holding the filenames with the decoded data numbered 0 to PartCount -1.");
      PartDecodedFile.setHidden(true);

      IndexedPropertyDescriptor PartDecodedString =
          new IndexedPropertyDescriptor("partDecodedString", beanClass, null, null, "getPartDecodedString", "setPartDecodedString");
      PartDecodedString.setShortDescription("Array property. It holds the actual content of each part, numbered 0 to PartCount -1.");
      PartDecodedString.setHidden(true);
      PartDecodedString.setHidden(true);

      IndexedPropertyDescriptor PartEncoding =
          new IndexedPropertyDescriptor("partEncoding", beanClass, null, null, "getPartEncoding", "setPartEncoding");
      PartEncoding.setShortDescription("The actual content encoding type for each part 0 to PartCount -1.");
      PartEncoding.setHidden(true);
      // partEncoding is edited through MimePartEncodingPropertyEditor, which shows the ints 0 to 4
      // as pe* tag names.
      PartEncoding.setPropertyEditorClass((partEncodingEditorClass == null) ? (partEncodingEditorClass = classForName("teltetix.MimePartEncodingPropertyEditor")) : partEncodingEditorClass);

      IndexedPropertyDescriptor PartFilename =
          new IndexedPropertyDescriptor("partFilename", beanClass, null, null, "getPartFilename", "setPartFilename");
      PartFilename.setShortDescription("The filename attribute specified in the headers of the part.");
      PartFilename.setHidden(true);

      IndexedPropertyDescriptor PartHeaders =
          new IndexedPropertyDescriptor("partHeaders", beanClass, null, null, "getPartHeaders", "setPartHeaders");
      PartHeaders.setShortDescription("Headers for each MIME part, numbered 0 to PartCount -1.");
      PartHeaders.setHidden(true);

      IndexedPropertyDescriptor PartName =
          new IndexedPropertyDescriptor("partName", beanClass, null, null, "getPartName", "setPartName");
      PartName.setShortDescription("The name given to a part, such as the filename.");
      PartName.setHidden(true);

      IndexedPropertyDescriptor PartSize =
          new IndexedPropertyDescriptor("partSize", beanClass, null, null, "getPartSize", null);
      PartSize.setShortDescription("The size of each PartDecodedFile or PartDecodedString .");
      PartSize.setHidden(true);

      // The 20 entries are in alphabetical order by property name, except that About (pd3) is
      // placed last.
      return new PropertyDescriptor[]{ Action, Boundary, ContentType, ContentTypeAttr, Message, MessageHeaders, PartContentDisposition, PartContentDispositionAttr, PartContentId, PartContentType, PartContentTypeAttr, PartCount, PartDecodedFile, PartDecodedString, PartEncoding, PartFilename, PartHeaders, PartName, PartSize, pd3 };
    }
    catch (IntrospectionException e) {
      e.printStackTrace();
    }
    return null;
  }
  /**
   * Turns a ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the lazy
   * ternary lookups above need no try blocks; the error keeps the original message.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
