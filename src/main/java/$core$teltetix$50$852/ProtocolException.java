/*
 * Defines the checked exception raised with an integer code, plus the code constants that callers
 * pass to it and compare against. Each constructor that takes a code sends it through errorInfo,
 * which picks a fixed English message and, for some codes, a different code to report. The private
 * constructors then store that reported code and hand the message to Exception, optionally
 * followed by a space and caller-supplied detail. Callers read the stored code through getCode and
 * the text through the inherited getMessage. Codes with no case in the switch get a generic
 * message but keep their own value.
 */
package $core$teltetix$50$852;

/**
 * Each instance holds one reported code in a private field that only the constructors assign, so
 * the code cannot change after construction.
 */
public class ProtocolException extends Exception {
  /**
   * Several names below share a value, such as GUI_UNAVAILABLE and GUI_PROCESSING at 600 or
   * REMOTE_HOST_UDP_BUSY and REMOTE_HOST_UDP_BUSY_2 at 114. An equality test against either name
   * matches the same exceptions.
   */
  public static final int UNSPECIFIED_ERROR = 10000;
  public static final int CERT_NOT_IMPLEMENTED_1 = 10270;
  public static final int CERT_STORE_OPEN_FAILED = 10271;
  public static final int CERT_NOT_FOUND = 10272;
  public static final int CERT_NOT_IMPLEMENTED_3 = 10273;
  public static final int CERT_CHAIN_UNAVAILABLE = 10274;
  public static final int CERT_NOT_IMPLEMENTED_4 = 10275;
  public static final int CERT_NOT_IMPLEMENTED_5 = 10276;
  public static final int CERT_NOT_IMPLEMENTED_6 = 10283;
  public static final int CERT_NOT_IMPLEMENTED_7 = 10284;
  public static final int NOT_IMPLEMENTED = 10143;
  public static final int CERT_NOT_IMPLEMENTED_8 = 10279;
  public static final int CERT_DECODE_FAILED = 10280;
  public static final int LIB_12000 = 12000;
  public static final int SSL_PARAMS_LOCKED = 13000;
  public static final int SSL_PARAMS_LOCKED_2 = 13001;
  public static final int SSL_HANDSHAKE_FAILED = 13002;
  /**
   * Package-private, so only classes in this package can name it; errorInfo gives it "Peer closed
   * connection." and reports 32000 unchanged.
   */
  static final int PEER_CLOSED = 32000;
  /**
   * Codes in the low hundreds cover property-change refusals and connection-state errors, and
   * several larger internal codes below are reported under these same numbers.
   */
  public static final int REMOTE_PORT_BUSY = 100;
  public static final int REMOTE_HOST_BUSY = 101;
  public static final int REMOTE_HOST_INVALID = 102;
  public static final int ALREADY_CONNECTED = 104;
  public static final int LOCAL_PORT_BUSY = 106;
  public static final int MAX_LINE_LENGTH_BUSY = 112;
  public static final int REMOTE_PORT_ZERO = 116;
  public static final int INTERRUPTED = 301;
  public static final int TIMEOUT = 201;
  public static final int WOULD_BLOCK = 135;
  public static final int USE_CONNECTION_ACTIVE = 117;
  public static final int UDP_PORT_INACTIVE = 109;
  public static final int ATTACHMENT_OPEN_FAILED = 302;
  public static final int LOCAL_FILE_OPEN_FAILED = 303;
  public static final int LOCAL_FILE_WRITE_FAILED = 304;
  public static final int GUI_UNAVAILABLE = 600;
  public static final int GUI_PROCESSING = 600;
  public static final int PLATFORM_ERROR = 700;
  public static final int RESERVED_888 = 888;
  public static final int NOT_AVAILABLE = 999;
  /**
   * There is no switch case for 500 itself, so errorInfo(500) falls to the generic message. Codes
   * 501 to 508 below all report FIREWALL_ERROR (118), and only the message tells which firewall
   * setting was refused.
   */
  static final int FIREWALL_BASE = 500;
  /**
   * Reported code for the plain "Firewall error." case and also for every firewall code from 501
   * to 508.
   */
  public static final int FIREWALL_ERROR = 118;
  static final int FIREWALL_TYPE_BUSY = 501;
  static final int FIREWALL_SERVER_BUSY = 502;
  static final int FIREWALL_PORT_BUSY = 503;
  static final int FIREWALL_USER_BUSY = 504;
  static final int FIREWALL_PASSWORD_BUSY = 505;
  static final int FIREWALL_AUTH_BUSY = 506;
  static final int FIREWALL_DATA_BUSY = 507;
  static final int FIREWALL_PROTOCOL_ERROR = 508;
  /**
   * The 1105 to 1120 connection codes below keep their own values when reported.
   */
  static final int MISC_1000 = 1000;
  public static final int ALREADY_CONNECTING = 1105;
  public static final int NOT_CONNECTED = 1117;
  public static final int RESERVED_1118 = 1118;
  public static final int LOCAL_HOST_BUSY = 1119;
  public static final int CONNECTION_DROPPED = 1120;
  /**
   * UDP variants follow. 2104, 2106, 2112 and 2119 report 104, 106, 112 and 1119, so they compare
   * equal to ALREADY_CONNECTED, LOCAL_PORT_BUSY, MAX_LINE_LENGTH_BUSY and LOCAL_HOST_BUSY.
   */
  static final int ERROR_BASE_2000 = 2000;
  static final int ALREADY_ACTIVE = 2104;
  static final int LOCAL_PORT_UDP_BUSY = 2106;
  static final int LOCAL_HOST_UDP_BUSY = 2119;
  static final int MAX_PACKET_UDP_BUSY = 2112;
  /**
   * The _2 names two lines down repeat the values 114 and 115, so any of the four names matches
   * these two cases.
   */
  public static final int REMOTE_HOST_UDP_BUSY = 114;
  public static final int REMOTE_PORT_UDP_BUSY = 115;
  public static final int REMOTE_HOST_UDP_BUSY_2 = 114;
  public static final int REMOTE_PORT_UDP_BUSY_2 = 115;
  /**
   * Multicast variants 3104, 3106, 3109 and 3112 report 104, 106, 109 and 112, matching
   * ALREADY_CONNECTED, LOCAL_PORT_BUSY, UDP_PORT_INACTIVE and MAX_LINE_LENGTH_BUSY by number while
   * keeping their own messages.
   */
  static final int MCAST_BASE = 3000;
  static final int ALREADY_ACTIVE_MCAST = 3104;
  static final int MAX_PACKET_MCAST_BUSY = 3112;
  static final int LOCAL_PORT_MCAST_BUSY = 3106;
  static final int MCAST_INACTIVE = 3109;
  /**
   * TELNET_PROTOCOL_ERROR (4001) is reported unchanged, while SUBOPTION_TOO_LONG sits in the low
   * range at 191.
   */
  static final int TELNET_BASE = 4000;
  public static final int SUBOPTION_TOO_LONG = 191;
  public static final int TELNET_PROTOCOL_ERROR = 4001;
  public static final int SMTP_PROTOCOL_ERROR = 161;
  public static final int SMTP_COMM_ERROR = 162;
  public static final int SMTP_NO_SENDER = 164;
  public static final int SMTP_NO_RECIPIENT = 165;
  public static final int SMTP_BUSY = 166;
  public static final int POP_PROTOCOL_ERROR = 171;
  public static final int POP_COMM_ERROR = 172;
  public static final int POP_NO_SERVER = 173;
  public static final int POP_BUSY = 174;
  public static final int NNTP_PROTOCOL_ERROR = 181;
  public static final int NNTP_COMM_ERROR = 182;
  public static final int NNTP_NO_SERVER = 183;
  public static final int NNTP_NO_SENDER = 184;
  public static final int NNTP_NO_SUBJECT = 185;
  public static final int NNTP_NO_GROUP = 186;
  public static final int NNTP_BUSY = 187;
  public static final int INVALID_CONNECTION_ID = 127;
  public static final int LOCAL_PORT_LISTENING = 107;
  public static final int LOCAL_HOST_LISTENING = 108;
  public static final int DAEMON_LISTENING = 105;
  public static final int REQUEST_QUEUE_FULL = 131;
  public static final int SNPP_PROTOCOL_ERROR = 321;
  public static final int SNPP_COMM_ERROR = 322;
  public static final int SNPP_BUSY = 323;
  public static final int SNPP_NO_PAGER_ID = 324;
  /**
   * ADDRESS_IN_USE (5001) and OTHER_ACTION_BUSY (5002) are reported unchanged.
   */
  static final int ADDRESS_BASE = 5000;
  public static final int ADDRESS_IN_USE = 5001;
  public static final int OTHER_ACTION_BUSY = 5002;
  public static final int HTTP_PROTOCOL_ERROR = 151;
  public static final int HTTP_NO_SERVER = 152;
  public static final int HTTP_INVALID_SCHEME = 153;
  /**
   * Same value as HTTP_INVALID_SCHEME. A switch may hold only one case per value, so both names
   * yield "Specified URLScheme is invalid.".
   */
  public static final int HTTP_INVALID_SCHEME_ALIAS = 153;
  public static final int HTTP_BUSY = 154;
  /**
   * Codes 1 to 8 cover generic protocol and local file failures and are reported as given.
   */
  public static final int PROTOCOL_ERROR = 1;
  public static final int CREATE_FILE_FAILED = 3;
  public static final int OPEN_FILE_FAILED = 4;
  public static final int READ_FILE_FAILED = 5;
  public static final int WRITE_FILE_FAILED = 6;
  public static final int FILENAME_REQUIRED = 7;
  public static final int FILE_EXISTS = 8;
  public static final int FTP_PROTOCOL_ERROR = 141;
  public static final int FTP_COMM_ERROR = 142;
  public static final int FTP_BUSY = 143;
  public static final int LOCAL_FILE_ERROR = 144;
  public static final int LOCAL_FILE_READ_OPEN = 145;
  public static final int NO_REMOTE_FILE = 146;
  public static final int DATA_INTERFACE_ERROR = 147;
  public static final int ENCODING_ERROR = 445;
  public static final int DECODING_ERROR = 446;
  public static final int NO_MORE_DATA = 447;
  /**
   * INDEX_OUT_OF_RANGE_6301, VALUE_TOO_LARGE, BAD_IP and INVALID_ACTION_6304 report 301 to 304.
   * Those are also the values of INTERRUPTED through LOCAL_FILE_WRITE_FAILED and of ERR_301_ALT
   * through ERR_304_ALT. For example, errorInfo(BAD_IP) gives code 303 with "Bad ip address.", so
   * after reporting only the message separates it from LOCAL_FILE_OPEN_FAILED.
   */
  static final int MISC_BASE_6000 = 6000;
  public static final int FILE_ERROR_307 = 307;
  public static final int ERR_301_ALT = 301;
  public static final int ERR_302_ALT = 302;
  public static final int ERR_303_ALT = 303;
  public static final int ERR_304_ALT = 304;
  public static final int UNSUPPORTED_VERSION = 305;
  public static final int UNKNOWN_PDU_TYPE = 306;
  static final int VALUE_TOO_LARGE = 6302;
  static final int BAD_IP = 6303;
  static final int INVALID_ACTION_6304 = 6304;
  static final int INDEX_OUT_OF_RANGE_6301 = 6301;
  /**
   * INDEX_OUT_OF_RANGE_7301 reports 301 with the same "Index out of range." text as 6301, so the
   * two cannot be told apart by callers.
   */
  static final int MISC_BASE_7000 = 7000;
  public static final int BAD_ATTRIBUTE_INDEX = 331;
  public static final int ATTRIBUTE_COUNT_LARGE = 332;
  public static final int INVALID_ACTION = 333;
  public static final int BUSY_ACTION_334 = 334;
  public static final int FILTER_ERROR = 335;
  public static final int PROTOCOL_ERROR_336 = 336;
  static final int INDEX_OUT_OF_RANGE_7301 = 7301;
  /**
   * EMPTY_MSG_ALT further down carries the same value 311.
   */
  public static final int EMPTY_MSG = 311;
  public static final int BUSY_312 = 312;
  public static final int INVALID_ACTION_CODE_313 = 313;
  public static final int MAILBOX_NOT_SELECTED = 314;
  public static final int PART_ID_REQUIRED = 315;
  public static final int MESSAGE_SET_EMPTY = 316;
  public static final int INVALID_PART_INDEX = 280;
  public static final int UNKNOWN_MIME_TYPE = 281;
  public static final int NO_MIME_BOUNDARY = 282;
  public static final int NO_FILE_GIVEN = 283;
  public static final int BUSY_284 = 284;
  public static final int TEMP_FILE_FAILED = 285;
  public static final int MESSAGE_FILE_READ = 286;
  public static final int ERR_287 = 287;
  public static final int ERR_289 = 289;
  /**
   * OPEN_LOCAL_8127 reports 127, the value of INVALID_CONNECTION_ID and INVALID_CONNECTION_ID_ALT,
   * but keeps the message "Cannot open local file.".
   */
  static final int ERROR_BASE_8000 = 8000;
  public static final int PACKET_TOO_LARGE = 122;
  public static final int WRONG_RESPONSE = 123;
  public static final int SERVER_ERROR = 124;
  public static final int INVALID_SERVER_RESPONSE = 125;
  public static final int LOCAL_FILE_REQUIRED = 126;
  /**
   * Same value as INVALID_CONNECTION_ID, and also the number that OPEN_LOCAL_8127 is reported
   * under.
   */
  public static final int INVALID_CONNECTION_ID_ALT = 127;
  public static final int WRITE_LOCAL_FAILED = 128;
  public static final int READ_LOCAL_FAILED = 129;
  public static final int BUSY_130 = 130;
  static final int OPEN_LOCAL_8127 = 8127;
  public static final int BUSY_530 = 530;
  public static final int ERR_531 = 531;
  public static final int ERR_532 = 532;
  /**
   * Same value as INVALID_SERVER_RESPONSE, so both names match the "Invalid server response."
   * case.
   */
  public static final int INVALID_SERVER_RESPONSE_ALT = 125;
  /**
   * BUSY_9305, LOCAL_FILE_REQUIRED_9306 and REMOTE_FILE_REQUIRED_9307 report 305, 306 and 307.
   * These are the values of UNSUPPORTED_VERSION, UNKNOWN_PDU_TYPE and FILE_ERROR_307. ERR_9311 has
   * no case, so it gets the generic message and keeps 9311.
   */
  static final int ERROR_BASE_9000 = 9000;
  public static final int BUSY_305 = 305;
  public static final int LOCAL_FILE_REQUIRED_306 = 306;
  public static final int REMOTE_FILE_REQUIRED_307 = 307;
  public static final int LOCAL_FILE_REQUIRED_309 = 309;
  public static final int EMPTY_MSG_ALT = 311;
  public static final int WRITE_LOCAL_310 = 310;
  public static final int READ_LOCAL_344 = 344;
  public static final int ERR_345 = 345;
  public static final int BUSY_9305 = 9305;
  public static final int LOCAL_FILE_REQUIRED_9306 = 9306;
  public static final int REMOTE_FILE_REQUIRED_9307 = 9307;
  public static final int ERR_9311 = 9311;
  public static final int INVALID_FILE_INDEX = 158;
  public static final int INVALID_FORM_VAR_INDEX = 159;
  /**
   * Same value as UNSPECIFIED_ERROR, and 10000 has no case, so it produces "General unspecified
   * error." with code 10000.
   */
  static final int ERROR_BASE_10000 = 10000;
  public static final int TIMEOUT_ALT = 201;
  public static final int UNKNOWN_ELEMENT_PREFIX = 202;
  public static final int UNKNOWN_ATTR_PREFIX = 203;
  public static final int INVALID_XML = 204;
  public static final int INVALID_PARSER_STATE = 205;
  public static final int UNBALANCED_ELEMENTS = 206;
  public static final int INVALID_XPATH = 207;
  public static final int NO_SUCH_CHILD = 208;
  public static final int PATH_MISMATCH = 209;
  public static final int DOM_UNAVAILABLE = 210;
  /**
   * Package-private; reported as 201, which is the value of TIMEOUT and TIMEOUT_ALT, with the
   * message "Unbalanced element tag.".
   */
  static final int UNBALANCED_TAG = 10201;
  /**
   * SOAP codes 11171 to 11173 report 171 to 173, the values of POP_PROTOCOL_ERROR through
   * POP_NO_SERVER. A SOAP fault therefore has getCode() 173, just like a missing mail server.
   */
  static final int ERROR_BASE_11000 = 11000;
  public static final int BUSY_168 = 168;
  public static final int INVALID_PARAM_INDEX = 169;
  public static final int INVALID_NAMESPACE_INDEX = 170;
  /**
   * These three repeat the POP values 171 to 173, which are also the reported numbers of the three
   * SOAP codes.
   */
  public static final int POP_PROTOCOL_ERROR_ALT = 171;
  public static final int POP_COMM_ERROR_ALT = 172;
  public static final int POP_NO_SERVER_ALT = 173;
  static final int SOAP_NO_METHOD_NAME = 11171;
  static final int SOAP_NO_METHOD_URI = 11172;
  static final int SOAP_FAULT = 11173;
  /**
   * Holds the reported code, which can differ from the one passed in. It stays at Java's default
   * of 0 when the protected String constructor is used, because that path never assigns it.
   */
  private int code;
  // Maps an internal code to its message and to the code reported to callers.
  private static ErrorInfo errorInfo(int code) {
    // Starts equal to the input so that every case that does not override it, including default,
    // reports the caller's own code.
    int resultCode = code;
    String message;
    // Each case sets the message, and only cases that fold an internal code into a public number
    // also override resultCode.
    switch (code) {
      case -1 :
        message = "";
        break;
      case PROTOCOL_ERROR :
        message = "Protocol error.";
        break;
      case CREATE_FILE_FAILED :
        message = "Can't create file.";
        break;
      case OPEN_FILE_FAILED :
        message = "Can't open file.";
        break;
      case READ_FILE_FAILED :
        message = "Can't read from file.";
        break;
      case WRITE_FILE_FAILED :
        message = "Can't write file.";
        break;
      case FILENAME_REQUIRED :
        message = "Please supply a filename uuencoded data.";
        break;
      case FILE_EXISTS :
        message = "File exists and Overwrite was set to false.";
        break;
      case REMOTE_PORT_BUSY :
        message = "You cannot change the RemotePort at this time. A connection is in progress.";
        break;
      case REMOTE_HOST_BUSY :
        message = "You cannot change the RemoteHost at this time. A connection is in progress.";
        break;
      case REMOTE_HOST_INVALID :
        message = "The RemoteHost address is invalid.";
        break;
      case ALREADY_CONNECTED :
        message = "Already connected. If you want to reconnect, close the current connection first.";
        break;
      case DAEMON_LISTENING :
        message = "IPDaemon is already listening.";
        break;
      case LOCAL_PORT_BUSY :
        message = "You cannot change the LocalPort at this time. A connection is in progress.";
        break;
      case LOCAL_PORT_LISTENING :
        message = "Cannot change LocalPort when IPDaemon is listening.";
        break;
      case LOCAL_HOST_LISTENING :
        message = "Cannot change LocalHost when IPDaemon is listening.";
        break;
      case UDP_PORT_INACTIVE :
        message = "UDPPort must be active for this operation.";
        break;
      case MAX_LINE_LENGTH_BUSY :
        message = "You cannot change MaxLineLength at this time. A connection is in progress.";
        break;
      case REMOTE_HOST_UDP_BUSY :
        message = "You cannot change the RemoteHost when UseConnection is set and UDPPort is active.";
        break;
      case REMOTE_PORT_UDP_BUSY :
        message = "You cannot change the RemotePort when UseConnection is set and UDPPort is active.";
        break;
      case REMOTE_PORT_ZERO :
        message = "RemotePort cannot be zero. Please specify a valid service port number.";
        break;
      case USE_CONNECTION_ACTIVE :
        message = "Cannot change UseConnection option while the control is Active.";
        break;
      case FIREWALL_ERROR :
        message = "Firewall error.";
        break;
      case PACKET_TOO_LARGE :
        message = "Packet too large.";
        break;
      case WRONG_RESPONSE :
        message = "Wrong response from server.";
        break;
      case SERVER_ERROR :
        message = "Server error.";
        break;
      case INVALID_SERVER_RESPONSE :
        message = "Invalid server response.";
        break;
      case LOCAL_FILE_REQUIRED :
        message = "A valid local file must be provided for put operations.";
        break;
      case INVALID_CONNECTION_ID :
        message = "Invalid connectionID.";
        break;
      case WRITE_LOCAL_FAILED :
        message = "Cannot write to local file.";
        break;
      case READ_LOCAL_FAILED :
        message = "Cannot read from local file.";
        break;
      case BUSY_130 :
        message = "Busy performing current action.";
        break;
      case REQUEST_QUEUE_FULL :
        message = "Request queue is full.";
        break;
      case WOULD_BLOCK :
        message = "Operation would block.";
        break;
      case FTP_PROTOCOL_ERROR :
        message = "FTP protocol error.";
        break;
      case FTP_COMM_ERROR :
        message = "Communication error.";
        break;
      case FTP_BUSY :
        message = "Busy performing current action.";
        break;
      case LOCAL_FILE_ERROR :
        message = "Local file error.";
        break;
      case LOCAL_FILE_READ_OPEN :
        message = "Can't open LocalFile for reading.";
        break;
      case NO_REMOTE_FILE :
        message = "No remote file.";
        break;
      case DATA_INTERFACE_ERROR :
        message = "Data interface error.";
        break;
      case HTTP_PROTOCOL_ERROR :
        message = "HTTP protocol error.";
        break;
      case HTTP_NO_SERVER :
        message = "No server specified in URL.";
        break;
      case HTTP_INVALID_SCHEME :
        message = "Specified URLScheme is invalid.";
        break;
      case HTTP_BUSY :
        message = "Busy performing other action.";
        break;
      case INVALID_FILE_INDEX :
        message = "Invalid file index (out of range).";
        break;
      case INVALID_FORM_VAR_INDEX :
        message = "Invalid form variable index (out of range).";
        break;
      case SMTP_PROTOCOL_ERROR :
        message = "SMTP protocol error.";
        break;
      case SMTP_COMM_ERROR :
        message = "Error communicating with server.";
        break;
      case SMTP_NO_SENDER :
        message = "Please specify a sender (From).";
        break;
      case SMTP_NO_RECIPIENT :
        message = "Please specify a recepient (To).";
        break;
      case SMTP_BUSY :
        message = "Busy performing current action.";
        break;
      case BUSY_168 :
        message = "Busy performing current operation.";
        break;
      case INVALID_PARAM_INDEX :
        message = "Invalid param index (out of range).";
        break;
      case INVALID_NAMESPACE_INDEX :
        message = "Invalid namespace index (out of range).";
        break;
      case POP_PROTOCOL_ERROR :
        message = "POP protocol error.";
        break;
      case POP_COMM_ERROR :
        message = "Error communicating with server.";
        break;
      case POP_NO_SERVER :
        message = "Please specify a valid MailServer";
        break;
      case POP_BUSY :
        message = "Busy performing current action.";
        break;
      case NNTP_PROTOCOL_ERROR :
        message = "NNTP protocol error.";
        break;
      case NNTP_COMM_ERROR :
        message = "Error communicating with server.";
        break;
      case NNTP_NO_SERVER :
        message = "Please specify a valid NewsServer";
        break;
      case NNTP_NO_SENDER :
        message = "Please specify a sender (From).";
        break;
      case NNTP_NO_SUBJECT :
        message = "Please specify a subject (Subject).";
        break;
      case NNTP_NO_GROUP :
        message = "Please specify at least a newsgroup to post to (CurrentGroup or Newsgroups).";
        break;
      case NNTP_BUSY :
        message = "Busy performing current action.";
        break;
      case SUBOPTION_TOO_LONG :
        message = "SubOption string too long. Truncated.";
        break;
      case TIMEOUT :
        message = "Time out.";
        break;
      case UNKNOWN_ELEMENT_PREFIX :
        message = "Unknown element prefix (can't find namespace).";
        break;
      case UNKNOWN_ATTR_PREFIX :
        message = "Unknown attribute prefix (can't find namespace).";
        break;
      case INVALID_XML :
        message = "Invalid XML markup.";
        break;
      case INVALID_PARSER_STATE :
        message = "Invalid end state for parser..";
        break;
      case UNBALANCED_ELEMENTS :
        message = "Document contains unbalanced elements.";
        break;
      case INVALID_XPATH :
        message = "Invalid XPath.";
        break;
      case NO_SUCH_CHILD :
        message = "No such child.";
        break;
      case PATH_MISMATCH :
        message = "Top element does not match start of path.";
        break;
      case DOM_UNAVAILABLE :
        message = "DOM tree unavailable (set BuildDOM to true and reparse).";
        break;
      case INVALID_PART_INDEX :
        message = "Invalid PartIdx index.";
        break;
      case UNKNOWN_MIME_TYPE :
        message = "Unknown MIME type.";
        break;
      case NO_MIME_BOUNDARY :
        message = "No MIME-boundary found.";
        break;
      case NO_FILE_GIVEN :
        message = "No file given.";
        break;
      case BUSY_284 :
        message = "Busy performing current action.";
        break;
      case TEMP_FILE_FAILED :
        message = "Could not create a temporary file to decode the data.";
        break;
      case MESSAGE_FILE_READ :
        message = "Can't read from Message file.";
        break;
      case INTERRUPTED :
        message = "Interrupted.";
        break;
      case ATTACHMENT_OPEN_FAILED :
        message = "Can't open attached file.";
        break;
      case LOCAL_FILE_OPEN_FAILED :
        message = "Cannot open local file.";
        break;
      case LOCAL_FILE_WRITE_FAILED :
        message = "Cannot write to local file.";
        break;
      case UNSUPPORTED_VERSION :
        message = "Unsupported version.";
        break;
      case UNKNOWN_PDU_TYPE :
        message = "Unknown pdu type.";
        break;
      case LOCAL_FILE_REQUIRED_309 :
        message = "A valid local file is required for this operation.";
        break;
      case WRITE_LOCAL_310 :
        message = "Cannot write to local file.";
        break;
      case EMPTY_MSG :
        message = "";
        break;
      case BUSY_312 :
        message = "Busy performing current action.";
        break;
      case INVALID_ACTION_CODE_313 :
        message = "Invalid Action code";
        break;
      case MAILBOX_NOT_SELECTED :
        message = "Please select a mailbox first.";
        break;
      case PART_ID_REQUIRED :
        message = "A valid PartId is required for this Action.";
        break;
      case MESSAGE_SET_EMPTY :
        message = "MessageSet cannot be empty for this Action.";
        // MESSAGE_SET_EMPTY (316) is reported under 315, the value of PART_ID_REQUIRED, while
        // keeping its own message.
        resultCode = 315;
        break;
      case SNPP_PROTOCOL_ERROR :
        message = "SNPP protocol error.";
        break;
      case SNPP_COMM_ERROR :
        message = "Error communicating with server.";
        break;
      case SNPP_BUSY :
        message = "Busy performing current action.";
        break;
      case SNPP_NO_PAGER_ID :
        message = "Please specify a pagerId.";
        break;
      case BAD_ATTRIBUTE_INDEX :
        message = "Bad attribute index.";
        break;
      case ATTRIBUTE_COUNT_LARGE :
        message = "Attribute count too large.";
        break;
      case INVALID_ACTION :
        message = "Invalid action code.";
        break;
      case BUSY_ACTION_334 :
        message = "Busy performin current action.";
        break;
      case FILTER_ERROR :
        message = "Error in filter.";
        break;
      case PROTOCOL_ERROR_336 :
        message = "Protocol error.";
        break;
      case READ_LOCAL_344 :
        message = "Cannot read from local file.";
        break;
      case ENCODING_ERROR :
        message = "Error encoding.";
        break;
      case DECODING_ERROR :
        message = "Error decoding.";
        break;
      case NO_MORE_DATA :
        message = "No more data.";
        break;
      // Example: errorInfo(503) lands here in the firewallPort case and returns code 118 with the
      // firewallPort message. Every firewall case through 508 does the same.
      case FIREWALL_TYPE_BUSY :
        message = "You cannot change the firewallType at this time. A connection is in progress.";
        resultCode = 118;
        break;
      case FIREWALL_SERVER_BUSY :
        message = "You cannot change the firewallServer at this time. A connection is in progress.";
        resultCode = 118;
        break;
      case FIREWALL_PORT_BUSY :
        message = "You cannot change the firewallPort at this time. A connection is in progress.";
        resultCode = 118;
        break;
      case FIREWALL_USER_BUSY :
        message = "You cannot change the firewallUser at this time. A connection is in progress.";
        resultCode = 118;
        break;
      case FIREWALL_PASSWORD_BUSY :
        message = "You cannot change the firewallPassword at this time. A connection is in progress.";
        resultCode = 118;
        break;
      case FIREWALL_AUTH_BUSY :
        message = "You cannot change the firewallAuthorization at this time. A connection is in progress.";
        resultCode = 118;
        break;
      case FIREWALL_DATA_BUSY :
        message = "You cannot change the firewallData at this time. A connection is in progress.";
        resultCode = 118;
        break;
      case FIREWALL_PROTOCOL_ERROR :
        message = "Firewall protocol error.";
        resultCode = 118;
        break;
      case BUSY_530 :
        message = "Busy performing current action.";
        break;
      case GUI_UNAVAILABLE :
        message = "GUI processing is impossible in the current environment.";
        break;
      case PLATFORM_ERROR :
        message = "Error from underlying platform.";
        break;
      case NOT_AVAILABLE :
        message = "This functionality is not available in this release.";
        break;
      case ALREADY_CONNECTING :
        message = "Already connecting. If you want to reconnect, close the current connection first.";
        break;
      case NOT_CONNECTED :
        message = "You need to connect before.";
        break;
      case LOCAL_HOST_BUSY :
        message = "You cannot change the LocalHost at this time. A connection is in progress.";
        break;
      case CONNECTION_DROPPED :
        message = "Connection dropped by remote host.";
        break;
      // The UDP already-active case reports 104 like ALREADY_CONNECTED, but with the shorter
      // "Already active." text.
      case ALREADY_ACTIVE :
        message = "Already active.";
        resultCode = 104;
        break;
      case LOCAL_PORT_UDP_BUSY :
        message = "You cannot change the LocalPort while UDPPort is active.";
        resultCode = 106;
        break;
      case MAX_PACKET_UDP_BUSY :
        message = "You cannot change the MaxPacketSize while UDPPort is active.";
        resultCode = 112;
        break;
      case LOCAL_HOST_UDP_BUSY :
        message = "You cannot change the LocalHost while UDPPort is active.";
        // The UDP LocalHost case maps to 1119 (LOCAL_HOST_BUSY) rather than to a low-hundreds
        // value like the other UDP cases.
        resultCode = 1119;
        break;
      case ALREADY_ACTIVE_MCAST :
        message = "Already active.";
        resultCode = 104;
        break;
      case LOCAL_PORT_MCAST_BUSY :
        message = "You cannot change the LocalPort while MCast is active.";
        resultCode = 106;
        break;
      case MCAST_INACTIVE :
        message = "MCast must be active for this operation.";
        resultCode = 109;
        break;
      case MAX_PACKET_MCAST_BUSY :
        message = "You cannot change the MaxPacketSize while MCast is active.";
        resultCode = 112;
        break;
      case TELNET_PROTOCOL_ERROR :
        message = "Error in telnet protocol implementation by other side.";
        break;
      case ADDRESS_IN_USE :
        message = "Address (All addresses) is (are) in use in this moment.";
        break;
      case OTHER_ACTION_BUSY :
        message = "Busy performing other action.";
        break;
      // Codes 6301 to 6304 drop to 301 to 304 here, which overlaps INTERRUPTED through
      // LOCAL_FILE_WRITE_FAILED.
      case INDEX_OUT_OF_RANGE_6301 :
        message = "Index out of range.";
        resultCode = 301;
        break;
      case VALUE_TOO_LARGE :
        message = "Value exceeds maximum number of objects allowed.";
        resultCode = 302;
        break;
      case BAD_IP :
        message = "Bad ip address.";
        resultCode = 303;
        break;
      case INVALID_ACTION_6304 :
        message = "Invalid action code.";
        resultCode = 304;
        break;
      case INDEX_OUT_OF_RANGE_7301 :
        message = "Index out of range.";
        resultCode = 301;
        break;
      case OPEN_LOCAL_8127 :
        message = "Cannot open local file.";
        resultCode = 127;
        break;
      case BUSY_9305 :
        message = "Busy performing current action.";
        resultCode = 305;
        break;
      case LOCAL_FILE_REQUIRED_9306 :
        message = "A valid local file is required for this operation.";
        resultCode = 306;
        break;
      case REMOTE_FILE_REQUIRED_9307 :
        message = "A valid remote file is required for this operation.";
        resultCode = 307;
        break;
      case NOT_IMPLEMENTED :
        message = "to implement";
        break;
      case UNBALANCED_TAG :
        message = "Unbalanced element tag.";
        resultCode = 201;
        break;
      case CERT_NOT_IMPLEMENTED_1 :
        message = "to implement";
        break;
      case CERT_STORE_OPEN_FAILED :
        message = "The certificate store could not be opened.";
        break;
      case CERT_NOT_FOUND :
        message = "The certificate could not be found.";
        break;
      case CERT_NOT_IMPLEMENTED_3 :
        message = "to implement";
        break;
      case CERT_CHAIN_UNAVAILABLE :
        message = "Can't get certificate chain";
        break;
      case CERT_NOT_IMPLEMENTED_4 :
        message = "to implement";
        break;
      case CERT_NOT_IMPLEMENTED_5 :
        message = "to implement";
        break;
      case CERT_NOT_IMPLEMENTED_8 :
        message = "to implement";
        break;
      case CERT_DECODE_FAILED :
        message = "The certificate could not be decoded";
        break;
      case CERT_NOT_IMPLEMENTED_6 :
        message = "to implement";
        break;
      case CERT_NOT_IMPLEMENTED_7 :
        message = "to implement";
        break;
      // SOAP codes fold into 171 to 173, sharing numbers with the POP errors listed earlier.
      case SOAP_NO_METHOD_NAME :
        message = "No method name. Please specify a valid MethodName.";
        resultCode = 171;
        break;
      case SOAP_NO_METHOD_URI :
        message = "No method URI. Please specify a valid MethodURI.";
        resultCode = 172;
        break;
      case SOAP_FAULT :
        message = "SOAP Fault. See the FaultCode or FaultString property for details.";
        resultCode = 173;
        break;
      case SSL_PARAMS_LOCKED :
        message = "Cannot change ssl parameters at the moment.";
        break;
      case SSL_PARAMS_LOCKED_2 :
        message = "Cannot change ssl parameters at the moment.";
        break;
      case SSL_HANDSHAKE_FAILED :
        message = "Cannot conclude ssl handshake.";
        break;
      case PEER_CLOSED :
        message = "Peer closed connection.";
        break;
      // Any code without a case, for example 42 or UNSPECIFIED_ERROR, gets this message and keeps
      // its value because resultCode was never changed.
      default :
        message = "General unspecified error.";
        break;
    }
    // Returns the reported code and message together, so each constructor performs a single lookup
    // and reads both from the result.
    return new ErrorInfo(resultCode, message);
  }
  /**
   * Shared by the code-based public constructors. It stores the remapped code, not the one the
   * caller passed.
   */
  private ProtocolException(ErrorInfo info) {
    super(info.message);
    code = info.code;
  }
  private ProtocolException(ErrorInfo info, String message) {
    // Joins the looked-up message and the detail with one space. For example, (FTP_COMM_ERROR,
    // "reset") gives "Communication error. reset" with code 142. StringBuffer.append writes a null
    // detail as the text null.
    super((new StringBuffer()).append(info.message).append(" ").append(message).toString());
    code = info.code;
  }
  /**
   * With no arguments the code defaults to NOT_AVAILABLE, giving code 999 and the
   * not-available-in-this-release message.
   */
  public ProtocolException() {
    this(errorInfo(NOT_AVAILABLE));
  }
  /**
   * Resolves message and remapping through errorInfo. For example, new
   * ProtocolException(2106).getCode() is 106 and the message names the LocalPort and UDPPort.
   */
  public ProtocolException(int code) {
    this(errorInfo(code));
  }
  /**
   * Same lookup as the int form, with the caller's text appended after a space.
   */
  public ProtocolException(int code, String message) {
    this(errorInfo(code), message);
  }
  /**
   * Package-private. The detail arrives as bytes, is turned into text by StringCodec.fromBytes,
   * and is then joined exactly as in the String form.
   */
  ProtocolException(int code, byte[] bytes) {
    this(errorInfo(code), StringCodec.fromBytes(bytes));
  }
  /**
   * Wraps another throwable as a platform error with code PLATFORM_ERROR (700). Only the cause's
   * toString text is kept, since the cause itself is not passed to super, and a null cause throws
   * NullPointerException at this call.
   */
  public ProtocolException(Throwable cause) {
    super(cause.toString());
    code = PLATFORM_ERROR;
  }
  /**
   * For subclasses that supply a complete message. It skips errorInfo entirely, so no lookup or
   * remapping happens and code stays 0.
   */
  protected ProtocolException(String message) {
    super(message);
  }
  /**
   * Returns the reported code, not necessarily the one passed in. An exception built with
   * FIREWALL_PORT_BUSY returns 118, so a test should compare against FIREWALL_ERROR rather than
   * 503.
   */
  public int getCode() {
    return code;
  }
}
