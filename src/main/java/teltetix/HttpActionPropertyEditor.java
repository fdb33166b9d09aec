/*
 * Lets JavaBeans builder tools show and edit the Http Action property as constant names, mapping
 * each name to its value through two parallel arrays that must stay in the same order.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class HttpActionPropertyEditor extends PropertyEditorSupport 
{

  private static String[] tags ={
    "httpIdle",
    "httpGet",
    "httpPost",
    "httpHead",
    "httpResetHeaders",
    "httpPut",
  };

  private static int[] values ={
    Http.httpIdle,
    Http.httpGet,
    Http.httpPost,
    Http.httpHead,
    Http.httpResetHeaders,
    Http.httpPut,
  };

  public String[] getTags() {
    return tags;
  }


  public String getJavaInitializationString() {
    return getValue().toString();
  }

  /**
   * The value must be a non-null Integer, and an unmatched number such as 9 yields an empty
   * string.
   */
  public String getAsText() {
    int intValue = ((Integer)getValue()).intValue();

    for (int i=0; i<values.length; i++) {
      if (intValue == values[i]) return tags[i];
    }

    return "";
  }

  public void setAsText(String text) throws IllegalArgumentException {
    for (int i=0; i<tags.length; i++) {
      if (text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
      
    throw new IllegalArgumentException("bad property value");
  }
}
