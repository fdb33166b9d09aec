/*
 * Presents an int firewall setting as a named choice. The parallel tags and values arrays pair by
 * index, so "fwSOCKS4" stands for 2 in both directions.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class LdapFirewallTypePropertyEditor
  extends PropertyEditorSupport
{
  private static String[] tags = { 
      "fwNone", 
      "fwTunnel", 
      "fwSOCKS4", 
      "fwSOCKS5" };
  private static int[] values = { 
      0, 
      1, 
      2, 
      3 };
  
  public String[] getTags()
  {
    return tags;
  }
  
  public String getJavaInitializationString()
  {
    return getValue().toString();
  }
  
  public String getAsText()
  {
    // The cast requires a non-null Integer value. An int with no matching entry, such as 7, yields
    // "" and not an error.
    int x = ((Integer)getValue()).intValue();
    for (int i = 0; i < values.length; i++) {
      if (x == values[i]) {
        return tags[i];
      }
    }
    return "";
  }
  
  public void setAsText(String s)
    throws IllegalArgumentException
  {
    for (int i = 0; i < tags.length; i++) {
      if (s.equals(tags[i]))
      {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
