/*
 * Encodes and decodes ASN.1 BER tag-length-value data. A buffer made with the no-argument
 * constructor writes: each put method sets the tag field and calls an encoder that emits tag,
 * length and content into an in-memory stream. wrapSequence, wrapSet or wrapWithTag then nest
 * everything written so far inside one constructed element, so inner elements must be written
 * before the wrap. A buffer made from a byte array reads: readHeader parses each header at pos,
 * seekElement walks to the n-th element, and the read methods store their result in fields such as
 * intValue, oid or value instead of returning it.
 */
package $core$teltetix$50$852;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

class BerBuffer {
  static final int TAG_BOOLEAN = 1;
  static final int TAG_INTEGER = 2;
  static final int TAG_BIT_STRING = 3;
  static final int TAG_OCTET_STRING = 4;
  static final int TAG_NULL = 5;
  static final int TAG_OID = 6;
  static final int TAG_ENUMERATED = 10;
  static final int TAG_SEQUENCE = 16;
  static final int TAG_SET = 17;

  static final int CLASS_UNIVERSAL = 0x00;
  static final int CLASS_APPLICATION = 0x40;
  static final int CLASS_CONTEXT = 0x80;
  static final int CLASS_PRIVATE = 0xC0;

  static final int FORM_PRIMITIVE = 0x00;
  static final int FORM_CONSTRUCTED = 0x20;

  /**
   * Set in a length's first byte to mean that the low seven bits count the length bytes that
   * follow, so a first byte of 0x82 means two length bytes.
   */
  static final int LONG_FORM_FLAG = 0x80;
  /**
   * A tag whose low five bits are all ones would use the multi-byte tag-number form, which
   * readHeader rejects.
   */
  static final int TAG_NUMBER_MASK = 0x1F;

  static final int CONTINUATION_FLAG = 0x80;
  static final int ALL_BITS = 0xFFFFFFFF;
  static final int BYTE_MASK = 0xFF;

  private static final int INT_SIZE = 4;
  private static final int ADDRESS_SIZE = 4;
  private static final int LONG_SIZE = 8;
  /**
   * Input bytes for decoding; only bytes before limit are read, and pos is the next byte to parse.
   */
  private byte[] data;
  private int pos = 0;
  /**
   * cachedPos is the start of element number seekIndex, remembered so seekElement can continue
   * forward without rescanning from the start.
   */
  private int cachedPos = 0;
  private int seekIndex = 0;
  private int limit;
  /**
   * Output for encoding, created only by the no-argument constructor, so every put, wrap and
   * toByteArray call needs a buffer built that way.
   */
  private ByteArrayOutputStream out;
  /**
   * Tag and length of the element most recently read or about to be written; put methods set tag
   * before encoding, and readHeader overwrites both.
   */
  int tag = 0;
  int length = 0;
  /**
   * Result fields filled by the readers: intValue by readInt, signedValue by readSignedInt,
   * longValue by readLong, value by loadValue, and rawOid, oid, oidValue, child and ipString by
   * their matching methods.
   */
  int intValue;
  int signedValue;
  long longValue;
  byte[] value;
  byte[] rawOid;
  int[] oid;
  String oidValue;
  BerBuffer child;
  String ipString;

  BerBuffer() {
    out = new ByteArrayOutputStream();
  }

  /**
   * Decoding buffer over one element's contents that keeps that element's tag; readChild and
   * enterChild build these.
   */
  BerBuffer(byte[] ba, int tag) {
    this.data = ba;
    this.tag = tag;
    this.limit = ba.length;
  }

  BerBuffer(byte[] ba) {
    this.data = ba;
    this.limit = ba.length;
  }

  /**
   * Concatenates more input after the existing bytes; pos and the seek cache stay valid because
   * earlier offsets do not move.
   */
  void append(byte[] ba) {
    byte[] oldData;
    oldData = data;
    limit += ba.length;
    data = new byte[limit];
    System.arraycopy(oldData, 0, data, 0, oldData.length);
    System.arraycopy(ba, 0, data, oldData.length, ba.length);
  }

