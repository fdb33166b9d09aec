/*
 * Lets bean tools show and edit the firewallType int code as a name: index i of tags pairs with
 * index i of values, so codes 0 to 3 map to fwNone, fwTunnel, fwSOCKS4 and fwSOCKS5.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class RshellFirewallTypePropertyEditor extends PropertyEditorSupport {

  private static String[] tags = {"fwNone", "fwTunnel", "fwSOCKS4", "fwSOCKS5"};
  private static int[] values = {0, 1, 2, 3};

  public String[] getTags() {
    return tags;
  }
  
  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
    int value = ((Integer)getValue()).intValue();
    for (int i = 0; i < values.length; i++) {
      if (value == values[i]) return tags[i];
    }
    // Codes with no matching entry display as an empty string.
    return "";
  }

  public void setAsText(String text) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      if (text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }

}
