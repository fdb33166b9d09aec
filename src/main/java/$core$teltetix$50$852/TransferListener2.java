package $core$teltetix$50$852;

/**
* The TransferListener2 interface receives data transfer, error and status events.
**/

public interface TransferListener2 {

  /**
   * Marks the start of a transfer; fireTransfer then reports byte counts until fireEndTransfer.
   */
  public void fireStartTransfer();

  public void fireTransfer(int bytesTransferred);

  public void fireEndTransfer();

  public void fireError(int errorCode, String errorMessage);

  public void firePITrail(int direction, String message);
}
