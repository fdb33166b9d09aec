/*
 * Looks up a domain in two steps. Unless a server is already known, it asks defaultServer and
 * takes the host named on the first "whois server:" line. It then asks that host and collects
 * every line until the peer closes the connection. state blocks overlapping queries and server
 * changes during a query. The referral host is kept in server, so later queries skip the first
 * step until setServer clears it.
 */
package $core$teltetix$50$852;

/**
* Synchronous Whois Client.
**/

public class WhoisClient extends Client {

  private static final int  WHOIS_PORT = 43;

  private static final int STATE_IDLE = 0;
  private static final int STATE_BUSY = 1;

  private int state = STATE_IDLE;

  public WhoisClient(Object app, Object config) {
    super(app, config);

    if (app instanceof ErrorListener2) {
      listener = (ErrorListener2) app;

    }

    // Sets port 43 and CRLF line endings by default, and a failure to set them is ignored.
    try {
      setRemotePort(WHOIS_PORT);
      setEOL(ByteBase.CRLF_BYTES);
    } catch (ProtocolException e) {}
  }

  private String server = "";

  /**
  * Domain or host name to look up.
  **/
  public void setDomain(String domain) throws ProtocolException {
    query(domain);
  }

  public String getDomain() {
    return domain;
  }

  private String domain = "";

  /**
  * Perform a whois query on a domain or host name.
  **/
  public void query(String domain) throws ProtocolException {

    if (domain == null) {
      return;
    }

    // A null domain does nothing, while an empty one calls reset(true) without contacting any
    // server.
    if (domain.length() == 0) {
      reset(true);
      return;
    }

    synchronized (lock) {
      if (state != STATE_IDLE) {
      throw new ProtocolException(531);
      }

      checkReady();

      state = STATE_BUSY;

      this.domain = domain;
    }

    try {
      if (server.length() == 0) {
        setRemoteHost(defaultServer);
      setConnected(true);

      send(StringCodec.toBytes("domain "+domain));
      send(ByteBase.CRLF_BYTES);

      while (server.length() == 0) {
        readLine();

          // Matching is case-insensitive. For "Whois Server:  srv1 extra", the value is "srv1",
          // the first run free of spaces and tabs after the label.
          int pos = lastLine.toLowerCase().indexOf("whois server:");

        if (pos == -1) {
          continue;
        }

        int start = pos+"whois server:".length(), end = start;

        // If the label ends the line, start runs past the end and the token is empty, so server
        // stays empty and reading goes on.
        try {
          while ((lastLine.charAt(start) == ' ') || (lastLine.charAt(start) == '\t')) {
          ++start;
          }
        } catch (IndexOutOfBoundsException e) { }

        try {
          end = start;
          while ((lastLine.charAt(end) != ' ') && (lastLine.charAt(end) != '\t')) {
          ++end;
          }
        } catch (IndexOutOfBoundsException e) { }

        server = lastLine.substring(start, end);
      }

        synchronized (lock) {
          setConnected(false, 0);
        }
      }

      // The response is cleared only here, so the referral server's reply never becomes part of
      // it.
      response.setLength(0);

      setRemoteHost(server);
      setConnected(true);

      send(StringCodec.toBytes(domain));
      send(ByteBase.CRLF_BYTES);

      try {
        while (true) {
        readLine();
        response.append(lastLine).append("\r\n");
        }
      } catch (ProtocolException e) {
        // The peer closing the connection is the normal end of the reply, and any other error
        // propagates.
        if (e.getCode() != ProtocolException.PEER_CLOSED) {
        throw e;
        }
      }

    } finally {
      synchronized (lock) {
      state = STATE_IDLE;
      try { setConnected(false, 0); } catch (ProtocolException _e) { }
      }

      // Because this runs in finally, error 125 replaces any exception in flight whenever no
      // server was found.
      if (server.length() == 0) {
        throw new ProtocolException(125);
      }
    }
  }

  private StringBuffer response = new StringBuffer();

  /**
  * The response received from the server.
  **/
  public String getResponse() {

    return response.toString();
  }

  /**
  * Server hostname or IP address.
  **/
  public String getServer() {

    return server;
  }

  public void setServer(String server) throws ProtocolException {
    synchronized (lock) {
      if (state != STATE_IDLE) {
      throw new ProtocolException(531);
      }

      this.server = server != null ? server : "";
    }
  }

  private String defaultServer = "whois.internic.net";

  /**
  * default hostname or IP address of first server to contact
  **/
  public String getDefaultServer() {

    return defaultServer;
  }

  public void setDefaultServer(String defaultServer) throws ProtocolException {
    synchronized (lock) {
      if (state != STATE_IDLE) {
      throw new ProtocolException(531);
      }

      this.defaultServer = defaultServer != null ? defaultServer : "";
    }
  }

  // ErrorListener
  ErrorListener2 listener;

  public void fireError(ProtocolException e) {
    if (listener != null) listener.fireError(e.getCode(), e.getMessage());
  }

}
