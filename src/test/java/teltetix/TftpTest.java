/*
 * Tests Tftp downloads and uploads against a local tftpd-hpa by writing files into its served
 * directory or reading them back. It also checks the error paths for a missing file, a failed bind
 * and a server error text. open builds a bean aimed at the loopback server. bytes regenerates
 * identical content for a given size, so the expected array is rebuilt for each comparison rather
 * than kept. Each transfer's files are deleted in finally blocks.
 */
package teltetix;

import static org.junit.Assert.*;

import java.beans.Introspector;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import org.junit.Test;

/**
 * Tftp against tftpd-hpa on 127.0.0.1:69, serving /srv/tftp (both set up by .ci/servers). The
 * bean's default Timeout 0 (no overall deadline) is kept.
 */
public class TftpTest {
  static final File SERVED = new File("/srv/tftp");
  /**
   * With 512-byte TFTP blocks, 700 is one full block plus 188 bytes. 1024 is exactly two full
   * blocks, so the transfer ends with an empty third block, and 0 is a single empty block.
   */
  static final int[] SIZES = { 700, 1024, 0 };

  private Tftp open() throws Exception {
    Tftp tftp = new Tftp();
    tftp.setTFTPServer("127.0.0.1");
    tftp.setLocalHost("127.0.0.1");
    return tftp;
  }

  private static byte[] bytes(int size) {
    byte[] b = new byte[size];
    // Seeding Random with the size makes the bytes repeatable: bytes(700) returns the same array
    // on every call.
    new Random(size).nextBytes(b);
    return b;
  }

  @Test
  public void downloadsFilesOfEachSize() throws Exception {
    Tftp tftp = open();
    for (int size : SIZES) {
      File served = new File(SERVED, "tftptest-get-" + size + ".bin");
      File local = File.createTempFile("tftptest", ".bin");
      try {
        Files.write(served.toPath(), bytes(size));
        tftp.setRemoteFile(served.getName());
        tftp.setLocalFile(local.getPath());
        tftp.getFile();
        assertArrayEquals("size " + size, bytes(size), Files.readAllBytes(local.toPath()));
      } finally {
        served.delete();
        local.delete();
      }
    }
    assertEquals(1, Introspector.getBeanInfo(Tftp.class).getEventSetDescriptors().length);
  }

  @Test
  public void uploadsFilesOfEachSize() throws Exception {
    Tftp tftp = open();
    for (int size : SIZES) {
      File served = new File(SERVED, "tftptest-put-" + size + ".bin");
      File local = File.createTempFile("tftptest", ".bin");
      try {
        Files.write(local.toPath(), bytes(size));
        tftp.setRemoteFile(served.getName());
        tftp.setLocalFile(local.getPath());
        tftp.putFile();
        assertArrayEquals("size " + size, bytes(size), Files.readAllBytes(served.toPath()));
      } finally {
        served.delete();
        local.delete();
      }
    }
  }

  @Test
  public void aMissingRemoteFileReportsTheServersError() throws Exception {
    Tftp tftp = open();
    tftp.setRemoteFile("tftptest-missing.bin");
    try {
      tftp.getFile();
      fail("downloaded a missing file");
    } catch (TelteTixException e) {
      // The bean's code for this failure, expected again in the bind test.
      assertEquals(124, e.getCode());
      assertTrue(e.getMessage(), e.getMessage().contains("File not found"));
    }
  }

  @Test
  public void aStartThatCannotBindLeavesTheBeanIdle() throws Exception {
    Tftp tftp = open();
    tftp.setRemoteFile("tftptest-missing.bin");
    tftp.setLocalHost("192.0.2.1"); // TEST-NET-1: not an address of this machine
    // The first start cannot bind the local address and throws; the second, with a bindable
    // address, must reach the server and fail with the missing-file code 124, showing that the
    // failed start left the bean usable.
    assertThrows(TelteTixException.class, tftp::getFile);
    tftp.setLocalHost("127.0.0.1");
    assertEquals(124, assertThrows(TelteTixException.class, tftp::getFile).getCode());
  }

  @Test
  public void aServerErrorTextEndsWithoutItsNul() throws Exception {
    Tftp tftp = open();
    File local = File.createTempFile("tftptest", ".bin");
    tftp.setLocalFile(local.getPath());
    // The subdirectory does not exist, so the server rejects the write with an error packet whose
    // NUL-terminated text must end the message without the NUL.
    tftp.setRemoteFile("tftptest-missing-dir/put.bin");
    try {
      tftp.putFile();
      fail("uploaded into a missing directory");
    } catch (TelteTixException e) {
      assertTrue(e.getMessage(), e.getMessage().endsWith("] File not found."));
    } finally {
      local.delete();
    }
  }
}
