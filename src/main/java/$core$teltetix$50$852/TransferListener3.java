package $core$teltetix$50$852;

/**
 * Type of listener for all "Transfer" notifications.
 */
public interface TransferListener3 {

  /**
   * The fireEndTransfer event is fired when a transfer has completed.

   */
  public void fireEndTransfer();

  /**
   * The fireError event is fired when an error occurs.

   */
  public void fireError(int errorCode, String Message);

  
  /**
   * The fireTransfer event is fired when there is progress in the transfer.

   * @param bytesTransferred the number of bytes transferred.
   */
  public void fireTransfer(int bytesTransferred);

  /**
   * The fireStartTransfer event is fired when a transfer begins.

   */
  public void fireStartTransfer();

  /**
   * Reports a protocol message passing in the given direction. This interface does not define the
   * direction values.
   */
  public void firePITrail(int direction, String message);
 
}
