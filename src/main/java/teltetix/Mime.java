/*
 * Exposes a MIME encoder and decoder as a serializable bean whose state lives entirely in a
 * MultipartBody delegate. The constructor shows an evaluation notice, builds the delegate with
 * this object passed as both of its constructor arguments, and applies empty defaults while the
 * delegate's initializing flag is set. Plain getters return delegate values directly, and indexed
 * part accessors sometimes map to delegate methods with different names. Progress reports arrive
 * through fireProgress and go to a single registered listener, which is not serialized.
 */
package teltetix;

import $core$teltetix$50$852.ProgressListener3;
import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.MultipartBody;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Component wrapper around MimeMessage. Every property and action forwards to the delegate, and
 * any ProtocolException is rethrown as TelteTixException with the original as its cause.
 */
public class Mime implements ProgressListener3, Serializable {

  private transient String cachedText = null;

  // Action Constants
  public static final int mimeIdle = 0;
  /**
   * Action codes run from mimeIdle = 0 to mimeResetData = 5, the same values
   * MimeActionPropertyEditor offers as tags.
   */
  public static final int mimeDecodeFromFile = 1;
  public static final int mimeDecodeFromString = 2;
  public static final int mimeEncodeToFile = 3;
  public static final int mimeEncodeToString = 4;
  public static final int mimeResetData = 5;

  // Encoding Options
  public static final int pe7Bit = 0;
  /**
   * Encoding codes run from pe7Bit = 0 to peBinary = 4; getPartEncoding and setPartEncoding pass
   * such ints through to the delegate unchanged.
   */
  public static final int peQuotedPrintable = 1;
  public static final int peBase64 = 2;
  public static final int pe8Bit = 3;
  public static final int peBinary = 4;


  /**
   * Not transient, so default serialization writes the delegate along with this object, and the
   * delegate must itself be serializable for that to succeed.
   */
  private MultipartBody delegate = null;
  /**
   * Transient, so a deserialized instance starts with no listener and fires no Progress events
   * until one is added again.
   */
  private transient MimeEventListener eventListener = null;

  public String getAbout() {
   return "IP*Works! V5 Java Edition - www.component-vendor.example";
  }
  /**
   * The argument is ignored, so About always reads back as the fixed string above.
   */
  public void setAbout(String value) {

  }