  /**
   * Peeks at the next header without consuming it, restoring pos, length and tag afterwards.
   * Returns true only when a whole element lies within the data; a truncated header or contents
   * raises NO_MORE_DATA inside readHeader and is reported as false, while other decoding errors
   * propagate.
   */
  boolean hasMore() throws ProtocolException {
    boolean hasMore;
    int oldPos;
    int oldLen;
    int oldTag;

    oldPos = pos;
    oldLen = length;
    oldTag = tag;
    try {
      readHeader();
      hasMore = (pos + length - 1) < data.length;
    } catch (ProtocolException ex) {
      if (ex.getCode() == ProtocolException.NO_MORE_DATA)
        hasMore = false;
      else
        throw ex;
    }
    pos = oldPos;
    length = oldLen;
    tag = oldTag;
    return hasMore;
  }

  /**
   * Drops the bytes consumed before pos and shifts the rest to offset 0; the seek cache is reset
   * because every element offset changes.
   */
  void discardRead() {
    byte[] newData;

    limit -= pos;
    newData = data;
    data = new byte[limit];
    System.arraycopy(newData, pos, data, 0, limit);
    pos = 0;
    cachedPos = seekIndex = 0;
  }

  void writeRaw(byte[] data) throws ProtocolException {
    try {
      out.write(data);
    } catch (IOException e) {
      throw new ProtocolException(e);
    }
  }

  void putBytes(byte[] bytes, int tag) throws ProtocolException {
    this.tag = tag;
    writeValue(bytes);
  }

  void putOctetString(byte[] bytes) throws ProtocolException {
    this.tag = TAG_OCTET_STRING;
    writeValue(bytes);
  }

  void putInt(int value, int tag) throws ProtocolException {

    this.tag = tag;
    encodeInt(value);
  }

  void putInt(int value) throws ProtocolException {

    this.tag = TAG_INTEGER;
    encodeInt(value);
  }

  void putUnsigned(int value, int tag) throws ProtocolException {

    this.tag = tag;

    encodeUnsigned(value);
  }

  void putUnsigned(int value) throws ProtocolException {
    this.tag = TAG_INTEGER;

    encodeUnsigned(value);
  }

  void putLong(long value, int tag) throws ProtocolException {

    this.tag = tag;
    encodeLong(value);
  }

  void putLong(long value) throws ProtocolException {

    this.tag = TAG_INTEGER;
    encodeLong(value);
  }

  void putBoolean(boolean value, int tag) throws ProtocolException {

    this.tag = tag;
    // true is encoded as the single byte FF because encodeInt shortens -1 to one byte, and false
    // as a single 00.
    encodeInt(value ? -1 : 0x00);
  }

  void putBoolean(boolean value) throws ProtocolException {
    this.tag = TAG_BOOLEAN;
    encodeInt(value ? -1 : 0x00);
  }

  void putInteger(int value, int tag) throws ProtocolException {

    this.tag = tag;
    encodeInt(value);
  }

  /**
   * Enumerated values use the fixed four- or five-byte unsigned encoding, not the minimal one used
   * by putInt.
   */
  void putEnumerated(int value) throws ProtocolException {
    tag = TAG_ENUMERATED;
    encodeUnsigned(value);
  }

  void putRawBytes(byte[] bytes, int tag) throws ProtocolException {
    this.tag = tag;
    writeValue(bytes);
  }

  void putBytes(byte[] bytes) throws ProtocolException {
    tag = TAG_OCTET_STRING;
    writeValue(bytes);
  }

  void putIpAddress(String ipAddress, int tag) throws ProtocolException {
    this.tag = tag;
    encodeIpAddress(ipAddress);
  }

  void putIpAddress(String ipAddress) throws ProtocolException {
    tag = TAG_OCTET_STRING;
    encodeIpAddress(ipAddress);
  }

  void putNull(int tag) throws ProtocolException {
    this.tag = tag;
    writeEmpty();
  }

  void putNull() throws ProtocolException {
    tag = TAG_NULL;
    writeEmpty();
  }

  void putOid(String oidString, int tag) throws ProtocolException {
    this.tag = tag;
    encodeOid(parseOid(oidString));
  }

  void putOid(String oidString) throws ProtocolException {
    this.tag = TAG_OID;
    encodeOid(parseOid(oidString));
  }

  void wrapWithTag(int tag) throws ProtocolException {
    this.tag = tag;
    wrapBuffer();
  }

  void wrapTagged(int tag) throws ProtocolException {
    this.tag = tag;
    wrapBuffer();
  }

  void wrapSequence() throws ProtocolException {
    // Wraps everything written so far, so call it after the members are written; 0x20 marks the
    // constructed form, giving tag byte 0x30.
    tag = TAG_SEQUENCE | FORM_CONSTRUCTED; // SEQUENCE/SEQUENCE OF
    wrapBuffer();
  }

