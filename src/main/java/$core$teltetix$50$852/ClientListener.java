package $core$teltetix$50$852;

/**
 * Listener interface for a client.
 **/
public interface ClientListener
{
    /**
     * Receives trace text.
     */
    public void onStatus(String trace);

    /**
     * The array parameter lets the listener write a value back.
     */
    public void onServerAuthentication(Object sender, String type, String uri, String version, boolean[] headersDone);
}
