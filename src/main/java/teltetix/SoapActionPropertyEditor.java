/*
 * Lets a bean builder edit Soap's action property by name. tags and values are parallel arrays
 * matched by position, so both must keep the same order.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class SoapActionPropertyEditor extends PropertyEditorSupport {

  private static String[] tags = new String[] {
    "soapIdle", 
    "soapSendRequest", 
    "soapReset", 
    "soapBuildPacket", 
    "soapSendPacket", 
    "soapEvalPacket"
  };

  private static int[] values = new int[] {
    Soap.soapIdle,
    Soap.soapSendRequest,
    Soap.soapReset,
    Soap.soapBuildPacket,
    Soap.soapSendPacket,
    Soap.soapEvalPacket
  };

  public String[] getTags() { 
    return tags; 
  }

  public String getJavaInitializationString() { 
    return getValue().toString(); 
  }

  /**
   * Finds the position of the code in values, so 3 gives "soapBuildPacket"; an unknown code gives
   * an empty string.
   */
  public String getAsText() { 
    int value = ((Integer) getValue()).intValue();

    for (int i = 0; i < values.length; i++)
      if (value == values[i])
        return tags[i];

    return "";
  }

  /**
   * Needs an exact, case-sensitive name, so "soapReset" stores Integer 2; any other text throws.
   */
  public void setAsText(String str) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      if (str.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }

}
