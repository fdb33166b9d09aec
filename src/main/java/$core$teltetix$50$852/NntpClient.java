/*
 * Runs an NNTP client session on top of Client. Every public operation goes through runCommand to
 * dispatch, which lets only one command run at a time, connects and authenticates when needed, and
 * sends the protocol command. For replies with many lines, dispatch blocks in waitForMode until
 * onData, which receives incoming data with a line-end flag, sees the terminating line and sets
 * mode back to MODE_IDLE with notifyAll. Parsed results go to the NewsListener callbacks, which
 * stay silent once lastError is set. Setters only store values, which later commands send. Errors
 * are collected in lastError and rethrown when dispatch ends.
 */
package $core$teltetix$50$852;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;

public class NntpClient extends Client {
  // Commands
  static final int CMD_ABORT = 0, CMD_CONNECT = 1, CMD_DISCONNECT = 2,
      CMD_LIST = 3, CMD_NEWGROUPS = 4, CMD_OVERVIEW = 5, CMD_ARTICLE = 6,
      CMD_HEAD = 7, CMD_BODY = 8, CMD_POST = 9, CMD_RESET = 10,
      CMD_SEARCH = 11, CMD_RAW = 12, CMD_GROUP = 13;

  // States
  static final int STATE_IDLE = 0, STATE_RUNNING = 1, STATE_DONE = 2;

  // Data modes
  static final int MODE_IDLE = 0, MODE_ARTICLE = 1, MODE_BODY = 2,
      MODE_LIST = 3, MODE_OVERVIEW = 4, MODE_SEARCH = 5;

  static final int DEFAULT_PORT = 119, SSL_PORT = 563;

  private int receivedBytes;

  private int bodyLines;

  /**
   * CMD_ABORT here also means that no command is running; dispatch refuses new commands while any
   * other value is stored.
   */
  private int command = CMD_ABORT;
  /**
   * Selects how onData treats incoming data; waitForMode blocks until this is MODE_IDLE again.
   */
  private int mode = MODE_IDLE;

  /**
   * Zero or a negative value means body lines are not limited.
   */
  private int maxLines = 0;
  /**
   * Column at which header values are folded in a post; 0 turns folding off.
   */
  private int headerWidth = 80;
  private int firstArticle = 0;
  private int lastArticle = 0;
  private int articleCount = 0;

  private String from, replyTo;
  private String subject;
  private String newsgroups;
  private String references;
  private String organization;
  private String extraHeaders;

  private String rawCommand;

  private ByteArrayBuffer headerBuffer2, bodyBuffer;

  private String userName = "";
  private String password = "";
  private String groupName = "";
  private String articleId = "";
  /**
   * Sent as-is after NEWGROUPS.
   */
  private String newGroupsDate = "000101 000000";
  /**
   * Sent as-is after XOVER.
   */
  private String overviewRange = "-";

  private String searchHeader = "";
  private String searchRange = "";
  private String searchPattern = "";

  /**
   * Collects the pieces of one line until onData is told the line has ended.
   */
  private ByteArrayBuffer lineBuffer = new ByteArrayBuffer();

  /**
   * File that receives an article body when localFile is set; it is closed when the body ends or
   * in waitForMode's finally block.
   */
  private OutputStream output;

  /**
   * Tells whether the next data chunk begins a new line, which is needed for dot-unstuffing
   * because a line can arrive in several chunks.
   */
  private boolean atLineStart;

  /**
   * Stays null when the constructor's listener is not a NewsListener, and then every fire helper
   * does nothing.
   */
  private NewsListener listener = null;

  public NntpClient(Object listener, Object debugListener) {
    super(listener, debugListener);

    if (listener instanceof NewsListener) {
      this.listener = (NewsListener) listener;
    }

    try {
      setRemotePort(DEFAULT_PORT);
    } catch (ProtocolException e) {
    }

    // Setup errors on the default port and the EOL are ignored, so construction never throws.
    try { setEOL(ByteBase.CRLF_BYTES); } catch (ProtocolException e) {}

    // The post and search fields have no initializer, so they hold null until this call sets them
    // to "", and sendPost calls length() on them.
    resetFields();
  }

  public void setServer(String serverName) throws ProtocolException {
    expectReply(serverName, DEFAULT_PORT, SSL_PORT);
  }

  public void connect() throws ProtocolException {
    runCommand(CMD_CONNECT);
  }

