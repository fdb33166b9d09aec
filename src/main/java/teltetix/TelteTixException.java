package teltetix;

import $core$teltetix$50$852.ProtocolException;

  /**
   * Checked exception that keeps the ProtocolException's message and numeric error code.
   */
  public class TelteTixException extends Exception {
    // constructor
    public TelteTixException( ProtocolException e ) {
      super( e.getMessage() );
      code = e.getCode();
    }

    public int getCode() { return code; }

    private int code;
  }
