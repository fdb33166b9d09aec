/*
 * Lets bean tools edit the integer Action property by name, turning a code into its nntp* name for
 * display and a chosen name back into the code.
 */
package teltetix;

public class NntpActionPropertyEditor extends java.beans.PropertyEditorSupport
{

 /**
  * Parallel arrays: index i pairs a name with its code, so the two must stay the same length and
  * order.
  */
 private static String[] tagNames = { "nntpIdle", "nntpConnect", "nntpDisconnect", "nntpListGroups", "nntpListNewGroups", "nntpGroupOverview", "nntpGetArticle", "nntpGetArticleHeaders", "nntpGetArticleBody", "nntpPostArticle", "nntpResetHeaders", "nntpGroupSearch" };
 private static int[] tagValues = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };

  public String[] getTags()
  {
    return tagNames;
  }

  public String getJavaInitializationString()
  {
    // Produces the bare decimal code, for example "6" when the value is the nntpGetArticle code.
    return getValue().toString();
  }

  public String getAsText()
  {
    // Assumes the value is an Integer; any other type fails this cast.
    int intValue = ((Integer) getValue()).intValue();
    for (int i = 0; i < tagValues.length; i++)
    {
      if ( intValue == tagValues[i] )
        return tagNames[i];
    }
    // A code with no name, such as 12, gives an empty string rather than an error.
    return "";
  }

  public void setAsText(String text) throws IllegalArgumentException
  {
    for (int i = 0; i < tagNames.length; i++)
    {
      // Matching is exact and case-sensitive, so "nntpconnect" throws below; null text fails at
      // this equals call.
      if ( text.equals(tagNames[i]) )
      {
        setValue(new Integer(tagValues[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }

}
