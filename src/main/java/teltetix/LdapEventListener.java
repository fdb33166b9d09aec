/*
 * Declares four callbacks; the result, searchComplete and searchResult events each carry a
 * messageId and a DN.
 */
package teltetix;

public interface LdapEventListener extends java.util.EventListener {
  public void error(LdapErrorEvent e);
  public void result(LdapResultEvent e);
  public void searchComplete(LdapSearchCompleteEvent e);
  public void searchResult(LdapSearchResultEvent e);
}
