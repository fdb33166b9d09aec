/*
 * Supplies JavaBeans design-time metadata for teltetix.Mcast: an icon for each icon kind, and a
 * fixed array of property descriptors that binds each property name to getter and setter names,
 * with short descriptions and hidden flags. The Mcast Class object and the About editor class are
 * each loaded once into static fields and reused by every instance. classForName turns a missing
 * class into NoClassDefFoundError, so class lookups can sit in field initializers and expressions
 * without a try block.
 */
package teltetix;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class McastBeanInfo extends SimpleBeanInfo{

  /**
   * The first instance loads teltetix.Mcast and stores it in the static mcastClassRef, and later
   * instances copy the cached Class from there.
   */
  Class mcastClass = (mcastClassRef == null) ? (mcastClassRef = classForName("teltetix.Mcast")) : mcastClassRef;
  static Class mcastClassRef = null;
  static Class aboutPropertyEditorClass = null;

  /**
   * Mono kinds load the same colour GIFs as the matching colour kinds, and any other iconKind
   * value falls through to null; loadImage resolves each path as a resource relative to this
   * class.
   */
  public Image getIcon(int iconKind) {
    switch (iconKind) {
    case BeanInfo.ICON_COLOR_16x16:
      return loadImage("img/gif16c/mcast.gif");
    case BeanInfo.ICON_COLOR_32x32:
      return loadImage("img/gif32c/mcast.gif");
    case BeanInfo.ICON_MONO_16x16:
      return loadImage("img/gif16c/mcast.gif");
    case BeanInfo.ICON_MONO_32x32:
      return loadImage("img/gif32c/mcast.gif");
    }
    return null;
  }
    /**
     * Slots are assigned by explicit index, not in creation order, so the 19-element array holds
     * acceptData through timeToLive at 0 to 17 and About last at 18. If any getter or setter name
     * cannot be found on Mcast, the IntrospectionException is printed and the whole array is
     * replaced by null rather than a partial list.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
      try {
        PropertyDescriptor p;
        PropertyDescriptor[] res = new PropertyDescriptor[19];

        p = new PropertyDescriptor("About", mcastClass, "getAbout", "setAbout");
        // The editor class is looked up lazily on the first call and then kept in the static
        // aboutPropertyEditorClass.
        p.setPropertyEditorClass(aboutPropertyEditorClass == null ? (aboutPropertyEditorClass = classForName("teltetix.AboutPropertyEditor")) : aboutPropertyEditorClass);
        res[18] = p;

        p = new PropertyDescriptor("acceptData", mcastClass, "isAcceptData", "setAcceptData");
        p.setShortDescription("Enables or disables data reception (the DataIn event).");
        // setHidden(true) flags the property as not meant for ordinary property sheets; it stays
        // readable and writable through its methods.
        p.setHidden(true);
        res[0] = p;

        p = new PropertyDescriptor("active", mcastClass, "isActive", "setActive");
        p.setShortDescription("Enables or disables sending and receiving of data. Action property.");
        p.setHidden(true);
        res[1] = p;

        // A null read method name makes dataToSend write-only for bean tools.
        p = new PropertyDescriptor("dataToSend", mcastClass, null, "setDataToSend");
        p.setShortDescription("A string of data to be sent to the remote host. Write-only property.");
        p.setHidden(true);
        p.setHidden(true);
        res[2] = p;

        p = new PropertyDescriptor("inBufferSize", mcastClass, "getInBufferSize", "setInBufferSize");
        p.setShortDescription("The size in bytes of the incoming queue of the socket.");
        res[3] = p;

        p = new PropertyDescriptor("localHost", mcastClass, "getLocalHost", "setLocalHost");
        p.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
        res[4] = p;

        p = new PropertyDescriptor("localPort", mcastClass, "getLocalPort", "setLocalPort");
        p.setShortDescription("The UDP port in the local host where MCast binds.");
        res[5] = p;

        p = new PropertyDescriptor("loopback", mcastClass, "isLoopback", "setLoopback");
        p.setShortDescription("Enables or disables loopback of data sent to the multicast group.");
        p.setHidden(true);
        res[6] = p;

        p = new PropertyDescriptor("maxPacketSize", mcastClass, "getMaxPacketSize", "setMaxPacketSize");
        p.setShortDescription("The maximum length of the packets that can be received.");
        res[7] = p;

        p = new PropertyDescriptor("multicastGroup", mcastClass, "getMulticastGroup", "setMulticastGroup");
        p.setShortDescription("Multicast group to join or leave.");
        res[8] = p;

        p = new PropertyDescriptor("outBufferSize", mcastClass, "getOutBufferSize", "setOutBufferSize");
        p.setShortDescription("The size in bytes of the outgoing queue of the socket.");
        res[9] = p;

        p = new PropertyDescriptor("QOSFlags", mcastClass, "getQOSFlags", "setQOSFlags");
        p.setShortDescription("Flags determining Quality Of Service bits of packets sent by the socket.");
        res[10] = p;

        p = new PropertyDescriptor("receiveInterface", mcastClass, "getReceiveInterface", "setReceiveInterface");
        p.setShortDescription("The interface where to receive multicast packets into. If empty, default is used.");
        p.setHidden(true);
        res[11] = p;

        p = new PropertyDescriptor("remoteHost", mcastClass, "getRemoteHost", "setRemoteHost");
        p.setShortDescription("The address of the remote host (multicast group).");
        res[12] = p;

        p = new PropertyDescriptor("remotePort", mcastClass, "getRemotePort", "setRemotePort");
        p.setShortDescription("The UDP port in the remote host.");
        res[13] = p;

        p = new PropertyDescriptor("sendInterface", mcastClass, "getSendInterface", "setSendInterface");
        p.setShortDescription("The interface where to send multicast packets from. If empty, default is used.");
        p.setHidden(true);
        res[14] = p;

        p = new PropertyDescriptor("shareLocalPort", mcastClass, "isShareLocalPort", "setShareLocalPort");
        p.setShortDescription("If set to True, allows more than one instance of the component to be Active on the same LocalPort .");
        p.setHidden(true);
        res[15] = p;

        // A null write method name makes socketHandle read-only.
        p = new PropertyDescriptor("socketHandle", mcastClass, "getSocketHandle", null);
        p.setShortDescription("The handle of the main socket used by the component.");
        p.setHidden(true);
        res[16] = p;

        p = new PropertyDescriptor("timeToLive", mcastClass, "getTimeToLive", "setTimeToLive");
        p.setShortDescription("The maximum number of subnets that a multicast datagram can traverse.");
        res[17] = p;

        return res;
      }
      catch (IntrospectionException ex) {
        ex.printStackTrace();
        return null;
      }
    }

    /**
     * The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError that carries
     * only the original message, not the exception as its cause.
     */
    static Class classForName(String className) {
      try {
        return Class.forName(className);
      }
      catch (ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
      }
    }
  }
