/*
 * Callbacks reporting connection and disconnection, start, data and end of a transfer, received
 * headers and cookies, and errors as a numeric code plus text.
 */
package $core$teltetix$50$852;

public interface HttpListener3
{
    public void fireConnected(int statusCode, String description);

    public void fireDisconnected(int statusCode, String description);

    public void fireEndTransfer();

    public void fireError(int errorCode, String description);

    public void fireHeader(String field, String value);

    public void fireSetCookie(String name, String value, String expiration, String path, String domain, boolean secure);

    public void fireStartTransfer();

    public void fireTransfer(int dir, byte[] text);
}
