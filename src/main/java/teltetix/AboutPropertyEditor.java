/*
 * Supplies a JavaBeans property editor whose custom editor is a read-only HTML about panel.
 * getCustomEditor reads the license bytes, fills a 17-byte buffer and asks a registration check
 * for a status. A status of 0 selects the licensed wording and shows the first 40 license bytes as
 * an id. Any other status selects the evaluation wording, including the -1 that remains when the
 * check throws. getAsText returns a fixed product line instead of the panel.
 */
package teltetix;

import javax.swing.JEditorPane;

public class AboutPropertyEditor extends java.beans.PropertyEditorSupport {

    public static final String VERSION = "5.0.0.852";
    JEditorPane editorPane;

  public AboutPropertyEditor() {
      
  }

  /**
   * Returning true tells a bean builder to ask getCustomEditor for a component rather than editing
   * the value as text.
   */
  public boolean supportsCustomEditor() {
    return true;
  }

  public String getAsText(){
    return "IP*Works! V5 Java Edition - www.acmecomponents.example";
  }

  public java.awt.Component getCustomEditor() {
    String str;
    // Starts at -1 so that, if reading the license or the check throws, the panel falls back to
    // the evaluation text; only a returned 0 counts as licensed.
    int status = -1;
    byte[] licData = new byte[0];
    byte[] dst = new byte[17];
    final int MAX_KEY_LEN = 40;
    try {
        licData = LicenseData.getLicenseBytes();
        EvaluationNotice.fillBufferB(dst);
        status = $core$teltetix$50$852.SerialKeyCodec.verifyRegistration(licData, dst, 0);
        // blank out NUL bytes so the license id prints as text
        for (int i = 0; i < MAX_KEY_LEN; i++) {
           if (licData[i] == 0) licData[i] = 32;
        }
    } catch (Exception e) { }

    editorPane = new JEditorPane();
    editorPane.setText("jEditorPane1");
    // Switched to HTML before the real markup is loaded below, so that string is parsed as HTML
    // rather than shown as plain text.
    editorPane.setContentType("text/html");

    str = "<TABLE BORDER=0 WIDTH=500>" +
       "<TR>";

    str += "<TD WIDTH=140 VALIGN=TOP>" +
       "<IMG SRC=\"http://www.acmecomponents.example/img/jabout.gif\" WIDTH=110 HEIGHT=32 ALIGN=BOTTOM BORDER=0>";
    str += "<TD VALIGN=TOP COLSPAN=2>" +
       "<FONT FACE=sans-serif SIZE=-1><B>IP*Works! Java Edition Version 5.0 [Build 852]" +
       "</B><BR>" +
       "Copyright &copy; 2001 Acme Components - All rights reserved.";
    str += "<TR><TD COLSPAN=3>";
    str += "<HR ALIGN=CENTER SIZE=1 NOSHADE>";

    // The same status test picks the wording in three places, for the first paragraph, the contact
    // heading and the closing note of one table.
    if (0 != status)
       str += "<FONT FACE=sans-serif SIZE=-1>This application uses an evaluation version of IP*Works! Java Edition. You may use it for development purposes ";
    else
       str += "<FONT FACE=sans-serif SIZE=-1>The license id for this software is: ";
    if (0 != status) {
       str += "as specified in the Licensing Agreement. A deployment license is required for distributing any applications that use ";
       str += "these components.<BR><BR>";
       str += "<FONT FACE=sans-serif SIZE=-1>To obtain a deployment license, please contact any of the following:";
    }
    else {
       // The spaces written over NUL bytes let these 40 bytes read as one line of text; the period
       // ends the sentence begun above.
       str += (new String(licData)).substring(0, MAX_KEY_LEN) + ".";
       str += "<BR><BR>";
       str += "<FONT FACE=sans-serif SIZE=-1>If you have any problems, questions, comments, please contact:";
    }

    str += "<TR><TD COLSPAN=3><CENTER><TABLE BORDER=0 WIDTH=90%><TR>";

    str += "<TD WIDTH=60%>" +
            "<FONT FACE=sans-serif SIZE=-1><B>Acme Components</B>";
    str += "<TD><FONT FACE=sans-serif SIZE=-1>" +
            "<A HREF=\"http://www.acmecomponents.example/?jbuilder\">www.acmecomponents.example</A>";

    str += "<TR>";
    str += "<TD WIDTH=60% VALIGN=TOP><FONT FACE=sans-serif SIZE=-1>" +
                "P.O. Box 12345";
    str += "<BR>Exampletown, ST 00000";
    str += "<BR>U.S.A.";

    str += "<TD VALIGN=TOP>" +
            "<FONT FACE=sans-serif SIZE=-1>sales@acmecomponents.example";
    str += "</TABLE></CENTER>";

    str += "<TR><TD COLSPAN=3>";
    str += "<HR ALIGN=CENTER SIZE=1 NOSHADE><FONT FACE=sans-serif SIZE=-1>";

    if (0 != status) {
       str += "Royalty-free deployment licenses allow unlimited runtime distribution of the components. Please contact any of ";
       str += "the addresses above for more information.";
    }
    else {
       str += "For distribution rules, please read carefully the terms of the included Licensing Agreement. ";
       str += "Thank you for using our tools!";
    }

    str += "</TABLE>";

    editorPane.setEditable(false);
    editorPane.setText(str);
    // Fixed 520 by 365 size, a little wider than the 500-wide outer table.
    editorPane.setSize(520, 365);

 
    return editorPane;
  }
}
