/*
 * Exposes an encoder/decoder as a JavaBean: apart from About, each property accessor and the four
 * encode/decode operations pass straight to one StreamCoder held in core, and each
 * ProtocolException from it is rethrown wrapped in a TelteTixException. The constructor creates
 * core and pushes a full set of defaults before any caller can touch it. Progress goes the other
 * way: fireProgress wraps a percentage in an event and relays it to the single registered
 * NetcodeEventListener. The int constants are the codes taken by the action and format properties
 * and match the tables in the two property editors.
 */
package teltetix;

import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.ProgressListener;
import $core$teltetix$50$852.StreamCoder;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper over StreamCoder: each property and method forwards to core and rethrows
 * ProtocolException as TelteTixException.
 */
public class Netcode implements ProgressListener, Serializable {
  private transient String scratch = null;

  /**
   * Action codes for setAction; NetcodeActionPropertyEditor maps these same five numbers, 0 to 4,
   * to these names.
   */
  public static final int netcodeIdle = 0;
  public static final int netcodeDecodeToFile = 1;
  public static final int netcodeEncodeToFile = 2;
  public static final int netcodeDecodeToString = 3;
  public static final int netcodeEncodeToString = 4;
  /**
   * Format codes for setFormat, 0 to 4, mapped to names by NetcodeFormatPropertyEditor; the
   * constructor starts with fmtUUEncode.
   */
  public static final int fmtUUEncode = 0;
  public static final int fmtBASE64 = 1;
  public static final int fmtQP = 2;
  public static final int fmtURL = 3;
  public static final int fmtJIS = 4;

  /**
   * Holds all property state; it is assigned only in the constructor, with this object passed as
   * both arguments, and every accessor below dereferences it without a null check.
   */
  private StreamCoder core = null;
  /**
   * Transient, so a deserialized instance starts with no listener; only one listener is held at a
   * time.
   */
  private transient NetcodeEventListener eventListener = null;

  // Accessors for properties.
  public String getAbout() {
    // Fixed text, and setAbout discards any value, so the property only reads back this string
    // even though bean tools see a setter.
    return "IP*Works! V5 Java Edition - www.vendor.example";
  }
  public void setAbout(String value) {
  }

  public void setGuiAvailable(boolean value) throws TelteTixException {
    try {
      core.setGuiAvailable(value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public Netcode() {
    EvaluationNotice.showEvaluationNotice(14);
    try {
      core = new StreamCoder(this, this);
      // Defaults are applied while initializing is true. A ProtocolException from any setter skips
      // the remaining defaults, and initializing is still cleared afterwards.
      core.initializing = true;
      // Copies Beans.isGuiAvailable(), which is true unless the environment has been marked as
      // having no GUI.
      core.setGuiAvailable(Beans.isGuiAvailable());
      // Both data buffers default to zero-length arrays rather than null.
      core.setDecodedData(new byte[0]);
      core.setEncodedData(new byte[0]);
      core.setFileName("");
      core.setFormat(fmtUUEncode);
      core.setIntelliCode(true);
      core.setMaxFileSize(0);
      // The mode is a string of octal digits in the Unix file-mode style; 0755 gives the owner
      // read, write and execute and everyone else read and execute.
      core.setMode("0755");
      core.setOverwrite(false);
      core.setProgressStep(1);
    } catch (ProtocolException e) {
    }

    // Runs whether or not a default setter failed, so calls made after construction are never
    // treated as part of initialization.
    core.initializing = false;
  }

  public Netcode(java.lang.String licenseInfo) {
    // Runs the same setup as the no-argument constructor; licenseInfo is not read.
    this();
  }

  public int getAction() {
    return core.getAction();
  }

  public void setAction(int iAction) throws TelteTixException {
    try {
      core.setAction(iAction);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public byte[] getDecodedData() {
    return core.getDecodedData();
  }

  public void setDecodedData(byte[] value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException) null;

      core.setDecodedData(value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public byte[] getEncodedData() {
    return core.getEncodedData();
  }

  public void setEncodedData(byte[] value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException) null;

      core.setEncodedData(value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getFileCnt() {
    return core.getFileCnt();
  }

  public String getFileName() {
    return core.getFileName();
  }

  public void setFileName(String value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException) null;

      core.setFileName(value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getFormat() {
    return core.getFormat();
  }

  public void setFormat(int value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException) null;

      core.setFormat(value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public boolean isIntelliCode() {
    return core.isIntelliCode();
  }

  public void setIntelliCode(boolean value) throws TelteTixException {
    try {
      core.setIntelliCode(value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getMaxFileSize() {
    return core.getMaxFileSize();
  }

  public void setMaxFileSize(int value) throws TelteTixException {
    try {
      core.setMaxFileSize(value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public String getMode() {
    return core.getMode();
  }

  public void setMode(String value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException) null;

      core.setMode(value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public boolean isOverwrite() {
    return core.isOverwrite();
  }

  public void setOverwrite(boolean value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException) null;

      core.setOverwrite(value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public int getProgressStep() {
    return core.getProgressStep();
  }

  public void setProgressStep(int value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException) null;

      core.setProgressStep(value);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public void setDecodedData(byte[] b, int offset, int length) throws TelteTixException {
    try {
      core.setDecodedData(b, offset, length);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public void setEncodedData(byte[] b, int offset, int length) throws TelteTixException {
    try {
      core.setEncodedData(b, offset, length);
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public void decodeToFile() throws TelteTixException {
    try {
      core.decodeToFile();
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public void decodeToString() throws TelteTixException {
    try {
      core.decodeToString();
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public void encodeToFile() throws TelteTixException {
    try {
      core.encodeToFile();
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public void encodeToString() throws TelteTixException {
    try {
      core.encodeToString();
    } catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  // Methods relating to internal state.
  void writeState(java.io.ObjectOutputStream stream) throws IOException {
  }

  void readState(java.io.ObjectInputStream stream) throws ClassNotFoundException, IOException {
  }

  // Methods for listener registration and event-firing.
  public void fireProgress(int pPercentDone) {
    // With no listener registered the call does nothing and no event object is created.
    if (eventListener != null) {
      // A new event per call, with this bean as its source and percentDone set directly on the
      // field.
      NetcodeProgressEvent event = new NetcodeProgressEvent(this);
      event.percentDone = pPercentDone;
      // Any Throwable from the listener, Errors included, is discarded so it never propagates back
      // to whoever reported the progress.
      try {
        eventListener.progress(event);
      } catch (Throwable e) {
      }
    }
  }

  public synchronized void addNetcodeEventListener(NetcodeEventListener listener) throws TooManyListenersException {
    // Stores the listener in the single slot, replacing any earlier one; nothing in this body
    // throws TooManyListenersException.
    eventListener = listener;
  }

  public synchronized void removeNetcodeEventListener(NetcodeEventListener listener) {
    // Clears only on the identical reference, so passing a different listener leaves the current
    // one registered.
    if (eventListener == listener) eventListener = null;
  }

}
