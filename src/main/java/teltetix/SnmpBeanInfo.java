/*
 * Supplies java.beans metadata for teltetix.Snmp so builder tools can list, describe, hide and
 * edit its properties and show its palette icons. The Snmp class and each editor class are looked
 * up by name through classForName, and the results are cached in static fields shared by every
 * instance. getPropertyDescriptors builds all descriptors in one pass and returns them as a single
 * array, or null if any accessor named in a descriptor does not match Snmp. getIcon maps the four
 * standard icon kinds onto two image resources.
 */
package teltetix;

import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

/**
 * Bean metadata for teltetix.Snmp, read by builder tools through java.beans.Introspector. It lists
 * the exposed properties, their editors and the palette icons.
 */
public class SnmpBeanInfo extends SimpleBeanInfo {

    /**
     * The class is resolved by name rather than by a class literal and cached in the static field,
     * so later instances reuse the first lookup. If teltetix.Snmp cannot be loaded, constructing
     * this BeanInfo fails with NoClassDefFoundError.
     */
    Class snmpClass = ((snmpClassRef == null) ? snmpClassRef = classForName("teltetix.Snmp") : snmpClassRef);

    /**
     * Null until the first SnmpBeanInfo is constructed; the instance field initializer fills it,
     * and every later instance reads the cached Class instead of calling Class.forName again.
     */
    static Class snmpClassRef;
    /**
     * The editor classes are cached the same way, but lazily inside getPropertyDescriptors at the
     * line that needs each one, so a missing editor class surfaces from that call rather than from
     * construction.
     */
    static Class aboutEditorClass; 
    static Class actionEditorClass;
    static Class objTypeEditorClass;
    static Class snmpVersionEditorClass;
    static Class trapGenericTypeEditorClass;
    

