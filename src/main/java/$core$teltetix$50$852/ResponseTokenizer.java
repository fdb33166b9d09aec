/*
 * Splits a response string into tokens, one per nextToken call, keeping its place in pos until
 * hasMore turns false. A token is one of four kinds: a {n} literal whose n characters follow CRLF,
 * a quoted string, a parenthesised group kept whole, or a run of text up to the next space. A
 * space after a literal or a group is consumed.
 */
package $core$teltetix$50$852;

class ResponseTokenizer extends ByteBase {
  private final static char OPEN_PAREN='(';
  private final static char CLOSE_PAREN=')';
  private final static char SPACE=' ';
  private final static char OPEN_BRACE='{';
  private final static char CLOSE_BRACE='}';
  private final static char QUOTE='\"';

  private String text;
  private int pos=0;
  private int length;

  ResponseTokenizer(String text) {
    this.text=text;
    length = text.length();
  }

  ResponseTokenizer(String text, boolean removeBrackets) {
    this(text.substring(1, text.length()-1));
  }

  String nextToken() {
    try {
      int start=pos;
      char firstChar=text.charAt(pos++);
      if (firstChar == OPEN_BRACE) {
        int close_pos=text.indexOf(CLOSE_BRACE, pos);
        int size=ImapClient.parseNumber(text.substring(start + 1, close_pos));
        // For "{3}\r\nabc def", close_pos is 2 and size is 3, so pos becomes 8. The token is
        // "abc", and pos then moves past the space to 9.
        pos = close_pos + 1 + "\r\n".length() + size;
        int end = pos;
        if (pos<length && text.charAt(pos) == SPACE) {
          ++pos;
        }
        return text.substring(close_pos + 1 + "\r\n".length(), end);
      } else if (firstChar == QUOTE) {
        // Adding 2 steps over the closing quote and the separator after it.
        pos=text.indexOf(QUOTE, pos)+2;
        return text.substring(start+1, pos-2);
      } else if (firstChar == OPEN_PAREN) {
        int level=1;
        while (pos<length) {
          switch (text.charAt(pos++)) {
          // Quoted strings and literals inside a group are skipped, so their parentheses do not
          // change the level.
          case QUOTE: //skip quoted string
            pos=text.indexOf(QUOTE, pos)+1;
            break;
          case OPEN_PAREN:
            ++level;
            break;
          case CLOSE_PAREN:
            --level;
            break;
          case OPEN_BRACE:
            int close_pos=text.indexOf('}', pos);
            int size=ImapClient.parseNumber(text.substring(pos, close_pos));
            pos=close_pos+1+"\r\n".length()+size;
            break;
          }
          if (level==0) {
            break;
          }
        }
        int end = pos;
        if (pos<length && text.charAt(pos) == SPACE) {
          ++pos;
        }
        return text.substring(start, end);
      } else {
        pos=text.indexOf(SPACE, pos)+1;
        // With no space left, the rest of the text is the token and pos lands past length.
        if (pos==0) {
          pos=length+1;
        }
        return text.substring(start, pos-1);
      }
    } catch (IndexOutOfBoundsException ioobe) {
      // A malformed token ends tokenizing: pos jumps to length and the empty string is returned.
      pos=length;
    }
    return "";
  }

  String lastQuoted() {
    int lastQuote=text.lastIndexOf('\"');
    int firstQuote=text.lastIndexOf('\"', lastQuote-1);
    try {
      return text.substring(firstQuote+1, lastQuote);
    } catch (IndexOutOfBoundsException ioobe) {
      return "";
    }
  }

  boolean hasMore() {
    return pos<length;
  }
}
