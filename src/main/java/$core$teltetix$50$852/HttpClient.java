/*
 * Sends one HTTP request at a time over the inherited connection and collects the reply. Setters
 * hold the URL parts, header values, credentials, cookies and request body. runMethod marks the
 * client busy and dispatches to GET, HEAD, POST or PUT, and writeRequestHeaders builds the
 * request, routing it to the proxy when one is set. Incoming lines reach onData, which steps from
 * status line to headers to body, storing headers and body in buffers or a local file and firing
 * listener events. After a failure status that left a Location, runMethod resets the URL and calls
 * itself again.
 */
package $core$teltetix$50$852;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

public class HttpClient extends Client {
	static final int DEFAULT_PORT = 80;
	static final int DEFAULT_SSL_PORT = 443;

	/**
	 * Receive states that onData steps through in order: status line, then header lines, then body
	 * bytes.
	 */
	private static final int STATE_SEND = 0;
	private static final int STATE_HEADERS = 1;
	private static final int STATE_BODY = 2;

	/**
	 * Where body bytes go: nowhere, the responseBody buffer, or the local output file.
	 */
	private static final int BODY_NONE = 0;
	private static final int BODY_MEMORY = 1;
	private static final int BODY_FILE = 2;

	/**
	 * Values accepted by runMethod and setAction; METHOD_CANCEL also marks the client as idle.
	 */
	static final int METHOD_CANCEL = 0;
	static final int METHOD_GET = 1;
	static final int METHOD_POST = 2;
	static final int METHOD_HEAD = 3;
	static final int METHOD_RESET = 4;
	static final int METHOD_PUT = 5;

	/**
	 * Redirect modes read by checkResponse, and by onData to decide whether the Location header is
	 * captured.
	 */
	static final int REDIRECT_NONE = 0;
	static final int REDIRECT_FOLLOW = 1;
	static final int REDIRECT_SAME_PROTOCOL = 2;

	/**
	 * Acts as the busy flag: it is not METHOD_CANCEL while a request runs and is reset in
	 * runMethod's finally block.
	 */
	private int currentMethod = METHOD_CANCEL;
	private int receiveState;
	private int bodyMode;
	private int bodyCount;

	private String urlString;
	private String scheme;
	private String host;
	private String path;
	private String userName;
	private String password;

	private String authorization;
	private String accept;
	private String from;
	private String ifModifiedSince;
	private String referer;
	private String pragma;

	/**
	 * Appended verbatim after the generated headers; if it begins with "host:", the generated Host
	 * header is left out.
	 */
	private String extraHeaders;

	private String response;
	private String httpVersion = "HTTP/1.0";
	private String userAgent = "/n software's HTTP Control";

	private int port;
    private byte[] requestBody;

    private String contentType;

	private String proxyHost = "";
	private int proxyPort = 80;
	private String customMethod = "";
	private int redirectMode = REDIRECT_NONE;
	/**
	 * Cap on the body bytes kept in memory; 0 means no cap.
	 */
	private int maxBodySize = 4096;

	/**
	 * Parallel lists in which index i in both vectors forms one cookie; setCookieCount resizes
	 * both together.
	 */
	private Vector cookieNames = new Vector();
	private Vector cookieValues = new Vector();

	private String proxyUser;
	private String proxyPassword;
	private String proxyAuth;

	private ByteArrayBuffer responseHeaders = new ByteArrayBuffer();
	private ByteArrayBuffer responseBody = new ByteArrayBuffer();

	/**
	 * Redirect target taken from the response; while it is non-empty, most listener events are
	 * suppressed, and after a failure status it triggers the follow-up request.
	 */
	private String location = "";
	private StreamCoder encoder = new StreamCoder(null, new Object());

	private HttpListener listener = null;
	/**
	 * Decides whether setURL also calls setDefaultPorts.
	 */
	private boolean isClientListener;

