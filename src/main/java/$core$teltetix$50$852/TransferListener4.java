/*
 * Callbacks for a transfer's start, data, header fields, protocol trail messages, errors and end.
 */
package $core$teltetix$50$852;

public interface TransferListener4 
{
  public void fireEndTransfer() ; 
  public void fireError( int error_code ,  String description) ; 
  public void fireHeader( String field ,  String value) ; 
  public void firePITrail( int s_type ,  String message) ; 
  public void fireStartTransfer() ; 
  public void fireTransfer( int direction ,  byte[] text , boolean eof) ; 
}
