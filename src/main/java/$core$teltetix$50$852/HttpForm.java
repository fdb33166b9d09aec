/*
 * Submits a set of name/value fields over HTTP through the HttpClient base, in one of three
 * encodings. Fields sit in two parallel Vectors behind 1-based accessors. submit() and reset() go
 * through doAction, which claims the state field under lock and throws HTTP_BUSY if another action
 * is running. Submit then turns the fields into a url-encoded POST body, a multipart POST body
 * built by the kept MultipartBody, or a query string added to the URL for a single GET. The first
 * ProtocolException is kept in lastError and rethrown after state returns to idle. Base-class
 * callbacks are forwarded to an HttpListener3 when the listener implements it.
 */
package $core$teltetix$50$852;

import java.net.URLEncoder;
import java.util.Vector;

public class HttpForm extends HttpClient
{
  static final int ACTION_CANCEL = 0;
  static final int ACTION_SUBMIT = 1;
  static final int ACTION_RESET = 2;
  static final int ENCODING_URLENCODED = 0;
  static final int ENCODING_MULTIPART = 1;
  static final int ENCODING_QUERY_STRING = 2;
  /**
   * Set only when the listener implements HttpListener3; while it is null every on* and notify*
   * callback does nothing.
   */
  private HttpListener3 eventSink;
  /**
   * Holds ACTION_SUBMIT or ACTION_RESET while an action runs and 0 when idle; read and written
   * under lock.
   */
  private int state = 0;
  private int encoding = 0;
  private MultipartBody multipart;
  /**
   * Index i of fieldNames pairs with index i of fieldValues, and both are always resized together.
   */
  private Vector fieldNames = new Vector();
  private Vector fieldValues = new Vector();

  public HttpForm(Object listener, Object target) {
    super(listener, target);
    if ((listener instanceof HttpListener3)) this.eventSink = ((HttpListener3)listener);

    // One MultipartBody is kept for the life of the form and refilled on each multipart submit.
    this.multipart = new MultipartBody(null, target);
  }

  /**
   * Appends a pair at the end; a repeated name is kept as a second pair, not merged.
   */
  public void addFormVar(String name, String value)
    throws ProtocolException
  {
    this.fieldNames.addElement(name);
    this.fieldValues.addElement(value);
  }

  /**
   * Goes straight to interrupt() and skips the busy check, so it also works while another action
   * holds the state.
   */
  public void cancel()
    throws ProtocolException
  {
    setAction(ACTION_CANCEL);
  }

  public void reset()
    throws ProtocolException
  {
    setAction(ACTION_RESET);
  }

  public void submit() throws ProtocolException {
    setAction(ACTION_SUBMIT);
  }

  public void submitTo(String url)
    throws ProtocolException
  {
    // The new URL stays set after this call, unlike the temporary URL used for query-string
    // submits.
    setURL(url);
    setAction(ACTION_SUBMIT);
  }

