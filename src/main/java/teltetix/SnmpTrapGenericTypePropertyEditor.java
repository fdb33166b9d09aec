/*
 * Maps trap generic-type ints 0 through 6 to tag names for a property sheet, with tags[i] standing
 * for values[i].
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class SnmpTrapGenericTypePropertyEditor extends PropertyEditorSupport {
    final private static String[] tags = {
        "tgtColdStart",
        "tgtWarmStart",
        "tgtLinkDown",
        "tgtLinkUp",
        "tgtAuthenticationFailure",
        "tgtEGPNeighborLoss",
        "tgtEnterpriseSpecific"
    };
    
    final private static int[] values = {
        0,
        1,
        2,
        3,
        4,
        5,
        6
    };

    public String[] getTags() {
        return tags;
    }
    
    /**
     * Returns the plain decimal number, for example "6" for tgtEnterpriseSpecific, which a tool
     * can paste into generated Java source as an int literal.
     */
    public String getJavaInitializationString() {
        return getValue().toString();
    }

    public String getAsText() {
        int ivalue = ((Integer) getValue()).intValue();
        
        for (int i = 0; i < values.length; i++)
            if (ivalue == values[i]) return tags[i];
        // Values outside 0 to 6 display as an empty string.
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
