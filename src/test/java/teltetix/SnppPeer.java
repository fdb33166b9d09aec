/*
 * Runs an SNPP responder for the Snpp tests that serves one connection at a time on a background
 * thread. The constructor binds an ephemeral loopback port, which port reports, and starts serve.
 * serve greets each client, records each line and answers by verb until QUIT or end of stream,
 * then accepts the next client. close shuts the server socket, which makes accept throw and ends
 * the loop. Tests read the record through lines, which copies it under the same lock that serve
 * appends with.
 */
package teltetix;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * A small loopback SNPP server (RFC 1861 level 2 replies) for the Snpp tests, since no Debian
 * package serves SNPP on its own. Pager id "refused" is rejected with 550. Every line received,
 * DATA text included, is kept in order.
 */
class SnppPeer implements AutoCloseable {
  final ServerSocket server;
  final List<String> lines = new ArrayList<String>();

  SnppPeer() throws Exception {
    server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
    Thread t = new Thread(this::serve, "snpp peer");
    // A daemon thread, so a peer left open cannot keep the test JVM running.
    t.setDaemon(true);
    t.start();
  }

  int port() { return server.getLocalPort(); }

  synchronized List<String> lines() { return new ArrayList<String>(lines); }

  private void serve() {
    // Once close has run, accept throws, the catch swallows it, and this check ends the thread.
    while (!server.isClosed()) {
      try (Socket s = server.accept()) {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "US-ASCII"));
        OutputStream out = s.getOutputStream();
        reply(out, "220 SNPP loopback peer ready");
        // data tracks whether a DATA block is open; inside it every line is recorded, but only a
        // lone dot ends the block.
        boolean data = false;
        for (String line; (line = in.readLine()) != null; ) {
          synchronized (this) { lines.add(line); }
          // Commands are matched on their first four characters, upper-cased, so RESET matches
          // RESE; lines shorter than four characters, such as the dot, are kept whole.
          String verb = line.length() < 4 ? line : line.substring(0, 4).toUpperCase();
          if (data) {
            if (line.equals(".")) { data = false; reply(out, "250 Message OK"); }
          } else if (verb.equals("PAGE")) {
            // Only a PAGE line ending in " refused" is rejected, which SnppTest uses to get a 550.
            reply(out, line.endsWith(" refused") ? "550 Error, Invalid Pager ID" : "250 Pager ID Accepted");
          } else if (verb.equals("DATA")) {
            data = true;
            reply(out, "354 Begin Input; End with <CRLF>'.'<CRLF>");
          } else if (verb.equals("HELP")) {
            // A multi-line help reply whose final line is the 250, the line that Snpp's last reply
            // is expected to hold.
            reply(out, "214 PAGE <Pager ID>\r\n214 MESS <Alpha or Numeric Message>\r\n250 End of Help Information");
          } else if (verb.equals("QUIT")) {
            reply(out, "221 OK, Goodbye");
            break;
          } else if (verb.equals("MESS") || verb.equals("SEND") || verb.equals("CALL") || verb.equals("RESE")) {
            reply(out, "250 " + verb + " OK");
          } else {
            reply(out, "500 Command Not Implemented, Try Again");
          }
        }
      } catch (Exception e) {
        // closed
      }
    }
  }

  private static void reply(OutputStream out, String text) throws Exception {
    // Each reply gets a CRLF line end, and the flush sends it before the next read blocks.
    out.write((text + "\r\n").getBytes("US-ASCII"));
    out.flush();
  }

  public void close() throws Exception { server.close(); }
}