  void wrapSet() throws ProtocolException {
    tag = TAG_SET | FORM_CONSTRUCTED; // SET/SET OF
    wrapBuffer();
  }

  /**
   * Reads the header at pos and keeps only that element's contents as the new data, so later seeks
   * run over its members; 30 03 02 01 05 becomes 02 01 05.
   */
  void compact() throws ProtocolException {
    byte[] newData;

    readHeader();
    newData = new byte[length];
    System.arraycopy(data, pos, newData, 0, length);
    data = newData;
    pos = 0;
    limit = length;
    cachedPos = seekIndex = 0;
  }

  /**
   * Splits the string at every non-digit character; the loop runs one past the end so the last
   * component is flushed. An empty piece parses as 0, so "1..3" gives [1, 0, 3] and a trailing dot
   * adds a 0. Components collect in a 255-entry array and are then trimmed to dotCount.
   */
  static int[] parseOid(String oidString) {
    int[] temp;
    int[] result;
    int pos0;
    int pos1;
    int oidLength;
    int dotCount;

    temp = new int[255];
    pos0 = 0;
    pos1 = 0;
    dotCount = 0;
    oidLength = oidString.length();
    for (int i = 0; i <= oidLength; i++) {

      if (i >= oidLength || !Character.isDigit(oidString.charAt(i))) {
        try {
          temp[dotCount] = Integer.parseInt(oidString.substring(pos0, pos1));
        } catch (NumberFormatException e) {
          temp[dotCount] = 0;
        }
        dotCount++;
        pos0 = pos1 = (i + 1);
      } else {
        pos1++;
      }
    }
    result = new int[dotCount];
    System.arraycopy(temp, 0, result, 0, dotCount);
    return result;
  }

  /**
   * Joins the components with dots, reading each int as unsigned, so -1 prints as 4294967295.
   */
  static String formatOid(int[] oid) {
    StringBuffer sb = new StringBuffer();

    int len = oid.length;
    for (int i = 0; i < len; i++) {
      sb.append(0xFFFFFFFFL & oid[i]);
      if (i < len - 1)
        sb.append('.');
    }
    return sb.toString();
  }

  /**
   * Replaces the output with one element that holds all bytes written so far. Lengths below 128
   * take one byte, anything larger always the 0x82 two-byte form, so the content must stay under
   * 65536 bytes. Example: after putInt(5), the output 02 01 05 becomes 30 03 02 01 05 under
   * wrapSequence.
   */
  void wrapBuffer() throws ProtocolException {
    ByteArrayOutputStream so;
    byte[] buf;
    int len;
    so = new ByteArrayOutputStream();
    buf = out.toByteArray();
    len = buf.length;
    so.write(tag);
    if (len < 128) {
      so.write(len);
    } else {
      so.write(0x82);
      so.write(len >>> 8);
      so.write(len);
    }
    try {
      so.write(buf);
    } catch (IOException e) {
      throw new ProtocolException(e);
    }
    out = so;
  }

  void encodeInt(int value) throws ProtocolException {
    int mask;

    mask = 0xFF800000;
    // Drops the top byte while the top nine bits are all zeros or all ones, since that byte adds
    // nothing in two's complement. For 127 the length falls to 1 and 7F is written; for 128 it
    // stops at 2 because bit 23 is then set, giving 00 80; -1 gives FF.
    for (length = INT_SIZE; (((value & mask) == 0) || ((value & mask)) == mask) && length > 1; value <<= 8)
      length--;

    writeTagAndLength();
    mask = 0xFF000000;
    while (length > 0) {
      out.write((byte) ((value & mask) >>> 24));
      value <<= 8;
      length--;
    }
  }

  /**
   * Always writes all four bytes of value, with a 00 prefix when its top bit is set so a reader
   * does not see a negative number: 5 gives content 00 00 00 05, and 0x80000000 gives 00 80 00 00
   * 00.
   */
  void encodeUnsigned(int value) throws ProtocolException {
    boolean zeroNeeded;
    int mask;

    zeroNeeded = false;
    length = INT_SIZE;
    // >>> binds tighter than &, so this isolates bit 31 of value, shifted down to 0x80.
    mask = 0x80 & (value & (~0xFFFFFF)) >>> 24;
    if (mask != 0) {
      zeroNeeded = true;
      length++;
    }
    writeTagAndLength();
    if (zeroNeeded) {
      out.write(0);
      length--;
    }
    mask = 0xFF000000;
    while (length > 0) {
      out.write((byte) ((value & mask) >>> 24));
      value <<= 8;
      length--;
    }
  }

