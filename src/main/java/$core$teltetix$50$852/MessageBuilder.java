package $core$teltetix$50$852;

import java.io.File;
import java.util.Vector;

/**
 * Builds a multipart/related message. Part 0 is a multipart/alternative body holding the plain
 * text and the HTML. Each image follows as its own part. The inherited client then runs on the
 * result.
 */
public class MessageBuilder extends SmtpClient {

  static final int STATE_IDLE = 0;
  static final int STATE_BUSY = 1;

  private boolean htmlMode = false;
  private int state = STATE_IDLE;

  private MultipartBody relatedBody;
  private MultipartBody alternativeBody;
  private Vector imageNames = new Vector();
  private Vector imageIds = new Vector();
  private StringBuffer textBuffer;
  private StringBuffer htmlBuffer;
  private XmlParser htmlParser;

  private TransferListener3 listener;

  public MessageBuilder(Object object, Object po) {
    super(object, po);

    if (object instanceof TransferListener3) {
      this.listener = (TransferListener3) object;
    }

    this.textBuffer = new StringBuffer();
    this.htmlBuffer = new StringBuffer();

    this.relatedBody = new MultipartBody(null, po);
    this.alternativeBody = new MultipartBody(null, po);
    // With htmlMode on, setHtml feeds this parser. Each callback writes to the HTML buffer, the
    // plain-text buffer or both.
    this.htmlParser  = new XmlParser(null, po) {
      public void emitCharacters(String text) {
        appendText(text);
      }

      public void metaTag(String type, String value) {
        onMetaTag(type, value);
      }

      public void ignoredText(String tag) {
        onIgnoredText(tag);
      }

      public void emitIgnorableWhitespace(String text) {
        appendSpace(text);
      }

      public void evalEntity(String text, StringBuffer r) {
        decodeEntity(text, r);
      }

      public void emitStartElement(String tag, String text, String type, boolean inf) {
        openTag(tag, text, type, inf);
      }

      public void emitEndElement(String tag, String text, String type,
          boolean inf) {
        closeTag(tag, text, type, inf);
      }

      public void emitPI(String tail) {
        onProcessingInstruction(tail);
      }

      public void emitComment(String tail) {
        onComment(tail);
      }

      public void emitSpecialSection(String text, String tail) {
        onCData(text, tail);
      }

      public void emitMeta(String tail) {
        onDeclaration(tail);
      }
    };
  }

  //
  // Methods
  //

  /**
   * Builds the MIME message from the text, HTML and image parts.
   *
   * @exception ProtocolException
   */
  public void send()
      throws ProtocolException {
    setAction(STATE_BUSY);
  }

  /**
   * Stops the message builder processing.
   *
   * @exception ProtocolException
   */
  public void stop()
      throws ProtocolException {
    setAction(STATE_IDLE);
  }

  /**
   * Returns the current state of the message builder.
   */
  public int getAction() {
    return state;
  }

  public void setAction(int state)
      throws ProtocolException {
    changeState(state);
  }

