/*
 * Lets builder tools edit the encoding property as a choice of three tag names, converting each
 * tag to and from its integer by shared array position.
 */
package teltetix;

public class WebformEncodingPropertyEditor extends java.beans.PropertyEditorSupport {

    public WebformEncodingPropertyEditor() { }

    private static String[] encodingTags = {
		"encURLEncoding", "encMultipartFormData", "encQueryString"
    };

    private static int[] encodingValues = {
		0, 1, 2
    };

    public String[] getTags() {
        return encodingTags;
    }

    /**
     * Generated source gets the bare number, e.g. 1, not the tag.
     */
    public String getJavaInitializationString() {
        return getValue().toString();
    }

    /**
     * The value must be an Integer; an unmatched number such as 5 displays as empty text.
     */
    public String getAsText() {
        int value = ((Integer)getValue()).intValue();

        for (int i = 0; i < encodingValues.length; i++)
            if (value == encodingValues[i])
                return encodingTags[i];

        return "";
    }

    /**
     * Exact, case-sensitive match: encQueryString stores 2, and any other text throws.
     */
    public void setAsText(String text) throws IllegalArgumentException {
        for (int i = 0; i < encodingTags.length; i++) {
            if (text.equals(encodingTags[i])) {
                this.setValue(new Integer(encodingValues[i]));
                return;
            }
        }
        throw new IllegalArgumentException("bad property value");
    }

};
