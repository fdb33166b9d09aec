/*
 * Carries one messageId and DN, without any result code.
 */
package teltetix;

public class LdapSearchResultEvent extends java.util.EventObject {
  public int messageId;
  public String DN;

  public LdapSearchResultEvent(Object source) {
    super(source);
  }
}