  public void disconnect() throws ProtocolException {
    runCommand(CMD_DISCONNECT);
  }

  public void fetchArticle() throws ProtocolException {
    runCommand(CMD_ARTICLE);
  }

  public void fetchArticleBody() throws ProtocolException {
    runCommand(CMD_BODY);
  }

  public void fetchArticleHeaders() throws ProtocolException {
    runCommand(CMD_HEAD);
  }

  public void groupOverview() throws ProtocolException {
    runCommand(CMD_OVERVIEW);
  }

  public void groupSearch() throws ProtocolException {
    runCommand(CMD_SEARCH);
  }

  public void interrupt() throws ProtocolException {
    runCommand(CMD_ABORT);
  }

  public void listGroups() throws ProtocolException {
    runCommand(CMD_LIST);
  }

  public void listNewGroups() throws ProtocolException {
    runCommand(CMD_NEWGROUPS);
  }

  public void postArticle() throws ProtocolException {
    runCommand(CMD_POST);
  }

  public void resetHeaders() throws ProtocolException {
    runCommand(CMD_RESET);
  }

  /**
   * The password is masked in the log. After sending, reply lines in lastLine are checked in turn:
   * a fourth character of '-' marks a continuation line and a 1xx code is informational, so both
   * read another line; 2xx or 3xx returns; any other code or an empty line throws. For example,
   * "211-list" reads on, "200 ok" returns and "480 auth" throws.
   */
  void sendCommand(String command) throws ProtocolException {
    if (command != null) {
      // keep the password out of the trail
      log(0, command.startsWith("AUTHINFO PASS ") ? "AUTHINFO PASS ********"
          : command);
    }

    sendCommand(command, "\r\n");

    boolean badResponse = false;

    for (;;) {
      log(1, lastLine);

      int len = lastLine.length();

      if (len <= 3 || lastLine.charAt(3) != '-') {
        if (len > 0) {
          switch (lastLine.charAt(0)) {
            default:
              badResponse = true;
              break;

            case '1':
              break;

            case '2':
            case '3':
              return;
          }
        } else {
          badResponse = true;
        }
      }

      if (badResponse) {
        throw new ProtocolException(ProtocolException.NNTP_PROTOCOL_ERROR, lastLine);
      }

      readLine();
    }
  }

  /**
   * All counters and the partial line are reset before data is accepted, so nothing is left over
   * from an earlier reply. The lock is held while waiting; the loop checks the mode again after
   * each wake-up and fails with PEER_CLOSED if the connection drops before the terminator arrives.
   */
  private void waitForMode(int mode) throws ProtocolException {
    this.mode = mode;

    receivedBytes = bodyLines = 0;
    atLineStart = true; // a body starts at a line start, even the first one of a session
    lineBuffer.clear();

    setAcceptData(true);

    synchronized (lock) {
      try {
        while (this.mode != MODE_IDLE) {
          if (!isConnected()) {
            throw new ProtocolException(ProtocolException.PEER_CLOSED);
          }

          waitForEvents(startTime);
        }
      } finally {
        if (output != null) {
          try {
            output.close();
          } catch (IOException e) {
          }
          output = null;
        }
      }
    }

    setAcceptData(false);
  }

  /**
   * Only post, search and raw-command fields and the buffers are cleared; login, group, article,
   * date, range and limit settings are kept.
   */
  private void resetFields() {
    searchPattern = "";
    searchRange = "";
    searchHeader = "";
    rawCommand = "";
    remoteFile = "";
    extraHeaders = "";
    organization = "";
    references = "";
    newsgroups = "";
    subject = "";
    replyTo = "";
    from = "";
    bodyBuffer = null;
    headerBuffer2 = null;
  }

  /**
   * Does nothing when already connected. Sending null reads the server's first reply right after
   * the connection opens. USER and PASS go out only when they are non-empty. On any failure QUIT
   * is sent, its own error is ignored, and the first error is rethrown.
   */
  private void connectAndAuthenticate() throws ProtocolException {
    if (!isConnected()) {
      log(2, "Connecting to news server.");

      openConnection();

      try {
        sendCommand(null);

        if (userName.length() > 0) {
          sendCommand("AUTHINFO USER " + userName);
        }
        if (password.length() > 0) {
          sendCommand("AUTHINFO PASS " + password);
        }
      } catch (ProtocolException e) {
        try {
          quit();
        } catch (ProtocolException e2) {
        }

        throw e;
      }
    }
  }

