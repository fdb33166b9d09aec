/*
 * Maps the firewall type integers 0 to 3 to the fw constant names and back, as parallel arrays
 * with the same index; for example, 2 maps to "fwSOCKS4".
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class TelnetFirewallTypePropertyEditor extends PropertyEditorSupport {
	private static String[] tags = { "fwNone", "fwTunnel", "fwSOCKS4", "fwSOCKS5" };
	private static int[] values = { 0, 1, 2, 3 };

public String[] getTags() {
	return tags;
}

public String getJavaInitializationString() {
	return getValue().toString();
}

public String getAsText() {
	int v = ((Integer)getValue()).intValue();
	for (int i = 0; i < values.length; ++i)
		if (v==values[i]) return tags[i];
	return "";
}

public void setAsText(String s) throws IllegalArgumentException {
	for (int i = 0; i < tags.length; ++i)
		if (s.equals(tags[i])) {
			setValue(new Integer(values[i]));
			return;
			}
	// Names must match exactly, with case counted.
	throw new IllegalArgumentException("bad property value");
}
}
