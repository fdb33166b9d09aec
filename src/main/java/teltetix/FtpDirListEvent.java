/*
 * Event object describing one directory entry: its raw line, name, directory flag, size and time.
 */
package teltetix;

public class FtpDirListEvent extends java.util.EventObject {
  public String dirEntry;
  public String fileName;
  public boolean isDir;
  public int fileSize;
  public String fileTime;

  public FtpDirListEvent(Object source) {
    super(source);
  }
}