  /**
   * The connection is marked closed in the finally block even if the QUIT reply is rejected.
   */
  private void quit() throws ProtocolException {
    if (isConnected()) {
      try {
        log(2, "Forcing disconnection from NNTP server.");

        sendCommand("QUIT");
      } finally {
        setConnected(false);
      }
    }
  }

  /**
   * From, subject and a group are required and are checked in that order. Newsgroups is used
   * before the current group. sendCommand throws unless POST gets a 2xx or 3xx reply, so no
   * headers go out after a refusal. Headers are folded to headerWidth, and a blank line separates
   * them from the body.
   */
  private void sendPost() throws ProtocolException {
    if (from.length() == 0) {
      throw new ProtocolException(ProtocolException.NNTP_NO_SENDER);
    } else if (subject.length() == 0) {
      throw new ProtocolException(ProtocolException.NNTP_NO_SUBJECT);
    } else if (newsgroups.length() == 0 && groupName.length() == 0) {
      throw new ProtocolException(ProtocolException.NNTP_NO_GROUP);
    }

    String destination = (newsgroups.length() > 0) ? newsgroups : groupName;

    sendCommand("POST");

    StringBuffer buffer = new StringBuffer();
    buffer.append("From: " + HeaderText.wrap(from, headerWidth) + "\r\n");
    buffer.append("Subject: " + HeaderText.wrap(subject, headerWidth) + "\r\n");
    buffer.append("Newsgroups: " + HeaderText.wrap(destination, headerWidth)
        + "\r\n");

    if (replyTo.length() > 0) {
      buffer.append("Reply-To: " + HeaderText.wrap(replyTo, headerWidth)
          + "\r\n");
    }

    if (references.length() > 0) {
      buffer.append("References: " + HeaderText.wrap(references, headerWidth)
          + "\r\n");
    }

    if (organization.length() > 0) {
      buffer.append("Organization: "
          + HeaderText.wrap(organization, headerWidth) + "\r\n");
    }

    if (extraHeaders.length() > 0) {
      buffer.append(extraHeaders);
    }

    buffer.append("\r\n");

    sendLine(buffer.toString());

    String body = null;

    // Under the lock because setArticleText and the article receive path can replace bodyBuffer.
    // Dot-stuffing keeps a body line starting with '.' from ending the post early.
    synchronized (lock) {
      if (bodyBuffer != null) {
        body = HeaderText.dotStuff(bodyBuffer.toString());
      }
    }

    if (body != null) {
      byteCount = 0;

      startTransfer();

      sendString(body + "\r\n", MODE_BODY);

      endTransfer();
    }

    // A remote file is sent after the text body when both are set.
    if (remoteFile.length() > 0) {
      byteCount = 0;

      startTransfer();

      sendFile(false, MODE_BODY);

      endTransfer();
    }

    // This CRLF followed by "." makes the terminator that ends the post.
    sendLine("\r\n");

    sendCommand(".");
  }

  /**
   * The three fields are joined with single spaces, so "Subject", "1-100" and "*java*" give "XPAT
   * Subject 1-100 *java*".
   */
  private void sendSearch() throws ProtocolException {
    String option = searchHeader + " " + searchRange + " " + searchPattern;
    sendCommand("XPAT " + option);
  }

  /**
   * Reads the reply "211 count first last name": the code token is skipped, then three numbers
   * follow. Any failure clears groupName so that later posts do not fall back to a group that was
   * not selected.
   */
  private void selectGroup() throws ProtocolException {
    try {
      sendCommand("GROUP " + groupName);

      LineTokenizer tokenizer = new LineTokenizer(lastLine, " ");

      tokenizer.nextToken();

      articleCount = Integer.parseInt(tokenizer.nextToken());
      firstArticle = Integer.parseInt(tokenizer.nextToken());
      lastArticle = Integer.parseInt(tokenizer.nextToken());
    } catch (NumberFormatException e) {
      groupName = "";
      throw new ProtocolException(ProtocolException.NNTP_PROTOCOL_ERROR);
    } catch (ProtocolException e) {
      groupName = "";
      throw e;
    }
  }