  /**
   * STATE_IDLE only interrupts. Any other state is taken under the lock and fails with 166 unless
   * the builder is idle. The finally block always puts the state back to idle.
   */
  private void changeState(int state)
      throws ProtocolException {
    if (state == STATE_IDLE) {
      interrupt();
      return;
    }

    synchronized (lock) {
      if (this.state != STATE_IDLE) {
        throw new ProtocolException(ProtocolException.SMTP_BUSY);
      }

      checkReady();
      this.state = state;
    }

    if (state != STATE_BUSY) {
      return;
    }

    try {
      alternativeBody.setPartCount(2);
      alternativeBody.setContentType("multipart/alternative");

      // Per MIME, the last alternative is the preferred one, so plain text goes first and HTML
      // second.
      alternativeBody.setPartData(0, StringCodec.encode(textBuffer.toString()));
      alternativeBody.setPartEncoding(0, ByteBase.OPTION_1);
      alternativeBody.setPartContentType(0, "text/plain");
      alternativeBody.setPartContentTypeAttr(0, "charset=\"utf-8\"");

      alternativeBody.setPartData(1, StringCodec.encode(htmlBuffer.toString()));
      alternativeBody.setPartEncoding(1, ByteBase.OPTION_1);
      alternativeBody.setPartContentType(1, "text/html");
      alternativeBody.setPartContentTypeAttr(1, "charset=\"utf-8\"");

      alternativeBody.setAction(4);

      // One slot for the alternative body plus one per image. This count includes images added
      // while HTML src attributes were parsed. A slot whose name is null gets no data.
      relatedBody.setPartCount(1 + getPartCount());
      relatedBody.setContentType("multipart/related");

      relatedBody.setPartData(0, alternativeBody.getMessage());
      relatedBody.setPartEncoding(0, 4);
      relatedBody.setPartHeaders(0, alternativeBody.getMessageHeaders());

      StringBuffer os = new StringBuffer();
      for (int i = 0; i < getPartCount(); i++) {
        String path = getImageName(i);
        if (path != null) {
          relatedBody.setPartFile(i + 1, path);
          relatedBody.setPartEncoding(i + 1, ByteBase.OPTION_2);

          os.setLength(0);
          // The subtype is the text after the last dot, so "pics/logo.png" gives "image/png". With
          // no dot, lastIndexOf is -1 and the whole path is used.
          os.append("Content-Type: image/" +
                    path.substring(path.lastIndexOf(".") + 1));
          os.append("; name=\"" + new File(path).getName() + "\"" + "\r\n");
          os.append("Content-Transfer-Encoding: base64\r\n");
          // This id must equal the "cid:" reference openTag wrote into the HTML. Both come from
          // imageContentId, which caches one id per slot.
          os.append("Content-ID: <" + imageContentId(i, path) + ">" + "\r\n");
          relatedBody.setPartHeaders(i + 1, os.toString());
        }
      }

      relatedBody.setAction(4);
      setMessageHeaders(relatedBody.getMessageHeaders());
      // Preamble before the first boundary. MIME readers ignore it.
      super.setMessageText("\r\nThis is a message encoded in MIME format.\r\n" +
          StringCodec.fromBytes(relatedBody.getMessage()));
      super.performAction(3);
      super.performAction(2);
    } catch (ProtocolException ex) {
      // Only the first error is kept.
      if (lastError == null) {
        lastError = ex;
      }
    } finally {
      // Runs on both bodies whether or not building succeeded.
      alternativeBody.setAction(5);
      relatedBody.setAction(5);

      synchronized (lock) {
        this.state = STATE_IDLE;
        if (lastError != null) {
          // Throwing from finally replaces any exception already propagating.
          throw lastError;
        }
      }
    }
  }

  /**
   * Reports the total number of attached images.
   *
   * @see	setPartCount
   */
  public int getPartCount() {
    return imageNames.size();
  }

  /**
   * Sets the total number of attached images.
   *
   * @see	getPartCount
   * @param count
   * @exception ProtocolException
   */
  public void setImageCount(int count)
      throws ProtocolException {
    // setSize pads with nulls or truncates. Both vectors stay the same length, so an index valid
    // in one is valid in the other.
    imageNames.setSize(count);
    imageIds.setSize(count);
  }

  /**
   * Reads the Content ID of the specified image.
   *
   * @see	setImageId
   * @param index
   *            the index of the image whose ID will be returned
   * @exception ProtocolException
   */

  public String getImageIds(int index)
      throws ProtocolException {
    try {
      // Vector throws ArrayIndexOutOfBoundsException for a bad index. It is reported as error 301.
      return (String) imageIds.get(index);
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new ProtocolException(301);
    }
  }

  /**
   * Sets the Content ID of the specified image.
   *
   * @see	getImageId
   * @param index
   *            the index of the image whose ID will be set
   * @exception ProtocolException
   */
  public void setImageIds(int index, String id)
      throws ProtocolException {
    try {
      imageIds.set(index, id);
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new ProtocolException(301);
    }
  }

