/*
 * Lets builder tools edit the firewallType property as a choice of four tag names, converting each
 * tag to and from its integer by shared array position.
 */
package teltetix;

public class WebformFirewallTypePropertyEditor extends java.beans.PropertyEditorSupport {

    public WebformFirewallTypePropertyEditor() { }

    private static String[] firewallTypeTags = {
		"fwNone", "fwTunnel", "fwSOCKS4", "fwSOCKS5"
    };

    private static int[] firewallTypeValues = {
		0, 1, 2, 3
    };

    public String[] getTags() {
        return firewallTypeTags;
    }

    /**
     * Generated source gets the bare number, e.g. 2 for fwSOCKS4.
     */
    public String getJavaInitializationString() {
        return getValue().toString();
    }

    /**
     * The value must be an Integer; an unmatched number such as 7 displays as empty text.
     */
    public String getAsText() {
        int value = ((Integer)getValue()).intValue();

        for (int i = 0; i < firewallTypeValues.length; i++)
            if (value == firewallTypeValues[i])
                return firewallTypeTags[i];

        return "";
    }

    /**
     * Exact, case-sensitive match: fwSOCKS5 stores 3, and any other text throws.
     */
    public void setAsText(String text) throws IllegalArgumentException {
        for (int i = 0; i < firewallTypeTags.length; i++) {
            if (text.equals(firewallTypeTags[i])) {
                this.setValue(new Integer(firewallTypeValues[i]));
                return;
            }
        }
        throw new IllegalArgumentException("bad property value");
    }

};
