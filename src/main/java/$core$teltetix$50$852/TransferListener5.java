/*
 * Callbacks that report a transfer's start, end, byte count, errors and other text events.
 */
package $core$teltetix$50$852;

public interface TransferListener5 {
    void fireEndTransfer();
    void fireError(int code, String description);
    void fireExpand(String directory);
    void firePITrail(int direction, String data);
    void fireStartTransfer();
    void fireTransfer(int bytesTransferred);
}
