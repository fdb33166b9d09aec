package $core$teltetix$50$852;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *     Copies files to and from the server with the "rcp" command.
 */
public class RemoteCopyClient extends ProcessBase {

  // OP codes
  static final int OP_NONE = 0;
  static final int OP_DOWNLOAD = 1;
  static final int OP_UPLOAD = 2;

  // State
  static final int STATE_IDLE = 0;
  static final int STATE_BUSY = 1;

  //the mode permissions to associate with the uploaded file
  private String permissions = "0600";
  //The number of remaining bytes on download
  private int remaining = 0;
  //The remote filename
  private String remotePath = "";
  //Error stream buffer
  private ByteArrayBuffer errorBuffer = new ByteArrayBuffer();
  //The output file stream
  private FileOutputStream fileOutput;
  //The protocol: 0 rexec, 1 rsh
  private int protocol = 0;
  //The current operation
  private int operation = OP_NONE;
  //The listener
  private ConnectionListener listener;
  //The size of the file being transferred
  private int total = 0;

  /**
   * The listener is kept only when the target implements ConnectionListener.
   */
  public RemoteCopyClient(Object eventTarget, Object config) {
        super(config);
        if (eventTarget instanceof ConnectionListener)
        	listener = (ConnectionListener) eventTarget;
        streaming = false;

  }

  //
  //Methods
  //

  /**
   *   Downloads RemotePath to the local file.
   */
  public void getFile() throws ProtocolException {
    startOperation(RemoteCopyClient.OP_DOWNLOAD);
  }

  /**
   *   Stops the current operation, if any.
   */
  public void interrupt() throws ProtocolException {
    startOperation(RemoteCopyClient.OP_NONE);
  }

  /**
   *   Uploads the local file to RemotePath.
   */
  public void putFile() throws ProtocolException {
    startOperation(RemoteCopyClient.OP_UPLOAD);
  }

  /**
   *   The current operation.
   */
  public int getAction() {
    return operation;
  }

  /**
   *   The permissions sent with an uploaded file.
   */
  public String getFileMode() {
    return permissions;
  }
  public void setFileMode(String permissions) throws ProtocolException {
    this.permissions = (permissions != null) ? permissions : "";
  }

  /**
   *   The path of the file on the server.
   *
   * <p>Note: RemotePath is a required field.
   */
  public String getRemoteFile() {
    return remotePath;
  }
  public void setRemoteFile(String remotePath) throws ProtocolException {
    this.remotePath = (remotePath != null) ? remotePath : "";
  }

  /**
   *   The username of the user on the remote host.
   */
  public String getUser() {
    return getPrefix();
  }
  public void setUser(String user) throws ProtocolException {
    setPrefix(user);
  }

  /**
   *   The password for the remote user.
   */
  public String getPassword() {
    return getSuffix();
  }
  public void setPassword(String password) throws ProtocolException {
    setSuffix(password);
  }

  /**
   *   The protocol (0 rexec, 1 rsh); only 0 and 1 are accepted.
   */
  public int getProtocol() {
    return protocol;
  }
  public void setProtocol(int protocol) throws ProtocolException {

    // Only 0 and 1 are accepted. Any other value throws 345 and leaves both protocol and transfer mode
    // unchanged.
    switch(protocol) {
      case 0: setRemotePort(512);
			   break;
      case 1: setRemotePort(514);
			   break;
      default:
	throw(new ProtocolException(345));
    }

    this.protocol = protocol;
  }

  ///////////////////////////////////////////////////////////////
  //  Control Flow
  ///////////////////////////////////////////////////////////////
  public void startOperation(int op) throws ProtocolException  {

    runOperation(op);
  }

