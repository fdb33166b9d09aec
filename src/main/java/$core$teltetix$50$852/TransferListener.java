package $core$teltetix$50$852;

/**
 * The event listener interface for data transfers. */
public interface TransferListener {
    
    /**
     * This event is fired when a transfer has finished.
     */
    public void fireEndTransfer();
    
    /**
     * This event is fired when an error occurs.
     * 
     * @param statusCode 
     * @param description 
     */
    public void fireError(int statusCode, String description);
    
    /**
     * This event is fired when a transfer starts.
     */
    public void fireStartTransfer();
    
    /**
     * This event is fired as data is transferred.
     * 
     * @param direction 
     * @param text 
     */
    public void fireTransfer(int direction, byte[] text);
}
