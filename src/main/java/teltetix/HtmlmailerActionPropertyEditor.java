/*
 * Edits Htmlmailer's action property as named tags whose values match its htmlmailerIdle and
 * htmlmailerSend constants, 0 and 1. The parallel arrays are searched by index in both directions.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class HtmlmailerActionPropertyEditor extends PropertyEditorSupport {
        private static String[] tagNames = {
          "htmlmailerIdle","htmlmailerSend"		};
	private static int[] tagValues = {
          0, 1		};
	
	public String[] getTags() {
		return tagNames;
	}
        
        public String getJavaInitializationString() {
          return getValue().toString();
        }
	
	/**
	 * Any value other than 0 or 1 shows as an empty string.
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
	 * An unknown or differently cased name throws IllegalArgumentException and leaves the value
	 * unchanged.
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
