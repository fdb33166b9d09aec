/*
 * Declares callbacks for directory entries, transfer start, data and end, errors, and protocol
 * trail messages.
 */
package $core$teltetix$50$852;

public interface FtpListener {

    void fireDirList(String item, String date, boolean isDir,int size, String entryInfo);

    void fireEndTransfer();

    void fireError(int errorCode, String description);

    void firePITrail(int direction, String message);

    void fireStartTransfer();

    void fireTransfer(int dataLength, byte[] data);
}
