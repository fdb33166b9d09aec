/*
 * Lets bean tools edit the Netcode action property as one of five names, translating between names
 * and the int codes through two parallel arrays in which tags[i] names values[i].
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class NetcodeActionPropertyEditor extends PropertyEditorSupport {

  private static String[] tags = {"netcodeIdle","netcodeDecodeToFile","netcodeEncodeToFile","netcodeDecodeToString","netcodeEncodeToString"};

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