    /**
     * The mono kinds reuse the colour GIFs, so a tool asking for ICON_MONO_16x16 gets the same
     * image as ICON_COLOR_16x16. loadImage resolves each path as a resource relative to this class
     * and yields null if it is absent; an unknown kind also yields null, which tools read as no
     * icon.
     */
    public java.awt.Image getIcon(int iconKind) {
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
                return loadImage("img/gif16c/snmp.gif");
            case BeanInfo.ICON_COLOR_32x32:
                return loadImage("img/gif32c/snmp.gif");
            case BeanInfo.ICON_MONO_16x16:
                return loadImage("img/gif16c/snmp.gif");
            case BeanInfo.ICON_MONO_32x32:
                return loadImage("img/gif32c/snmp.gif");
            default: return null;
        }
    }

    /**
     * Each descriptor binds a property name to accessor methods on teltetix.Snmp, named as strings.
     * The PropertyDescriptor constructor throws IntrospectionException if a named method is
     * missing or has the wrong signature, so renaming an accessor on Snmp means changing the
     * string here too.
     */
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        // A single try covers every descriptor, so one mismatched accessor name discards all of
        // them, not just the faulty property.
        try {

                // The property name is capitalized "About" while the accessors are getAbout and
                // setAbout; this descriptor is built first but placed last in the returned array.
                java.beans.PropertyDescriptor about = new java.beans.PropertyDescriptor("About", snmpClass, "getAbout", "setAbout");
                // If the editor class cannot be loaded, classForName throws NoClassDefFoundError,
                // an Error that passes straight through the IntrospectionException catch below and
                // ends the whole call instead of returning null.
                about.setPropertyEditorClass((aboutEditorClass == null) ? aboutEditorClass = classForName("teltetix.AboutPropertyEditor") : aboutEditorClass);
                java.beans.PropertyDescriptor acceptData = new java.beans.PropertyDescriptor("acceptData", snmpClass, "isAcceptData", "setAcceptData");
                acceptData.setShortDescription("Enables or disables data reception.");
                // Hidden properties stay in the returned array and remain reachable through
                // introspection; setHidden only tells builder tools not to show them in property
                // sheets.
                acceptData.setHidden(true);
                java.beans.PropertyDescriptor action = new java.beans.PropertyDescriptor("action", snmpClass, "getAction", "setAction");
                action.setShortDescription("An action code for the component.");
                action.setPropertyEditorClass((actionEditorClass == null) ? actionEditorClass = classForName("teltetix.SnmpActionPropertyEditor") : actionEditorClass);
                java.beans.PropertyDescriptor active = new java.beans.PropertyDescriptor("active", snmpClass, "isActive", "setActive");
                active.setShortDescription("Enables or disables sending and receiving of SNMP packets.");
                active.setHidden(true);
                java.beans.PropertyDescriptor community = new java.beans.PropertyDescriptor("community", snmpClass, "getCommunity", "setCommunity");
                community.setShortDescription("The community string used to authenticate SNMP packets.");
                java.beans.PropertyDescriptor errorIndex = new java.beans.PropertyDescriptor("errorIndex", snmpClass, "getErrorIndex", "setErrorIndex");
                errorIndex.setShortDescription("Index of the first variable (object) that caused an error.");
                errorIndex.setHidden(true);
                java.beans.PropertyDescriptor errorStatus = new java.beans.PropertyDescriptor("errorStatus", snmpClass, "getErrorStatus", "setErrorStatus");
                errorStatus.setShortDescription("Status code for outgoing 'GET RESPONSE' packets.");
                errorStatus.setHidden(true);
                java.beans.PropertyDescriptor inBufferSize = new java.beans.PropertyDescriptor("inBufferSize", snmpClass, "getInBufferSize", "setInBufferSize");
                inBufferSize.setShortDescription("The size in bytes of the incoming queue of the socket.");
                java.beans.PropertyDescriptor localHost = new java.beans.PropertyDescriptor("localHost", snmpClass, "getLocalHost", "setLocalHost");
                localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
                java.beans.PropertyDescriptor localPort = new java.beans.PropertyDescriptor("localPort", snmpClass, "getLocalPort", "setLocalPort");
                localPort.setShortDescription("The UDP port in the local host where the SNMP component listens to.");
                java.beans.PropertyDescriptor maxRepetitions = new java.beans.PropertyDescriptor("maxRepetitions", snmpClass, "getMaxRepetitions", "setMaxRepetitions");
                maxRepetitions.setShortDescription("Used by 'BULK REQUEST' packets.");
                maxRepetitions.setHidden(true);
                java.beans.PropertyDescriptor nonRepeaters = new java.beans.PropertyDescriptor("nonRepeaters", snmpClass, "getNonRepeaters", "setNonRepeaters");
                nonRepeaters.setShortDescription("Used by 'BULK REQUEST' packets.");
                nonRepeaters.setHidden(true);
                java.beans.PropertyDescriptor objCount = new java.beans.PropertyDescriptor("objCount", snmpClass, "getObjCount", "setObjCount");
                objCount.setShortDescription("Number of objects in the current request.");
                objCount.setHidden(true);
                // Null array-level read and write methods bind only the element accessors
                // getObjId(int) and setObjId(int, value), so the constructor checks just those
                // signatures and tools cannot read or replace the whole array through this
                // descriptor.
                java.beans.IndexedPropertyDescriptor objId = new java.beans.IndexedPropertyDescriptor("objId", snmpClass, null, null, "getObjId", "setObjId");
                objId.setShortDescription("Array of OIDs encoded as strings.");
                objId.setHidden(true);
                java.beans.IndexedPropertyDescriptor objType = new java.beans.IndexedPropertyDescriptor("objType", snmpClass, null, null, "getObjType", "setObjType");
                objType.setShortDescription("Array of object types.");
                objType.setHidden(true);
                // Values of objType are shown through the tag table in SnmpObjTypePropertyEditor,
                // so a tool displays names in place of the raw ints.
                objType.setPropertyEditorClass((objTypeEditorClass == null) ? objTypeEditorClass = classForName("teltetix.SnmpObjTypePropertyEditor") : objTypeEditorClass);
                java.beans.IndexedPropertyDescriptor objValue = new java.beans.IndexedPropertyDescriptor("objValue", snmpClass, null, null, "getObjValue", "setObjValue");
                objValue.setShortDescription("Array of object values.");
                objValue.setHidden(true);
                objValue.setHidden(true);
                java.beans.PropertyDescriptor outBufferSize = new java.beans.PropertyDescriptor("outBufferSize", snmpClass, "getOutBufferSize", "setOutBufferSize");
                outBufferSize.setShortDescription("The size in bytes of the outgoing queue of the socket.");
                java.beans.PropertyDescriptor remoteHost = new java.beans.PropertyDescriptor("remoteHost", snmpClass, "getRemoteHost", "setRemoteHost");
                remoteHost.setShortDescription("The address of the remote host.  Domain names are resolved to IP addresses.");
                java.beans.PropertyDescriptor remotePort = new java.beans.PropertyDescriptor("remotePort", snmpClass, "getRemotePort", "setRemotePort");
                remotePort.setShortDescription("The UDP port where the remote SNMP agent is listening.");
                java.beans.PropertyDescriptor requestId = new java.beans.PropertyDescriptor("requestId", snmpClass, "getRequestId", "setRequestId");
                requestId.setShortDescription("The request-id to mark outgoing packets with.");
                requestId.setHidden(true);
                java.beans.PropertyDescriptor shareLocalPort = new java.beans.PropertyDescriptor("shareLocalPort", snmpClass, "isShareLocalPort", "setShareLocalPort");
                shareLocalPort.setShortDescription("If set to True, allows more than one instance of the component to be Active on the same LocalPort .");
                shareLocalPort.setHidden(true);
                // The descriptor name stays SNMPVersion, matching what Introspector derives from
                // getSNMPVersion, since it leaves names whose first two letters are uppercase
                // unchanged.
                java.beans.PropertyDescriptor snmpVersion = new java.beans.PropertyDescriptor("SNMPVersion", snmpClass, "getSNMPVersion", "setSNMPVersion");
                snmpVersion.setShortDescription("Version of SNMP used for outgoing packets.");
                snmpVersion.setPropertyEditorClass((snmpVersionEditorClass == null) ? snmpVersionEditorClass = classForName("teltetix.SnmpSNMPVersionPropertyEditor") : snmpVersionEditorClass);
                // A null write method makes socketHandle read-only; only getSocketHandle is
                // checked against Snmp.
                java.beans.PropertyDescriptor socketHandle = new java.beans.PropertyDescriptor("socketHandle", snmpClass, "getSocketHandle", null);
                socketHandle.setShortDescription("The handle of the main socket used by the component.");
                socketHandle.setHidden(true);
                java.beans.PropertyDescriptor trapAgentAddress = new java.beans.PropertyDescriptor("trapAgentAddress", snmpClass, "getTrapAgentAddress", "setTrapAgentAddress");
                trapAgentAddress.setShortDescription("The address of the object generating the trap.");
                trapAgentAddress.setHidden(true);
                java.beans.PropertyDescriptor trapEnterprise = new java.beans.PropertyDescriptor("trapEnterprise", snmpClass, "getTrapEnterprise", "setTrapEnterprise");
                trapEnterprise.setShortDescription("The type of the object generating the trap.");
                trapEnterprise.setHidden(true);
                java.beans.PropertyDescriptor trapGenericType = new java.beans.PropertyDescriptor("trapGenericType", snmpClass, "getTrapGenericType", "setTrapGenericType");
                trapGenericType.setShortDescription("The generic type of the trap being sent.");
                trapGenericType.setHidden(true);
                trapGenericType.setPropertyEditorClass((trapGenericTypeEditorClass == null) ? trapGenericTypeEditorClass = classForName("teltetix.SnmpTrapGenericTypePropertyEditor") : trapGenericTypeEditorClass);
                java.beans.PropertyDescriptor trapSpecificType = new java.beans.PropertyDescriptor("trapSpecificType", snmpClass, "getTrapSpecificType", "setTrapSpecificType");
                trapSpecificType.setShortDescription("The specific type of the trap being sent.");
                trapSpecificType.setHidden(true);
                java.beans.PropertyDescriptor trapTimeStamp = new java.beans.PropertyDescriptor("trapTimeStamp", snmpClass, "getTrapTimeStamp", "setTrapTimeStamp");
                trapTimeStamp.setShortDescription("Time passed since the agent was initialized (in hundredths of a second).");
                trapTimeStamp.setHidden(true);

                // Introspector uses this array in place of reflecting on Snmp's own accessors, so
                // an Snmp property left out here is not offered to tools. The order differs from
                // construction order, with about moved to the end.
                return new java.beans.PropertyDescriptor[] {
                        acceptData,
                        action,
                        active,
                        community,
                        errorIndex,
                        errorStatus,
                        inBufferSize,
                        localHost,
                        localPort,
                        maxRepetitions,
                        nonRepeaters,
                        objCount,
                        objId,
                        objType,
                        objValue,
                        outBufferSize,
                        remoteHost,
                        remotePort,
                        requestId,
                        shareLocalPort,
                        snmpVersion,
                        socketHandle,
                        trapAgentAddress,
                        trapEnterprise,
                        trapGenericType,
                        trapSpecificType,
                        trapTimeStamp,
                        about,
                };
        }
        catch (java.beans.IntrospectionException e) {
            // The stack trace goes to standard error and null is returned; for a BeanInfo, null
            // tells Introspector to fall back to automatic analysis of Snmp, so every description,
            // hidden flag and editor set above is lost.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the
     * lookup can sit inside field initializers and conditional expressions without try blocks;
     * only the message is carried over, not the original exception as cause.
     */
    static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
    }
}
