/*
 * Carries one cookie's attributes as public fields; the strings start null and secure starts
 * false.
 */
package teltetix;

public class HttpSetCookieEvent extends java.util.EventObject {
  public String name;
  public String value;
  public String expires;
  public String domain;
  public String path;
  public boolean secure;

  public HttpSetCookieEvent(Object source) {
    super(source);
  }
}