  /**
   * When startTime is 0 no headers or body are stored, and getArticleHeaders and getArticleText
   * return "".
   */
  private void prepareBuffers() {
    if (startTime == 0L) {
      bodyBuffer = null;
      headerBuffer2 = null;
    } else {
      headerBuffer2 = new ByteArrayBuffer();
      bodyBuffer = new ByteArrayBuffer();
    }
  }

  /**
   * A LIST line is "name last first flag", with the last number coming first. For example,
   * "comp.lang.java 1200 1000 y" reports first 1000, last 1200, postable. A number that does not
   * parse is left at 0.
   */
  private void parseGroupLine(String line) throws ProtocolException {
    LineTokenizer tokenizer = new LineTokenizer(line, " ");

    String name = tokenizer.nextToken();
    String last = tokenizer.nextToken();
    String first = tokenizer.nextToken();
    boolean ok = tokenizer.nextToken().equalsIgnoreCase("Y");

    int firstNumber = 0, lastNumber = 0;

    try {
      firstNumber = Integer.parseInt(first);
      lastNumber = Integer.parseInt(last);
    } catch (NumberFormatException e) {
    }

    groupList(name, firstNumber, lastNumber, ok);
  }

  /**
   * Eight tab-separated fields are taken, and anything after them is passed on as extra. The
   * numbers are parsed in order, so a bad article number also leaves the byte and line counts at
   * 0. The local byteCount here is a separate variable from any inherited field.
   */
  private void parseOverviewLine(String line) throws ProtocolException {
    LineTokenizer tokenizer = new LineTokenizer(line, "\t");

    String numberText = tokenizer.nextToken();
    String subjectText = tokenizer.nextToken();
    String fromText = tokenizer.nextToken();
    String dateText = tokenizer.nextToken();
    String messageIdText = tokenizer.nextToken();
    String referencesText = tokenizer.nextToken();
    String bytesText = tokenizer.nextToken();
    String linesText = tokenizer.nextToken();

    int articleNumber = 0, byteCount = 0, lineCount = 0;

    try {
      articleNumber = Integer.parseInt(numberText);
      byteCount = Integer.parseInt(bytesText);
      lineCount = Integer.parseInt(linesText);
    } catch (NumberFormatException e) {
    }

    groupOverview(articleNumber, subjectText, fromText, dateText,
        messageIdText, referencesText, byteCount, lineCount, tokenizer.remainder());
  }

  /**
   * "123 some text" reports article 123 with "some text": nextToken("") returns the rest of the
   * line, which is then trimmed. Any failure is wrapped, and onData passes it to fireError.
   */
  private void parseGroupSearch(String line) throws ProtocolException {
    try {
      StringTokenizer tokenizer = new StringTokenizer(line);
      groupSearch(Integer.parseInt(tokenizer.nextToken()), tokenizer
          .nextToken("").trim());
    } catch (Exception e) {
      throw new ProtocolException(e);
    }
  }

  public void runCommand(int cmd) throws ProtocolException {
    dispatch(cmd);
  }

