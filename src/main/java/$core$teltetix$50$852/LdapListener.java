package $core$teltetix$50$852;

/**
 * The event listener interface for the LDAP client. */
public interface LdapListener {
    
    /**
     * This event is fired when an error occurs.
     * 
     * @param errorCode 
     * @param description 
     */
    public void fireError(int errorCode, String description);
    
    /**
     * This event is fired after the server completes an operation.
     * 
     * @param resultCode 
     * @param matchedDN 
     * @param errorCode 
     * @param description 
     */
    public void fireResult(int resultCode, String matchedDN, int errorCode, String description);
    
    /**
     * This event is fired after a search has completed.
     * 
     * @param resultCode 
     * @param matchedDN 
     * @param errorCode 
     * @param description 
     */
    public void fireSearchComplete(int resultCode, String matchedDN, int errorCode, String description);
    
    /**
     * This event is fired for each entry returned by a search.
     * 
     * @param messageId 
     * @param entryName 
     */
    public void fireSearchResult(int messageId, String entryName);
}