	public HttpClient(Object eventTarget, Object config) {
		super(eventTarget, config);
		if (eventTarget instanceof HttpListener) {
			listener = (HttpListener)eventTarget;
		}
		isClientListener = (eventTarget instanceof ClientListener);
		try {
			// Starts with a timeout of 20; a failure to set it is ignored.
			setTimeout(20);
		} catch (ProtocolException pe) {
		}
		encoder.format = 1;
		initDefaults();
	}

	/**
	 * Passes the flags with the default ports 80 and 443 to expectReply; setURL passes "*" for
	 * https and "" otherwise.
	 */
	public void setDefaultPorts(String flags) throws ProtocolException {
		expectReply(flags, HttpClient.DEFAULT_PORT, HttpClient.DEFAULT_SSL_PORT);
	}

	/**
	 * The verb methods set the URL and then run the request synchronously, returning only after
	 * the reply is handled or an error is thrown.
	 */
	public void get(String u) throws ProtocolException {
		setURL(u);
		runMethod(METHOD_GET);
	}

	public void head(String u) throws ProtocolException {
		setURL(u);
		runMethod(METHOD_HEAD);
	}

	/**
	 * Cancels without the busy check, so it can be called while another request is running.
	 */
	public void interrupt() throws ProtocolException {
		runMethod(METHOD_CANCEL);
	}

	public void post(String u) throws ProtocolException {
		setURL(u);
		runMethod(METHOD_POST);
	}

	public void put(String u) throws ProtocolException {
		setURL(u);
		runMethod(METHOD_PUT);
	}

	public void resetHeaders() throws ProtocolException {
		runMethod(METHOD_RESET);
	}

	/**
	 * Duplicate names are kept, and every pair is sent in the Cookie header.
	 */
	public void addCookie(String name, String value) throws ProtocolException {
		cookieNames.addElement(name);
		cookieValues.addElement(value);
	}

	private void writeRequestHeaders(String method) throws ProtocolException {
		StringBuffer request;
		boolean hostHeaderInExtraHeaders;

		setEOL(ByteBase.CRLF_BYTES);

		if (host.length() == 0) {
			throw new ProtocolException(ProtocolException.HTTP_NO_SERVER);
		} else if (proxyHost.length() > 0) {
			setRemoteHost(proxyHost);
			setRemotePort(proxyPort);
		} else if (scheme.equalsIgnoreCase("http")) {
			setRemoteHost(host);
			setRemotePort(port);
		} else if (scheme.equalsIgnoreCase("https")) {
			setRemoteHost(host);
			setRemotePort(port);
		} else {
			throw new ProtocolException(ProtocolException.HTTP_INVALID_SCHEME);
		}

		openConnection();
		// Only the first five characters are checked, so a Host line that is not first in
		// extraHeaders does not suppress the generated one.
		hostHeaderInExtraHeaders = (extraHeaders.length() > 4) ?
				extraHeaders.substring(0, 5).equalsIgnoreCase("host:")
				: false;

		request = new StringBuffer(method + " ");
		if (proxyHost.length() > 0) {
			request.append(scheme + "://" + host);
			// The port is compared with 80 even for https, so an https request on port 443 through
			// a proxy gets ":443" appended.
			if (port != DEFAULT_PORT) {
				request.append(":" + port);
			}
		}

		request.append(path + " " + httpVersion + "\r\n");

		if (!hostHeaderInExtraHeaders) {
    		request.append("Host: " + host + "\r\n");
    	}

		if (authorization.length() > 0) {
			request.append("Authorization: " + authorization + "\r\n");
		}
		if (proxyAuth.length() > 0) {
			request.append("Proxy-Authorization: " + proxyAuth + "\r\n");
		}

		if (accept.length() > 0) {
			 request.append("Accept: " + accept + "\r\n");
		}
		if (from.length() > 0) {
			 request.append("From: " + from + "\r\n");
		}
		if (userAgent.length() > 0) {
			request.append("User-Agent: " + userAgent + "\r\n");
		}
		if (ifModifiedSince.length() > 0) {
			request.append("If-Modified-Since: " + ifModifiedSince + "\r\n");
		}
		if (referer.length() > 0) {
			request.append("Referer: " + referer + "\r\n");
		}
		if (pragma.length() > 0) {
			request.append("Pragma: " + pragma + "\r\n");
		}
		// Joins all cookies into one header, for example "Cookie: a=1; b=2".
		if (getCookieCount() > 0) {
			request.append("Cookie: ").append((String)cookieNames.elementAt(0)).append("=").append(cookieValues.elementAt(0));
			for (int i=1;i<getCookieCount();i++) {
				request.append("; ");
				request.append((String)cookieNames.elementAt(i)).append("=").append(cookieValues.elementAt(i));
			}
			request.append("\r\n");
		}

		if (extraHeaders.length() > 0) {
			request.append(extraHeaders);
		}
		sendLine(request.toString());
	}

