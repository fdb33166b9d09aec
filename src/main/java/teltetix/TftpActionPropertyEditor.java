/*
 * Lets bean tools choose the action property by name; tagNames and tagValues are parallel arrays,
 * so index i pairs a name with its code.
 */
package teltetix;

public class TftpActionPropertyEditor extends java.beans.PropertyEditorSupport {
	private static String[] tagNames = { "tftpIdle", "tftpGetFile", "tftpPutFile" };
	private static int[] tagValues = { Tftp.tftpIdle, Tftp.tftpGetFile, Tftp.tftpPutFile };

	public TftpActionPropertyEditor() {
	}

	public String[] getTags() {
		return tagNames;
	}
	
	public String getJavaInitializationString() {
		return getValue().toString();
	}

	public String getAsText() {
		int curValue = ((Integer) getValue()).intValue();
		for (int i = 0; i < tagValues.length; i++)
			if (curValue == tagValues[i])
				return tagNames[i];
		return "";
	}

	/**
	 * Example: "tftpPutFile" matches index 2 and stores Integer 2; an unknown name throws, and a
	 * null name throws NullPointerException.
	 */
	public void setAsText(String s) throws IllegalArgumentException {
		for (int i = 0; i < tagNames.length; i++)
			if (s.equals(tagNames[i])) {
				setValue(new Integer(tagValues[i]));
				return;
			}
		throw new IllegalArgumentException("bad property value");
	}
}
