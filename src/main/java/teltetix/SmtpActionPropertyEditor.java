/*
 * Lets bean tools show and edit the SMTP action int code as a name, pairing tags and values by
 * index so codes 0 to 9 map to smtpIdle through smtpSendToTerminalOnly, matching the action
 * constants in Smtp.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class SmtpActionPropertyEditor extends PropertyEditorSupport {

  private static String[] tags = {"smtpIdle", "smtpConnect", "smtpDisconnect", "smtpSend", "smtpResetHeaders", "smtpExpand", "smtpVerify", "smtpSendToTerminalAndEmail", "smtpSendToTerminalOrEmail", "smtpSendToTerminalOnly"};
  private static int[] values = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

  public String[] getTags() {
    return tags;
  }
  
  /**
   * Emits only the number, so a value of 3 becomes the source text 3 rather than a reference to
   * Smtp.smtpSend.
   */
  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
    int value = ((Integer)getValue()).intValue();
    for (int i = 0; i < values.length; i++) {
      if (value == values[i]) return tags[i];
    }
    return "";
  }

  public void setAsText(String text) throws IllegalArgumentException {
    for (int i = 0; i < tags.length; i++) {
      if (text.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }

}
