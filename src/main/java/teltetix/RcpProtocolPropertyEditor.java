/*
 * A property editor that shows an int protocol property as protRexec (0) or protRshell (1),
 * mapping by position in the parallel tags and values arrays.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class RcpProtocolPropertyEditor extends PropertyEditorSupport {
  private static String tags[] = {"protRexec", "protRshell"};
  private static int values[] = {0, 1};

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    // Generated code gets the numeric code as text, for example "1" for protRshell.
    return getValue().toString();
  }

  public String getAsText() {
    // Any value other than 0 or 1 is shown as the empty string. An unknown or differently cased
    // name passed to setAsText throws IllegalArgumentException.
    int val = ((Integer) getValue()).intValue();
    for (int i = 0; i < values.length; i++) {
      if (val == values[i])
        return tags[i];
    }
    return "";
  }

  public void setAsText(String s) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      if (s.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw(new IllegalArgumentException("bad property value"));
  }
}
