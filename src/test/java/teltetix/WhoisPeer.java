package teltetix;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Loopback whois peer on 127.0.0.1:43 (no Debian package serves whois). A "domain NAME" query is
 * answered as the default server does, with a "Whois Server:" referral to 127.0.0.1; any other
 * query gets the record.
 */
class WhoisPeer extends Thread implements AutoCloseable {
  final ServerSocket server;

  WhoisPeer() throws Exception {
    server = new ServerSocket(43, 5, InetAddress.getByName("127.0.0.1"));
    setDaemon(true);
    start();
  }

  public void run() {
    while (!server.isClosed()) {
      try (Socket s = server.accept()) {
        String q = new BufferedReader(new InputStreamReader(s.getInputStream(), "US-ASCII")).readLine();
        String reply = q.startsWith("domain ")
            ? "   Domain Name: " + q.substring(7).toUpperCase() + "\r\n   Whois Server: 127.0.0.1\r\n"
            : "Domain Name: " + q + "\r\nRegistrant: Test Owner\r\n";
        OutputStream out = s.getOutputStream();
        out.write(reply.getBytes("US-ASCII"));
        out.flush();
      } catch (Exception e) {
        // a failed connection ends only itself; a closed server ends the loop
      }
    }
  }

  public void close() throws Exception {
    server.close();
  }
}