	private void sendAndReceive(String method) throws ProtocolException {
		writeRequestHeaders(method);
		// This extra CRLF is the blank line that ends the header block of a request without a
		// body.
		sendBytes(ByteBase.CRLF_BYTES, 1);
		readLine();
		readResponse();
	}

	// The length of the request body being sent, which FormUploader's upload progress counts against
	long bodyLength;

	private void sendWithBody(String method) throws ProtocolException {
		writeRequestHeaders(method);
		// Counts the in-memory body plus the file named by remoteFile; for example, a 10-byte body
		// and a 90-byte file give a Content-Length of 100.
		bodyLength = requestBody.length + getRequestBodyFileLength();

		StringBuffer headers = new StringBuffer();
		if (contentType.length() > 0) {
			headers.append("Content-Type: ").append(contentType).append("\r\n");
		}
		if (bodyLength > 0) {
			headers.append("Content-Length: ").append(bodyLength).append("\r\n");
		}
		headers.append("\r\n");

		try {
			// lastLine is cleared and reading is enabled before the upload, so a status line that
			// arrives during the upload is captured; readLine runs only if none has arrived.
			synchronized (lock) {
				lastLine = null;
				setAcceptData(true);
			}
			sendLine(headers.toString());
			if (bodyLength > 0) {
				byteCount = 0;
				if (location.length() == 0) {
					// Direction 0 marks the upload; the download events in onData and readResponse
					// use direction 1.
					notifyStartTransfer(0);
				}
				if (requestBody.length > 0) {
					sendBytes(requestBody, 2);
				}
				if (remoteFile.length() > 0) {
					sendFile(true, 2);
				}
				if (location.length() == 0) {
					notifyEndTransfer(0);
				}
			}

			synchronized (lock) {
				if (lastLine == null) {
					readLine();
				}
			}
			readResponse();
		} catch (ProtocolException pe) {
			// The error is kept in lastError instead of being thrown; runMethod's finally block
			// rethrows it or uses it to follow a redirect.
			if (lastError == null) {
				lastError = pe;
			}
		}
	}

	/**
	 * The output file is closed and the status is checked even when waiting fails. The download
	 * end event fires only if a body was reached.
	 */
	private void readResponse() throws ProtocolException {
		response = lastLine;

		try {
			waitForDone();
		} finally {
			closeOutput();
			checkResponse();
		}
		if (receiveState == HttpClient.STATE_BODY && location.length() == 0) {
			notifyEndTransfer(1);
		}
	}

	private void checkResponse() throws ProtocolException {
		// The code is the text after the first space, so "HTTP/1.0 301 Moved" gives "301 Moved"; a
		// line without a space yields a message that never starts with "2" and so fails.
		int codeIndex = response.indexOf(' ');
		String code = codeIndex == -1 ? "No reply code from server." : response.substring(codeIndex + 1);

		if (code.startsWith("2")) {
			// ok.
		} else {
			if (((currentMethod == METHOD_GET || currentMethod == METHOD_HEAD) &&
					(code.startsWith("304") || code.startsWith("305")))
					|| (redirectMode == REDIRECT_NONE)
					|| (redirectMode == REDIRECT_SAME_PROTOCOL
							&& location.indexOf("://") != -1
							&& !location.startsWith(scheme + ":"))){
				// Don't follow the redirect.
				location = "";
			}
			throw new ProtocolException(ProtocolException.HTTP_PROTOCOL_ERROR, code);
		}
	}

