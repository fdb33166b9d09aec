/*
 * Runs a TFTP read or write of one file over UDP, exchanging request, DATA and ACK packets one
 * block at a time on the calling thread. download(), upload() and stop() all go through execute(),
 * which claims the operation under lock, activates the NetClient socket and loops until a block
 * shorter than 512 bytes ends the file. Replies arrive through onDataIn, which filters them,
 * copies them into inPacket and wakes the waiting send loop when the expected block or an ERROR
 * arrives. lastError is shared by the caller, abort() and the callbacks: once set it ends the
 * wait, mutes listener events and is rethrown when execute() finishes.
 */
package $core$teltetix$50$852;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class TftpClient extends NetClient {

  private static final int DEFAULT_PORT = 69;
  private static final boolean FLAG = true;

  private static final byte OP_RRQ = 1;
  private static final byte OP_WRQ = 2;
  private static final byte OP_DATA = 3;
  private static final byte OP_ACK = 4;
  private static final byte OP_ERROR = 5;

  /**
   * A DATA packet is a 4-byte header (opcode and block number) plus up to 512 data bytes, so 516
   * is the most either buffer must hold.
   */
  private static final int HEADER_SIZE = 4;
  private static final int BLOCK_SIZE = 512;
  private static final int PACKET_SIZE = 516;

  /**
   * These values are also the mode argument of start().
   */
  static final int STOP      = 0;
  static final int DOWNLOAD  = 1;
  static final int UPLOAD    = 2;

  private int operation      = STOP;

  /**
   * Both buffers are reused for every packet; inLength and outLength give the part in use.
   */
  private byte[] inPacket    = new byte[PACKET_SIZE];
  private byte[] outPacket   = new byte[PACKET_SIZE];
  private int outLength;
  private int inLength;

  /**
   * Server port learned from the first reply; 0 means not yet known, and it is reset to 0 before
   * each request.
   */
  private int remotePort;
  private TransferListener listener;

  private String localFileName   = "";
  private String remoteFileName  = "";
  /**
   * Numeric form of the server address, compared with each sender's address in onDataIn.
   */
  private String remoteAddress   = "";
  private int    retries         = 3;
  private int    port            = DEFAULT_PORT;
  private long   startTime;
  /**
   * Wait before a packet is resent, separate from the overall timeout checked against startTime.
   */
  private int    timeoutSeconds  = 5;

  /**
   * Written by onDataIn and read by the send loop to know the expected reply has come.
   */
  private boolean ackReceived;
  private int  opcode   = 0;
  /**
   * Block number the next reply must carry for onDataIn to accept it as the answer.
   */
  private int  blockNumber;

  public TftpClient(Object listener, Object target) throws ProtocolException {
    super(listener, target);
    if ((listener instanceof TransferListener)) {
      this.listener = ((TransferListener) listener);
    }
  }

  public void download()
    throws ProtocolException
  {
    start(1);
  }

  public void stop()
    throws ProtocolException
  {
    start(0);
  }

  public void upload()
    throws ProtocolException
  {
    start(2);
  }

  public void setLocalFile(String fileName) throws ProtocolException
  {
    // An empty name means no local file: download then hands each block's data to the listener,
    // while upload refuses to start.
    this.localFileName = (fileName != null ? fileName : "");
  }

  public String getLocalFile() { return this.localFileName; }

  public void setRemoteFile(String fileName) throws ProtocolException
  {
    this.remoteFileName = (fileName != null ? fileName : "");
  }

  public String getRemoteFile() { return this.remoteFileName; }

  public void setTFTPServer(String host) throws ProtocolException
  {
    setRemoteHost(host);
    try {
      // A name that cannot be resolved is kept as given, so replies match only if their address
      // string is identical.
      this.remoteAddress = InetAddress.getByName(host).getHostAddress();
    } catch (UnknownHostException  e) {
      this.remoteAddress = host;
    }
  }

  public String getTFTPServer() { return getRemoteHost(); }

  public void setMaxRetransmits(int count) throws ProtocolException
  {
    // Negative counts are stored as 0.
    this.retries = (count > 0 ? count : 0);
  }

  public int getMaxRetransmits() { return this.retries; }

  public void setRetransmitTimeout(int seconds) throws ProtocolException
  {
    this.timeoutSeconds = seconds;
  }

  public int getRetransmitTimeout() { return this.timeoutSeconds; }

  public void setTFTPPort(int port) throws ProtocolException
  {
    this.port = port;
  }

  public int getTFTPPort() { return this.port; }

  /**
   * Stop path: records INTERRUPTED unless an error is already set, closes the socket and wakes the
   * waiting send loop, which then sees lastError and throws.
   */
  void abort()
  {
    synchronized (this.lock) {
      if (this.lastError == null) {
        this.lastError = new ProtocolException(ProtocolException.INTERRUPTED);
      }

      try { setActive(false); } catch (ProtocolException e) {  }

      this.lock.notifyAll();
    }
  }

  void startOperation() {
    synchronized (this.lock) { 
    		// startTime is 0 when no overall timeout is set, and clearing lastError keeps an
    		// earlier failure from stopping this run.
    		this.startTime = (this.timeout == 0 ? 0L : System.currentTimeMillis());
	    this.lastError = null; }
  }

  public void start(int mode)
    throws ProtocolException
  {
    execute(mode);
  }

  private void execute(int mode)
    throws ProtocolException
  {
    if (mode == STOP) {
      abort();
      return;
    }

    synchronized (this.lock) {
      // Only one transfer may run at a time; a second start throws BUSY_130 until the first has
      // reset operation.
      if (this.operation != STOP) {
        throw new ProtocolException(ProtocolException.BUSY_130);
      }
      startOperation();
      this.operation = mode;
    }
    OutputStream output = null;
    InputStream input = null;
    try {
    if (mode != STOP) {
      setLocalPort(0);
      // The socket first targets the configured port; onDataIn later switches it to the port the
      // server answers from.
      setRemotePort(this.port);
      setActive(true);
    }

      transfer:
      switch (mode)
      {
      case DOWNLOAD:
        // Cleared so that the first reply's source port is adopted.
        this.remotePort = 0;

        if (this.localFileName.length() > 0)
          try { output = new FileOutputStream(this.localFileName); } catch (IOException e) {
            throw new ProtocolException(ProtocolException.OPEN_LOCAL_8127);
          }
        // The first DATA packet of a read is block 1.
        this.blockNumber = 1;

        // Sends an RRQ (opcode 1) and waits for the first reply, which must be DATA (opcode 3).
        sendRequest((byte)1);
        if (this.opcode != 3) {
          throw new ProtocolException(ProtocolException.WRONG_RESPONSE);
        }
        notifyStart();
        do
        {
          // Overall limit measured from startOperation: with timeout 60 the transfer fails once
          // 60000 ms have passed since the start.
          if (this.timeout > 0 && this.startTime + this.timeout * 1000 - System.currentTimeMillis() <= 0L) {
            throw new ProtocolException(ProtocolException.TIMEOUT);
          }

          // Payload length is the packet minus its 4-byte header.
          int i = this.inLength - 4;

          byte[] data = ByteBase.EMPTY_BYTES;
          // With a local file the data is written there and the listener gets an empty array;
          // without one the listener gets a copy of the block.
          if (output != null)
            try {
              output.write(this.inPacket, 4, i);
            } catch (IOException e) {
              throw new ProtocolException(ProtocolException.WRITE_LOCAL_FAILED);
            }
          else {
            data = new byte[i];
            System.arraycopy(this.inPacket, 4, data, 0, data.length);
          }
          // Reports the total so far: block 3 holding 100 bytes gives 2 * 512 + 100 = 1124.
          notifyData((this.blockNumber - 1) * 512 + i, data);

          // a short block ends the transfer
          if (i < 512) {
            // The last ACK is sent without waiting, since no further DATA is expected.
            sendAck(false);
            notifyEnd();
            break transfer;
          }
          // Acknowledges this block and waits for the next one; the loop goes on while the reply
          // is DATA.
          sendAck(true);
        }
        while (this.opcode == 3);
        // Reached only when a reply after an ACK was not DATA.
        throw new ProtocolException(ProtocolException.WRONG_RESPONSE);

      case UPLOAD:
        if (this.localFileName.length() == 0) {
          throw new ProtocolException(ProtocolException.LOCAL_FILE_REQUIRED);
        }

        this.remotePort = 0;

        try { input = new FileInputStream(this.localFileName); } catch (IOException e) {
          throw new ProtocolException(ProtocolException.OPEN_LOCAL_8127);
        }
        // Set to 0 so that the server's ACK of the write request, which carries block 0, is
        // accepted in onDataIn.
        this.blockNumber = 0;

        // Sends a WRQ (opcode 2); the reply must be an ACK (opcode 4) for block 0.
        sendRequest((byte)2);
        if ((this.opcode != 4) || (
          (this.inPacket[2] * 256 + this.inPacket[3] != 0)))
        {
          throw new ProtocolException(ProtocolException.INVALID_SERVER_RESPONSE);
        }
        notifyStart();
        // The DATA opcode in bytes 0-1 is written once and kept for every block.
        this.outPacket[0] = 0;
        this.outPacket[1] = 3;
        for (this.blockNumber = 1; ; this.blockNumber += 1) {
          if (this.timeout > 0 && this.startTime + this.timeout * 1000 - System.currentTimeMillis() <= 0L) {
            throw new ProtocolException(ProtocolException.TIMEOUT);
          }

          // Block number big-endian in bytes 2-3: block 300 gives 1 and 44.
          this.outPacket[2] = (byte)(this.blockNumber / 256);
          this.outPacket[3] = (byte)(this.blockNumber % 256);
          int j;
          try { j = input.read(this.outPacket, 4, 512); } catch (IOException e) {
            throw new ProtocolException(ProtocolException.READ_LOCAL_FAILED);
          }
          // -1 means end of file: an empty block then ends a file whose size is a multiple of 512.
          if (j == -1) j = 0;

          this.outLength = (4 + j);
          // Waits until an ACK with this block's number arrives, resending on each retransmit
          // timeout.
          send(true);
          if (this.opcode != 4) {
            throw new ProtocolException(ProtocolException.INVALID_SERVER_RESPONSE);
          }
          // Upload progress carries only the byte total, never the data.
          notifyData((this.blockNumber - 1) * 512 + j, ByteBase.EMPTY_BYTES);
          // a short block ends the transfer
          if (j < 512) {
            notifyEnd();
            break;
          }
        }
        break;

      default:
        break;
      }

    }
    finally
    {
      if (output != null) {
        try { output.close();
        } catch (IOException e) {
          // A close failure is recorded only when no earlier error exists.
          synchronized (this.lock) { if (this.lastError == null) this.lastError = new ProtocolException(ProtocolException.WRITE_LOCAL_FAILED); }
        }
      }

      if (input != null) {
        try { input.close(); } catch (IOException e) {
        }
      }
      // operation is reset before lastError is rethrown, so the client is free again even after a
      // failure; an exception thrown above with no lastError set passes through unchanged.
      setActive(false);
      synchronized (this.lock) {
        this.operation = STOP;

        if (this.lastError != null) throw this.lastError;
      }
    }
  }

  public int getOperation() {
    return this.operation;
  }

  /**
   * Builds 0, request type, remote file name, 0, "octet", 0, then sends it and waits for the first
   * reply.
   */
  void sendRequest(byte requestType) throws ProtocolException {
    this.outLength = 0;

    this.outPacket[(this.outLength++)] = 0;

    this.outPacket[(this.outLength++)] = requestType;

    // The name is written in the platform default charset.
    byte[] bytes = StringCodec.toBytes(this.remoteFileName);
    System.arraycopy(bytes, 0, this.outPacket, this.outLength, bytes.length);
    this.outLength += bytes.length;
    this.outPacket[(this.outLength++)] = 0;

    bytes = StringCodec.toBytes("octet");
    System.arraycopy(bytes, 0, this.outPacket, this.outLength, bytes.length);
    this.outLength += bytes.length;
    this.outPacket[(this.outLength++)] = 0;

    send(FLAG);

    // An ERROR reply ends the transfer with SERVER_ERROR; the text runs from byte 4 and leaves out
    // the closing NUL, so code 1 with "File not found" gives "Code: [1] File not found.".
    if (this.opcode == 5) {
      // An ERROR packet holds a big-endian code in bytes 2-3, then message text and a closing NUL.
      int i = ((this.inPacket[2] & 0xFF) << 8) + (this.inPacket[3] & 0xFF);
      throw new ProtocolException(ProtocolException.SERVER_ERROR, new StringBuffer().append("Code: [").append(i).append("] ").append(StringCodec.fromBytes(this.inPacket, 4, this.inLength - 5)).append(".").toString());
    }
  }

  void sendAck(boolean waitForReply) throws ProtocolException {
    this.outLength = 0;

    this.outPacket[(this.outLength++)] = 0;

    this.outPacket[(this.outLength++)] = 4;

    this.outPacket[(this.outLength++)] = (byte)(this.blockNumber / 256);
    this.outPacket[(this.outLength++)] = (byte)(this.blockNumber % 256);
    // Incremented after the ACK is built, so the reply onDataIn accepts next is the following DATA
    // block.
    this.blockNumber += 1;

    send(waitForReply);
    if (!waitForReply) {
      return;
    }

    if (this.opcode == 5) {
      int i = ((this.inPacket[2] & 0xFF) << 8) + (this.inPacket[3] & 0xFF);
      throw new ProtocolException(ProtocolException.SERVER_ERROR, new StringBuffer().append("Code: [").append(i).append("] ").append(StringCodec.fromBytes(this.inPacket, 4, this.inLength - 5)).append(".").toString());
    }
  }

  void send(boolean waitForReply) throws ProtocolException
  {
    try {
      // Retries left; each timed-out wait uses one and resends the packet.
      int i = this.retries;

      this.ackReceived = false;
      send(this.outPacket, 0, this.outLength);
      // Accepting is switched on after the first send; the finally below switches it off again,
      // also when not waiting for a reply.
      setAcceptData(FLAG);
      if (!waitForReply) {
        return;
      }

      // resend the packet each time the timeout passes, until retries run out
      long l = System.currentTimeMillis() + this.timeoutSeconds * 1000;
      while ((!this.ackReceived) && (i > 0)) {
        // An error set by abort() or a callback ends the wait at once.
        if (this.lastError != null) throw this.lastError;
        synchronized (this.lock) {
          waitAndDispatch(this.timeoutSeconds * 1000);
        }
        if (System.currentTimeMillis() >= l) {
          send(this.outPacket, 0, this.outLength);
          l = System.currentTimeMillis() + this.timeoutSeconds * 1000;
          i--;
        }
      }
      if (!this.ackReceived)
        throw new ProtocolException(ProtocolException.TIMEOUT);
    }
    finally
    {
      setAcceptData(false);
    }
  }

  // accepts only packets from the server address and from the first port that answered
  public void onDataIn(byte[] packet, String senderAddress, int senderPort)
  {
    // Packets from any other address are dropped without notice.
    if (!senderAddress.equals(this.remoteAddress)) {
      return;
    }
    // Larger than the biggest valid packet, so it is reported and dropped instead of being copied
    // into inPacket.
    if (packet.length > 516) {
      notifyError(new ProtocolException(ProtocolException.PACKET_TOO_LARGE, "Packet too large."));
      return;
    }
    // The first reply fixes the server port and aims the socket at it; after that, packets from
    // other ports are ignored.
    if (this.remotePort != senderPort) {
      if (this.remotePort != 0) {
        return;
      }
      this.remotePort = senderPort;
      try { setRemotePort(this.remotePort); } catch (ProtocolException e) { }
    }

    this.inLength = packet.length;
    System.arraycopy(packet, 0, this.inPacket, 0, this.inLength);

    // Opcode is read big-endian from bytes 0-1.
    this.opcode = (((this.inPacket[0] & 0xFF) << 8) + (this.inPacket[1] & 0xFF));
    // Both DATA and ACK packets carry their block number in bytes 2-3. Only the expected number,
    // or an ERROR packet, wakes the waiting sender.
    this.ackReceived = this.opcode == 5 || (this.blockNumber == ((this.inPacket[2] & 0xFF) << 8) + (this.inPacket[3] & 0xFF));

    if (this.ackReceived) {
      // Accepting stops before the waiting sender is woken.
      try { setAcceptData(false); } catch (ProtocolException e) { }
      this.lock.notifyAll();
    }
  }

  /**
   * Each notify method holds the lock and fires only when no error is recorded and the listener
   * implements TransferListener.
   */
  public void notifyStart() {
    synchronized (this.lock) {
      if ((this.lastError == null) && 
        (this.listener != null))
        this.listener.fireStartTransfer();
    }
  }

  public void notifyData(int bytesTransferred, byte[] data)
  {
    synchronized (this.lock) {
      if ((this.lastError == null) && 
        (this.listener != null))
        this.listener.fireTransfer(bytesTransferred, data);
    }
  }

  public void notifyEnd() {
    synchronized (this.lock) {
      if ((this.lastError == null) && 
        (this.listener != null))
        this.listener.fireEndTransfer();
    }
  }

  public void notifyError(ProtocolException error)
  {
    synchronized (this.lock) {
      // Errors are muted too once lastError is set, so the listener gets no events after an abort.
      if ((this.lastError == null) && 
        (this.listener != null))
        this.listener.fireError(error.getCode(), 
          error.getMessage());
    }
  }
}
