/*
 * Event object holding one cookie's name, value, expires, domain, path and secure flag as public
 * fields.
 */
package teltetix;

public class WebformSetCookieEvent extends java.util.EventObject {
  public String name;
  public String value;
  public String expires;
  public String domain;
  public String path;
  public boolean secure;

  public WebformSetCookieEvent(Object source) {
    super(source);
  }
}