  /**
   * Abort skips the lock and the busy check so that it can interrupt a command still running.
   * Every other command runs one at a time and connects first unless it is CONNECT or DISCONNECT.
   */
  private void dispatch(int cmd) throws ProtocolException {
    if (cmd == CMD_ABORT) {
      interruptIo();
      return;
    }

    synchronized (lock) {
      if (command != CMD_ABORT) {
        throw new ProtocolException(ProtocolException.NNTP_BUSY);
      }

      checkReady();

      if (!isConnected() && cmd != CMD_CONNECT && cmd != CMD_DISCONNECT) {
        connectAndAuthenticate();
      }

      command = cmd;
    }

    try {
      try {
        switch (cmd) {
          case CMD_CONNECT:
            connectAndAuthenticate();
            break;

          case CMD_DISCONNECT:
            quit();
            break;

          case CMD_LIST:
            sendCommand("LIST");
            waitForMode(MODE_LIST);
            break;

          case CMD_NEWGROUPS:
            sendCommand("NEWGROUPS " + newGroupsDate);
            waitForMode(MODE_LIST);
            break;

          case CMD_OVERVIEW:
            sendCommand("XOVER " + overviewRange);
            waitForMode(MODE_OVERVIEW);
            break;

          case CMD_ARTICLE:
            prepareBuffers();
            sendCommand("ARTICLE " + articleId);
            waitForMode(MODE_ARTICLE);
            break;

          case CMD_HEAD:
            prepareBuffers();
            sendCommand("HEAD " + articleId);
            waitForMode(MODE_ARTICLE);
            break;

          case CMD_BODY:
            prepareBuffers();
            sendCommand("BODY " + articleId);
            // Transfer starts here because BODY data goes straight to MODE_BODY, while ARTICLE and
            // HEAD start it when the blank line after the headers arrives.
            startTransfer();
            waitForMode(MODE_BODY);
            break;

          case CMD_POST:
            sendPost();
            break;

          case CMD_RESET:
            resetFields();
            break;

          case CMD_SEARCH:
            sendSearch();
            waitForMode(MODE_SEARCH);
            break;

          case CMD_RAW:
            if (rawCommand.length() > 0) {
              sendCommand(rawCommand);
            }
            break;

          case CMD_GROUP:
            selectGroup();
            break;
        }
      } catch (ProtocolException e) {
        // Only the first error is kept.
        if (lastError == null) {
          lastError = e;
        }
      }
    } finally {
      // The command slot is freed before the error is rethrown, so the next command is not refused
      // as busy. A timeout also marks the connection closed.
      synchronized (lock) {
        command = CMD_ABORT;

        if (lastError != null) {
          if (lastError.getCode() == ProtocolException.TIMEOUT) {
            try {
              setConnected(false, 0L);
            } catch (ProtocolException e) {
            }
          }
          throw lastError;
        }
      }
    }
  }

  public int getAction() {
    return command;
  }

  public String getNewsServer() {
    return getRemoteHost();
  }

  public void setNewsServer(String host) throws ProtocolException {
    try {
      setRemoteHost(host);
    } catch (ProtocolException e) {
      throw e;
    }
  }

  public int getNewsPort() {
    return getRemotePort();
  }

  public void setNewsPort(int port) throws ProtocolException {
    try {
      setRemotePort(port);
    } catch (ProtocolException e) {
      throw e;
    }
  }

  public String getUser() {
    return userName;
  }

  public void setUser(String userName) throws ProtocolException {
    this.userName = userName != null ? userName : "";
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) throws ProtocolException {
    this.password = password != null ? password : "";
  }

  public String getFrom() {
    return from;
  }

  public void setFrom(String from) throws ProtocolException {
    this.from = from != null ? from : "";
  }

  public String getReplyTo() {
    return replyTo;
  }

  public void setReplyTo(String replyTo) throws ProtocolException {
    this.replyTo = replyTo != null ? replyTo : "";
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) throws ProtocolException {
    this.subject = subject != null ? subject : "";
  }

  public String getNewsgroups() {
    return newsgroups;
  }

  public void setNewsgroups(String newsgroups) throws ProtocolException {
    this.newsgroups = newsgroups != null ? newsgroups : "";
  }

  public String getReferences() {
    return references;
  }

  public void setReferences(String references) throws ProtocolException {
    this.references = references != null ? references : "";
  }

  public String getOrganization() {
    return organization;
  }

  public void setOrganization(String organization) throws ProtocolException {
    this.organization = organization != null ? organization : "";
  }

  public String getOtherHeaders() {
    return extraHeaders;
  }

  /**
   * The value is stored after terminateHeader and appended as-is after the standard headers in a
   * post.
   */
  public void setOtherHeaders(String extraHeaders) throws ProtocolException {
    this.extraHeaders = terminateHeader(extraHeaders);
  }

  public String getArticleHeaders() {
    return headerBuffer2 == null ? "" : headerBuffer2.toString();
  }

  public String getArticleText() {
    return bodyBuffer == null ? "" : bodyBuffer.toString();
  }

  /**
   * The text is stored as bytes in the platform default charset; null removes the body.
   */
  public void setArticleText(String bodyText) throws ProtocolException {
    bodyBuffer = bodyText == null ? null : new ByteArrayBuffer().appendBytes(bodyText
        .getBytes());
  }

  public String getCheckDate() {
    return newGroupsDate;
  }

  public void setCheckDate(String newGroupsDate) throws ProtocolException {
    this.newGroupsDate = newGroupsDate != null ? newGroupsDate : "";
  }

  public String getCurrentGroup() {
    return groupName;
  }

