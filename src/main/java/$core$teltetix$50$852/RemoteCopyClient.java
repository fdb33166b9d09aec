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
  //The operation mode
  private int mode = 0;
  //The current operation
  private int operation = 0;
  //The listener
  private ConnectionListener listener;

  /**
   * The listener is kept only when the target implements ConnectionListener.
   */
  public RemoteCopyClient(Object eventTarget, Object config) {
        super(config);
        if (eventTarget instanceof ConnectionListener)
        	listener = (ConnectionListener) eventTarget;

  }

  //
  //Methods
  //

  /**
   *   Downloads RemotePath to the local file.
   */
  public void download() throws ProtocolException {
    startOperation(RemoteCopyClient.OP_DOWNLOAD);
  }

  /**
   *   Stops the current operation, if any.
   */
  public void stop() throws ProtocolException {
    startOperation(RemoteCopyClient.OP_NONE);
  }

  /**
   *   Uploads the local file to RemotePath.
   */
  public void upload() throws ProtocolException {
    startOperation(RemoteCopyClient.OP_UPLOAD);
  }

  /**
   *   The current operation.
   */
  public int getOperation() {
    return operation;
  }

  /**
   *   The permissions sent with an uploaded file.
   */
  public String getPermissions() {
    return permissions;
  }
  public void setPermissions(String permissions) throws ProtocolException {
    this.permissions = (permissions != null) ? permissions : "";
  }

  /**
   *   The path of the file on the server.
   *
   * <p>Note: RemotePath is a required field.
   */
  public String getRemotePath() {
    return remotePath;
  }
  public void setRemotePath(String remotePath) throws ProtocolException {
    this.remotePath = (remotePath != null) ? remotePath : "";
  }

  /**
   *   The local path.
   */
  public String getLocalPath() {
    return getLocalDir();
  }
  public void setLocalPath(String localPath) {
    setLocalDir(localPath);
  }

  /**
   *   The name of the local file.
   */
  public String getFileName() {
    return getLocalName();
  }
  public void setFileName(String fileName) {
    setLocalName(fileName);
  }

  /**
   *   The transfer mode; only 0 and 1 are accepted.
   */
  public int getMode() {
    return mode;
  }
  public void setMode(int mode) throws ProtocolException {

    // Only 0 and 1 are accepted. Any other value throws 345 and leaves both mode and transfer mode
    // unchanged.
    switch(mode) {
      case 0: setTransferMode(512);
			   break;
      case 1: setTransferMode(514);
			   break;
      default:
	throw(new ProtocolException(345));
    }

    this.mode = mode;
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
      this.cancel();
      return;
    }

    // Only one operation may run at a time

    synchronized (lock) {

      // Starting a second operation while one is running fails with 9305.
      if (operation != RemoteCopyClient.OP_NONE)
	throw new
	  ProtocolException((9305));

      start();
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
      this.setResponseDelimiter(ByteBase.LINE_DELIMITER);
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
	if (response.startsWith("D"))
	  this.sendBinary(ProcessBase.ACK);

	// A reply starting with "\0" is reported as it is. Otherwise the collected error-stream text
	// becomes the message.
	if (!response.startsWith("C"))
	{
	  throw (new ProtocolException(
	    9311,
	    response.startsWith ("\0") ? response : errorBuffer.toString ()));
	}


	// Extract the size from the "C" line

	int sizeStart = response.indexOf(' ') + 1;
	// E.g. "C0644 1234 name" gives 1234. With no second space, indexOf returns -1, substring
	// throws, and the result is "Invalid server response".
	int sizeEnd = response.indexOf(' ', sizeStart);
	try {
	  this.remaining = Integer.parseInt(response.substring(sizeStart, sizeEnd));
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
	this.setResponseDelimiter(ByteBase.NO_DELIMITER);
	this.sendRaw(ProcessBase.ACK);
	this.setReceiving(true);
	// Waits while connected. onData calls closeChannel once remaining reaches 0.
	this.waitForReady();
	break;

      case(OP_UPLOAD):
	// Issue the command
	this.execute(
	  "rcp -t " + quoteArgument(this.remotePath),
	  false);

	// Send file attributes

	File localFile = new File(this.localFile);
	if(localFile == null) throw(new ProtocolException((344)));

	// Each reply is read up to the ACK byte. An empty reply means the header was accepted.
	setResponseDelimiter(ProcessBase.ACK);

	// E.g. "C0600 1234 a.txt\n" for a 1234-byte file with permissions "0600" and remotePath
	// "a.txt".
	this.sendBinary(
	  StringCodec.encode(
	  "C" + this.permissions + " " + String.valueOf(localFile.length())
	  + " " + this.remotePath + "\n"));
	if(response.length() > 0) {
	  throw(new ProtocolException(9311, response));
	}

	this.uploadFile(1);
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
      if(errorText.length() > 0) {
	this.lastError = new ProtocolException((311), this.errorText);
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
	this.cancel();
	if(newException != null) throw(newException);
      }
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
      this.fileOutput.write(textData);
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

    // Send end of confirmation
    if(this.remaining <= 0) {
      try {
        this.sendRaw(ProcessBase.ACK);
      } catch (ProtocolException ignoreMe) {
      }
      try {
        this.closeChannel(false);
      } catch (ProtocolException ignoreMe) {
      }
    }
  }

  // Error queue stream handler
  public void onErrorData(byte[] textData, boolean eol) {
    // Collects the error-stream text used in 9311 messages.
    errorBuffer.append(textData);
  }
}
