/*
 * Offers the four firewall-type names as a fixed choice list and converts between each name and
 * the integer held by the property, pairing them by array position.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class SmtpFirewallTypePropertyEditor extends PropertyEditorSupport {
    //define 'tags' here
    private static String[] tags = {
        "fwNone",
        "fwTunnel",
        "fwSOCKS4",
        "fwSOCKS5",
    };
    //corresponding values:
    private static int[] tagValues = {
        0,
        1,
        2,
        3,
    };

    public String[] getTags() { return tags; }

    public String getJavaInitializationString() {
      return getValue().toString();
    }

    public String getAsText() {
      int value = ((Integer)getValue()).intValue();
      for (int i = 0; i < tagValues.length; i++)
        if (value == tagValues[i])
            return tags[i];
      return("");
    }

    /**
     * "fwSOCKS4" sits at index 2, so the value becomes the Integer 2. Unknown text throws an
     * exception, while getAsText shows an unmatched integer as an empty string.
     */
    public void setAsText(String s) throws IllegalArgumentException {
        for (int i = 0; i < tags.length; i++)
            if (s.equals(tags[i])) {
            setValue(new Integer(tagValues[i]));
            return;
        }
        throw new IllegalArgumentException("bad property value");
    }
}
