/*
 * Lets JavaBean builder tools edit Imap's Action property as a list of names instead of raw
 * integers. The two arrays are parallel, so the tag at index i names the code at the same index.
 * getAsText and setAsText convert between the two with a linear search, and
 * getJavaInitializationString emits the numeric code.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class ImapActionPropertyEditor extends PropertyEditorSupport {

  /**
   * Must keep the same length and order as actionValues; otherwise a name would be paired with the
   * wrong code, or a lookup could run past the end of the shorter array.
   */
  private static String[] actionTags = {"imapIdle",
                                        "imapNoop",
                                        "imapConnect",
                                        "imapDisconnect",
                                        "imapSelectMailbox",
                                        "imapExamineMailbox",
                                        "imapCreateMailbox",
                                        "imapDeleteMailbox",
                                        "imapRenameMailbox",
                                        "imapSearchMailbox",
                                        "imapAppendToMailbox",
                                        "imapCopyToMailbox",
                                        "imapCheckMailbox",
                                        "imapExpungeMailbox",
                                        "imapCloseMailbox",
                                        "imapListMailboxes",
                                        "imapListSubscribedMailboxes",
                                        "imapSubscribeMailbox",
                                        "imapUnsubscribeMailbox",
                                        "imapGetMessageInfo",
                                        "imapGetMessageHeaders",
                                        "imapGetMessageText",
                                        "imapGetMessagePart",
                                        "imapResetMessageFlags",
                                        "imapSetMessageFlags",
                                        "imapUnsetMessageFlags"
                                        };
  /**
   * Index and value happen to match here, from 0 for imapIdle to 25 for imapUnsetMessageFlags, but
   * the lookups go through the arrays and never rely on that match.
   */
  private static int[] actionValues = {Imap.imapIdle,
                                        Imap.imapNoop,
                                        Imap.imapConnect,
                                        Imap.imapDisconnect,
                                        Imap.imapSelectMailbox,
                                        Imap.imapExamineMailbox,
                                        Imap.imapCreateMailbox,
                                        Imap.imapDeleteMailbox,
                                        Imap.imapRenameMailbox,
                                        Imap.imapSearchMailbox,
                                        Imap.imapAppendToMailbox,
                                        Imap.imapCopyToMailbox,
                                        Imap.imapCheckMailbox,
                                        Imap.imapExpungeMailbox,
                                        Imap.imapCloseMailbox,
                                        Imap.imapListMailboxes,
                                        Imap.imapListSubscribedMailboxes,
                                        Imap.imapSubscribeMailbox,
                                        Imap.imapUnsubscribeMailbox,
                                        Imap.imapGetMessageInfo,
                                        Imap.imapGetMessageHeaders,
                                        Imap.imapGetMessageText,
                                        Imap.imapGetMessagePart,
                                        Imap.imapResetMessageFlags,
                                        Imap.imapSetMessageFlags,
                                        Imap.imapUnsetMessageFlags
                                        };

  public String[] getTags() {
    return actionTags;
  }

  /**
   * Emits the value's decimal text, for example "2" for imapConnect, so generated code contains
   * the bare number rather than the constant name.
   */
  public String getJavaInitializationString() {
    return getValue().toString();
  }

  public String getAsText() {
    // Assumes the value is an Integer: any other type fails with ClassCastException, and a null
    // value fails with NullPointerException.
    int intValue = ((Integer) getValue()).intValue();
    for (int i = 0; i < actionValues.length; i++) {
      if (intValue == actionValues[i])
        return actionTags[i];
    }
    // A code missing from actionValues is shown as an empty string instead of causing a failure.
    return "";
  }

  public void setAsText(String text) throws IllegalArgumentException {
    for (int i = 0; i < actionTags.length; i++) {
      // The match is exact and case-sensitive: "imapConnect" sets 2, while "ImapConnect" finds no
      // match and reaches the exception below. A null text throws NullPointerException here.
      if (text.equals(actionTags[i])) {
        setValue(new Integer(actionValues[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }

}
