/*
 * Converts an LDAP search filter, held as bytes, into its BER encoding. getFilter parses once and
 * caches the result. parseFilter checks the opening '(' and either encodes one item through
 * parseItem or, for '&', '|' and '!', walks the child filters with nextSubFilter. nextSubFilter
 * hands each child to a new FilterParser and moves this parser's pos past it. Each child encodes
 * itself through its own getFilter, and the parent writes the children's bytes in order under the
 * operator tag. Running off the end of the input becomes a FILTER_ERROR ProtocolException.
 */
package $core$teltetix$50$852;

import java.io.ByteArrayOutputStream;

/**
 * This class parses a LDAP search filter string into a BerBuffer.
 **/
class FilterParser {
  private final static char AND    = '&';
  private final static char OR     = '|';
  private final static char NOT    = '!';
  private final static char STAR   = '*';
  private final static char APPROX = '~';
  private final static char EQUAL  = '=';
  private final static char GREATER= '>';
  private final static char LESS   = '<';
  private final static char OPEN   = '(';
  private final static char CLOSE  = ')';
  private final static char ESCAPE = '\\';


  private final static int AND_TAG                 = 0xA0;
  private final static int OR_TAG                  = 0xA1;
  private final static int NOT_TAG                 = 0xA2;
  private final static int EQUALITY_TAG            = 0xA3;
  private final static int SUBSTRINGS_TAG          = 0xA4;
  private final static int GREATER_OR_EQUAL_TAG    = 0xA5;
  private final static int LESS_OR_EQUAL_TAG       = 0xA6;
  private final static int PRESENCE_TAG            = 0x87;
  private final static int APPROX_TAG              = 0xA8;


  private final static int SUBSTRING_INITIAL       = 0x80;
  private final static int SUBSTRING_ANY           = 0x81;
  private final static int SUBSTRING_FINAL         = 0x82;
  private BerBuffer result = null;

  private byte[] data;

  private int pos;

  FilterParser(byte[] data, int pos) {
    this.data=data;
    this.pos=pos;
  }

  /**
   * Scans one balanced parenthesised child starting at pos and returns a parser placed on it, or
   * null when pos is not on '(', such as at the parent's closing ')'. For "(&(a=1)(b=2))" with pos
   * 2, the scan leaves pos at 7 and returns a parser at 2. The next call leaves pos at 12, and the
   * third call sees ')' and returns null.
   */
  private FilterParser  nextSubFilter() throws ProtocolException {
    int level=0, start = pos;
    if (data[pos]!=OPEN) {//nothing to parse
      return null;
    }
    do {
      if (pos >= data.length) {
        throw new ProtocolException(ProtocolException.FILTER_ERROR);
      }
      switch((char)data[pos++]) {
        case OPEN:
          ++level;
          break;
        case CLOSE:
          --level;
          break;
        // A backslash skips the byte after it, so an escaped parenthesis does not change the
        // nesting level.
        case ESCAPE:
          ++pos;
      }
    } while (level != 0);
    return new FilterParser(data, start);
  }

