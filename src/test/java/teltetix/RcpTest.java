/*
 * Checks the Rcp bean over the rshell protocol against a local rsh daemon, running as the test
 * user. A 20000-byte random file is uploaded with mode 0640 and downloaded back, and both copies
 * must match. A failing download or upload must raise TelteTixException carrying the remote error
 * text. The remote path is read directly through the local file system, which works because client
 * and server share the machine.
 */
package teltetix;

import static org.junit.Assert.*;

import java.beans.Introspector;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Random;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Rcp over rsh: in.rshd on 127.0.0.1:514 runs rcp as teltest, whose ~/.rhosts trusts root at
 * localhost. Runs as root, so the client can bind reserved ports.
 */
public class RcpTest {

  /**
   * Fields start at -1 so the assertions can tell "no event" apart from a status or percent of 0.
   */
  static class Events implements RcpEventListener {
    int connected = -1;
    int progress = -1;

    public void connected(RcpConnectedEvent e) { connected = e.statusCode; }
    public void disconnected(RcpDisconnectedEvent e) {}
    public void error(RcpErrorEvent e) {}
    public void progress(RcpProgressEvent e) { progress = e.percentDone; }
  }

  private Rcp open(Events ev) throws Exception {
    Rcp rcp = new Rcp();
    rcp.addRcpEventListener(ev);
    rcp.setTimeout(20);
    rcp.setRemoteHost("127.0.0.1");
    rcp.setProtocol(Rcp.protRshell);
    rcp.setUser("teltest");
    return rcp;
  }

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void uploadsWithFileModeAndDownloadsBack() throws Exception {
    byte[] data = new byte[20000];
    // The fixed seed 9 makes the data the same on every run.
    new Random(9).nextBytes(data);
    File up = tmp.newFile("up.bin");
    File down = tmp.newFile("down.bin");
    Files.write(up.toPath(), data);
    String remote = "/home/teltest/rcp-test.bin";
    // Removes a file left by an earlier run, so the mode checked below comes from this upload.
    new File(remote).delete();

    Events ev = new Events();
    Rcp rcp = open(ev);
    rcp.setFileMode("0640");
    rcp.setLocalFile(up.getPath());
    rcp.setRemoteFile(remote);
    rcp.putFile();
    // A connected status of 0 is expected for a successful connection.
    assertEquals(0, ev.connected);
    assertEquals(100, ev.progress);
    // Mode 0640 must come out as read and write for the owner, read for the group and nothing for
    // others.
    assertEquals("rw-r-----", PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(remote).toPath())));

    // A new bean and listener are used for the download, so a progress of 100 can come only from
    // getFile.
    ev = new Events();
    rcp = open(ev);
    rcp.setLocalFile(down.getPath());
    rcp.setRemoteFile(remote);
    rcp.getFile();
    assertEquals(100, ev.progress);
    assertArrayEquals(data, Files.readAllBytes(down.toPath()));
    assertEquals(1, Introspector.getBeanInfo(Rcp.class).getEventSetDescriptors().length);
    new File(remote).delete();
  }

  @Test
  public void downloadOfMissingFileReportsServerError() throws Exception {
    Rcp rcp = open(new Events());
    rcp.setLocalFile(new File(tmp.getRoot(), "missing.bin").getPath());
    rcp.setRemoteFile("/home/teltest/no-such-file");
    try {
      rcp.getFile();
      fail("no error");
    } catch (TelteTixException e) {
      // Only the message text is checked; the code is not asserted.
      assertTrue(e.getMessage(), e.getMessage().contains("No such file"));
    }
  }

  @Test
  public void uploadIntoAMissingDirectoryReportsRcpsError() throws Exception {
    Rcp rcp = open(new Events());
    rcp.setLocalFile(tmp.newFile("up.bin").getPath());
    rcp.setRemoteFile("/home/teltest/no-such-dir/up.bin");
    try {
      rcp.putFile();
      fail("no error");
    } catch (TelteTixException e) {
      // Code 9311 is expected, together with the remote rcp's own message about the missing
      // directory.
      assertEquals(9311, e.getCode());
      assertTrue(e.getMessage(), e.getMessage().contains("rcp: /home/teltest/no-such-dir/up.bin: No such file"));
    }
  }
}
