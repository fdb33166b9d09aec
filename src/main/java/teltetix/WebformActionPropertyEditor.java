/*
 * Bean property editor for Webform's action code, converting between the webform state constants
 * and their names through two parallel arrays.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class WebformActionPropertyEditor extends PropertyEditorSupport
{
  /**
   * Index i here and in tagValues must describe the same state.
   */
  private static String[] tagNames = {
    "webformIdle", "webformSubmit", "webformReset"
  };

  private static int[] tagValues = {
    Webform.webformIdle, Webform.webformSubmit, Webform.webformReset
  };


  public String[] getTags() {
    return tagNames;
  }


  /**
   * The initialization string is the bare integer, so webformSubmit produces the string "1".
   */
  public String getJavaInitializationString() {
    return getValue().toString();
  }


  /**
   * The value must be an Integer; an unknown code yields "".
   */
  public String getAsText() {
    int value = ((Integer)getValue()).intValue();
    for (int i = 0; i < tagValues.length; i++) {
      if (value == tagValues[i])
        return tagNames[i];
    }
    return "";
  }


  /**
   * Matches are exact and case-sensitive; a null text throws NullPointerException.
   */
  public void setAsText(String text) throws IllegalArgumentException {
    for (int i = 0; i < tagNames.length; i++) {
      if (text.equals(tagNames[i])) {
        setValue(new Integer(tagValues[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
