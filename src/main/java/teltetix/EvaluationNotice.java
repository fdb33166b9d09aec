/*
 * Checks the stored registration bytes against a key built in a local buffer, using
 * verifyRegistration inherited from SerialKeyCodec. If that check returns anything other than 0,
 * or any step throws, a fixed evaluation banner is printed to standard output and then to standard
 * error, with a beep and a short pause after each.
 */
package teltetix;

import $core$teltetix$50$852.SerialKeyCodec;

/**
 * The EvaluationNotice class is responsible for displaying the evaluation message. 
 *
 */
class EvaluationNotice extends SerialKeyCodec {
  static void fillBufferA(byte[] b) {
    int i = 0;
    b[i++] = 'P'; b[i++] = 'L'; b[i++] = 'A'; b[i++] = 'C'; 
    b[i++] = 'E'; b[i++] = 'H'; b[i++] = 'O'; b[i++] = 'L'; 
    b[i++] = 'D'; b[i++] = 'E'; b[i++] = 'R'; b[i++] = '_'; 
    b[i++] = 'K'; b[i++] = 'E'; b[i++] = 'Y'; b[i++] = '1'; 
    addDigits(b, (byte)74, (byte)86);
  }
  /**
   * Sets indices 0 to 15 to ASCII letters and digits, then passes the whole buffer and two fixed
   * byte values to the inherited addDigits, so the caller must pass an array big enough for both,
   * here 17 bytes.
   */
  static void fillBufferB(byte[] b) {
    int i = 0;
    b[i++] = 'P'; b[i++] = 'L'; b[i++] = 'A'; b[i++] = 'C'; 
    b[i++] = 'E'; b[i++] = 'H'; b[i++] = 'O'; b[i++] = 'L'; 
    b[i++] = 'D'; b[i++] = 'E'; b[i++] = 'R'; b[i++] = '_'; 
    b[i++] = 'K'; b[i++] = 'E'; b[i++] = 'Y'; b[i++] = '2'; 
    addDigits(b, (byte)74, (byte)86);
  }  

  /**
   * Decodes and verifies the license key.
   * @param n code passed on to the license check
   */
  public static void showEvaluationNotice(int n) {

    // Starts at -1 so the banner tag still has a value when getLicenseBytes or verifyRegistration
    // throws before r is assigned.
    int r = -1;    
    try {
      byte[] keyBuffer = new byte[17];
      fillBufferB(keyBuffer);
      r = verifyRegistration(LicenseData.getLicenseBytes(), keyBuffer, n);
      // A non-zero result goes to the same catch block as a thrown exception, so both print the
      // banner; only a result of 0 prints nothing.
      if (0 != r) {
        throw new Exception();
      }
    } catch (Exception e) {
      String mes = "";
      mes += "\n***************************************************************************";
      mes += "\nThis application uses an evaluation version of IP*Works! V5 Java Edition.";
      mes += "\nYou may use it for development purposes as specified in the Licensing";
      mes += "\nAgreement.  A deployment license is required for distributing any";
      mes += "\napplications that use these components. For more information, please";
      // The tag is the single ASCII character 65 + r, so r = -1 shows '@' and r = 2 shows 'C'.
      mes += "\nvisit www.vendor.example.  Thank you for using our tools!   [" + new String(new byte[] {(byte) (65 + r)}) + "]";
      mes += "\n***************************************************************************";
      mes += "\n";
      
      System.out.println(mes);
      // Any exception from the beep or the sleep is ignored, so it never reaches the caller of
      // showEvaluationNotice.
      try { java.awt.Toolkit.getDefaultToolkit().beep(); Thread t = Thread.currentThread(); t.sleep(200); } catch (Exception e2) {}

      System.err.println(mes);
      try { java.awt.Toolkit.getDefaultToolkit().beep(); Thread t = Thread.currentThread(); t.sleep(200); } catch (Exception e2) {}          
    }  
  }
}
