/*
 * Property editor that shows firewall type codes as names. tags and values are parallel arrays, so
 * tags[i] names values[i]: for example "fwSOCKS4" is stored as 2, and 2 is displayed as
 * "fwSOCKS4".
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class FilemailerFirewallTypePropertyEditor extends java.beans.PropertyEditorSupport {
  private static String[] tags = {"fwNone", "fwTunnel", "fwSOCKS4", "fwSOCKS5"};
  private static int[] values = {0, 1, 2, 3};

  public String[] getTags () 
  {
    return tags;
  }

  public String getJavaInitializationString () 
  {
    return getValue ().toString ();
  }

  public String getAsText () 
  {
    int v = ((Integer) getValue ()).intValue ();
    for (int i = 0; i < values.length; i++)
      if (v == values[i])
        return tags[i];
    // A value with no entry in values, such as 7, is shown as an empty string.
    return "";
  }

  public void setAsText (String s) 
   throws IllegalArgumentException 
  {
    for (int i = 0; i < tags.length; i++) {
      if (s.equals (tags[i])) {
        setValue (new Integer (values[i]));
        return;
      }
    }
    throw new IllegalArgumentException ("bad property value");
  }
}