	private long getRequestBodyFileLength() {
		// File.length returns 0 for a missing file or the empty name, so no file adds nothing to
		// the length.
		File requestBodyFile = new File(remoteFile);
		return requestBodyFile.length();
	}

	/* public */

	public void onData(byte[] data, boolean eof) {
		// The first line is the status line and goes to the inherited handler. Each following
		// non-empty line is a header that is stored with its CRLF restored. An empty line switches
		// to the body.
		switch (receiveState) {
			case STATE_SEND:
				super.onData(data, eof);
				receiveState = STATE_HEADERS;
				try { setAcceptData(true); } catch (ProtocolException e) {}
				break;
			case STATE_HEADERS:
				if (data.length > 0) {
					responseHeaders.append(data).appendBytes(ByteBase.CRLF_BYTES);
					String s = StringCodec.fromBytes(data);

					String key = HeaderText.headerName(s);
					String value = HeaderText.headerValue(s);

					if (location.length() == 0) {
						notifyHeader(key, value);
					}
					// Header names are matched by prefix, ignoring case.
					if ((redirectMode != REDIRECT_NONE) && (key.toLowerCase().startsWith("location"))) {
						location = value;
					} else if (key.toLowerCase().startsWith("set-cookie")) {
						// Parses, for example, "id=5; Path=/; Secure" into name "id", value "5",
						// path "/" and secure true. The loop ends when nextToken throws, and that
						// exception is swallowed. A first token without "=" leaves the name and
						// value empty. The event fires in all these cases, and the cookie is only
						// reported, not added to the cookie lists.
						StringTokenizer headerTokens = new StringTokenizer(value, ";");
						String cookieName = "";
						String cookieValue = "";
						String expires = "";
						String domain = "";
						String path = "";
						boolean secure = false;
						try {
							String cookieNameValue = headerTokens.nextToken().trim();
							int cookieNameValueDivider = cookieNameValue.indexOf("=");
							cookieName = cookieNameValue.substring(0, cookieNameValueDivider);
							cookieValue = cookieNameValue.substring(cookieNameValueDivider + 1);
							String nameValueString;
							// Runs until the tokenizer has no more attributes.
							while (true) {
								nameValueString = headerTokens.nextToken().trim();
								int attrValueDivider = nameValueString.indexOf("=");
								String attrName = nameValueString;
								String attrValue = "";
								if (attrValueDivider != -1) {
									attrName = nameValueString.substring(0, attrValueDivider);
									attrValue = nameValueString.substring(attrValueDivider + 1);
								}
								if (attrName.equalsIgnoreCase("expires")) {
									expires = attrValue;
								} else if (attrName.equalsIgnoreCase("domain")) {
									domain = attrValue;
								} else if (attrName.equalsIgnoreCase("path")) {
									path = attrValue;
								} else if (attrName.equalsIgnoreCase("secure")) {
									secure = true;
								}
							}
						} catch (Exception e) { }
						notifySetCookie(cookieName, cookieValue, expires, domain, path, secure);
					}

				} else {
					receiveState = STATE_BODY;
					bodyCount = 0;

					if (location.length() == 0) {
						// If the output file cannot be opened, the body is still counted and
						// reported but its bytes are dropped.
						if (localFile.length() > 0) {
							try {
								openOutput();
								bodyMode = BODY_FILE;
							} catch (ProtocolException pe) {
								bodyMode = BODY_NONE;
								notifyError(pe);
							}
						} else {
							bodyMode = BODY_MEMORY;
						}
						notifyStartTransfer(1);
					}
					try { setEOL(ByteBase.EMPTY); } catch (ProtocolException e) {}
				}
				break;
			case STATE_BODY:
				bodyCount += data.length;
				if (bodyMode == BODY_MEMORY) {
					if ((maxBodySize != 0) && (bodyCount > maxBodySize)) {
	    				// Keeps only the part that fits: with a cap of 4096, 4000 bytes already
	    				// seen and a 200-byte chunk, 96 bytes are appended. Later chunks give a
	    				// negative remainder and add nothing, while bodyCount keeps counting.
	    				int remaining = maxBodySize - (bodyCount - data.length);
	    				if (remaining > 0) {
	    					responseBody.appendRange(data, 0, remaining);
	    				}
	    			} else {
	    				responseBody.append(data);
	    			}
				} else if (bodyMode == BODY_FILE) {
					try {
						writeOutput(data);
					} catch (ProtocolException pe) {
						bodyMode = BODY_NONE;
						notifyError(pe);
					}
				}
				if (location.length() == 0) {
					notifyTransfer(1, bodyCount, data);
				}
				break;
		}
	}

