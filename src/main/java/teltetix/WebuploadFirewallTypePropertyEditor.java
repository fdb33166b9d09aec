/*
 * Edits an int firewall-type property as one of four names, pairing tags[i] with values[i], so
 * "fwSOCKS4" stores 2 and 2 displays as "fwSOCKS4". An unlisted number displays as an empty
 * string, and unknown text throws IllegalArgumentException.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class WebuploadFirewallTypePropertyEditor extends PropertyEditorSupport
{
	private static String [] tags = {"fwNone","fwTunnel","fwSOCKS4","fwSOCKS5"};
	private static int [] values = {0,1,2,3};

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
		// A null value throws NullPointerException when it is unboxed here.
		int val = (Integer)getValue();
		for (int i = 0; i < values.length; i++) 
		{
			if (val == values[i]) return tags[i];
		}
		return "";
	}

	public void setAsText(String text) throws java.lang.IllegalArgumentException
	{
		for (int i = 0; i < tags.length; i++) 
		{
			if (text.equals(tags[i])) 
			{
				setValue(new Integer(values[i]));
				return;
			}
		}
		throw new IllegalArgumentException("bad property value");

	}
}
