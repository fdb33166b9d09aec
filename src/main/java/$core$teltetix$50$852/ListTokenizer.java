/*
 * Splits a comma-separated list into strings, reading one element ahead so hasMoreElements only
 * checks for null. Commas inside double quotes do not split, but the quoted text and anything
 * before it are left out of the element. Text between < and > becomes the whole element, and
 * anything after > up to the next comma is skipped. Nothing is trimmed: '"Jo" <j@x>, k' yields
 * 'j@x' and then ' k'.
 */
package $core$teltetix$50$852;

import java.util.Enumeration;

class ListTokenizer implements Enumeration {
  private static final int STATE_QUOTED = 1;
  private static final int STATE_TAG    = 2;
  private static final int STATE_PLAIN  = 3;
  private static final int STATE_DONE   = 4;

  private int state = STATE_PLAIN;
  private int start = 0;
  private int pos = 0;
  private int length;
  private Object next;
  private String input;

  ListTokenizer(String source) {
    this.input = source;
    this.length = source.length();
    // Fills the look-ahead. An empty source gives null here, so it has no elements.
    this.next = advance();
  }

  private Object advance() {
    while (true) {
      if (this.pos == this.length) {
        // At the end, only leftover plain text is emitted. A trailing comma adds no empty element,
        // and an unclosed quote or < ends the list without what followed it.
        if (this.state == STATE_PLAIN && this.start < this.pos) {
          int oldStart = this.start;
          this.start = this.pos;
          return input.substring(oldStart, this.pos);
        }

        return null;
      }

      char ch = this.input.charAt(this.pos++);

      switch (state) {
        case STATE_QUOTED:
          if (ch == '\"') {
            state = STATE_PLAIN;
            this.start = pos;
          }
          break;
        case STATE_TAG:
          if (ch == '>') {
            state = STATE_DONE;
            return input.substring(this.start, this.pos - 1);
          }
          break;
        case STATE_PLAIN:
          switch (ch) {
            case '\"':
              state = STATE_QUOTED;
              break;
            case '<':
              state = STATE_TAG;
              this.start = this.pos;
              break;
            case ',':
              state = STATE_PLAIN;
              int oldStart = this.start;
              this.start = this.pos;
              // Adjacent commas give an empty string element: 'a,,b' yields 'a', '', 'b'.
              return this.input.substring(oldStart, this.pos - 1);
          }
          break;
        case STATE_DONE:
          break;
      }

      // after an address tag, a comma starts the next element
      if (state == STATE_DONE) {
        if (ch == ',') {
          state = STATE_PLAIN;
          this.start = this.pos;
        }
      }
    }
  }

  public Object nextElement() {
    Object current = this.next;
    this.next = advance();
    return current;
  }

  public boolean hasMoreElements() {
    return this.next != null;
  }
}
