/*
 * Translates the SNMP version setting between the ints 0, 1, 2 and the names returned by getTags,
 * pairing tags and values by position.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class SnmpSNMPVersionPropertyEditor extends PropertyEditorSupport {
    final private static String[] tags = {
        "snmpverDefault",
        "snmpverV1",
        "snmpverV2c"
    };
    
    final private static int[] values = {
        0,
        1,
        2
    };

    public String[] getTags() {
        return tags;
    }
    
    public String getJavaInitializationString() {
        return getValue().toString();
    }

    /**
     * The current value must be an Integer: null or another type fails with an exception before
     * the search starts.
     */
    public String getAsText() {
        int ivalue = ((Integer) getValue()).intValue();
        
        for (int i = 0; i < values.length; i++)
            if (ivalue == values[i]) return tags[i];
        return "";
    }
    
    public void setAsText(String text) throws IllegalArgumentException {
        for (int i = 0; i < tags.length; i++)
            if (text.equals(tags[i])) {
                setValue(new Integer(values[i]));
                return;
            }
        // Matching is exact and case-sensitive, so "snmpverv1" is rejected here.
        throw new IllegalArgumentException("bad property value");
    }
}
