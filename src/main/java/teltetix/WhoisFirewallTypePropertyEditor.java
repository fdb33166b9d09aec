/*
 * Presents an int firewall-type property as a choice of names, pairing tags[i] with values[i] to
 * match the fw* constants in Whois. setAsText("fwTunnel") stores 1, getAsText shows "fwTunnel" for
 * 1 and an empty string for any unlisted number, and getJavaInitializationString emits the bare
 * number.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class WhoisFirewallTypePropertyEditor extends PropertyEditorSupport {
    private static String[] tags = {"fwNone", "fwTunnel", "fwSOCKS4", "fwSOCKS5"};
    private static int[] values = {0, 1, 2, 3};

    public String[] getTags() {
        return tags;
    }

    public String getJavaInitializationString() {
        return getValue().toString();
    }

    public String getAsText() {
        int val = (Integer) getValue();

        for (int i = 0; i < values.length; i++) {
            if (val == values[i]) {
                return tags[i];
            }
        }
        return "";
    }

    /**
     * Matching is exact and case-sensitive; any other text throws IllegalArgumentException.
     */
    public void setAsText(String text) throws java.lang.IllegalArgumentException {
        for (int i = 0; i < tags.length; i++) {
            if (text.equals(tags[i])) {
                setValue(new Integer(values[i]));
                return;
            }
        }
        throw new IllegalArgumentException("bad property value");
    }
}