	/**
	 * Resets the URL, header, credential, body and cookie settings. userAgent, httpVersion, proxy
	 * server and port, redirect mode and maxBodySize keep their values.
	 */
	private void initDefaults() {
		port = HttpClient.DEFAULT_PORT;
		requestBody = ByteBase.EMPTY;
		localFile = remoteFile = "";
		extraHeaders = pragma = referer = ifModifiedSince = from = accept = authorization = password = userName = response = contentType = path = proxyUser = proxyPassword = scheme = host = urlString = location = proxyAuth = customMethod = "";
		try {
			setCookieCount(0);
		} catch (ProtocolException ex) { }
	}

	/* public */

	public int getAction() {
		// Returns METHOD_CANCEL when no request is running.
		return currentMethod;
	}

	public void setAction(int method) throws ProtocolException {
		runMethod(method);
	}

	private void runMethod(int method) throws ProtocolException {
		if (method == METHOD_CANCEL) {
			interruptIo();
			return;
		}
		// The busy check and the claim happen under the lock, so a second caller gets HTTP_BUSY
		// instead of overlapping the first.
		synchronized (lock) {
			if (currentMethod != METHOD_CANCEL) {
				throw new ProtocolException(ProtocolException.HTTP_BUSY);
			}
			checkReady();
			currentMethod = method;
		}
		// Per-request state is cleared before sending because onData, checkResponse and the
		// redirect logic read it.
		this.response = "";
		this.location = "";
		receiveState = HttpClient.STATE_SEND;
		responseHeaders.clear();
		responseBody.clear();
		try {
			switch (method) {
				case METHOD_POST: {
					// A non-empty customMethod replaces the verb for POST, GET, HEAD and PUT
					// alike.
					sendWithBody(customMethod.length() > 0 ? customMethod : "POST");
					break;
				}
				case METHOD_GET: {
					sendAndReceive(customMethod.length() > 0 ? customMethod : "GET");
					break;
				}
				case METHOD_HEAD: {
					sendAndReceive(customMethod.length() > 0 ? customMethod : "HEAD");
					break;
				}
				case METHOD_RESET: {
					initDefaults();
					break;
				}
				case METHOD_PUT : {
					sendWithBody(customMethod.length() > 0 ? customMethod : "PUT");
					break;
				}
			}
		} catch (ProtocolException pe) {
			if (lastError == null) {
				lastError = pe;
			}
		} finally {
			closeOutput();
			synchronized (lock) {
				currentMethod = METHOD_CANCEL;
				if (lastError != null) {
					// Follow redirects.
					if (lastError.getCode() == ProtocolException.HTTP_PROTOCOL_ERROR
							&& location.length() > 0) {
						String oldHost = host;
						String oldScheme = scheme;
						// Redirect: the URL is replaced by the saved location, the connection is
						// dropped, and the same method runs again recursively.
						setURL(location);
						try {
							setConnected(false, 0);
						} catch (ProtocolException ex) {}
						// When the host changes or https drops to another scheme, the
						// Authorization header and cookies are withheld for the follow-up request
						// and restored afterwards, even if it fails.
						if (!host.equalsIgnoreCase(oldHost)
								|| (oldScheme.equalsIgnoreCase("https") && !scheme.equalsIgnoreCase("https"))) {
							// Credentials and cookies are kept for the original host and secure link only.
							String savedAuthorization = authorization;
							Vector savedCookieNames = cookieNames;
							Vector savedCookieValues = cookieValues;
							authorization = "";
							cookieNames = new Vector();
							cookieValues = new Vector();
							try {
								runMethod(method);
							} finally {
								authorization = savedAuthorization;
								cookieNames = savedCookieNames;
								cookieValues = savedCookieValues;
							}
						} else {
							runMethod(method);
						}
					} else {
						// After a timeout, the connection is dropped before the error is rethrown.
						if (lastError.getCode() == ProtocolException.TIMEOUT) {
							try {
								setConnected(false, 0);
							} catch (ProtocolException ex) {}
						}
						throw lastError;
					}
				}
			}
		}
	}

