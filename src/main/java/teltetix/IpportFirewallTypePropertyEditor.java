/*
 * Lets property sheets edit firewallType by name, translating between the integers Ipport uses and
 * the fw names through two parallel arrays.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class IpportFirewallTypePropertyEditor extends java.beans.PropertyEditorSupport
{
    /**
     * tags[i] names values[i], matching the fw constants in Ipport.
     */
    private static String tags[] = {"fwNone","fwTunnel","fwSOCKS4","fwSOCKS5"};
    private static int values[] = {0,1,2,3};
    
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
        int val = ((Integer) getValue()).intValue();
        for(int i=0; i < values.length; i++)
            if (val == values[i]) return tags[i];
        // A value with no matching entry is shown as empty text.
        return "";
    }
    
    public void setAsText(String value) throws IllegalArgumentException
    {
        for(int i=0; i < tags.length; i++)
        {
            // Matching is exact and case-sensitive: "fwSOCKS4" sets 2, while any other string
            // throws.
            if (value.equals(tags[i]))
            {
                setValue(new Integer(values[i]));
                return;
            }
        }
        throw new IllegalArgumentException("bad property value");
    }
    
}
