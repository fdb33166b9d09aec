/*
 * Edits an int firewall-type property through a drop-down of four names; tags and values are
 * parallel arrays, e.g. "fwSOCKS4" maps to 2.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class SnppFirewallTypePropertyEditor extends java.beans.PropertyEditorSupport {
  private static String[] tags = {"fwNone", "fwTunnel", "fwSOCKS4", "fwSOCKS5", };
  private static int[] values = {0, 1, 2, 3, };
  public String[] getTags() {
    return tags;
  }
  public String getJavaInitializationString() {
    return getValue().toString();
  }
  /**
   * Unmatched values give an empty string.
   */
  public String getAsText() {
    int value = ((Integer)getValue()).intValue();
    for (int i = 0; i < values.length; i++) {
      if (value == values[i]) return tags[i];
    }
    return "";
  }
  /**
   * Unknown names throw.
   */
  public void setAsText(String text) throws java.lang.IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      if (text.equals(tags[i])) { setValue(new Integer(values[i])); return; }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