	/* properties */

	public String getURL() {
		return urlString;
	}

	/**
	 * Parses an absolute URL first. If that fails, the string is resolved against the current
	 * scheme, host and port, with a "/" added if needed, so "a/b" on http host h and port 8080
	 * becomes "/a/b" there. If both parses fail, only urlString changes. A missing port becomes
	 * 80, even for https. The path keeps the query and any fragment, so "/p?q=1#f" is sent as is.
	 */
	public void setURL(String s) throws ProtocolException {
		URL url;
		urlString = (s == null) ? "" : s;
		try {
			url = new URL(urlString);
		} catch (MalformedURLException ex) {
			try {
				url = new URL(scheme, host, port, (urlString.startsWith("/") ? "" : "/") + urlString);
			} catch (MalformedURLException ex1) {
				return;
			}
		}
		scheme = url.getProtocol();
		host = url.getHost();
		try {
			setRemotePort(url.getPort() == -1 ? DEFAULT_PORT : url.getPort());
			if (isClientListener) {
				setDefaultPorts((scheme.equals("https")) ? "*" : "");
			}
    	} catch (ProtocolException x) { }
		port = getRemotePort();

		path = url.getFile();
		if (path.length() == 0) {
			path = "/";
		}
		String ref = url.getRef();
		if (ref != null) {
			path = path + "#" + ref;
		}
	}

	public String getURLScheme() {
		return scheme;
	}

	public void setURLScheme(String scheme) throws ProtocolException {
		this.scheme = (scheme == null) ? "" : scheme;
	}

	public String getURLServer() {
		return host;
	}

	public void setURLServer(String host) throws ProtocolException {
		this.host = (host == null) ? "" : host;
	}

	public int getURLPort() {
		return port;
	}

	public void setURLPort(int port) throws ProtocolException {
		this.port = port;
	}

	public String getURLPath() {
		return path;
	}

	public void setURLPath(String path) throws ProtocolException {
		this.path = (path == null) ? "" : path;
	}

	public String getProxyUser() {
		return proxyUser;
	}

	/**
	 * Recomputes the proxy credentials from the user and password and also passes the user on as
	 * the firewall user.
	 */
	public void setProxyUser(String proxyUser) throws ProtocolException {
		this.proxyUser = (proxyUser == null) ? "" : proxyUser;
		proxyAuth = encodeBasicAuth(this.proxyUser, proxyPassword);
		setFirewallUser(this.proxyUser);
	}

	public String getProxyPassword() {
		return proxyPassword;
	}

	public void setProxyPassword(String proxyPassword) throws ProtocolException {
		this.proxyPassword = (proxyPassword == null) ? "" : proxyPassword;
		proxyAuth = encodeBasicAuth(proxyUser, this.proxyPassword);
		setFirewallPassword(this.proxyPassword);
	}

	public String getProxyAuthorization() {
		return proxyAuth;
	}

	/**
	 * Sets the value directly; a later call to setProxyUser or setProxyPassword overwrites it.
	 */
	public void setProxyAuthorization(String proxyAuth) throws ProtocolException {
		this.proxyAuth = (proxyAuth == null) ? "" : proxyAuth;
	}

	public String getProxyServer() {
		return proxyHost;
	}