  /**
   * Writes all eight bytes of value, with a 00 prefix when bit 63 is set. Each pass emits the top
   * byte of upper and shifts the top byte of lower into it, so the bytes come out most significant
   * first.
   */
  void encodeLong(long value) throws ProtocolException {
    boolean zeroNeeded;
    int lower;
    int upper;
    int mask;

    zeroNeeded = false;
    length = LONG_SIZE;
    lower = (0xFFFFFFFF & ((int) value));
    upper = ((int) (value >>> 32));
    mask = 0xFF000000;

    if ((0x80 & (upper & mask) >>> 24) > 0) {
      zeroNeeded = true;
      length++;
    }
    writeTagAndLength();
    if (zeroNeeded) {
      out.write(0);
      length--;
    }
    while (length > 0) {
      out.write((byte) ((upper & mask) >>> 24));
      upper = (upper << 8) | ((lower & mask) >>> 24);
      lower = lower << 8;
      length--;
    }
  }

  /**
   * Writes tag, length and the bytes unchanged; null is refused with ENCODING_ERROR, while an
   * empty array gives a zero-length element.
   */
  void writeValue(byte[] bytes) throws ProtocolException {
    if (bytes == null) {
      throw new ProtocolException(ProtocolException.ENCODING_ERROR);
    }

    this.length = bytes.length;
    writeTagAndLength();
    try {
      out.write(bytes);
    } catch (IOException e) {
      throw new ProtocolException(e);
    }
  }

  /**
   * Accepts only a non-empty array whose first byte, read as a signed byte, is at most 7;
   * readRawOid applies the same test when decoding.
   */
  void putCheckedBytes(byte[] bytes) throws ProtocolException {
    if (bytes == null || bytes.length == 0 || bytes[0] > 0x07) {
      throw new ProtocolException(ProtocolException.ENCODING_ERROR);
    }
    writeValue(bytes);
  }

  /**
   * Writes the raw address bytes that InetAddress resolves for the string, four for IPv4 and
   * sixteen for IPv6; a name that does not resolve gives ENCODING_ERROR.
   */
  void encodeIpAddress(String ipString) throws ProtocolException {
    InetAddress address;

    try {
      address = InetAddress.getByName(ipString);
      writeValue(address.getAddress());
    } catch (UnknownHostException e) {
      throw new ProtocolException(ProtocolException.ENCODING_ERROR);
    }
  }

  void writeEmpty() throws ProtocolException {
    length = 0;
    writeTagAndLength();
  }

  /**
   * Content starts with one byte, 40 * first + second (1.3 gives 43); an OID with fewer than two
   * components is written as the single byte 0. Later components below 127 take one byte, and
   * larger ones are split into 7-bit groups, most significant first, with the continuation flag on
   * all but the last.
   */
  private void encodeOid(int[] oid) throws ProtocolException {
    int oidLength;
    int ic;
    int elt;
    byte[] bytes;

    oidLength = oid.length;
    ic = 0;
    ByteArrayOutputStream so = new ByteArrayOutputStream();
    if (oidLength < 2) {
      so.write(0);
      ic++;
    } else {
      so.write((40 * oid[0]) + oid[1]);
      ic += 2;
    }
    while (ic < oidLength) {
      elt = oid[ic];
      ic++;
      if (elt < 127) {
        so.write(elt);
        continue;
      }
      {
        int mask;
        int maxShift;

        mask = 0x007F; // 0000000000000000000000001111111
        maxShift = 0;
        int tmpMask;
        int tmpShift;

        tmpMask = 0x007F;
        tmpShift = 0;
        // Finds the highest non-zero 7-bit group and its shift; for 840 that is mask 0x3F80 at
        // shift 7, so 840 is written as 86 48.
        while (tmpMask != 0) {

          if ((elt & tmpMask) != 0) {
            mask = tmpMask;
            maxShift = tmpShift;
          }
          tmpMask <<= 7;
          tmpShift += 7;
        }
        for (; mask != 0x007F; mask >>>= 7, maxShift -= 7) {
          if (mask == 0x01E00000) {
            mask = 0x0FE00000;
          }
          so.write(((elt & mask) >>> maxShift) | CONTINUATION_FLAG);
        }
        so.write(elt & mask);
      }
    }
    bytes = so.toByteArray();
    this.length = bytes.length;
    writeTagAndLength();
    try {
      out.write(bytes);
    } catch (IOException e) {
      throw new ProtocolException(e);
    }

  }

