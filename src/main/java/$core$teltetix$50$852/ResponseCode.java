package $core$teltetix$50$852;

/**
 * <code>ResponseCode</code> holds a response code and its text.
 **/

class ResponseCode {
  int code;
  String text;

  /**
   * Holds a numeric code with its text; both fields stay mutable.
   */
  ResponseCode(int code, String text) {
    this.code=code;
    this.text=text;
  }
}
