/*
 * A property editor that shows an int firewall-type property as one of four names and offers them
 * as a fixed choice list. It converts between a name and its code by position in the parallel tags
 * and values arrays.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class RcpFirewallTypePropertyEditor extends PropertyEditorSupport {
  private static String tags[] = {"fwNone", "fwTunnel", "fwSOCKS4", "fwSOCKS5"};
  private static int values[] = {0, 1, 2, 3};

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
    // The value must be an Integer. A code outside 0 to 3, for example 7, matches nothing and is
    // shown as the empty string.
    int val = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++) {
      if (val == values[i])
        return tags[i];
    }
    return "";
  }

  public void setAsText(String s) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      // The match is exact and case-sensitive, so "fwsocks4" throws IllegalArgumentException.
      if (s.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw(new IllegalArgumentException("bad property value"));
  }
}
