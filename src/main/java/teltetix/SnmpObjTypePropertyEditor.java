/*
 * Converts the int values of an Snmp object-type property to and from fixed tag names for a
 * property sheet, with tags and values as parallel arrays matched by index.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class SnmpObjTypePropertyEditor extends PropertyEditorSupport {
    final private static String[] tags = {
        "otInteger",
        "otOctetString",
        "otNull",
        "otObjectId",
        "otIPAddress",
        "otCounter32",
        "otGauge32",
        "otTimeTicks",
        "otOpaque",
        "otNSAP",
        "otCounter64",
        "otUnsignedInteger32"
    };
    
    /**
     * Must keep the same length and order as tags: setAsText("otCounter32") finds index 5 and
     * stores 65, and getAsText on 65 returns "otCounter32".
     */
    final private static int[] values = {
        2,
        4,
        5,
        6,
        64,
        65,
        66,
        67,
        68,
        69,
        70,
        71
    };

    public String[] getTags() {
        return tags;
    }
    
    public String getJavaInitializationString() {
        return getValue().toString();
    }

    public String getAsText() {
        int ivalue = ((Integer) getValue()).intValue();
        
        for (int i = 0; i < values.length; i++)
            if (ivalue == values[i]) return tags[i];
        // An int absent from values displays as an empty string rather than raising an exception.
        return "";
    }
    
    public void setAsText(String text) throws IllegalArgumentException {
        for (int i = 0; i < tags.length; i++)
            if (text.equals(tags[i])) {
                setValue(new Integer(values[i]));
                return;
            }
        throw new IllegalArgumentException("bad property value");
    }
}
