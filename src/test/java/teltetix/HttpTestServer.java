package teltetix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Loopback HTTP peer for the HTTP beans: a page, a redirect, a Basic-auth check, an echo that
 * keeps the last request, and a small SOAP endpoint. Other paths answer 404.
 */
public class HttpTestServer {
  public final HttpServer server;
  /**
   * These are written on the server's handler thread and read on the test thread, hence volatile.
   */
  public volatile String method, query, contentType, authorization, soapAction;
  public volatile byte[] body;

  public HttpTestServer() throws IOException {
    // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/page", x -> reply(x, 200, "text/plain", "hello page"));
    server.createContext("/moved", x -> {
      x.getResponseHeaders().add("Location", "/page");
      reply(x, 302, "text/plain", "moved");
    });
    server.createContext("/secret", x -> {
      // The expected value is 'Basic ' plus the base64 of user:password; any other header,
      // including none, gets 401 'denied'.
      String want = "Basic " + Base64.getEncoder().encodeToString("teltest:teltest-pw".getBytes(StandardCharsets.UTF_8));
      boolean ok = want.equals(x.getRequestHeaders().getFirst("Authorization"));
      reply(x, ok ? 200 : 401, "text/plain", ok ? "welcome" : "denied");
    });
    server.createContext("/echo", x -> {
      keep(x);
      // body was just set by keep, so the reply reports this request's byte count.
      reply(x, 200, "text/plain", "got " + body.length);
    });
    server.createContext("/soap", x -> {
      keep(x);
      String req = new String(body, StandardCharsets.UTF_8);
      String env = "<?xml version=\"1.0\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>";
      // A request containing <a>1</a> gets a SOAP Fault with status 500; otherwise the numbers are
      // added, so <a>2</a><b>3</b> yields <sum>5</sum>.
      if (req.contains("<a>1</a>")) {
        reply(x, 500, "text/xml", env + "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode>"
            + "<faultstring>bad input</faultstring></SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>");
      } else {
        // The greedy (?s).* before the tag means the last <a> element in the body is the one read.
        int a = Integer.parseInt(req.replaceAll("(?s).*<a>(\\d+)</a>.*", "$1"));
        int b = Integer.parseInt(req.replaceAll("(?s).*<b>(\\d+)</b>.*", "$1"));
        reply(x, 200, "text/xml", env + "<m:AddResponse xmlns:m=\"urn:calc\"><sum>" + (a + b) + "</sum><carry>0</carry>"
            + "<note>ok</note></m:AddResponse></SOAP-ENV:Body></SOAP-ENV:Envelope>");
      }
    });
    server.start();
  }

  public String url(String path) {
    // The port is read from the bound address because it was chosen at bind time.
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  public String bodyText() {
    // ISO-8859-1 maps every byte to one char, so any body can be turned into text.
    return new String(body, StandardCharsets.ISO_8859_1);
  }

  private void keep(HttpExchange x) throws IOException {
    method = x.getRequestMethod();
    query = x.getRequestURI().getRawQuery();
    contentType = x.getRequestHeaders().getFirst("Content-Type");
    authorization = x.getRequestHeaders().getFirst("Authorization");
    soapAction = x.getRequestHeaders().getFirst("SOAPAction");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    InputStream in = x.getRequestBody();
    // transferTo reads the request body to its end before the reply is sent.
    in.transferTo(out);
    body = out.toByteArray();
  }

  private static void reply(HttpExchange x, int code, String type, String text) throws IOException {
    byte[] b = text.getBytes(StandardCharsets.UTF_8);
    x.getResponseHeaders().add("Content-Type", type);
    x.getResponseHeaders().add("X-Test", "yes");
    // HEAD gets headers only: a length of -1 tells the server no body follows.
    if (x.getRequestMethod().equals("HEAD")) {
      x.sendResponseHeaders(code, -1);
    } else {
      // The length is the UTF-8 byte count, not the char count, since non-ASCII text takes more
      // bytes than chars.
      x.sendResponseHeaders(code, b.length);
      x.getResponseBody().write(b);
    }
    // Closing ends the exchange so the client sees the response complete.
    x.close();
  }

  public void stop() {
    // stop(0) closes the server at once, without waiting for exchanges still in progress.
    server.stop(0);
  }
}
