/*
 * Text helpers for news articles: folding long header values, splitting a header line into name
 * and value, doubling dots at line starts in a body, and turning every line break into CRLF.
 */
package $core$teltetix$50$852;

class HeaderText {
  /**
   * A fold happens once width characters have passed since the last one, at the next space, tab or
   * comma: a space or tab becomes CRLF plus tab, while a comma is kept before it. For example,
   * wrap("ab cd", 2) gives "ab\r\n\tcd". A separator that is the last character is dropped.
   */
  static String wrap(String s, int width) {
    if (width == 0) {
      return s;
    }

    int margin = width;
    int length = s.length();
    StringBuffer buffer = new StringBuffer();

    for (int i = 0; i < length; ++i) {
      --margin;

      char c = s.charAt(i);

      if (c == '\r' || c == '\n') {
        c = ' ';
      }

      if (margin <= 0 && (c == ' ' || c == '\t' || c == ',')) {
        // space, tab, or comma
        if (c == ',') {
          buffer.append(',');
        }

        if (i + 1 < length) {
          buffer.append("\r\n\t");
          margin = width;
        } else {
          break;
        }
      } else {
        buffer.append(c);
      }
    }

    return buffer.toString();
  }

  /**
   * A continuation line, one that starts with a space or tab, has no name and gives "". A line
   * without a colon is all name.
   */
  static String headerName(String header) {
    if (header.length() == 0 || header.startsWith(" ")
        || header.startsWith("\t")) {
      return "";
    }

    int i = header.indexOf(':');
    if (i == -1) {
      i = header.length();
    }

    return header.substring(0, i);
  }

  /**
   * "Subject: hi" gives "hi", and a continuation line " more" gives "more". With no colon, indexOf
   * gives -1, so i becomes 0 and the result is "".
   */
  static String headerValue(String header) {
    int i = header.startsWith(" ") || header.startsWith("\t") ? 1 : header
        .indexOf(':') + 1;

    if (i == 0) {
      i = header.length();
    }

    return header.substring(i).trim();
  }

  /**
   * "a\n.b" becomes "a\n..b". Moving index1 two places past each match keeps the scan from meeting
   * the inserted dot again.
   */
  static String dotStuff(String text) {
    int index1 = 0;
    int index2;
    StringBuffer buffer = new StringBuffer();

    if (text.indexOf('.') == 0) {
      buffer.append("..");
      index1 = 1;
    }

    while ((index2 = text.indexOf("\n.", index1)) >= 0) {
      buffer.append(text.substring(index1, index2)).append("\n..");
      index1 = index2 + 2;
    }

    buffer.append(text.substring(index1));

    return buffer.toString();
  }

  static String fixLineBreaks(String text) {
    // A bare CR or LF becomes CRLF, so "a\nb" becomes "a\r\nb".
    return text.replaceAll("\r\n|\r|\n", "\r\n");
  }
}
