/*
 * Wraps an FtpClient engine as a JavaBean: each property accessor and each operation method
 * forwards to the engine, and setters and operations turn its checked ProtocolException into
 * TelteTixException. The constructor creates the engine with this object as both arguments and
 * writes the starting property values. The public fire methods wrap their arguments in event
 * objects and deliver them to at most one registered FtpEventListener. The int constants are the
 * codes used by the action, firewallType and transferMode properties; the action and firewall
 * codes match the tags of FtpActionPropertyEditor and FilemailerFirewallTypePropertyEditor.
 */
package teltetix;

import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.FtpClient;
import $core$teltetix$50$852.FtpListener;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

public class Ftp implements FtpListener, Serializable {

  private transient String cachedText = null;

  /**
   * Action codes for setAction, numbered 0 to 13 in the same order as the tags of
   * FtpActionPropertyEditor.
   */
  public static final int ftpIdle = 0;
  public static final int ftpAbort = 1;
  public static final int ftpLogon = 2;
  public static final int ftpLogoff = 3;
  public static final int ftpDownload = 4;
  public static final int ftpUpload = 5;
  public static final int ftpDeleteFile = 6;
  public static final int ftpRenameFile = 7;
  public static final int ftpListDirectory = 8;
  public static final int ftpListDirectoryLong = 9;
  public static final int ftpMakeDirectory = 10;
  public static final int ftpRemoveDirectory = 11;
  public static final int ftpAppend = 12;
  public static final int ftpStoreUnique = 13;
  /**
   * Firewall type codes for setFirewallType; the constructor starts with fwNone.
   */
  public static final int fwNone = 0;
  public static final int fwTunnel = 1;
  public static final int fwSOCKS4 = 2;
  public static final int fwSOCKS5 = 3;
  /**
   * Transfer codes for setTransferMode; the constructor starts with tmDefault.
   */
  public static final int tmDefault = 0;
  public static final int tmASCII = 1;
  public static final int tmBinary = 2;


  /**
   * Holds every property value; the getters below read straight from it rather than from fields of
   * this class.
   */
  private FtpClient engine = null;

  public String getAbout () {
	return "IP*Works! V5 Java Edition - www.vendor.example";
  }
  public void setAbout (String value) {

  }

  /**
   * Lets a caller override the value that the constructor took from Beans.isGuiAvailable().
   */
  public void setGuiAvailable (boolean guiAvailable) throws TelteTixException {
	 try {
	    engine.setGuiAvailable (guiAvailable);
	 }
	 catch (ProtocolException e) {
	    throw new TelteTixException (e);
	 }
  }

  /** Create class */
  public Ftp () {
       // Runs first, before the engine exists; the String constructor also reaches it through
       // this().
       EvaluationNotice.showEvaluationNotice(17);
    // initializing is raised while the defaults are written and cleared afterwards, also when a
    // setter throws. A ProtocolException skips the remaining defaults but does not fail
    // construction.
    try {
	  // This object is passed as both constructor arguments, and as an FtpListener it is the
	  // engine's route back into this class.
	  engine = new FtpClient (this, this);
      engine.initializing = true;
	  // The first default reflects whether java.beans.Beans reports that a GUI can be shown in the
	  // current environment.
	  engine.setGuiAvailable (Beans.isGuiAvailable ());
		    // The remaining defaults are empty strings, port and timeout 0, passive off, fwNone
		    // and tmDefault; remote port, local host and start byte are not written here, so they
		    // keep the engine's own initial values.
		    engine.setAltFile("");
		    engine.setFirewallHost("");
		    engine.setFirewallPassword("");
		    engine.setFirewallPort(0);
		    engine.setFirewallType(fwNone);
		    engine.setFirewallUser("");
		    engine.setLocalFile("");
		    engine.setPassive(false);
		    engine.setPassword("");
		    engine.setRemoteFile("");
		    engine.setRemoteHost("");
		    engine.setRemotePath("");
		    engine.setTimeout(0);
		    engine.setTransferType(tmDefault);
		    engine.setUser("");
    }
    catch (ProtocolException e) { }
	engine.initializing = false;

  }

  public Ftp (String ProductKey) {
  this();

  }

