/*
 * Edits the transfer-mode int property through fixed names. tagNames and tagValues are parallel
 * arrays, so index 2 links "tmBinary" to 2, and the text conversions search one array to pick from
 * the other.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class FtpTransferModePropertyEditor extends PropertyEditorSupport {
        private static String[] tagNames = {
          "tmDefault","tmASCII","tmBinary"		};
	private static int[] tagValues = {
          0, 1, 2		};
	
	public String[] getTags() {
		return tagNames;
	}
        
        /**
         * Returns the bare number as Java source, e.g. "2" for tmBinary.
         */
        public String getJavaInitializationString() {
          return getValue().toString();
        }
	
	public String getAsText() {
		int sel = ((Integer)getValue()).intValue();
		for (int i = 0; i < tagValues.length; i++) {
			if (sel == tagValues[i])
				return tagNames[i];
		}
		return "";
	}
	
	/**
	 * A name outside the three tags throws and leaves the value unchanged.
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
