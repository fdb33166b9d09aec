/*
 * Lets a bean builder show the Filemailer action property as one of two named choices, matching
 * each tag to the constant at the same index in the parallel values array.
 */
package teltetix;

/** 
* property editor
*/
public class FilemailerActionPropertyEditor extends java.beans.PropertyEditorSupport {

  private static String[] tags = { "filemailerIdle", "filemailerSend" };

  private static int[] values = {
    
    Filemailer.filemailerIdle,
    Filemailer.filemailerSend
  };

  public String[] getTags() {
    return tags;
  }

  public String getJavaInitializationString() {
    return  getValue().toString();
  }

  public String getAsText() {
    int i = ((java.lang.Integer) getValue()).intValue();
    for (int j = 0; j < values.length; j++)
      if (i == values[j])
	return tags[j];
    return "";
  }

  /**
   * Unknown or differently cased names throw IllegalArgumentException, while getAsText returns an
   * empty string for an unmatched value.
   */
  public void setAsText(String s) throws java.lang.IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      if (s.equals(tags[i])) {
	setValue(new Integer(values[i]));
	return;
      }
    }
    throw new java.lang.IllegalArgumentException("bad property value");
  }

}
