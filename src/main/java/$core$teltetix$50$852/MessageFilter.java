/*
 * Decides whether a reported item matches up to four string filters, and collects status lines
 * into a text buffer. onServerAuthentication stores the reported source, tag, type and subtype for
 * the getters. It then sets the shared ok[0] flag only when at least one filter is set and every
 * set filter matches.
 */
package $core$teltetix$50$852;

public class MessageFilter implements ClientListener {

  private StringBuffer text = new StringBuffer();
  private Object source;

  private String typeFilter = "";
  private String subtypeFilter = "";
  private String tagFilter = "";
  private String attributeFilter = "";

  private String type = "";
  private String subtype = "";
  private String tag = "";
  private String name = "";

  public MessageFilter() {
  }

  public void clearText() {
    this.text = new StringBuffer();
  }

  //
  // Properties
  //

  public String getTypeFilter() {
    return this.typeFilter;
  }

  /**
   * The value must not be null, because onServerAuthentication calls length() on every filter.
   */
  public void setTypeFilter(String value)
      throws ProtocolException {
    this.typeFilter = value;
  }

  public String getSubtypeFilter() {
    return this.subtypeFilter;
  }

  public void setSubtypeFilter(String value)
      throws ProtocolException {
    this.subtypeFilter = value;
  }

  public String getTagFilter() {
    return tagFilter;
  }

  public void setTagFilter(String value)
      throws ProtocolException {
    this.tagFilter = value;
  }

  public String getAttributeFilter() {
    return this.attributeFilter;
  }

  public void setAttributeFilter(String value)
      throws ProtocolException {
    this.attributeFilter = value;
  }


  public Object getSource() {
    return this.source;
  }

  public String getType() {
    return this.type;
  }


  public String getSubtype() {
    return this.subtype;
  }


  public String getTag() {
    return this.tag;
  }


  public String getName() {
    return this.name;
  }


  public String getText() {
    return this.text.toString();
  }

  /*
   * Sets ok[0] when every non-empty filter matches the given values.
   */
  public void onServerAuthentication(Object source, String tag, String type, String subtype,
      boolean[] ok) {
    // These are stored before any early return, so the getters reflect the last call even when it
    // did not match.
    this.source = source;
    this.tag = tag;
    this.type = type;
    this.subtype = subtype;

    // A true value already in ok[0] is kept; this method never sets it back to false.
    if (ok[0]) {
      return;
    }

    // When all four filters are empty, nothing matches and ok[0] stays false.
    if (this.typeFilter.length() == 0 && this.subtypeFilter.length() == 0 &&
        this.tagFilter.length() == 0 && this.attributeFilter.length() == 0) {
      return;
    }

    // Matching uses equals, so case and spaces count: a tag filter of 'A' rejects 'a'.
    if (this.tagFilter.length() != 0 && !this.tagFilter.equals(tag)) {
      return;
    }

    if (this.typeFilter.length() != 0 && !this.typeFilter.equals(type)) {
      return;
    }

    if (this.subtypeFilter.length() != 0 &&
        !this.subtypeFilter.equals(subtype)) {
      return;
    }

    if (this.attributeFilter.length() != 0) {
      SettingsReader sr = new SettingsReader(null, new Object());

      try {
        // If select throws, the comparison below still runs against whatever getSerialHex then
        // returns.
        sr.select(source);
      } catch (ProtocolException ex) {
        // Ignore
      }

      if (!this.attributeFilter.equals(sr.getSerialHex())) {
        return;
      }
    }

    ok[0] = true;
  }

  public void onStatus(String lineText) {
    // Each call appends CRLF, so the lines 'x' and 'y' give 'x\r\ny\r\n'.
    this.text.append(lineText + "\r\n");
  }
}