  /**
   * No action code is stored in this class; reading returns the engine's current action, and
   * writing starts an action through doAction.
   */
  public int getAction () {
    return engine.getAction();
  }
  /**
   * All setters follow this pattern: a ProtocolException from the engine reaches the caller wrapped
   * in TelteTixException. The getters declare no exception.
   */
  public void setAction (int value) throws TelteTixException {
	 try {
	   // Writing a code such as ftpLogon (2) asks the engine to perform that action, whereas the
	   // named methods further down call the engine operations directly.
	   engine.doAction (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public String getAltFile () {
    return engine.getAltFile();
  }
  public void setAltFile (String value) throws TelteTixException {
	 try {
	   engine.setAltFile (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  /**
   * Command is write-only: this class has no getter for it.
   */
  public void setCommand (String value) throws TelteTixException {
	 try {
	   engine.setCommand (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public boolean isConnected () {
    return engine.isConnected();
  }

  public byte[] getFirewallData () {
   return engine.getFirewallData();
  }
  public void setFirewallData (byte[] value) throws TelteTixException {
	 try {
	   engine.setFirewallData (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public String getFirewallHost () {
    return engine.getFirewallHost();
  }
  public void setFirewallHost (String value) throws TelteTixException {
	 try {
	   engine.setFirewallHost (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public String getFirewallPassword () {
    return engine.getFirewallPassword();
  }
  public void setFirewallPassword (String value) throws TelteTixException {
	 try {
	   engine.setFirewallPassword (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public int getFirewallPort () {
    return engine.getFirewallPort();
  }
  public void setFirewallPort (int value) throws TelteTixException {
	 try {
	   engine.setFirewallPort (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public int getFirewallType () {
    return engine.getFirewallType();
  }
  public void setFirewallType (int value) throws TelteTixException {
	 try {
	   engine.setFirewallType (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public String getFirewallUser () {
    return engine.getFirewallUser();
  }
  public void setFirewallUser (String value) throws TelteTixException {
	 try {
	   engine.setFirewallUser (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  /**
   * Read-only, like isConnected and socketHandle.
   */
  public String getLastReply () {
    return engine.getLastReply();
  }

  public String getLocalFile () {
    return engine.getLocalFile();
  }
  public void setLocalFile (String value) throws TelteTixException {
	 try {
	   engine.setLocalFile (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public String getLocalHost () {
    return engine.getLocalHost();
  }
  public void setLocalHost (String value) throws TelteTixException {
	 try {
	   engine.setLocalHost (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public boolean isPassive () {
    return engine.isPassive();
  }
  public void setPassive (boolean value) throws TelteTixException {
	 try {
	   engine.setPassive (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public String getPassword () {
    return engine.getPassword();
  }
  public void setPassword (String value) throws TelteTixException {
	 try {
	   engine.setPassword (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public String getRemoteFile () {
    return engine.getRemoteFile();
  }
  public void setRemoteFile (String value) throws TelteTixException {
	 try {
	   engine.setRemoteFile (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public String getRemoteHost () {
    return engine.getRemoteHost();
  }
  public void setRemoteHost (String value) throws TelteTixException {
	 try {
	   engine.setRemoteHost (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public String getRemotePath () {
    return engine.getRemotePath();
  }
  public void setRemotePath (String value) throws TelteTixException {
	 try {
	   engine.setRemotePath (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public int getRemotePort () {
    return engine.getRemotePort();
  }
  public void setRemotePort (int value) throws TelteTixException {
	 try {
	   engine.setRemotePort (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  /**
   * Read-only, and typed Object, so callers must cast it to whatever type the engine supplies.
   */
  public Object getSocketHandle () {
    return engine.getSocketHandle();
  }

  public String getStartByte () {
    return engine.getStartByte();
  }
  public void setStartByte (String value) throws TelteTixException {
	 try {
	   engine.setStartByte (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public int getTimeout () {
    return engine.getTimeout();
  }
  public void setTimeout (int value) throws TelteTixException {
	 try {
	   engine.setTimeout (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  /**
   * The bean property is called transferMode but the engine calls it transfer type; both accessors
   * pass the tm codes through unchanged and translate only the name.
   */
  public int getTransferMode () {
    return engine.getTransferType();
  }
  public void setTransferMode (int value) throws TelteTixException {
	 try {
	   engine.setTransferType (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public String getUser () {
    return engine.getUser();
  }
  public void setUser (String value) throws TelteTixException {
	 try {
	   engine.setUser (value);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }


  // Methods
  public void setFirewallData (byte[] value, int offset, int length) throws TelteTixException {
	 // Hands the engine the slice of value that starts at offset and is length bytes long, rather
	 // than the whole array.
	 try {
	   engine.setFirewallData (value, offset, length);
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public void abort () throws TelteTixException {
	 try {
	   engine.abort ();
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public void append () throws TelteTixException {
	 try {
	   engine.append ();
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public void deleteFile () throws TelteTixException {
	 try {
	   engine.deleteFile ();
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public void doEvents () throws TelteTixException {
	 try {
	   engine.doEvents ();
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public void download () throws TelteTixException {
	 try {
	   engine.download ();
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public void interrupt () throws TelteTixException {
	 try {
	   engine.interrupt ();
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public void listDirectory () throws TelteTixException {
	 try {
	   engine.listDirectory ();
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public void listDirectoryLong () throws TelteTixException {
	 try {
	   engine.listDirectoryLong ();
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public void logoff () throws TelteTixException {
	 try {
	   engine.logoff ();
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public void logon () throws TelteTixException {
	 try {
	   engine.logon ();
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public void makeDirectory () throws TelteTixException {
	 try {
	   engine.makeDirectory ();
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public void removeDirectory () throws TelteTixException {
	 try {
	   engine.removeDirectory ();
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public void renameFile () throws TelteTixException {
	 try {
	   engine.renameFile ();
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public void storeUnique () throws TelteTixException {
	 try {
	   engine.storeUnique ();
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  public void upload () throws TelteTixException {
	 try {
	   engine.upload ();
	 }
	 catch (ProtocolException e) {
	   throw new TelteTixException (e);
	 }
  }

  void writeState (ObjectOutputStream oos) throws IOException {

  }

  void readState (ObjectInputStream ois) throws ClassNotFoundException, IOException {

  }


  /* Event Properties and Methods */
  /* Fire DirList Event */
  public void fireDirList(String dirEntry, String fileName, boolean isDir, int fileSize, String fileTime) {
  	// No event object is built when no listener is registered; exceptions and Errors thrown by the
  	// listener are caught and discarded, so a failing handler cannot reach the code that fired the
  	// event, and each fire method has the same guard.
  	if(eventListener != null) {
      // The event's source is this Ftp, and its public fields are copied from the arguments before
      // delivery.
      FtpDirListEvent e = new FtpDirListEvent(this);
      e.dirEntry = dirEntry;
  		e.fileName = fileName;
  		e.isDir = isDir;
  		e.fileSize = fileSize;
  		e.fileTime = fileTime;
      try {
    	  eventListener.dirList(e);
      }
      catch (Throwable t) {
      }
    }
  }

  /* Fire EndTransfer Event */
  public void fireEndTransfer() {
  	if(eventListener != null) {
      FtpEndTransferEvent e = new FtpEndTransferEvent(this);
      try {
    	  eventListener.endTransfer(e);
      }
      catch (Throwable t) {
      }
    }
  }

  /* Fire Error Event */
  public void fireError(int errorCode, String description) {
  	if(eventListener != null) {
      FtpErrorEvent e = new FtpErrorEvent(this);
      e.errorCode = errorCode;
  		e.description = description;
      try {
    	  eventListener.error(e);
      }
      catch (Throwable t) {
      }
    }
  }

  /* Fire PITrail Event */
  public void firePITrail(int direction, String message) {
  	if(eventListener != null) {
      FtpPITrailEvent e = new FtpPITrailEvent(this);
      e.direction = direction;
  		e.message = message;
      try {
    	  eventListener.PITrail(e);
      }
      catch (Throwable t) {
      }
    }
  }

  /* Fire StartTransfer Event */
  public void fireStartTransfer() {
  	if(eventListener != null) {
      FtpStartTransferEvent e = new FtpStartTransferEvent(this);
      try {
    	  eventListener.startTransfer(e);
      }
      catch (Throwable t) {
      }
    }
  }

  /* Fire Transfer Event */
  public void fireTransfer(int bytesTransferred, byte[] text) {
  	if(eventListener != null) {
      FtpTransferEvent e = new FtpTransferEvent(this);
      e.bytesTransferred = bytesTransferred;
  		// The listener gets the same byte array that was passed in, not a copy.
  		e.text = text;
      try {
    	  eventListener.transfer(e);
      }
      catch (Throwable t) {
      }
    }
  }

  /**
   * A single slot rather than a list; being transient, it is not serialized and is null after
   * deserialization.
   */
  private transient FtpEventListener eventListener = null;
  /**
   * Registering replaces any listener already held instead of adding a second one; it follows the
   * unicast listener signature of the bean event pattern.
   */
  public synchronized void addFtpEventListener(FtpEventListener listener) throws TooManyListenersException {
   eventListener = listener;
  }

  public synchronized void removeFtpEventListener(FtpEventListener listener) {
   // The slot is cleared only when the same instance is passed in; removing a different listener
   // leaves the current one registered.
   if (eventListener == listener) eventListener = null;
  }

  } //Ftp Class
