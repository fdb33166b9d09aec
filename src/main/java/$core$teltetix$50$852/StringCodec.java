/*
 * Static helpers that turn strings into bytes and back, in UTF-8 or the platform default charset,
 * plus a short big-endian form of an int.
 */
package $core$teltetix$50$852;

import java.io.UnsupportedEncodingException;

class StringCodec extends ByteBase
{
  static final String ASCII = "US-ASCII";
  static final String UTF8 = "UTF8";

  /**
   * Drops leading zero bytes and writes the rest most significant first: 0x1234 gives {0x12,
   * 0x34}, 0 gives an empty array, and any negative value gives all four bytes.
   */
  static byte[] intToBytes(int value)
  {
    int length = 4;
    int mask = -16777216;
    for (; length > 0 && (mask & value) == 0; length--, mask >>>= 8) {}

    byte[] bytes = new byte[length];
    int index = 0;
    while (index < length) {
      bytes[length - 1 - index] = ((byte)value);
      index++;
      value >>>= 8;
    }

    return bytes;
  }

  /**
   * If the charset is missing, the stack trace is printed and an empty result is returned instead
   * of throwing.
   */
  static String fromUtf8(byte[] bytes) {
    try {
      return new String(bytes, "UTF8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace(System.err);
      return "";
    }
  }

  static String fromBytes(byte[] bytes)
  {
    return new String(bytes);
  }

  static String fromBytes(byte[] bytes, int offset, int length)
  {
    return new String(bytes, offset, length);
  }

  static byte[] encode(String text)
  {
    try {
      return text.getBytes("UTF8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace(System.err);
      return EMPTY_BYTES;
    }
  }

  static byte[] toBytes(String text)
  {
    return text.getBytes();
  }
}