  private void runOperation(int op) throws ProtocolException {

    // Cancel operation

    if (op == RemoteCopyClient.OP_NONE) {
      // OP_NONE cancels at once, without the busy check.
      this.abort();
      return;
    }

    // Only one operation may run at a time

    synchronized (lock) {

      // Starting a second operation while one is running fails with 9305.
      if (operation != RemoteCopyClient.OP_NONE)
	throw new
	  ProtocolException((9305));

      checkReady();
      this.operation = op;
    }

    ProtocolException newException = null;

    // Try to execute the process
    try {
      // Check the parameters
      if(this.getLocalFile().length() == 0)
	      throw(new ProtocolException((306)));

      if(this.remotePath.length() == 0)
	      throw(new ProtocolException((307)));

      // Reset the state...
      this.errorBuffer.clear();
      this.setEOL(ByteBase.LF_BYTES);
      this.setMaxLineLength(2048);
      // -1 routes onData to super.onData for line replies until the file size is known.
      remaining = -1;

      switch (op) {

      case(OP_DOWNLOAD):
	// Issue the command.

	this.execute(
	  "rcp -f " + quoteArgument(this.remotePath),
	  false);

	// Get the response
	this.sendBinary(ProcessBase.ACK);

	// Skip a leading "D" line
	if (lastLine.startsWith("D"))
	  this.sendBinary(ProcessBase.ACK);

	// A reply starting with "\1" is reported without it. Otherwise the collected error-stream text
	// becomes the message.
	if (!lastLine.startsWith("C"))
	{
	  throw (new ProtocolException(
	    9311,
	    lastLine.startsWith ("\1") ? lastLine.substring(1) : errorBuffer.toString ()));
	}


	// Extract the size from the "C" line

	int sizeStart = lastLine.indexOf(' ') + 1;
	// E.g. "C0644 1234 name" gives 1234. With no second space, indexOf returns -1, substring
	// throws, and the result is "Invalid server response".
	int sizeEnd = lastLine.indexOf(' ', sizeStart);
	try {
	  this.remaining = Integer.parseInt(lastLine.substring(sizeStart, sizeEnd));
	  this.total = this.remaining;
	}
	catch (Exception ex) {
	  throw(new ProtocolException(9311, "Invalid server response"));
	}

	// Open the file
	try {
	  this.fileOutput = new FileOutputStream(this.getLocalFile());
	}catch(IOException ex) {
	  throw(new ProtocolException((304)));
	}

	// The delimiter is dropped before the ACK that starts the data, so file bytes are not split
	// into lines.
	this.setEOL(ByteBase.EMPTY_BYTES);
	this.write(ProcessBase.ACK);
	this.setAcceptData(true);
	// Waits while connected. onData calls closeChannel once remaining reaches 0.
	this.waitForDone();
	break;

      case(OP_UPLOAD):
	// Issue the command
	this.execute(
	  "rcp -t " + quoteArgument(this.remotePath),
	  false);

	// Send file attributes

	File localFile = new File(this.localFile);
	if(localFile == null) throw(new ProtocolException((344)));

	// The server's status byte, then the ready byte of rcp -t, each read up to the ACK byte
	setEOL(ProcessBase.ACK);
	readLine();
	readLine();

	// The replies to the header and to the data are read one byte at a time (see checkReply)
	setEOL(ByteBase.EMPTY_BYTES);
	setMaxLineLength(1);

	// E.g. "C0600 1234 a.txt\n" for a 1234-byte file with permissions "0600" and remotePath
	// "a.txt".
	this.sendBinary(
	  StringCodec.encode(
	  "C" + this.permissions + " " + String.valueOf(localFile.length())
	  + " " + new File(this.remotePath).getName() + "\n"));
	checkReply();

	this.total = (int) localFile.length();
	this.byteCount = 0;
	this.uploadFile(2);
	// The ACK after the data asks for the final reply
	this.sendBinary(ProcessBase.ACK);
	checkReply();
	this.closeChannel(false);

	break;
      }
    }

    catch(ProtocolException ex) {
      if(this.lastError == null) this.lastError = ex;
    }
    finally
    {
      // Any text in errorText replaces an earlier error with 311.
      if(received.length() > 0) {
	this.lastError = new ProtocolException((311), this.received);
      }

      synchronized (lock) {
	this.operation = RemoteCopyClient.OP_NONE;

	if(this.fileOutput != null) {
	  try {
	    this.fileOutput.close();
	  }
	  catch(IOException ex) {
	    if(this.lastError == null)
	      this.lastError = new ProtocolException((310), ex.getMessage());
	  }
	}

	newException = this.lastError;
	this.abort();
	if(newException != null) throw(newException);
      }
    }
  }

