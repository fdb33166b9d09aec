/*
 * Edits the int Mime action property as a choice of six names, using two parallel arrays that map
 * each tag name to its value at the same index.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class MimeActionPropertyEditor extends PropertyEditorSupport {

  private static String tagNames[] = { "mimeIdle", "mimeDecodeFromFile", "mimeDecodeFromString", "mimeEncodeToFile", "mimeEncodeToString", "mimeResetData" };
  private static int tagValues[] = { 0, 1, 2, 3, 4, 5 };

  public String[] getTags() {
    return tagNames;
  }

  /**
   * The generated initializer is the bare decimal value, for example "3" when the value is
   * mimeEncodeToFile.
   */
  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
   // The value must be an Integer; a number with no matching tag, such as 9, displays as an empty
   // string.
   int val = ((Integer) getValue()).intValue();
   for (int i = 0; i < tagValues.length; ++i) {
     if (val == tagValues[i]) {
       return tagNames[i];
     }
   }
   return "";
  }

  public void setAsText(String text) throws IllegalArgumentException {
    for (int i = 0; i < tagNames.length; ++i) {
      if (text.equals(tagNames[i])) {
        setValue(new Integer(tagValues[i]));
        return;
      }
    }
    // Matching is exact and case-sensitive, so "MimeIdle" or any unlisted text ends here, and null
    // text fails earlier at equals.
    throw new IllegalArgumentException("bad property value");
  }

}