  /**
   * Consumes the next element at pos and returns a decoding buffer over its contents, or null when
   * no complete element remains.
   */
  BerBuffer readChild() throws ProtocolException {
    BerBuffer child = null;

    if (hasMore()) {
      loadValue();
      child = new BerBuffer(value, tag);
    }
    return child;
  }

  /**
   * Loads element ix and keeps a decoding buffer over its contents in child.
   */
  void enterChild(int ix) throws ProtocolException {
    readValue(ix);
    child = new BerBuffer(value, tag);
  }

  /**
   * Reads element ix as a signed integer of at most four content bytes, sign-extending from the
   * first byte: FF 7F gives -129.
   */
  void readSignedInt(int ix) throws ProtocolException {
    seekElement(ix);
    readHeader();
    if (length > INT_SIZE) {
      throw new ProtocolException(ProtocolException.DECODING_ERROR); // Integer is too large
    } else {
      if (peekByte() < 0) {
        signedValue = -1;
      } else {
        signedValue = 0;
      }
    }

    for (int k = 0; k < length; k++) {

      signedValue = (signedValue << 8) | readByte();
    }
  }

  /**
   * Accepts up to four content bytes, or five when the first is 00, as putUnsigned writes for
   * values with the top bit set. The first byte's sign picks a start of all ones or zero, so 00 80
   * 00 00 00 gives 0x80000000.
   */
  void readInt(int ix) throws ProtocolException {
    int firstByte;

    seekElement(ix);
    readHeader();
    firstByte = peekByte();
    if (length > INT_SIZE + 1 || (length == INT_SIZE + 1 && firstByte != 0)) {
      throw new ProtocolException(ProtocolException.DECODING_ERROR);
    } else {
      if (firstByte < 0) {
        intValue = -1;
      } else {
        intValue = 0;
      }
    }
    for (int k = 0; k < length; k++) {
      intValue = (intValue << 8) | readByte();
    }
  }

  /**
   * Same rule for longs: up to eight content bytes, or nine with a leading 00.
   */
  void readLong(int ix) throws ProtocolException {
    int firstByte;

    seekElement(ix);
    readHeader();
    firstByte = peekByte();
    if (length > LONG_SIZE + 1 || (length == LONG_SIZE + 1 && firstByte != 0)) {
      throw new ProtocolException(ProtocolException.DECODING_ERROR);
    } else {
      if (firstByte < 0) {
        longValue = -1L;
      } else {
        longValue = 0L;
      }
    }
    for (int k = 0; k < length; k++) {
      longValue = (longValue << 8) | (BYTE_MASK & readByte());
    }
  }

  void readValue(int ix) throws ProtocolException {
    seekElement(ix);
    loadValue();
  }

  /**
   * Copies the contents of the element at pos into value and moves pos past it; readValue seeks
   * first, while loadValue reads wherever pos stands.
   */
  void loadValue() throws ProtocolException {
    readHeader();
    value = new byte[length];
    System.arraycopy(data, pos, value, 0, length);
    pos += length;
  }

  /**
   * Formats exactly four content bytes as dotted decimal, masking each so 0xC0 prints as 192; any
   * other length is a DECODING_ERROR.
   */
  void readIpAddress(int ix) throws ProtocolException {
    readValue(ix);
    if (value.length != ADDRESS_SIZE) {
      throw new ProtocolException(ProtocolException.DECODING_ERROR); // Not an IP address
    }
    ipString = new StringBuffer().append(value[0] & BYTE_MASK).append(".").append(value[1] & BYTE_MASK).append(".").append(value[2] & BYTE_MASK).append(".").append(value[3] & BYTE_MASK).toString();
  }

  void readRawOid() throws ProtocolException {

    loadValue();
    if (length == 0 || value[0] > 0x07) {
      throw new ProtocolException(ProtocolException.DECODING_ERROR);
    }
    rawOid = new byte[length];
    System.arraycopy(value, 0, rawOid, 0, length);
  }