  /**
   * Reads the file name of the specified image.
   *
   * @see	setImageName
   * @param index
   *            the index of the image whose name will be returned
   * @exception ProtocolException
   */
  public String getImageName(int index)
      throws ProtocolException {
    try {
      return (String) imageNames.get(index);
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new ProtocolException(301);
    }
  }

  /**
   * Sets the file name of the specified image.
   *
   * @see	getImageName
   * @param index
   *            the index of the image whose name will be set
   * @exception ProtocolException
   */
  public void setImages(int index, String name)
      throws ProtocolException {
    try {
      imageNames.set(index, name);
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new ProtocolException(301);
    }
  }

  /**
   * Main portion of the body of the message in HTML format.
   */
  public String getMessageHTML() {
    return htmlBuffer.toString();
  }

  /**
   * In HTML mode the parser also appends to the plain-text body, and relative image sources are
   * rewritten to cid references.
   */
  public void setMessageHTML(String newValue)
      throws ProtocolException {
    htmlBuffer.setLength(0);

    if (!htmlMode) {
      if (newValue != null) {
        htmlBuffer.append(newValue);
      }
    } else {
      if (newValue != null) {
        htmlParser.input(newValue);
      }

      htmlParser.flush();
    }
  }

  /**
   * Main portion of the body of the message in plain text format.
   */
  public String getMessageText() {
    return textBuffer.toString();
  }

  /**
   * Null is stored as an empty body.
   */
  public void setMessageText(String newValue) throws ProtocolException {
    textBuffer.setLength(0);
    textBuffer.append(newValue != null ? newValue : "");
  }

  /**
   * Whether <code>html</code> property is parsed as HTML or stored as pure text.
   */
  public boolean isParseHTML() {
    return htmlMode;
  }

  public void setParseHTML(boolean newValue) throws ProtocolException {
    htmlMode = newValue;
  }

  //
  // Internal events
  //

  public void onError(ProtocolException e) {
    if (listener != null) {
      listener.fireError(e.getCode(), e.getMessage());
    }
  }

  public void onPITrail(int cut, String tail) {
    if (listener != null) {
      listener.firePITrail(cut, tail);
    }
  }

  public void onStartTransfer() {
    if (listener != null) {
      listener.fireStartTransfer();
    }
  }

  public void notifyTransfer(int dir, byte[] buf) {
    // Transfer events are suppressed once an error has been recorded.
    if (listener != null && lastError == null) {
      listener.fireTransfer(dir);
    }
  }

  public void onEndTransfer() {
    if (listener != null) {
      listener.fireEndTransfer();
    }
  }

  //
  // Helper methods
  //

  /*
   * This method appends the specified text to htmlBuffer escaped again, and to
   * textBuffer with runs of white-space characters replaced by a single space.
   */
  void appendText(String text) {
    // Seeded from the existing last character, so whitespace split across calls still collapses.
    // For example "a " then " b" gives "a b".
    boolean preSpace = false;

    if (textBuffer.length() > 0) {
      char ch = textBuffer.charAt(textBuffer.length() - 1);
      preSpace = (ch == ' ' || ch == '\n');
    }

    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);

