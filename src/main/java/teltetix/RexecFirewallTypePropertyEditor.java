/*
 * Lets bean tools show the firewall type int as one of four names; tags and tagValues are parallel
 * arrays, so entry i's name stands for entry i's value.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class RexecFirewallTypePropertyEditor extends PropertyEditorSupport {

  private static String[] tags = new String[] {
    "fwNone",
    "fwTunnel",
    "fwSOCKS4",
    "fwSOCKS5"
  };
  
  private static int[] tagValues = new int[] {
    0,
    1,
    2,
    3
  };

  public String[] getTags() {
    return tags;
  }

  /**
   * Yields the value's decimal text, for example 2 for fwSOCKS4.
   */
  public String getJavaInitializationString() {
    return getValue().toString();
  }
  
  public String getAsText() {
    int value = ((Integer)getValue()).intValue();
    for (int tag=0;tag<tagValues.length;tag++)
      if (value == tagValues[tag])
        return tags[tag];
    return "";
  }

  /**
   * Unmatched names throw; a null name fails in equals with NullPointerException.
   */
  public void setAsText(String parm) throws IllegalArgumentException {
    for (int tag=0;tag<tags.length;tag++)
      if (parm.equals(tags[tag])) {
        setValue(new Integer(tagValues[tag]));
        return;
      }
    throw new IllegalArgumentException("bad property value");
  }
  
}
