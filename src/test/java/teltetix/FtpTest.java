/*
 * Tests the Ftp bean against a local FTP server on 127.0.0.1. Most tests log on through
 * inDirectory, which creates a uniquely named remote directory and makes it the working path. A
 * shared Events listener counts transfer starts and ends, keeps the last byte count and collects
 * directory entries, which tests clear before the listings they check. cleanUp runs after every
 * test: if still connected it lists the test directory, deletes each entry, steps up to the
 * parent, removes the directory and logs off.
 */
package teltetix;

import static org.junit.Assert.*;

import java.beans.Introspector;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Ftp against vsftpd on 127.0.0.1:21 (user teltest), started by .ci/servers. Each test works in
 * its own remote directory and removes it again.
 */
public class FtpTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Records what the bean reports: entries keeps each FtpDirListEvent, starts and ends count
   * transfers, and lastCount holds the bytesTransferred of the most recent transfer event.
   */
  static class Events implements FtpEventListener {
    final List<FtpDirListEvent> entries = new ArrayList<FtpDirListEvent>();
    int starts, ends, lastCount;

    public void dirList(FtpDirListEvent e) { entries.add(e); }
    public void endTransfer(FtpEndTransferEvent e) { ends++; }
    public void error(FtpErrorEvent e) {}
    public void PITrail(FtpPITrailEvent e) {}
    public void startTransfer(FtpStartTransferEvent e) { starts++; }
    public void transfer(FtpTransferEvent e) { lastCount = e.bytesTransferred; }
  }

  /**
   * JUnit 4 builds a new test object for each test method, so every test starts with empty
   * counters.
   */
  private final Events ev = new Events();
  private Ftp ftp;
  private String dir;

  /**
   * The new Ftp is stored in the field before logon() runs, so cleanUp can reach it even when
   * logon throws; cleanUp then decides by isConnected whether anything remains to undo.
   */
  private Ftp logon(String password) throws Exception {
    ftp = new Ftp();
    ftp.addFtpEventListener(ev);
    ftp.setTimeout(15);
    ftp.setRemoteHost("127.0.0.1");
    ftp.setUser("teltest");
    ftp.setPassword(password);
    ftp.logon();
    return ftp;
  }

  /** Logs on and makes and enters a fresh directory. */
  private Ftp inDirectory() throws Exception {
    logon("teltest-pw");
    // The nanoTime suffix keeps directory names apart across tests and runs; dir is assigned
    // before makeDirectory so cleanUp knows which directory to remove.
    dir = "ftptest-" + System.nanoTime();
    // makeDirectory works on RemoteFile, while RemotePath sets the working directory; the tests
    // then expect getRemotePath to report the absolute path.
    ftp.setRemoteFile(dir);
    ftp.makeDirectory();
    ftp.setRemotePath(dir);
    return ftp;
  }

  @After
  public void cleanUp() throws Exception {
    if (ftp == null || !ftp.isConnected()) return;
    if (dir != null) {
      // An absolute path is used because a test may have left the working directory somewhere
      // else, such as the parent after a '..' step.
      ftp.setRemotePath("/home/teltest/" + dir);
      ev.entries.clear();
      // With RemoteFile empty, listDirectory is expected to list the whole working directory.
      ftp.setRemoteFile("");
      ftp.listDirectory();
      // The loop runs over a copy so that events fired while files are deleted cannot change the
      // list being walked.
      for (FtpDirListEvent e : new ArrayList<FtpDirListEvent>(ev.entries)) {
        ftp.setRemoteFile(e.dirEntry);
        ftp.deleteFile();
      }
      // Back in the parent directory, the now empty test directory is removed by name.
      ftp.setRemotePath("..");
      ftp.setRemoteFile(dir);
      ftp.removeDirectory();
    }
    ftp.logoff();
  }

  /**
   * Returns a path in the temporary folder; with null content nothing is written, which gives
   * either a download target or a file that does not exist.
   */
  private File local(String name, byte[] content) throws Exception {
    File f = new File(tmp.getRoot(), name);
    if (content != null) Files.write(f.toPath(), content);
    return f;
  }

  /**
   * Round trip through the remote data.bin: uploads content from 'up', downloads it into 'down'
   * and returns what arrived; the passive and mode settings stay on ftp for later calls, and a
   * second call overwrites both local files.
   */
  private byte[] transfer(boolean passive, int mode, byte[] content) throws Exception {
    ftp.setPassive(passive);
    ftp.setTransferMode(mode);
    ftp.setRemoteFile("data.bin");
    ftp.setLocalFile(local("up", content).getPath());
    ftp.upload();
    File down = local("down", null);
    ftp.setLocalFile(down.getPath());
    ftp.download();
    return Files.readAllBytes(down.toPath());
  }

  @Test
  public void changesAndPrintsTheDirectoryAndMakesAndRemovesOne() throws Exception {
    inDirectory();
    // After inDirectory the working path is the new directory under the account's home.
    assertEquals("/home/teltest/" + dir, ftp.getRemotePath());
    ftp.setRemotePath("..");
    assertEquals("/home/teltest", ftp.getRemotePath());
    ftp.setRemoteFile(dir);
    ftp.removeDirectory();
    // removeDirectory is expected to leave a 250 reply; dir is then cleared so cleanUp does not
    // try to remove the directory again.
    assertTrue(ftp.getLastReply(), ftp.getLastReply().startsWith("250"));
    dir = null;
    // Introspection must see bean properties and exactly one event set on Ftp.
    assertTrue(Introspector.getBeanInfo(Ftp.class).getPropertyDescriptors().length > 0);
    assertEquals(1, Introspector.getBeanInfo(Ftp.class).getEventSetDescriptors().length);
  }

  @Test
  public void listsNamesAndLongEntries() throws Exception {
    inDirectory();
    // 1234 zero bytes give a known size for the long listing to report.
    transfer(true, Ftp.tmBinary, new byte[1234]);
    ftp.setRemoteFile("");
    ev.entries.clear();
    ftp.listDirectory();
    assertEquals(1, ev.entries.size());
    assertEquals("data.bin", ev.entries.get(0).dirEntry);
    ev.entries.clear();
    // The long listing is taken from the parent with RemoteFile naming the test directory, so the
    // entries are that directory's contents; the path is then moved back into the directory.
    ftp.setRemotePath("..");
    ftp.setRemoteFile(dir);
    ftp.listDirectoryLong();
    ftp.setRemotePath(dir);
    assertEquals(1, ev.entries.size());
    FtpDirListEvent e = ev.entries.get(0);
    assertEquals("data.bin", e.fileName);
    assertEquals(1234, e.fileSize);
    assertFalse(e.isDir);
    // A long entry keeps the raw listing line, which for a plain file begins with its permission
    // string.
    assertTrue(e.dirEntry, e.dirEntry.startsWith("-rw"));
  }

  @Test
  public void uploadsAndDownloadsBinaryInPassiveMode() throws Exception {
    inDirectory();
    byte[] all = new byte[70000];
    // 7 is odd, so the pattern covers every byte value, and 70000 bytes give many transfer events;
    // any conversion in binary mode would show up as a mismatch.
    for (int i = 0; i < all.length; i++) all[i] = (byte) (i * 7);
    assertArrayEquals(all, transfer(true, Ftp.tmBinary, all));
    // One upload and one download make two starts and two ends, and the final transfer event is
    // expected to report the full size.
    assertEquals(2, ev.starts);
    assertEquals(2, ev.ends);
    assertEquals(all.length, ev.lastCount);
  }

  @Test
  public void uploadsAndDownloadsAsciiInActiveMode() throws Exception {
    inDirectory();
    // CRLF lines sent in ASCII mode should come back byte for byte.
    byte[] text = "first line\r\nsecond line\r\n".getBytes("US-ASCII");
    assertArrayEquals(text, transfer(false, Ftp.tmASCII, text));
  }

  @Test
  public void appendsToARemoteFile() throws Exception {
    inDirectory();
    // 'one ' is uploaded, 'two' is appended from a second local file to the same RemoteFile, and
    // the download must read 'one two'.
    transfer(true, Ftp.tmBinary, "one ".getBytes());
    ftp.setLocalFile(local("more", "two".getBytes()).getPath());
    ftp.append();
    File down = local("down2", null);
    ftp.setLocalFile(down.getPath());
    ftp.download();
    assertEquals("one two", new String(Files.readAllBytes(down.toPath())));
  }

  @Test
  public void resumesUploadAndDownloadAtStartByte() throws Exception {
    inDirectory();
    byte[] all = new byte[70000];
    for (int i = 0; i < all.length; i++) all[i] = (byte) (i * 7);
    // Seeds the remote file with the first 1000 bytes; StartByte 1000 then resumes the upload from
    // that offset of the full local file, so the server copy becomes all 70000 bytes.
    transfer(true, Ftp.tmBinary, Arrays.copyOf(all, 1000));
    ftp.setStartByte("1000");
    ftp.setLocalFile(local("all", all).getPath());
    ftp.upload();
    // 'down' already holds the first 1000 bytes from transfer, so a download resumed at 1000
    // completes it to the full content.
    ftp.setLocalFile(local("down", null).getPath());
    ftp.download();
    assertArrayEquals(all, Files.readAllBytes(local("down", null).toPath()));
    // An empty StartByte turns resuming off, and a whole download goes into a fresh file.
    ftp.setStartByte("");
    ftp.setLocalFile(local("whole", null).getPath());
    ftp.download();
    assertArrayEquals(all, Files.readAllBytes(local("whole", null).toPath()));
  }

  @Test
  public void aStartByteThatIsNotANumberIsRefused() throws Exception {
    // No connection is needed: the setter itself must reject text that is not a number with code
    // 700 and keep the earlier value.
    Ftp ftp = new Ftp();
    ftp.setStartByte("1000");
    try {
      ftp.setStartByte("abc");
      fail("took a StartByte that is not a number");
    } catch (TelteTixException e) {
      assertEquals(700, e.getCode());
    }
    assertEquals("1000", ftp.getStartByte());
  }

  @Test
  public void aMissingLocalFileIsNotUploaded() throws Exception {
    // Uploading from a path that does not exist must fail with code 302, leave the working path
    // unchanged and create no remote file.
    inDirectory();
    ftp.setRemoteFile("data.bin");
    ftp.setLocalFile(local("none", null).getPath());
    try {
      ftp.upload();
      fail("uploaded a missing file");
    } catch (TelteTixException e) {
      assertEquals(302, e.getCode());
    }
    assertEquals("/home/teltest/" + dir, ftp.getRemotePath());
    ftp.setRemoteFile("");
    ftp.listDirectory();
    assertEquals(0, ev.entries.size());
  }

  @Test
  public void renamesAndDeletesAFile() throws Exception {
    inDirectory();
    transfer(true, Ftp.tmBinary, "x".getBytes());
    // renameFile renames the current RemoteFile, still data.bin from transfer, to the AltFile
    // name.
    ftp.setAltFile("renamed.bin");
    ftp.renameFile();
    ftp.setRemoteFile("");
    ev.entries.clear();
    ftp.listDirectory();
    assertEquals("renamed.bin", ev.entries.get(0).dirEntry);
    ftp.setRemoteFile("renamed.bin");
    ftp.deleteFile();
    ev.entries.clear();
    ftp.setRemoteFile("");
    ftp.listDirectory();
    assertEquals(0, ev.entries.size());
  }

  @Test
  public void aMissingFileReportsTheServersError() throws Exception {
    inDirectory();
    downloadAMissingFile();
  }

  /** Downloads a file the server doesn't have, which must fail with its 550. */
  private void downloadAMissingFile() throws Exception {
    // The local target path does not exist beforehand, and the failure must carry the server's 550
    // reply.
    ftp.setRemoteFile("no-such-file");
    ftp.setLocalFile(local("none", null).getPath());
    try {
      ftp.download();
      fail("downloaded a missing file");
    } catch (TelteTixException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("550"));
    }
  }

  @Test
  public void aRefusedPassiveDownloadClosesItsDataConnection() throws Exception {
    // Counts threads whose names end in 'DataConnection reader' before and after a refused passive
    // download, allowing up to 50 × 100 ms = 5 s for such a thread to end before asserting none is
    // left over.
    inDirectory();
    long before = dataReaders();
    ftp.setPassive(true);
    downloadAMissingFile();
    for (int i = 0; i < 50 && dataReaders() > before; i++) Thread.sleep(100);
    assertTrue(dataReaders() <= before);
  }

  private static long dataReaders() {
    // getAllStackTraces covers every live thread in the JVM, so threads are matched by name
    // suffix.
    return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().endsWith("DataConnection reader")).count();
  }

  @Test
  public void aWrongPasswordReportsTheServersError() throws Exception {
    try {
      // The failure must carry the server's 530 reply; cleanUp only acts if the failed logon left
      // a connection open.
      logon("wrong-pw");
      fail("logged on with a wrong password");
    } catch (TelteTixException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("530"));
    }
  }
}
