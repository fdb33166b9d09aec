/*
 * Same name-to-code mapping as the Action editor, for AttrModOp: amoAdd, amoDelete and amoReplace
 * map to 0, 1 and 2 by array position.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

/**
 * A PropertyEditor for the AttrModOp property of the LDAP component.
 **/
public class LdapAttrModOpPropertyEditor extends PropertyEditorSupport { 
  private static String[] tags = {
    "amoAdd", 
    "amoDelete", 
    "amoReplace"  };
  private static int[] values = {
    0, 
    1, 
    2  };

  public String[] getTags() { return tags; }

  public String getJavaInitializationString() { return getValue().toString(); }

  /**
   * A code other than 0, 1 or 2 gives an empty string instead of an error.
   */
  public String getAsText() {
    int value = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; ++i) {
      if (value == values[i]) return tags[i];
    }
    return "";
  }

  /**
   * Unknown text throws IllegalArgumentException and leaves the value unchanged.
   */
  public void setAsText(String text) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; ++i) {
      if (text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
