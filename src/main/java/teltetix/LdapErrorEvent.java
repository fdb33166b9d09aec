/*
 * Holds an int error code and a description string, which keep their defaults until assigned.
 */
package teltetix;

public class LdapErrorEvent extends java.util.EventObject {
  public int errorCode;
  public String description;

  public LdapErrorEvent(Object source) {
    super(source);
  }
}
