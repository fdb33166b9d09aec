/*
 * Property editor that shows an integer firewall type as one of four names in a builder's
 * drop-down and turns the chosen name back into its code.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class NntpFirewallTypePropertyEditor extends PropertyEditorSupport {

  private static String tags[] = {"fwNone", "fwTunnel", "fwSOCKS4", "fwSOCKS5"};
  private static int values[] = {
    0, 1, 2, 3};

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
    int n, val;
    val = ((Integer)getValue()).intValue();
    for (n = 0; n < values.length; n++) {
      if (val == values[n]) {
        return tags[n];
      }
    }
    return "";
  }

  /**
   * Matching is exact and case-sensitive: "fwSOCKS5" sets 3, and any other string throws.
   */
  public void setAsText(String s) throws IllegalArgumentException {
    int n;
    for (n = 0; n < tags.length; n++) {
      if (s.equals(tags[n])) {
        setValue(new Integer(values[n]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }

};