  /**
   * Collects 7-bit subidentifiers, continuing while the high bit is set, into temp from index 1;
   * the first one is then split into the first two components, so content 2B 06 01 gives 1.3.6.1.
   * Empty contents, or a subidentifier needing more than 32 bits, raise DECODING_ERROR.
   */
  void readOid(int ix) throws ProtocolException {
    int[] temp;
    int pos1;
    int remaining;

    pos1 = 1;
    seekElement(ix);
    readHeader();
    if (length == 0) {
      throw new ProtocolException(ProtocolException.DECODING_ERROR);
    }
    temp = new int[length + 1];
    remaining = length;
    while (remaining > 0) {
      int element = 0;
      int b;

      do {
        b = readByte();
        if ((element & 0xFE000000) != 0) {
          throw new ProtocolException(ProtocolException.DECODING_ERROR);
        }
        element = (element << 7) + (b & ~CONTINUATION_FLAG);
        remaining--;
      } while ((b & CONTINUATION_FLAG) != 0);
      temp[pos1++] = element;

    }

    oid = new int[pos1];
    System.arraycopy(temp, 0, oid, 0, pos1);
    int x = oid[1];
    oid[0] = x / 40;
    oid[1] = x % 40;
  }

  void readOidString(int ix) throws ProtocolException {
    readOid(ix);
    oidValue = formatOid(oid);
  }

  void readNull() throws ProtocolException {
    readHeader();
    if (length != 0) {
      throw new ProtocolException(ProtocolException.DECODING_ERROR);
    }
  }

  void writeTagAndLength() throws ProtocolException {
    out.write(tag);
    writeLength();
  }

  /**
   * Reads a one-byte tag and then the length; a tag with all five low bits set raises code 305.
   */
  void readHeader() throws ProtocolException {

    tag = readByte();
    if ((tag & TAG_NUMBER_MASK) == TAG_NUMBER_MASK) {
      throw new ProtocolException(305);
    }
    readLength();
  }

  /**
   * Short form below 128, 0x81 plus one byte for 128 to 254, and 0x82 plus two bytes otherwise:
   * 200 gives 81 C8, and 300 gives 82 01 2C.
   */
  void writeLength() throws ProtocolException {
    if (length < 128) {
      out.write(length);
    } else if (length < 255) {
      out.write(0x81);
      out.write(length);
    } else {
      out.write(0x82);
      out.write(length >>> 8);
      out.write(length);
    }
  }

  /**
   * Long-form lengths may use one to four bytes. The indefinite form (0x80 alone) and more than
   * four bytes are DECODING_ERROR, and a four-byte value with the top bit set turns negative and
   * is rejected. A length larger than the bytes left after pos is NO_MORE_DATA, which hasMore
   * treats as the end.
   */
  void readLength() throws ProtocolException {
    int first;

    first = readByte();
    if ((first & LONG_FORM_FLAG) > 0) {
      byte numLengthBytes = (byte) (first & ~LONG_FORM_FLAG);

      if (numLengthBytes == 0) {
        throw new ProtocolException(ProtocolException.DECODING_ERROR); // header is too complex
      } else if (numLengthBytes > 4) {
        throw new ProtocolException(ProtocolException.DECODING_ERROR); // Length is too large
      }

      length = 0;

      for (int i = 0; i < numLengthBytes; i++) {

        length = (length << 8) | readByte();
      }
    } else {

      length = first;
    }
    if (length < 0) {
      throw new ProtocolException(ProtocolException.DECODING_ERROR); // Length is too large
    }
    if (length > limit - pos) {
      throw new ProtocolException(ProtocolException.NO_MORE_DATA);
    }
  }

  // Returns the next byte as a signed value without consuming it.
  int peekByte() throws ProtocolException {

    if (pos < limit) {
      return data[pos];
    }
    throw new ProtocolException(ProtocolException.NO_MORE_DATA);
  }

  /**
   * Returns the next byte as 0 to 255 and advances; reading past limit raises NO_MORE_DATA.
   */
  int readByte() throws ProtocolException {
    if (pos < limit) {
      return data[pos++] & 0xFF;
    }
    throw new ProtocolException(ProtocolException.NO_MORE_DATA);
  }

  /**
   * Moves pos to the start of top-level element ix, counting from 0, by skipping headers and
   * contents. Forward seeks resume from the cached start of element seekIndex, so reading element
   * 2 and then 3 skips only one element; seeking backward restarts from 0.
   */
  void seekElement(int ix) throws ProtocolException {

    if (ix < seekIndex) {
      cachedPos = seekIndex = 0;
    }
    pos = cachedPos;
    while (seekIndex < ix) {
      readHeader();
      pos += length;
      seekIndex++;
    }
    cachedPos = pos;
  }

  byte[] toByteArray() {
    return out.toByteArray();
  }
}
