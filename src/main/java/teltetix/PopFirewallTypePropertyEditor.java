/*
 * Lets builder tools edit firewallType as a drop-down of names. tagNames and tagValues are
 * parallel arrays, so the name at index i stands for the value at the same index, and both
 * conversions are linear scans over them.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class PopFirewallTypePropertyEditor extends PropertyEditorSupport {
    private static String[] tagNames = new String[] {"fwNone",
        "fwTunnel",
        "fwSOCKS4",
        "fwSOCKS5"
    };
    private static int[] tagValues = new int[] {0,
        1,
        2,
        3
    };
    
    public String[] getTags() {
        return tagNames;
    }
    
    public String getJavaInitializationString() {
        return getValue().toString();
    }
    
    /**
     * Expects the value to be an Integer; 2 gives fwSOCKS4, while a code outside 0 to 3, such as
     * 7, gives an empty string.
     */
    public String getAsText() {
        int tagValue = ((Integer)getValue()).intValue();
        for (int i = 0; i < tagValues.length; i++) {
            if (tagValue == tagValues[i]) {
                return tagNames[i];
            }
        }
        return "";
    }
    
    public void setAsText(String tagName) throws IllegalArgumentException {
        for (int i = 0; i < tagNames.length; i++) {
            // Match is exact and case-sensitive: fwTunnel stores 1, but fwtunnel falls through to
            // the exception.
            if (tagName.equals(tagNames[i])) {
                setValue(new Integer(tagValues[i]));
                return;
            }
        }
        throw new IllegalArgumentException("bad property value");
    }
    
}