	public void setProxyServer(String proxyHost) throws ProtocolException {
		this.proxyHost = (proxyHost == null) ? "" : proxyHost;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(int proxyPort) throws ProtocolException {
		this.proxyPort = proxyPort;
	}

	public byte[] getPostData() {
		return requestBody;
	}

	/**
	 * Null becomes an empty body; the bytes are copied, so later changes to the caller's array do
	 * not affect the request.
	 */
	public void setPostData(byte[] requestBody) throws ProtocolException {
		if (requestBody == null) {
			requestBody = ByteBase.EMPTY;
		}
		setPostData(requestBody, 0, requestBody.length);
	}

	public void setPostData(byte[] b, int offset, int length) throws ProtocolException {
		if (b == null) {
			b = ByteBase.EMPTY;
			return;
		}
		this.requestBody = new byte[length];
		System.arraycopy(b, offset, this.requestBody, 0, length);
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) throws ProtocolException {
		this.contentType = (contentType == null) ? "" : contentType;
	}

	/**
	 * Returns "Basic " followed by the encoded "user:password", or "" when both are empty, in
	 * which case no header is sent.
	 */
	private String encodeBasicAuth(String userName, String password) {
		if ((userName.length() == 0) && (password.length() == 0)) {
			return "";
		}
		encoder.setDecodedData(StringCodec.toBytes(userName + ":" + password));
		try {
			encoder.setAction(4);
		} catch (ProtocolException ex) {}
		return "Basic " + StringCodec.fromBytes(encoder.getEncodedData());
	}

	public String getUser() {
		return userName;
	}

	/**
	 * Each change to the user or password rebuilds the Authorization value, replacing any value
	 * set through setAuthorization.
	 */
	public void setUser(String userName) throws ProtocolException {
		this.userName = (userName == null) ? "" : userName;
		authorization = encodeBasicAuth(this.userName, this.password);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) throws ProtocolException {
		this.password = (password == null) ? "" : password;
		authorization = encodeBasicAuth(this.userName, this.password);
	}

	public String getAuthorization() {
		return authorization;
	}

	public void setAuthorization(String authorization) throws ProtocolException {
		this.authorization = (authorization == null) ? "" : authorization;
	}

	public String getAccept() {
		return accept;
	}

	public void setAccept(String accept) throws ProtocolException {
		this.accept = (accept == null) ? "" : accept;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) throws ProtocolException {
		this.from = (from == null) ? "" : from;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) throws ProtocolException {
		this.userAgent = (userAgent == null) ? "" : userAgent;
	}

	public String getIfModifiedSince() {
		return ifModifiedSince;
	}

	public void setIfModifiedSince(String ifModifiedSince) throws ProtocolException {
		this.ifModifiedSince = (ifModifiedSince == null) ? "" : ifModifiedSince;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) throws ProtocolException {
		this.referer = (referer == null) ? "" : referer;
	}

	public String getPragma() {
		return pragma;
	}

	public void setPragma(String pragma) throws ProtocolException {
		this.pragma = (pragma == null) ? "" : pragma;
	}

	public String getOtherHeaders() {
		return extraHeaders;
	}

	public void setOtherHeaders(String extraHeaders) throws ProtocolException {
		this.extraHeaders = Client.terminateHeader(extraHeaders);
	}

	/**
	 * Holds the full status line of the last request, or "" before a reply arrives.
	 */
	public String getStatusLine() {
		return response;
	}

	public String getHTTPVersion() {
		return httpVersion;
	}

	public void setHTTPVersion(String httpVersion) throws ProtocolException {
		this.httpVersion = (httpVersion == null) ? "" : httpVersion;
	}

	public int getFollowRedirects() {
		return redirectMode;
	}

	public void setFollowRedirects(int redirectMode) throws ProtocolException {
		this.redirectMode = redirectMode;
	}
	public int getMaxTransferredData() {
		return maxBodySize;
	}

	/**
	 * Values of 0 or below are stored as 0, which removes the cap.
	 */
	public void setMaxTransferredData(int maxBodySize) throws ProtocolException {
		this.maxBodySize = (maxBodySize > 0) ? maxBodySize : 0;
	}

	public int getCookieCount() {
		return cookieNames.size();
	}

	public void setCookieCount(int count) throws ProtocolException {
		count = (count > 0) ? count : 0;
		// Growing the count with Vector.setSize fills the new slots with null; shrinking drops
		// entries from the end.
		cookieNames.setSize(count);
		cookieValues.setSize(count);
	}

	/**
	 * Takes a zero-based index and throws error 301 when it is out of range.
	 */
	void checkCookieIndex(int index) throws ProtocolException {
		if (index < 0 || index >= cookieNames.size()) {
			throw new ProtocolException(301);
		}
	}

	public String getCookieName(int cookieIndex) throws ProtocolException {
		// The public cookie accessors are one-based, so index 1 maps to element 0.
		cookieIndex -= 1;
		checkCookieIndex(cookieIndex);
		return (String)cookieNames.elementAt(cookieIndex);
	}

	public void setCookieName(int cookieIndex, String cookieName) throws ProtocolException {
		cookieIndex -= 1;
		checkCookieIndex(cookieIndex);
		cookieNames.setElementAt(cookieName, cookieIndex);
	}

	public String getCookieValue(int cookieIndex) throws ProtocolException {
		cookieIndex -= 1;
		checkCookieIndex(cookieIndex);
		return (String)cookieValues.elementAt(cookieIndex);
	}

	public void setCookieValue(int cookieIndex, String cookieValue) throws ProtocolException {
		cookieIndex -= 1;
		checkCookieIndex(cookieIndex);
		cookieValues.setElementAt(cookieValue, cookieIndex);
	}

	public String getHTTPMethod() {
		return customMethod;
	}

	public void setHTTPMethod(String customMethod) throws ProtocolException {
		this.customMethod = (customMethod == null) ? "" : customMethod;
	}

	public byte[] getTransferredData() {
		// Filled only when the body went to memory, and truncated at maxBodySize.
		return responseBody.toByteArray();
	}

	public String getTransferredHeaders() {
		return responseHeaders.toString();
	}

	/* event firing */

	public void onConnected(ProtocolException pe) {
		// A successful connection is reported with code 0 and the text "OK".
		super.onConnected(pe);

		if (listener != null) {
			if (pe != null) {
				listener.fireConnected(pe.getCode(), pe.getMessage());
			} else {
				listener.fireConnected(0, "OK");
			}
		}
	}

	public void onDisconnected(ProtocolException pe) {
		super.onDisconnected(pe);

		if (listener != null) {
			if (pe != null) {
				listener.fireDisconnected(pe.getCode(), pe.getMessage());
			} else {
				listener.fireDisconnected(0, "OK");
			}
		}
	}

	public void notifyHeader(String key, String value) {
		// These events stop once lastError is set, so nothing further is reported after a failure;
		// notifyError is the exception.
		if (listener != null && lastError == null) {
			listener.fireHeader(key, value);
		}
	}

	public void notifyStartTransfer(int direction) {
		if (listener != null && lastError == null) {
			listener.fireStartTransfer(direction);
		}
	}

	public void notifyTransfer(int count, byte[] b) {
		if (listener != null && lastError == null) {
			// Reports direction 0, the same direction used for upload progress.
			listener.fireTransfer(0, count, b);
		}
	}

	public void notifyTransfer(int direction, int count, byte[] b) {
		if (listener != null && lastError == null) {
			listener.fireTransfer(direction, count, b);
		}
	}

	public void notifyEndTransfer(int direction) {
		if (listener != null && lastError == null) {
			listener.fireEndTransfer(direction);
		}
	}

	public void notifyError(ProtocolException pe) {
		if (listener != null) {
			listener.fireError(pe.getCode(), pe.getMessage());
		}
    }

	public void notifySetCookie(String name, String value, String expires, String domain, String path, boolean secure) {
		if (listener != null && lastError == null) {
			listener.fireSetCookie(name, value, expires, domain, path, secure);
		}
	}
}
