/*
 * Lets bean tools edit the Netcode format property as one of five names, with tags[i] naming the
 * int code values[i].
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class NetcodeFormatPropertyEditor extends PropertyEditorSupport {

  private static String[] tags = {"fmtUUEncode","fmtBASE64","fmtQP","fmtURL","fmtJIS"};

  private static int[] values = {0,1,2,3,4};

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
    int v = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++)
      if (v == values[i]) return tags[i];
    return "";
  }

  public void setAsText(String text) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++)
      if (text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    throw new IllegalArgumentException("bad property value");
  }

}
