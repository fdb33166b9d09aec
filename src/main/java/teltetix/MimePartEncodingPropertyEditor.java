/*
 * Tag editor for part encodings that pairs each pe* name with the int at the same index in
 * tagValues. setAsText stores the matching Integer and throws IllegalArgumentException for any
 * other name, while getAsText turns an unlisted int into an empty string.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class MimePartEncodingPropertyEditor extends PropertyEditorSupport {
  private static String[] tagNames = {  "pe7Bit",  "peQuotedPrintable",  "peBase64",  "pe8Bit",  "peBinary",   };
  private static int[] tagValues = {0, 1, 2, 3, 4  };
  public String[] getTags() { return tagNames; }
  public String getJavaInitializationString() { return getValue().toString(); }
  public String getAsText() {
    int n =  ((Integer) getValue()).intValue();
    for(int i = 0; i < tagValues.length; i++) {
      if(n == tagValues[i]) return tagNames[i];
    }
    return "";
  }
  public void setAsText(String tag) throws IllegalArgumentException {
    for(int i = 0; i < tagNames.length; i++) {
      if(tag.equals(tagNames[i])) {
        setValue(new Integer(tagValues[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
