/*
 * Lets bean tools show and edit the Snmp Action property as named choices, mapping each tag to its
 * action code.
 */
package teltetix;

public class SnmpActionPropertyEditor extends java.beans.PropertyEditorSupport
{
  /**
   * The tags and values arrays are parallel, so index 5 pairs snmpSendTrap with 5.
   */
  private static String[] tags={"snmpReset","snmpSendGetRequest","snmpSendGetNextRequest","snmpSendSetRequest","snmpSendGetResponse","snmpSendTrap","snmpSendGetBulkRequest","snmpSendInformRequest"};
  private static int[] values={0,1,2,3,4,5,6,7};

  public String[] getTags()
  {
    return tags;
  }

  public String getJavaInitializationString()
  {
    return getValue().toString();
  }

  public String getAsText()
  {
    int intValue=((Integer)getValue()).intValue();

    for(int i=0; i<values.length; i++)
      if (intValue==values[i]) return tags[i];
    return "";
  }

  public void setAsText(String s) throws IllegalArgumentException
  {
    for(int i=0; i<tags.length; i++)
      if (s.equals(tags[i]))
      {
        setValue(new Integer(values[i]));
        return;
      }
      // Reached only when no tag matches exactly, with case counted.
      throw new IllegalArgumentException("bad property value");
  }
}
