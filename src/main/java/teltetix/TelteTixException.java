package teltetix;

import $core$teltetix$50$852.ClientException;

  /**
   * Checked exception that keeps the ClientException's message and numeric error code.
   */
  public class TelteTixException extends Exception {
    // constructor
    public TelteTixException( ClientException e ) {
      super( e.getMessage() );
      code = e.getCode();
    }

    public int getCode() { return code; }

    private int code;
  }
