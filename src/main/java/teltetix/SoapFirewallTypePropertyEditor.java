/*
 * Edits the firewall type as a name while storing an int code: the parallel arrays pair tags[i]
 * with codes[i], so setAsText("fwTunnel") stores 1 and getAsText turns 1 back into fwTunnel.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class SoapFirewallTypePropertyEditor extends PropertyEditorSupport {

  private static String[] tags = {"fwNone", "fwTunnel", "fwSOCKS4", "fwSOCKS5"};
  private static int[] codes = {0, 1, 2, 3};

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
    int value = ((Integer)getValue()).intValue();
    for (int i = 0; i < codes.length; ++i) {
      if (value == codes[i])
        return tags[i];
    }
    // A code with no tag, such as 7, shows as empty text.
    return "";
  }

  public void setAsText (String text) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; ++i) {
      if (text.equals(tags[i])) {
        setValue(new Integer(codes[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
