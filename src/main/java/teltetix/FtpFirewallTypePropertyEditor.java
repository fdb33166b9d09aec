/*
 * Edits the firewall-type int property through fixed names. tagNames and tagValues are parallel
 * arrays, so index 2 links "fwSOCKS4" to 2, and getAsText and setAsText walk them in opposite
 * directions.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class FtpFirewallTypePropertyEditor extends PropertyEditorSupport {
        private static String[] tagNames = {
          "fwNone","fwTunnel","fwSOCKS4","fwSOCKS5"		};
	private static int[] tagValues = {
          0, 1, 2, 3		};
	
	public String[] getTags() {
		return tagNames;
	}
        
        public String getJavaInitializationString() {
          return getValue().toString();
        }
	
	/**
	 * An unmapped value such as 9 shows as an empty string.
	 */
	public String getAsText() {
		int sel = ((Integer)getValue()).intValue();
		for (int i = 0; i < tagValues.length; i++) {
			if (sel == tagValues[i])
				return tagNames[i];
		}
		return "";
	}
	
	/**
	 * Matching is exact and case-sensitive; any other name is rejected.
	 */
	public void setAsText(String name) throws IllegalArgumentException {
		for (int i = 0; i < tagNames.length; i++) {
			if (name.equals(tagNames[i])) {
				setValue(new Integer(tagValues[i]));
				return;
			}
		}
		throw new IllegalArgumentException("bad property value");
	}
}
