/*
 * Wraps an input stream and passes reads through unchanged while counting the bytes read. It maps
 * that count, against an expected total, onto a progress value between start and end and hands it
 * to the listener's fireProgress under the shared lock. Skipped bytes are added to the count but
 * trigger no report of their own.
 */
package $core$teltetix$50$852;

import java.io.IOException;
import java.io.InputStream;

class LimitedInputStream extends InputStream {

  private InputStream in;
  private long total;
  private int start;
  private int end;
  private long bytesRead = 0;
  private long lastReported = 0;
  private long interval;
  private Object lock;
  private MultipartBody listener;



  LimitedInputStream(InputStream in, long total, int start, int end, MultipartBody listener, Object lock) {
    this.in = in;
    this.total = total;
    this.start = start;
    this.end = end;
    this.listener = listener;
    this.lock = lock;
    // bytes per progress step between start and end
    interval = (end > start) ? (this.total / (end - start)) : 1000000;
  }


  /**
   * Reports only after more than interval bytes have been read since the last report. Example:
   * total 1000, start 10 and end 20 give an interval of 100, so at 101 bytes it reports 10 +
   * 101*10/1000 = 11.
   */
  private void reportProgress(int delta) {
    bytesRead += delta;
    // a stream of unknown length (total 0) reports no progress
    if (total > 0 && (bytesRead - lastReported) > interval) {
      synchronized (lock) {
        listener.fireProgress(start + (int)(bytesRead * (end - start) / total));
        lastReported = bytesRead;
      }
    }
  }


  public int read() throws IOException {
    int byt = in.read();
    if (byt >= 0) reportProgress(1);
    return byt;
  }


  public int read(byte[] b) throws IOException {
    int bytesRead = in.read(b);
    if (bytesRead > 0) reportProgress(bytesRead);
    return bytesRead;
  }

  
  public int read(byte[] b, int off, int len) throws IOException {
    int bytesRead = in.read(b, off, len);
    if (bytesRead > 0) reportProgress(bytesRead);
    return bytesRead;
  }
  

  public long skip(long n) throws IOException {
    long bytesSkipped = in.skip(n);
    bytesRead += bytesSkipped;
    return bytesSkipped;
  }
  
  
  public void close() throws IOException {
    in.close();
  }

}