  /**
   * A non-empty name sends GROUP at once and fills the article count and range; an empty name only
   * clears the field.
   */
  public void setCurrentGroup(String groupName) throws ProtocolException {
    this.groupName = groupName != null ? groupName : "";

    if (this.groupName.length() > 0) {
      dispatch(CMD_GROUP);
    }
  }

  public int getLastArticle() {
    return lastArticle;
  }

  public int getArticleCount() {
    return articleCount;
  }

  public int getFirstArticle() {
    return firstArticle;
  }

  public String getCurrentArticle() {
    return articleId;
  }

  public void setCurrentArticle(String articleId) throws ProtocolException {
    this.articleId = articleId != null ? articleId : "";
  }

  public String getOverviewRange() {
    return overviewRange;
  }

  public void setOverviewRange(String overviewRange) throws ProtocolException {
    this.overviewRange = overviewRange != null ? overviewRange : "";
  }

  public int getMaxHeaderLength() {
    return headerWidth;
  }

  public void setMaxHeaderLength(int headerWidth) throws ProtocolException {
    // Values of 0 or less are stored as 0, and wrap then leaves header values unfolded.
    this.headerWidth = headerWidth > 0 ? headerWidth : 0;
  }

  /**
   * The command is sent at once. An empty string sends nothing, but dispatch still checks for a
   * busy client and connects if needed.
   */
  public void setCommand(String rawCommand) throws ProtocolException {
    this.rawCommand = rawCommand != null ? rawCommand : "";
    dispatch(CMD_RAW);
  }

  public int getMaxLines() {
    return maxLines;
  }

  public void setMaxLines(int maxLines) throws ProtocolException {
    this.maxLines = maxLines;
  }

  public String getSearchHeader() {
    return searchHeader;
  }

  public void setSearchHeader(String searchHeader) throws ProtocolException {
    this.searchHeader = searchHeader == null ? "" : searchHeader;
  }

  public String getSearchRange() {
    return searchRange;
  }

  public void setSearchRange(String searchRange) throws ProtocolException {
    this.searchRange = searchRange != null ? searchRange : "";
  }

  public String getSearchPattern() {
    return searchPattern;
  }

  public void setSearchPattern(String searchPattern) throws ProtocolException {
    this.searchPattern = searchPattern != null ? searchPattern : "";
  }

  public void onConnected(ProtocolException e) {
    super.onConnected(e);
    if (e == null) {
      log(2, "Connected.");
    } else {
      // The given exception is replaced by a general NNTP_COMM_ERROR before listeners see it.
      fireError(new ProtocolException(ProtocolException.NNTP_COMM_ERROR));
    }
  }

  public void onDisconnected(ProtocolException e) {
    super.onDisconnected(e);
    if (e == null) {
      log(2, "Disonnected.");
    } else {
      fireError(new ProtocolException(ProtocolException.NNTP_COMM_ERROR));
    }
  }

