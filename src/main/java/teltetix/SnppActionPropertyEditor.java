/*
 * Converts Snpp action codes to and from names matching Snpp's snppIdle through snppReset
 * constants, whose values 0 to 4 are repeated in values here.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class SnppActionPropertyEditor extends PropertyEditorSupport {
    final private static String[] tags = {
        "snppIdle",
        "snppConnect",
        "snppDisconnect",
        "snppSend",
        "snppReset"
    };
    
    final private static int[] values = {
        0,
        1,
        2,
        3,
        4
    };

    /**
     * A non-null tag array makes tools offer a fixed choice list instead of free text entry.
     */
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
        return "";
    }
    
    public void setAsText(String text) throws IllegalArgumentException {
        for (int i = 0; i < tags.length; i++)
            if (text.equals(tags[i])) {
                setValue(new Integer(values[i]));
                // Returning here stops the scan at the first matching tag, so the exception below
                // is reached only when no tag equals text.
                return;
            }
        throw new IllegalArgumentException("bad property value");
    }
}
