/*
 * Has the same four fields as the result event: messageId, DN, resultCode and description.
 */
package teltetix;

public class LdapSearchCompleteEvent extends java.util.EventObject {
  public int messageId;
  public String DN;
  public int resultCode;
  public String description;

  public LdapSearchCompleteEvent(Object source) {
    super(source);
  }
}
