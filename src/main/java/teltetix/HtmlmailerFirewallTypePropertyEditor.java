/*
 * Lets builder tools edit the integer firewallType as one of four named choices. Each tag maps to
 * the code at the same index in the parallel typeCodes array, so both arrays must keep the same
 * length and order.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class HtmlmailerFirewallTypePropertyEditor extends PropertyEditorSupport {


  private static String[] tags = {
    "fwNone",
    "fwTunnel",
    "fwSOCKS4",
    "fwSOCKS5"
  };

  private static int[] typeCodes = {
    0,
    1,
    2,
    3
  };

  public String[] getTags() {
    return tags;
  }

  /**
   * Yields the decimal text of the current value, for example "3", for use in generated source.
   */
  public String getJavaInitializationString() {
    return getValue().toString();
  }

  /**
   * A code with no matching entry gives an empty string; for example, 2 gives "fwSOCKS4".
   */
  public String getAsText() {
    int selection = ((Integer) getValue()).intValue();
    for (int i = 0; i < typeCodes.length; i++)
      if (selection == typeCodes[i]) return tags[i];

    return "";
  }

  /**
   * Matching is exact and case-sensitive; for example, "fwsocks5" matches nothing and throws.
   */
  public void setAsText(String s) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      if (s.equals(tags[i])) {
        setValue(new Integer(typeCodes[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  } 

}
