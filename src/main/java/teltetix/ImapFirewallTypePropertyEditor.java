/*
 * Edits the firewall type as one of four names, mapping each name to the int at the same index of
 * a parallel table, so fwSOCKS4 is stored as 2.
 */
package teltetix;

public class ImapFirewallTypePropertyEditor extends java.beans.PropertyEditorSupport 
{
   private static String[] tags = {
   "fwNone" ,  "fwTunnel" ,  "fwSOCKS4" ,  "fwSOCKS5" };
   private static int values[] = {
   0, 1, 2, 3   };

	public String[] getTags() {
		return tags;
	}

	public String getJavaInitializationString() 
	{
		return getValue().toString();
	}

	public String getAsText() 
	{
		int value = ((Integer) getValue()).intValue();
   	for(int i = 0; i < values.length; i++)
   		if(value == values[i]) return tags[i]; 
   	return ""; 
	}

	public void setAsText(String text) throws IllegalArgumentException 
	{
		
		for(int i = 0; i < tags.length; i++)
			if(text.equals(tags[i])) {
				setValue(new Integer(values[i]));
				return;
			}
		// Matching is exact and case-sensitive, and an unknown name is rejected.
		throw new IllegalArgumentException("bad property value");
	}

}