  /**
   * The switch order does not matter: MODE_ARTICLE and MODE_BODY have their own cases, so default
   * handles only the list, overview and search modes.
   */
  public void onData(byte[] buffer, boolean lineEnd) {
    switch (mode) {
      case MODE_IDLE:
        super.onData(buffer, lineEnd);
        break;

      default:
        lineBuffer.append(buffer);

        // An empty line, or a line that is the single byte 46 ('.'), ends the listing and wakes
        // waitForMode. Any other line is parsed only once its end has arrived.
        if (lineBuffer.size() != 0
            && !(lineBuffer.size() == 1 && lineBuffer.getBuffer()[0] == 46)) {
          if (lineEnd) {
            try {
              switch (mode) {
                case MODE_LIST:
                  parseGroupLine(lineBuffer.toString());
                  break;

                case MODE_OVERVIEW:
                  parseOverviewLine(lineBuffer.toString());
                  break;

                case MODE_SEARCH:
                  parseGroupSearch(lineBuffer.toString());
                  break;
              }
            } catch (ProtocolException e) {
              fireError(e);
            }

            lineBuffer.clear();
          }
        } else {
          mode = MODE_IDLE;
          lock.notifyAll();
        }
        break;

      case MODE_ARTICLE:
        if (lineEnd) {
          lineBuffer.append(buffer);

          // The blank line between headers and body turns on body mode, opens localFile if one is
          // set, and starts the transfer. If the file cannot be opened, the body is simply not
          // saved.
          if (lineBuffer.size() == 0) {
            if (localFile.length() > 0) {
              try {
                output = new FileOutputStream(localFile);
              } catch (IOException e) {
              }
            }

            atLineStart = true;

            mode = MODE_BODY;

            startTransfer();
          } else if (lineBuffer.size() == 1 && lineBuffer.getBuffer()[0] == 46) {
            mode = MODE_IDLE;
            lock.notifyAll();
          } else {
            // Headers are kept in raw form with CRLF, while each line is also reported split into
            // name and value; continuation lines have the name "".
            if (headerBuffer2 != null) {
              headerBuffer2.appendBytes(lineBuffer.toByteArray()).appendBytes(ByteBase.CRLF_BYTES);
            }

            String line = lineBuffer.toString();

            header(HeaderText.headerName(line), HeaderText.headerValue(line));
          }

          lineBuffer.clear();
        } else {
          lineBuffer.append(buffer);
        }

        break;

      case MODE_BODY:
        int len = buffer.length;
        // Dot-unstuffing: at a line start a leading '.' is removed, so "..x" arrives as ".x", and
        // a line that is only "." ends the body.
        if (atLineStart && len > 0 && buffer[0] == 46) {
          if (--len == 0) {
            if (output != null) {
              try {
                output.close();
              } catch (IOException e1) {
              }
            }
            output = null;

            endTransfer();

            mode = MODE_IDLE;
            lock.notifyAll();
            break;
          }

          byte[] oldBuffer = buffer;
          buffer = new byte[len];
          System.arraycopy(oldBuffer, 1, buffer, 0, len);
        }

        // Set before the maxLines check so that line starts are still followed while lines are
        // being skipped.
        atLineStart = lineEnd;

        // MaxLines: body lines past the limit are read but neither kept nor reported.
        if (maxLines > 0 && bodyLines >= maxLines) {
          break;
        }
        if (lineEnd) {
          bodyLines++;
        }

        // receivedBytes adds up the body bytes after unstuffing, without line breaks, and is
        // passed to transfer as a running total.
        receivedBytes += len;

        if (bodyBuffer != null) {
          bodyBuffer.append(buffer).appendBytes(
              lineEnd ? ByteBase.CRLF_BYTES : ByteBase.EMPTY);
        }

        transfer(receivedBytes, buffer, lineEnd);

        // Each line is written followed by CRLF. After a write failure the file is closed and
        // further data is not saved.
        if (output != null) {
          try {
            output.write(buffer);
            if (lineEnd) output.write(ByteBase.CRLF_BYTES);
          } catch (IOException e) {
            try {
              output.close();
            } catch (IOException e1) {
            }
            output = null;
          }
        }
        break;
    }
  }

  /**
   * Like the other fire helpers, trail output stops once lastError is set.
   */
  public void log(int level, String message) {
    synchronized (lock) {
      if (lastError == null && listener != null) {
        listener.firePITrail(level, message);
      }
    }
  }

  public void startTransfer() {
    synchronized (lock) {
      if (lastError == null && listener != null) {
        listener.fireStartTransfer();
      }
    }
  }

  public void transfer(int bytesTransferred, byte[] text, boolean lineEnd) {
    if (lastError == null && listener != null) {
      listener.fireTransfer(bytesTransferred, text, lineEnd);
    }
  }

  public void endTransfer() {
    synchronized (lock) {
      if (lastError == null && listener != null) {
        listener.fireEndTransfer();
      }
    }
  }

  /**
   * Unlike the other helpers, this also reports when lastError is already set.
   */
  public void fireError(ProtocolException e) {
    if (listener != null) {
      listener.fireError(e.getCode(), e.getMessage());
    }
  }

  public void header(String name, String value) {
    if (lastError == null && listener != null) {
      listener.fireHeader(name, value);
    }
  }

  public void groupList(String name, int first, int last, boolean isPostable) {
    if (lastError == null && listener != null) {
      listener.fireGroupList(name, first, last, isPostable);
    }
  }

  public void groupOverview(int articleNumber, String subject, String from,
      String date, String messageId, String references, int bytes, int lines,
      String extra) {
    if (lastError == null && listener != null) {
      listener.fireGroupOverview(articleNumber, subject, from, date, messageId,
          references, bytes, lines, extra);
    }
  }

  public void groupSearch(int articleNumber, String value) {
    if (lastError == null && listener != null) {
      listener.fireGroupSearch(articleNumber, value);
    }
  }
}
