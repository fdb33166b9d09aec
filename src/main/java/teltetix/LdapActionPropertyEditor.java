/*
 * Lets a bean builder show the Action property as the names ldapIdle through ldapAbandon. Two
 * parallel arrays pair each name with its code by position, and getAsText and setAsText search
 * them.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

/**
 * A PropertyEditor for the Action property of the LDAP component.
 **/
public class LdapActionPropertyEditor extends PropertyEditorSupport { 
  private static String[] tags = {
    "ldapIdle", 
    "ldapBind", 
    "ldapUnbind", 
    "ldapSearch", 
    "ldapModify", 
    "ldapModifyRDN", 
    "ldapAdd", 
    "ldapDelete", 
    "ldapCompare", 
    "ldapAbandon"  };
  private static int[] values = {
    0, 
    1, 
    2, 
    3, 
    4, 
    5, 
    6, 
    7, 
    8, 
    9  };

  public String[] getTags() { return tags; }

  public String getJavaInitializationString() { return getValue().toString(); }

  /**
   * Returns the tag at the matching index, so 3 gives ldapSearch. A code outside 0 to 9 gives an
   * empty string.
   */
  public String getAsText() {
    int value = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; ++i) {
      if (value == values[i]) return tags[i];
    }
    return "";
  }

  /**
   * Names must match exactly, case included. An unknown name throws and leaves the value
   * unchanged.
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
