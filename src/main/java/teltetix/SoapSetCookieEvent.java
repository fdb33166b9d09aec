/*
 * Has the same cookie fields as the Http cookie event; the strings start null and secure starts
 * false.
 */
package teltetix;

public class SoapSetCookieEvent extends java.util.EventObject {
  public String name;
  public String value;
  public String expires;
  public String domain;
  public String path;
  public boolean secure;

  public SoapSetCookieEvent(Object source) {
    super(source);
  }
}
