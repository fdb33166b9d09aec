package $core$teltetix$50$852;

import java.io.IOException;
import java.io.InputStream;

class BoundaryReader extends InputStream{

	private InputStream source;
	private boolean open = true;
	private String boundary;
	
	private final static int DEFAULT_BUFFER_SIZE = 20000;
	private int bufferSize = DEFAULT_BUFFER_SIZE;
	
	private long totalRead = 0;
	private int pos = 0;
	private int boundaryIndex = DEFAULT_BUFFER_SIZE + 1;
	private int safeLimit = 0;
	private int end = 0;
	private byte[] buf = new byte[DEFAULT_BUFFER_SIZE];
	IOException ioError = null;

	BoundaryReader(InputStream source, String boundary){
		this.source = source;
		this.boundary = boundary;
	}

	/**
	 * Recomputes the refill limit and searches for the boundary between pos
	 * and end.
	 * 
	 * If the boundary is found, the boundaryIndex is set to its first occurrence
	 * in the current buffer.
	 * If it's not found, boundaryIndex is set to end + 1.
	 */
	private void findBoundary() {
		// The first position from which a whole boundary no longer fits in the buffered bytes.
		// With end=100 and a 10-byte boundary it is 91, so reading stops there and refills first.
		// Without this, a boundary split across two reads would be missed.
		safeLimit = end - boundary.length() + 1;
		String s = new String(buf, pos, end - pos, java.nio.charset.StandardCharsets.ISO_8859_1);
		int b = s.indexOf(boundary);
		// end + 1 can never equal pos, so "not found" never triggers the boundary branch in read.
		boundaryIndex = b != -1 ? pos + b : end + 1;
	}
	
	private void fill() {
		int filledFromPos = end - pos;
		// Moves the unread bytes to the front so the read below appends after them.
		System.arraycopy(buf, pos, buf, 0, filledFromPos);
		pos = 0;
		try {
			int nread = source.read(buf, filledFromPos, bufferSize - filledFromPos);
			open = nread != -1;
			if (!open) {
				nread = 0;
			}
			end = filledFromPos + nread;
			totalRead += nread;
		}catch (IOException ex) { //problem with internal stream
			// The buffer is left as it was; the next read call throws this.
			ioError = ex; //kept and thrown by the following reads
		}
		
	}
	
	//Grow the buffer.
	//It never shrinks the buffer.
	private void grow(int newBufferSize) {
		int filledFromPos = end - pos;
		byte[] oldBuf = buf;
		bufferSize = newBufferSize;
		buf = new byte[newBufferSize];
		System.arraycopy(oldBuf, pos, buf, 0, filledFromPos);
		pos = 0;
		try{
			int nread = source.read(buf, filledFromPos, newBufferSize - filledFromPos);
			open = nread != -1;
			if (!open) {
				nread = 0;
			}
			end = filledFromPos + nread;
			totalRead += nread;
		}catch (IOException ex) { //problem with internal stream
			ioError = ex; //kept and thrown by the following reads
		}
	}
	
	void setDelimiter(String boundary) {
		this.boundary = boundary;
		if (pos + boundary.length() > end) {
			fill();
		}
		findBoundary();
	}
	
	/**
	 * Returns -2, rather than a byte, when positioned on the boundary, and skips past it. Callers
	 * looping on ">= 0" stop at either -2 or end of stream.
	 */
	public int read() throws IOException {
		if (ioError != null) {
			throw ioError;
		}
		// Once the source is exhausted, leftover bytes are returned as plain data and no boundary
		// is reported.
		if (!open) {
            if (pos < end) {//return what is left in the buffer
            	return buf[pos++] & 0xff;
            }
            return -1;
		}
		if (pos == boundaryIndex) {
			pos += boundary.length();
			findBoundary();
			return -2;
		}
		if (pos >= safeLimit) {
			fill();
			findBoundary();
			return read();
		}
		return buf[pos++] & 0xff;
	}
	
	public int read(byte[] nioBuf, int off, int len) throws IOException {
		if (ioError != null) {
			throw ioError;
		}
		if (!open) {
			//return what is left in the buffer, -1 when it is empty
			int next; 
			if (len < end - pos) {
				next = len;
			} 
			else {
				next = end - pos;
			}
			if (next == 0) {
				return -1;
			}
			System.arraycopy(buf, pos, nioBuf, off, next);
			pos += next;
			return next;
		}
		if (pos == boundaryIndex) {
			pos += boundary.length();
			findBoundary();
			return -2;
		}
		if (pos + len >= boundaryIndex && boundaryIndex < end) {
			// copy only up to the boundary
			int next = boundaryIndex - pos;
			System.arraycopy(buf, pos, nioBuf, off, next);
			pos = boundaryIndex;
			return next;
		}
		// The request is larger than what is buffered, so the buffer grows to len plus room for a
		// boundary and is refilled.
		if (pos + len > end) {
			grow(len + boundary.length());
			findBoundary();
			return read(nioBuf, off, len);
		}
		if (pos + len > safeLimit) {
			fill();
			findBoundary();
			return read(nioBuf, off, len);
		}
		System.arraycopy(buf, pos, nioBuf, off, len);
		pos += len;
		return len;
	}
	
	String readToDelimiter() throws ProtocolException {
		byte[] data = new byte[DEFAULT_BUFFER_SIZE];
		ByteArrayBuffer buf = new ByteArrayBuffer();
		try {
			int n;
			while ((n = read(data)) >= 0) {
				buf.appendRange(data, 0, n);
			}
		} catch (IOException ioex) {
			throw new ProtocolException(ioex);
		}
		return StringCodec.fromBytes(buf.toByteArray());
	}
	
	long getPosition() {
		// Bytes read from the source minus those still buffered and unread.
		return totalRead - (end - pos);
	}
	
	boolean isDelimiterFound() throws ProtocolException {
		byte[] tmp = new byte[DEFAULT_BUFFER_SIZE];
		int ret;
		try {
			while ((ret = read(tmp)) >= 0) {
				// do nothing
			}
		} catch (IOException ioex) {
			throw new ProtocolException(ProtocolException.READ_FILE_FAILED);
		}
		// True when stopped at a boundary, false when the stream ended first.
		return ret == -2;
	}
	
	public void close() throws IOException {
		source.close();
	}
}
