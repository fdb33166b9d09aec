/*
 * Splits text on a delimiter that is matched as one whole string, not as a set of characters,
 * returning one piece per nextToken call. remainder returns everything after the last token handed
 * out. For example, "a,b,c" with "," gives "a", and then remainder gives "b,c".
 */
package $core$teltetix$50$852;

class LineTokenizer  {
    private String text;
    private String delimiter;
    private int start;
    private int end;

    LineTokenizer(String text, String delimiters) {
        this.text = (text != null) ? text : "";
        this.delimiter = (delimiters != null) ? delimiters : "";
        // the first token starts just past a delimiter ending before the text
        end = -this.delimiter.length();
    }

    String nextToken() {
        // Once start passes the end of the text, every later call returns "", so an empty text
        // yields "" at once.
        start = end + delimiter.length();

        if (start < text.length()) {
            end = text.indexOf(delimiter, start);
            if (end ==  -1) {
                end = text.length();
            }
            return text.substring(start, end);
        } else {
            return "";
        }
    }

    String remainder() {
        if ((end + delimiter.length()) < text.length()) {
            return text.substring(end + delimiter.length());
        } else {
            return "";
        }
    }
}