  /**
   * parse a subfilter:<br>
   * item    =  simple / present / substring
   * simple  =  attr filtertype value
   * present =  attr "=*"
   * substring  =  attr "=" [initial] any [final]
   *
   *
   **/
  private BerBuffer parseItem() throws ProtocolException {
    // The attribute is every byte before the first '=', less the operator byte of <=, >= or ~=,
    // which chooses the filter type.
    int tag, start=pos;
    byte[] attributeDescription;
    BerBuffer substrings = null;
    BerBuffer result = new BerBuffer();
    try {
      while(data[pos] != EQUAL) {
        ++pos;
      }
      // For "(cn>=5)", start is 1 and '=' is at 4, so len is 4 - 1 - 1 = 2 and the attribute is
      // "cn".
      int len = pos - start - ((data[pos-1] == LESS || data[pos-1] == GREATER || data[pos-1] == APPROX) ? 1 : 0);
      attributeDescription = new byte[len];
      System.arraycopy(data, start, attributeDescription, 0, len);
      result.putOctetString(attributeDescription);
      switch ((char)data[pos-1]) {
        case LESS:
          tag=LESS_OR_EQUAL_TAG;
          break;
        case GREATER:
          tag=GREATER_OR_EQUAL_TAG;
          break;
        case APPROX:
          tag=APPROX_TAG;
          break;
        default:
          // pos is on '=', so a '*' right after it first marks a presence test. "(cn=*)" stays
          // presence, while "(cn=*x)" is turned into substrings in the loop below.
          tag = (data[pos+1]==STAR) ? PRESENCE_TAG : EQUALITY_TAG;
      }

      // In the value, a '*' turns equality into substrings: the first one closes the initial
      // piece, and later ones close any pieces; empty pieces are left out. "(cn=a*b*c)" gives
      // initial "a", any "b", final "c". A '*' after <=, >= or ~= throws 335.
      ++pos;
      ByteArrayOutputStream value = new ByteArrayOutputStream();
      while (true) {
        byte data = this.data[pos++];
        if (data==STAR) {
          // A presence tag changes to substrings only when the star is not directly before ')'.
          if ((tag==EQUALITY_TAG) || (tag==PRESENCE_TAG && this.data[pos]!=CLOSE)) {
            tag = SUBSTRINGS_TAG;
            substrings = new BerBuffer();
            if (value.size() > 0) {
              substrings.putBytes(value.toByteArray(), SUBSTRING_INITIAL);
            }
          } else if (tag==SUBSTRINGS_TAG) {
            if (value.size() > 0) {
              substrings.putBytes(value.toByteArray(), SUBSTRING_ANY);
            }
          } else if (tag!=PRESENCE_TAG) {
            throw new ProtocolException(ProtocolException.FILTER_ERROR);
          }
          value = new ByteArrayOutputStream();
        } else if (data==CLOSE) {
          break;
        } else  {
          // An escaped byte, including '*' or ')', is written into the value as a literal.
          if (data==ESCAPE) {
            data=this.data[pos++];
          }
          value.write((int)data);
        }
      }
    // Presence is encoded as the bare attribute under tag 0x87. It replaces the buffer that
    // already held the attribute as an octet string and returns before wrapTagged.
    if (tag==PRESENCE_TAG) {
        result = new BerBuffer();
        result.putBytes(attributeDescription, tag);
        return result;
      } else if (tag==SUBSTRINGS_TAG) {
      // Whatever follows the last star is the final piece, so "(cn=a*)" has none.
      byte[] tmp = value.toByteArray();
      if (tmp.length > 0) {
        substrings.putBytes(tmp, SUBSTRING_FINAL);
      }
      substrings.wrapSequence();
        result.writeRaw(substrings.toByteArray());
      } else {
        result.putOctetString(value.toByteArray());
      }
      result.wrapTagged(tag);
    } catch (ArrayIndexOutOfBoundsException aiofbe) {
      throw new ProtocolException(ProtocolException.FILTER_ERROR);
    }
    return result;
  }
  /**
   * Parse filter
   * Filter ::= "(" filtercomp ")" ::
   * filtercomp  = and / or / not / item
   * and         =  "&" filterlist
   * or          =  "|" filterlist
   * not         =  "!" filter
   * filterlist  =  1*filter
   **/
  private void parseFilter() throws ProtocolException {
    try {
      // The first byte must be '('. After it, pos points at the operator or, for an item, at the
      // attribute.
      if (data[pos++] != OPEN) {
      throw new ProtocolException(ProtocolException.FILTER_ERROR);
      }
      result = new BerBuffer();
      int filtertype;
      switch ((char)data[pos]) {
        case AND:
          filtertype=AND_TAG;
          break;
        case OR:
          filtertype=OR_TAG;
          break;
        case NOT:
          filtertype=NOT_TAG;
          break;
        default:
          result.writeRaw(parseItem().toByteArray());
          return;
      }
      // Skips the operator byte so that nextSubFilter starts at the first child's '('.
      ++pos;
      while (true) { //parse filterlist
        FilterParser subfilter=nextSubFilter();
        if (subfilter==null) {
      break;
        }
        result.writeRaw(subfilter.getFilter().toByteArray());
      }
      result.wrapWithTag(filtertype);
    } catch (ArrayIndexOutOfBoundsException aiofbe) {
      throw new ProtocolException(ProtocolException.FILTER_ERROR);
    }
  }

  BerBuffer getFilter() throws ProtocolException {
    // Parsing happens only on the first call, and later calls return the same buffer.
    if (result==null) {
      parseFilter();
    }
    return result;
  }

}
