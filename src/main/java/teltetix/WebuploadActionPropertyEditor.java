/*
 * Lets bean builder tools show and edit the Action property as one of three named constants
 * instead of a raw int, converting names to and from the values 0, 1 and 2 through two parallel
 * arrays.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class WebuploadActionPropertyEditor extends PropertyEditorSupport {

  /**
   * Index i of tagNames pairs with index i of tagValues, so both arrays must keep the same order
   * and length.
   */
  private static String [] tagNames =  {"webuploadIdle", "webuploadUpload", "webuploadReset"};
  private static int [] tagValues =  {0, 1, 2};

  
  public String [] getTags() {
    return tagNames;
  }

  /**
   * Returns the number as text, e.g. "2" for webuploadReset.
   */
  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
    // Unboxing assumes the value is a non-null Integer. A number outside 0..2 falls through to the
    // empty string.
    int temp = (Integer) getValue();
    for(int i=0; i<tagValues.length; i++){
      if(temp == tagValues[i]) {
        return tagNames[i];
      }
    }
    return "";
  }

  public void setAsText(String text) throws IllegalArgumentException {
    for (int i=0; i<tagNames.length; i++){
      // Matching is exact and case-sensitive. For example, "webuploadUpload" sets the value 1.
      if (text.equals(tagNames[i])) {
        setValue(new Integer (tagValues[i]));
        return;
      }
    }
	  
    throw new IllegalArgumentException ("bad property value");
  }
}
