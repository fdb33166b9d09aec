/*
 * Converts the Rcp action code for builder tools, mapping 0, 1 and 2 to rcpIdle, rcpGetFile and
 * rcpPutFile and back through the parallel tagNames and tagValues arrays, matched by index.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class RcpActionPropertyEditor extends PropertyEditorSupport {
    private static String[] tagNames = new String[] {"rcpIdle",
        "rcpGetFile",
        "rcpPutFile"
    };
    private static int[] tagValues = new int[] {0,
        1,
        2
    };
    
    public String[] getTags() {
        return tagNames;
    }
    
    /**
     * Emits the bare decimal code, so a value of 2 becomes the text 2 in generated source.
     */
    public String getJavaInitializationString() {
        return getValue().toString();
    }
    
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
            if (tagName.equals(tagNames[i])) {
                setValue(new Integer(tagValues[i]));
                return;
            }
        }
        // A name outside the three tags, including one differing only in case, is rejected rather
        // than mapped to a default.
        throw new IllegalArgumentException("bad property value");
    }
    
}
