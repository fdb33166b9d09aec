/*
 * Tag editor for the Netclock action property that pairs each name with the constant at the same
 * index in tagValues. setAsText stores the matched constant as an Integer and throws
 * IllegalArgumentException for any other name. getAsText returns an empty string for an int that
 * is not one of the three constants, and getJavaInitializationString emits the bare number.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class NetclockActionPropertyEditor extends PropertyEditorSupport {


  private static String[] tagNames = {  "netclockIdle",  "netclockGetTime",  "netclockGetAndSetTime",   };

  private static int[] tagValues = {Netclock.netclockIdle, Netclock.netclockGetTime, Netclock.netclockGetAndSetTime  };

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
