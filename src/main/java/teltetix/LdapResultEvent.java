/*
 * Reports a result code and a description for one messageId and DN.
 */
package teltetix;

public class LdapResultEvent extends java.util.EventObject {
  public int messageId;
  public String DN;
  public int resultCode;
  public String description;

  public LdapResultEvent(Object source) {
    super(source);
  }
}