  /**
   * Joins the pairs as name=value separated by '&', each side passed through URLEncoder: fields
   * a="x y" and b="1" give "a=x+y&b=1", and no fields give an empty string.
   */
  private String buildQueryString() throws ProtocolException
  {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < this.fieldNames.size(); i++) {
      // The getters are 1-based, hence i + 1.
      buffer.append(URLEncoder.encode(getFieldName(i + 1)));
      buffer.append('=');
      buffer.append(URLEncoder.encode(getFieldValue(i + 1)));
      // Only pairs before the last get a separator, so there is no trailing '&'.
      if (i < this.fieldNames.size() - 1) {
        buffer.append('&');
      }
    }
    return buffer.toString();
  }

  public void setAction(int actionType)
    throws ProtocolException
  {
    doAction(actionType);
  }

  private void doAction(int actionType) throws ProtocolException
  {
    if (actionType == ACTION_CANCEL) {
      interrupt();
      return;
    }
    synchronized (this.lock) {
      if (this.state != 0) {
        throw new ProtocolException(ProtocolException.HTTP_BUSY);
      }

      checkReady();
      this.state = actionType;
    }
    try
    {
      if (actionType == ACTION_RESET) {
        setFieldCount(0);
        super.setAction(METHOD_RESET);
        // The base reset empties the content type, so it is set again from the kept encoding.
        setEncoding(this.encoding);
      } else {
        switch (this.encoding) {
        case ENCODING_URLENCODED:
          // The body bytes come from the platform default charset through StringCodec.toBytes.
          setPostData(StringCodec.toBytes(buildQueryString()));
          super.setAction(METHOD_POST);
          break;
        case ENCODING_MULTIPART:
          this.multipart.setAction(5);
          this.multipart.setPartCount(getFieldCount());
          // Each field becomes one part, its value as data and its name in a form-data
          // Content-Disposition header.
          for (int i = 0; i < this.fieldNames.size(); i++) {
            this.multipart.setPartData(i, StringCodec.toBytes(getFieldValue(i + 1)));
            this.multipart.setPartEncoding(i, MultipartBody.ENC_7BIT);
            this.multipart.setPartHeaders(i, new StringBuffer().append("Content-Disposition: form-data; name=\"").append(getFieldName(i + 1)).append("\"").append("\r\n").toString());
          }
          // The part count is never left below 2; with zero or one field it is raised to 2.
          if (this.multipart.getPartCount() < 2) {
            this.multipart.setPartCount(2);
          }
          this.multipart.setAction(4);
          // The boundary MultipartBody chose goes into the content type so the receiver can split
          // the body.
          setContentType(new StringBuffer().append("multipart/form-data; boundary=\"").append(this.multipart.getBoundary()).append("\"").toString());

          setPostData(this.multipart.getMessage());
          super.setAction(METHOD_POST);
          break;
        case ENCODING_QUERY_STRING:
          String url = getURL();
          // The separator depends on whether the URL already holds a query: a URL ending in /p?x=1
          // with field a=2 becomes /p?x=1&a=2, and /p becomes /p?a=2.
          setURL(new StringBuffer().append(url).append(url.indexOf('?') >= 0 ? "&" : "?").append(buildQueryString()).toString());
          try {
            super.setAction(METHOD_GET);
          } finally {
            // The query goes only into this request; the URL stays as the user set it.
            setURL(url);
          }
          break;
        default:
          break;
        }

      }
    }
    catch (ProtocolException e) {
      // Only the first error is kept; later ones are dropped.
      if (this.lastError == null) this.lastError = e;
    } finally {
      synchronized (this.lock) {
        // State goes back to 0 before the rethrow, so a failed action leaves the form idle for the
        // next call.
        this.state = 0;

        if (this.lastError != null) throw this.lastError;
      }
    }
  }

  public int getAction() {
    return this.state;
  }

  /**
   * The value is stored even when it matches no constant; then the content type is left unchanged.
   */
  public void setEncoding(int encoding) throws ProtocolException {
    this.encoding = encoding;

    switch (this.encoding) {
    case ENCODING_URLENCODED:
      setContentType("application/x-www-form-urlencoded");

      break;
    case ENCODING_MULTIPART:
      setContentType("multipart/form-data");

      break;
    case ENCODING_QUERY_STRING:
      setContentType("");
    }
  }

  public int getEncoding() {
    return this.encoding;
  }

  public void setFieldCount(int count) throws ProtocolException {
    // Vector.setSize pads with null when growing and drops pairs from the end when shrinking; 0
    // clears all fields.
    this.fieldNames.setSize(count);
    this.fieldValues.setSize(count);
  }

  public int getFieldCount() {
    return this.fieldNames.size();
  }

  public void setFieldName(int index, String name) throws ProtocolException {
    // Index 1 is the first field; an index outside 1..getFieldCount() throws
    // ArrayIndexOutOfBoundsException from the Vector.
    this.fieldNames.setElementAt(name, index - 1);
  }

  public String getFieldName(int index) throws ProtocolException {
    return (String)this.fieldNames.elementAt(index - 1);
  }

  public void setFieldValue(int index, String value) throws ProtocolException {
    this.fieldValues.setElementAt(value, index - 1);
  }

  public String getFieldValue(int index) throws ProtocolException {
    return (String)this.fieldValues.elementAt(index - 1);
  }

  /**
   * A null error means success and is reported as code 0 with "OK".
   */
  public void onConnected(ProtocolException error) {
    if (this.eventSink != null) {
      if (error != null)
        this.eventSink.fireConnected(error.getCode(), error.getMessage());
      else
        this.eventSink.fireConnected(0, "OK");
    }
  }

  public void onDisconnected(ProtocolException error) {
    if (this.eventSink != null) {
      if (error != null)
        this.eventSink.fireDisconnected(error.getCode(), error.getMessage());
      else
        this.eventSink.fireDisconnected(0, "OK");
    }
  }

  public void notifyError(ProtocolException error) {
    if (this.eventSink != null) this.eventSink.fireError(error.getCode(), error.getMessage());
  }

  public void notifyHeader(String field, String value)
  {
    if (this.eventSink != null) this.eventSink.fireHeader(field, value);
  }

  public void notifySetCookie(String name, String value, String expires, String domain, String path, boolean secure)
  {
    if (this.eventSink != null) this.eventSink.fireSetCookie(name, value, expires, domain, path, secure);
  }

  public void notifyStartTransfer(int direction)
  {
    // Only direction 1 is forwarded, and nothing is sent once lastError holds an error.
    if ((direction == 1) && (this.eventSink != null) && (this.lastError == null)) this.eventSink.fireStartTransfer();
  }

  public void notifyTransfer(int direction, int bytesTransferred, byte[] data)
  {
    if ((direction == 1) && (this.eventSink != null) && (this.lastError == null)) this.eventSink.fireTransfer(bytesTransferred, data); 
  }

  public void notifyEndTransfer(int direction)
  {
    if ((direction == 1) && (this.eventSink != null) && (this.lastError == null)) this.eventSink.fireEndTransfer();
  }
}