  // An ACK accepts; any other status byte (1 or 2) starts rcp's error text, which ends at the line
  // feed and is reported as for downloads.
  private void checkReply() throws ProtocolException {
    if (!lastLine.equals(NUL_STRING)) {
      setEOL(ByteBase.LF_BYTES);
      readLine();
      throw new ProtocolException(9311, lastLine);
    }
  }

  // Passes a value to the remote shell as a single literal argument
  private static String quoteArgument(String value) {
    // E.g. it's becomes 'it'\''s', one single-quoted shell word.
    return "'" + value.replace("'", "'\\''") + "'";
  }

  ///////////////////////////////////////////////////////////////
  //  Event Handlers
  ///////////////////////////////////////////////////////////////

  // Write downloaded data to the local file
  public void onData(byte[] textData, boolean eol) {

    // Check to see if we are receiving file data
    if(this.remaining == -1) {
      // Not in file data yet, so the bytes are handled as a reply.
      super.onData(textData, eol);
      return;
    }

    // Write the file
    try {
      this.fileOutput.write(textData, 0, Math.min(remaining, textData.length));
    }
    catch(IOException ex) {
      if(this.lastError == null)
	this.lastError = new ProtocolException((310));
      try {
	// Disconnecting lets waitForReady return, and runOperation then throws the recorded 310.
	this.setConnected(false, 0);
      }
      catch(ProtocolException ex2) {
      }
      return;
    }
    this.remaining -= textData.length;
    notifyTransfer(total - Math.max(remaining, 0), textData);

    // Send end of confirmation
    if(this.remaining <= 0) {
      try {
        this.write(ProcessBase.ACK);
      } catch (ProtocolException ignoreMe) {
      }
      try {
        this.closeChannel(false);
      } catch (ProtocolException ignoreMe) {
      }
    }
  }

  // Error queue stream handler
  public void onClientData(byte[] textData, boolean eol) {
    // Collects the error-stream text used in 9311 messages.
    errorBuffer.append(textData);
  }

  // Events for the listener

  public void onConnected(ProtocolException e) {
    super.onConnected(e);
    if (listener != null)
      if (e != null) listener.fireConnected(e.getCode(), e.getMessage());
      else           listener.fireConnected(0, "OK");
  }

  public void onDisconnected(ProtocolException e) {
    super.onDisconnected(e);
    if (listener != null)
      if (e != null) listener.fireDisconnected(e.getCode(), e.getMessage());
      else           listener.fireDisconnected(0, "OK");
  }

  public void fireError(ProtocolException e) {
    if (listener != null) listener.fireError(e.getCode(), e.getMessage());
  }

  // Reports the bytes moved so far as a percentage of the file size
  public void notifyTransfer(int totalBytes, byte[] buffer) {
    if (listener != null && total > 0) listener.fireProgress((int) (totalBytes * 100L / total));
  }

  // rsh takes the local login name first and User as the remote account; rexec takes User and Password
  void execute(String cmd, boolean check) throws ProtocolException {
    String user = prefix, password = suffix;
    if (protocol == 1) { prefix = System.getProperty("user.name"); suffix = user; }
    try {
      super.execute(cmd, check);
    } finally {
      prefix = user;
      suffix = password;
    }
  }
}
