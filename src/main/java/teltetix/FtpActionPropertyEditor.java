/*
 * Property editor that shows the action codes 0 to 13 by name, matching the ftpIdle to
 * ftpStoreUnique constants of Ftp. tags[i] names values[i], so getAsText turns 4 into
 * "ftpDownload" and setAsText turns "ftpDownload" back into 4.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class FtpActionPropertyEditor extends java.beans.PropertyEditorSupport {
  private static String[] tags = {"ftpIdle", "ftpAbort", "ftpLogon", "ftpLogoff", "ftpDownload", "ftpUpload", "ftpDeleteFile", "ftpRenameFile", "ftpListDirectory", "ftpListDirectoryLong", "ftpMakeDirectory", "ftpRemoveDirectory", "ftpAppend", "ftpStoreUnique"};
  private static int[] values = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};

  public String[] getTags () 
  {
    return tags;
  }

  public String getJavaInitializationString () 
  {
    // Generated code receives the numeric literal, for example "8" for ftpListDirectory, not the
    // tag name.
    return getValue ().toString ();
  }

  public String getAsText () 
  {
    int v = ((Integer) getValue ()).intValue ();
    for (int i = 0; i < values.length; i++)
      if (v == values[i])
        return tags[i];
    return "";
  }

  public void setAsText (String s) 
   throws IllegalArgumentException 
  {
    for (int i = 0; i < tags.length; i++) {
      // Matching is exact and case-sensitive; an unknown name ends in IllegalArgumentException and
      // leaves the value unchanged, and a null string throws NullPointerException from equals.
      if (s.equals (tags[i])) {
        setValue (new Integer (values[i]));
        return;
      }
    }
    throw new IllegalArgumentException ("bad property value");
  }
}