  public void setGuiAvailable(boolean guiAvailable)  throws TelteTixException{
    try {
    delegate.setGuiAvailable(guiAvailable);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * A ProtocolException from any default setter is swallowed and the remaining defaults in the
   * block are skipped.
   */
  public Mime() {
    EvaluationNotice.showEvaluationNotice(28);
    try {
      delegate = new MultipartBody(this, this);
      // initializing stays true only while the defaults below are applied.
      delegate.initializing = true;
      delegate.setGuiAvailable(Beans.isGuiAvailable());
      delegate.setBoundary("");
      delegate.setContentType("");
      delegate.setContentTypeAttr("");
      delegate.setMessage(new byte[0]);
      delegate.setMessageHeaders("");
    }
    catch (ProtocolException ce) {
    }
    // This sits outside the try block, so the flag is cleared even when a default setter failed.
    delegate.initializing = false;
  }

  /**
   * The license string is ignored; construction is identical to the no-argument constructor.
   */
  public Mime(String runtimeLicense) {
    this();
  }

  public int getAction() {
    return delegate.getAction();
  }
  public void setAction(int value) throws TelteTixException{
    try {
    delegate.setAction(value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getBoundary() {
    return delegate.getBoundary();
  }
  public void setBoundary(String value) throws TelteTixException{
    try {
    delegate.setBoundary(value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getContentType() {
    return delegate.getContentType();
  }
  public void setContentType(String value) throws TelteTixException{
    try {
    delegate.setContentType(value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getContentTypeAttr() {
    return delegate.getContentTypeAttr();
  }
  public void setContentTypeAttr(String value) throws TelteTixException{
    try {
    delegate.setContentTypeAttr(value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public byte[] getMessage() {
    return delegate.getMessage();
  }
  public void setMessage(byte[] value) throws TelteTixException{
    try {
    delegate.setMessage(value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getMessageHeaders() {
    return delegate.getMessageHeaders();
  }
  public void setMessageHeaders(String value) throws TelteTixException{
    try {
    delegate.setMessageHeaders(value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Indexed part accessors pass partIndex to the delegate unchanged. Whatever the delegate rejects
   * comes back as TelteTixException.
   */
  public String getPartContentDisposition(int partIndex) throws TelteTixException{
    try {
    return delegate.getPartContentDisposition(partIndex);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  /**
   * Writes go to delegate.setDisposition, while reads come from getPartContentDisposition.
   */
  public void setPartContentDisposition(int partIndex, String value) throws TelteTixException{
    try {
    delegate.setDisposition(partIndex, value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getPartContentDispositionAttr(int partIndex) throws TelteTixException{
    try {
    return delegate.getPartContentDispositionAttr(partIndex);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public void setPartContentDispositionAttr(int partIndex, String value) throws TelteTixException{
    try {
    delegate.setPartContentDispositionAttr(partIndex, value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getPartContentId(int partIndex) throws TelteTixException{
    try {
    return delegate.getPartContentId(partIndex);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public void setPartContentId(int partIndex, String value) throws TelteTixException{
    try {
    delegate.setPartContentId(partIndex, value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getPartContentType(int partIndex) throws TelteTixException{
    try {
    return delegate.getPartContentType(partIndex);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public void setPartContentType(int partIndex, String value) throws TelteTixException{
    try {
    delegate.setPartContentType(partIndex, value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getPartContentTypeAttr(int partIndex) throws TelteTixException{
    try {
    return delegate.getPartContentTypeAttr(partIndex);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public void setPartContentTypeAttr(int partIndex, String value) throws TelteTixException{
    try {
    delegate.setPartContentTypeAttr(partIndex, value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getPartCount() {
    return delegate.getPartCount();
  }
  public void setPartCount(int value) throws TelteTixException{
    try {
    delegate.setPartCount(value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getPartDecodedFile(int partIndex) throws TelteTixException{
    try {
    return delegate.getPartDecodedFile(partIndex);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  /**
   * Writes go to delegate.setPartFile, while reads come from getPartDecodedFile.
   */
  public void setPartDecodedFile(int partIndex, String value) throws TelteTixException{
    try {
    delegate.setPartFile(partIndex, value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Returns the raw bytes from delegate.getPartContent, with no character conversion here.
   */
  public byte[] getPartDecodedString(int partIndex) throws TelteTixException{
    try {
    return delegate.getPartContent(partIndex);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  /**
   * Stores the whole array through delegate.setPartData; the overload further down passes a slice
   * instead.
   */
  public void setPartDecodedString(int partIndex, byte[] value) throws TelteTixException{
    try {
    delegate.setPartData(partIndex, value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Reads delegate.getEncodingType, while the setter calls setPartEncoding.
   */
  public int getPartEncoding(int partIndex) throws TelteTixException{
    try {
    return delegate.getEncodingType(partIndex);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public void setPartEncoding(int partIndex,  int value) throws TelteTixException{
    try {
    delegate.setPartEncoding(partIndex, value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getPartFilename(int partIndex) throws TelteTixException{
    try {
    return delegate.getPartFilename(partIndex);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  /**
   * Writes go to delegate.setFileName, while reads come from getPartFilename.
   */
  public void setPartFilename(int partIndex, String value) throws TelteTixException{
    try {
    delegate.setFileName(partIndex, value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getPartHeaders(int partIndex) throws TelteTixException{
    try {
    return delegate.getPartHeaders(partIndex);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public void setPartHeaders(int partIndex, String value) throws TelteTixException{
    try {
    delegate.setPartHeaders(partIndex, value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getPartName(int partIndex) throws TelteTixException{
    try {
    return delegate.getPartName(partIndex);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  /**
   * Writes go to delegate.setName, while reads come from getPartName.
   */
  public void setPartName(int partIndex, String value) throws TelteTixException{
    try {
    delegate.setName(partIndex, value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Part size has no setter here, so it is read-only through this class.
   */
  public int getPartSize(int partIndex) throws TelteTixException{
    try {
    return delegate.getSize(partIndex);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * offset and length are forwarded unchecked, and the delegate decides how out-of-range values
   * are handled.
   */
  public void setMessage(byte [] message, int offset, int length)throws TelteTixException{
    try{
    delegate.setMessage(message, offset, length);
    }catch (ProtocolException ce){
      throw new TelteTixException (ce);
    }
  }
  public void setPartDecodedString(int partIndex, byte [] decodedString, int offset, int length)throws TelteTixException{
    try{
    delegate.setPartData(partIndex, decodedString, offset, length);
    }catch (ProtocolException ce){
      throw new TelteTixException (ce);
    }
  }
    //Action Methods
    public void decodeFromFile() throws TelteTixException{
      try {
        delegate.decodeFromFile();
      } catch (ProtocolException e) {
          throw new TelteTixException (e);
      }
    }
    public void decodeFromString() throws TelteTixException{
      try {
        delegate.decodeFromString();
      } catch (ProtocolException e) {
          throw new TelteTixException (e);
      }
    }
    public void encodeToFile() throws TelteTixException{
      try {
        delegate.encodeToFile();
      } catch (ProtocolException e) {
          throw new TelteTixException (e);
      }
    }
    public void encodeToString() throws TelteTixException{
      try {
        delegate.encodeToString();
      } catch (ProtocolException e) {
          throw new TelteTixException (e);
      }
    }
    /**
     * Like the other action methods, this runs one delegate operation and returns when that
     * operation returns.
     */
    public void resetData() throws TelteTixException{
      try {
        delegate.resetData();
      } catch (ProtocolException e) {
          throw new TelteTixException (e);
      }
    }

  /**
   * Empty body: nothing beyond default serialization is written here.
   */
  void writeState(ObjectOutputStream oos) throws IOException {

  }

  /**
   * Empty body: nothing extra is read here.
   */
  void readState(ObjectInputStream ois) throws ClassNotFoundException, IOException {

  }

  /**
    * Fires the Progress event to the registered listener.
    * @param percentDone Percent of the entire method completed.
    */
  public void fireProgress(int percentDone) {
    // With no listener registered, the progress report is dropped without creating an event.
    if (eventListener != null) {
      MimeProgressEvent e = new MimeProgressEvent(this);
      e.percentDone = percentDone;
      // Any Throwable from the listener is discarded, so listener code never makes fireProgress
      // throw back into its caller.
      try { eventListener.progress(e); } catch (Throwable t) {}
    }
  }

  /**
   * Only one listener is held; a second add replaces the first rather than throwing
   * TooManyListenersException.
   */
  public synchronized void addMimeEventListener(MimeEventListener l) throws TooManyListenersException { eventListener = l; }

  /**
    * Removes a listener to events fired by this component.
    */

  public synchronized void removeMimeEventListener(MimeEventListener l) { if (eventListener == l) eventListener = null; }
}
