/*
 * Holds shared constants: empty arrays, line-ending strings and bytes, and option and mode
 * numbers. Its two hooks, reset and setGuiAvailable, do nothing here and can be overridden by
 * subclasses.
 */
package $core$teltetix$50$852;

public class ByteBase {

  public boolean initializing = false;

  public static final byte EMPTY_BYTES[] = new byte[] { };
  public static final char EMPTY_CHARS[] = new char[] { };
  /**
   * EMPTY refers to the same array object as EMPTY_BYTES, so the two can be used interchangeably.
   */
  public static final byte EMPTY[] = EMPTY_BYTES;
  public static final String CR = "\r";
  public static final String LF = "\n";

  public static final byte CR_BYTES[] = new byte[] { 13 };
  public static final byte LF_BYTES[] = new byte[] { 10 };
  public static final byte CRLF_BYTES[] = new byte[] { 13, 10 };
  public static final byte CRLF[] = CRLF_BYTES;

  public static final int OPTION_1 = 1;
  public static final int OPTION_2 = 2;
  public static final int OPTION_3 = 3;

  public static final String EMPTY_TEXT = "";
  public static final String WILDCARD = "*";
  public static final String KEY_MANAGER_TYPES = "SunX509*SunX509";

  public static final int MODE_NONE = 0;
  public static final int MODE_1 = 1;
  public static final int MODE_2 = 2;
  public static final int MODE_3 = 3;
  /**
   * The default mode is MODE_NONE, whose value is 0.
   */
  public static final int MODE_DEFAULT = MODE_NONE;


  /**
   * The finished flag is ignored in this class.
   */
  public void reset(boolean finished)
      throws ProtocolException {
  }

  /**
   * Engines that fire their events on their own threads have no event queue to switch; NetBase
   * overrides this.
   */
  public void setGuiAvailable(boolean events) throws ProtocolException {
  }


}
