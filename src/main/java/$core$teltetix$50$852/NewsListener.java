/*
 * Callbacks for errors, group listings and searches, header fields, per-message overview lines,
 * protocol trail text, and the start, data chunks and end of a transfer.
 */
package $core$teltetix$50$852;

public interface NewsListener 
{
    void fireError(int errorCode, String description);

    void fireGroupList(String newsgroup, int first, int last, boolean posting);

    void fireGroupSearch(int messageNum, String newsgroup);

    void fireHeader(String field, String value);

    void fireGroupOverview(int messageNum, String date, String subject, 
        String from, String messageId, String references,
        int byteCount, int lineCount, String other);

    void firePITrail(int direction, String str);
    void fireStartTransfer();

    void fireTransfer(int direction, byte[] Text, boolean eol);
    void fireEndTransfer();
}
