package $core$teltetix$50$852;

/**
 * An error code with its message text.
 */
class ErrorInfo {
  final int code;
  final String message;

  ErrorInfo(int code, String message) {
    this.code = code;
    this.message = message;
  }
}
