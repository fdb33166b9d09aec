/*
 * Receives the bytes of a data connection for its owner client and routes them by mode. In
 * transfer mode, bytes are written to a local output file or passed to the owner as progress data.
 * In listing mode, each line is either forwarded raw or parsed into name, size, date and directory
 * flag. receiveFile and receiveListing set the mode and line delimiter, then endTransfer enables
 * reading, fires the start event and blocks in waitForDone, which fires the end event after the
 * inherited wait returns.
 */
package $core$teltetix$50$852;

import java.net.Socket;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

class DataConnection extends Client {

	private static final int MODE_IDLE = 0;
	private static final int MODE_TRANSFER = 1;
	private static final int MODE_RAW = 2;
	private static final int MODE_LIST = 3;

	private int mode = MODE_IDLE;
	private boolean writeToFile;
	private int bytesTransferred;
	private byte[] terminator;
	private int terminatorLength;
	private boolean asciiMode;
	private FtpClient owner;

	/**
	 * Copies the owner's startTime and timeout so the data connection runs on the same clock and
	 * limit as the owner.
	 */
	DataConnection(FtpClient owner, Object config) {
		super(null, config);
		this.owner = owner;

		terminator = ByteBase.CRLF_BYTES;
		terminatorLength = terminator.length;

		asciiMode = true;

		startTime = owner.startTime;
		timeout = owner.timeout;
	}

	DataConnection(FtpClient owner, Socket s, Object config) {
		super(null, s, config);
		this.owner = owner;

		terminator = ByteBase.CRLF_BYTES;
		terminatorLength = terminator.length;

		asciiMode = true;

		startTime = owner.startTime;
		timeout = owner.timeout;
	}

	/**
	 * Reading is enabled before the start event fires, so data arriving right after the event is
	 * not missed; the call then blocks until the transfer ends.
	 */
	private void endTransfer() throws ProtocolException {
		setAcceptData(true);
		owner.fireStartTransfer();
		waitForDone();
	}

	void receiveFile() throws ProtocolException {
		// An empty localFile name means the data is not written to a file and is handed to the
		// owner through notifyTransfer instead.
		writeToFile = localFile.length() != 0;
		if (writeToFile) {
			openOutput();
		}
		bytesTransferred = 0;
		mode = MODE_TRANSFER;
		synchronized (lock) {
			if (asciiMode) {
				// Sets CRLF as the delimiter for an ASCII transfer type and an empty delimiter
				// otherwise.
				setEOL(owner.transferType == FtpClient.TRANSFER_ASCII ? ByteBase.CRLF_BYTES : ByteBase.EMPTY);
			}
		}
		try {
			endTransfer();
		} finally {
			closeOutput();
		}
	}

	/**
	 * The mode is taken as given: onData acts only on 1, 2 or 3 and ignores data in any other
	 * mode.
	 */
	void receiveListing(int i) throws ProtocolException {
		mode = i;
		setEOL(ByteBase.CRLF_BYTES);
		endTransfer();
	}

	void waitForDone() throws ProtocolException {
		super.waitForDone();
		owner.fireEndTransfer();
	}

	public void onData(byte[] b, boolean eof) {
		switch (mode) {
			case MODE_TRANSFER:
				// The count includes the terminator added at eof, so 10 bytes followed by eof
				// report 12 with CRLF.
				bytesTransferred += b.length;
				try {
					if (writeToFile) {
						writeOutput(b);
						if (eof) {
							writeOutput(terminator);
							bytesTransferred += terminatorLength;
						}
						owner.notifyTransfer(bytesTransferred, ByteBase.EMPTY);
					} else {
						owner.notifyTransfer(bytesTransferred, b);
						if (eof) {
							bytesTransferred += terminatorLength;
							owner.notifyTransfer(bytesTransferred, terminator);
						}
					}
				} catch (ProtocolException pe) {
					// A failed write is reported to the owner and the connection is dropped; an
					// error while dropping it is ignored.
					owner.fireError(pe);
					try {
						setConnected(false, 0);
					} catch (ProtocolException pe2) {}
				}
				break;
			case MODE_RAW:
				owner.fireDirList(StringCodec.fromBytes(b), null, false, 0, null);
				break;
			case MODE_LIST:
				parseListEntry(StringCodec.fromBytes(b));
				break;
		}
	}

	/**
	 * Parses two listing layouts. A line starting with a digit, such as "01-02-03 10:00AM 1,234
	 * a.txt", gives date "01-02-0310:00AM", size 1234 from the digits of the third token, and name
	 * "a.txt". Otherwise, as in "-rw-r--r-- 1 u g 1234 Jan 1 10:00 my file", the first character
	 * gives the directory flag, three tokens are skipped, then size 1234, date "Jan 1 10:00" and
	 * name "my file". On any parse error, the values read so far are still fired.
	 */
	void parseListEntry(String entry) {
		if (entry.startsWith("total")) {
			return;
		}
		String name = "";
		String lastModified = "";
		int size = 0;
		boolean isDirectory = false;

		try {
			StringTokenizer st = new StringTokenizer(entry);
			char first = entry.charAt(0);
			if (first >= '0' && first <= '9') {
				lastModified = st.nextToken() + st.nextToken();

				String dirFlag = st.nextToken();
				isDirectory = dirFlag.equalsIgnoreCase("<DIR>");
				if (!isDirectory) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0, length = dirFlag.length(); i < length; i++) {
						char a = dirFlag.charAt(i);
						if (a >= '0' && a <= '9') {
							sb.append(a);
						}
					}
					size = Integer.parseInt(sb.toString());
				}
			} else {
				isDirectory = st.nextToken().charAt(0) == 'd';
				st.nextToken();
				st.nextToken();
				st.nextToken();
				size = Integer.parseInt(st.nextToken());

				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < 3; i++) {
					sb.append(st.nextToken());
					if (i < 2) {
						sb.append(' ');
					}
				}
				lastModified = sb.toString();
			}
			StringBuffer sb = new StringBuffer(st.nextToken());
			try {
				// An empty delimiter set returns the whole rest of the line, spaces included, so
				// names containing spaces survive.
				sb.append(st.nextToken(""));
			} catch (NoSuchElementException x) {
				// No more data.
			}
			name = sb.toString();
		} catch (Exception ex) {
		}
		owner.fireDirList(entry, name, isDirectory, size, lastModified);
	}

	/**
	 * Forwards the count only; the data bytes are replaced by an empty array.
	 */
	public void notifyTransfer(int count, byte[] data) {
		owner.notifyTransfer(count, ByteBase.EMPTY);
	}

	public void onServerAuthentication(Object o, String host, String proto, String message, boolean[] b) {
		owner.onServerAuthentication(o, host, proto, message, b);
	}
}