      switch (ch) {
        case ' ':
        case '\n':
        case '\r':
        case '\t':
          if (!preSpace) {
            textBuffer.append(' ');
            preSpace = true;
          }
          break;
        default:
          textBuffer.append(ch);
          preSpace = false;
      }
    }

    // The parser decoded &lt; &gt; &amp;, so they are escaped again; a reference it left as it
    // was (&eacute;) keeps its '&'.
    htmlBuffer.append(text.replaceAll("&(?![#\\w]+;)", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
  }

  void onMetaTag(String type, String value) {
  }

  void onIgnoredText(String tag) {
  }

  /*
   * This method appends the specified text to htmlBuffer, and a space to
   * textBuffer unless its last character already is a space or a line feed.
   */
  void appendSpace(String text) {
    if (textBuffer.length() > 0) {
      char ch = textBuffer.charAt(textBuffer.length() - 1);

      if (ch != ' ' && ch != '\n') {
        textBuffer.append(' ');
      }
    }

    htmlBuffer.append(text);
  }

  /**
   * Known names match case-insensitively and r is cut to that single character. Unknown names
   * leave r untouched. "nbsp" becomes an ordinary space.
   */
  void decodeEntity(String text, StringBuffer r) {
    if (text.equalsIgnoreCase("lt")) {
      r.setCharAt(0, '<');
    } else if (text.equalsIgnoreCase("gt")) {
      r.setCharAt(0, '>');
    } else if (text.equalsIgnoreCase("amp")) {
      r.setCharAt(0, '&');
    } else if (text.equalsIgnoreCase("nbsp")) {
      r.setCharAt(0, ' ');
    } else if (text.equalsIgnoreCase("quot")) {
      r.setCharAt(0, '"');
    } else {
      return;
    }

    r.setLength(1);
  }

  /**
   * Index -1 means look the image up by path, adding a new slot if it is absent. Letters and
   * digits are kept and every other character becomes its decimal code. "img/a.png" gives
   * "img47a46png".
   */
  private String imageContentId(int index, String s) {
    if (index == -1) {
      index = imageNames.indexOf(s);
    }

    if (index == -1) {
      index = imageNames.size();
      imageNames.add(s);
      imageIds.add(null);
    }

    String id = (String) imageIds.get(index);
    if (id != null) {
      return id;
    }

    StringBuffer r = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      if (Character.isLetterOrDigit(ch)) {
        r.append(ch);
      } else {
        r.append((int) ch);
      }
    }

    id = r.toString();
    imageIds.set(index, id);
    return id;
  }

  void openTag(String tag, String tail, String type, boolean inf) {
    String name;
    String value;

    htmlBuffer.append("<" + type);

    // Attribute indexes are 1-based.
    for (int i = 1; i <= htmlParser.getAttributeCount(); i++) {
      try { name = htmlParser.getAttrName(i); } catch (ProtocolException e) { name = ""; }
      htmlBuffer.append(" " + name);

      value = htmlParser.getAttributeValue(i);
      // An empty value is written as a bare attribute name.
      if (value.length() > 0) {
        htmlBuffer.append("=\"");

        // Only sources without "://" are embedded as parts. Absolute URLs are left as written.
        if (type.equalsIgnoreCase("IMG") && name.equalsIgnoreCase("SRC")
            && value.indexOf("://") == -1) {
          htmlBuffer.append("cid:" + imageContentId(-1, value));
        } else {
          htmlBuffer.append(value.replace("\"", "&quot;"));
        }

        htmlBuffer.append("\"");
      }
    }

    htmlBuffer.append(">");

    // Line breaks in the plain text for block-like tags. Closing tags add none.
    if (type.equalsIgnoreCase("P")) {
      textBuffer.append("\r\n\r\n");
    } else if (type.equalsIgnoreCase("BR") || type.equalsIgnoreCase("LI")
        || type.equalsIgnoreCase("DT") || type.equalsIgnoreCase("DD")
        || type.equalsIgnoreCase("UL") || type.matches("(?i)H[1-6]?"))  {
      textBuffer.append("\r\n");
    }
  }

  void closeTag(String tag, String tail, String type, boolean inf) {
    htmlBuffer.append("</" + type + ">");
  }

  void onProcessingInstruction(String pi) {
    htmlBuffer.append("<?" + pi + ">");
  }

  void onComment(String comment) {
    htmlBuffer.append("<!--" + comment + "-->");
  }

  void onCData(String cdata, String text) {
    htmlBuffer.append("<![ " + cdata + " [" + text + "]]>");
  }

  void onDeclaration(String decl) {
    htmlBuffer.append("<!" + decl + ">");
  }
}
