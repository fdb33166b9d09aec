/*
 * Event object holding one cookie's name, value, expires, domain, path and secure flag as public
 * fields.
 */
package teltetix;

public class WebuploadSetCookieEvent extends java.util.EventObject {
  public String name;
  public String value;
  public String expires;
  public String domain;
  public String path;
  public boolean secure;

  public WebuploadSetCookieEvent(Object source) {
    super(source);
  }
}
