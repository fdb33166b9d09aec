/*
 * Property editor that lets a builder show and pick Pop's action codes by name. It is built from
 * Pop's own constants, so the codes stay in step with that class.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class PopActionPropertyEditor extends PropertyEditorSupport {

  private static String tags[] = {"popIdle", "popConnect", "popDisconnect", "popRetrieve", "popDelete", "popReset"};
  private static int values[] = {
    Pop.popIdle, Pop.popConnect, Pop.popDisconnect, Pop.popRetrieve, Pop.popDelete, Pop.popReset};

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  /**
   * A value with no matching tag, that is anything outside 0 to 5, shows as an empty string.
   */
  public String getAsText() {
    int n, val;
    val = ((Integer)getValue()).intValue();
    for (n = 0; n < values.length; n++) {
      if (val == values[n]) {
        return tags[n];
      }
    }
    return "";
  }

  public void setAsText(String s) throws IllegalArgumentException {
    int n;
    for (n = 0; n < tags.length; n++) {
      if (s.equals(tags[n])) {
        setValue(new Integer(values[n]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }

};
