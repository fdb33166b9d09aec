/*
 * Exposes an SmtpClient engine as a serializable JavaBean for sending mail through a mail server.
 * The constructor creates the engine, handing it this object for both arguments, and pushes empty
 * or zero defaults into it. After that every property and operation is a single engine call, so
 * property state lives in the engine rather than in fields of this class. Each fire* method wraps
 * its arguments in a new event object and hands it to the one registered SmtpEventListener. Action
 * and firewall codes are plain int constants whose numbering the two property editors repeat.
 */
package teltetix;

import $core$teltetix$50$852.SmtpClient;
import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.TransferListener5;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean facade over SmtpClient. Properties and methods forward to the engine and rethrow
 * ProtocolException wrapped in TelteTixException. The engine reports back through the fire*
 * callbacks.
 */
public class Smtp
implements TransferListener5, Serializable
{
  

 private transient String placeholder = null;


  /**
   * Action codes for setAction; SmtpActionPropertyEditor maps the same numbers 0 to 9 to these
   * names in the same order, so renumbering one without the other breaks the editor.
   */
  public static final int smtpIdle = 0;                                     
  public static final int smtpConnect = 1;                                  
  public static final int smtpDisconnect = 2;                               
  public static final int smtpSend = 3;                                     
  public static final int smtpResetHeaders = 4;                             
  public static final int smtpExpand = 5;                                   
  public static final int smtpVerify = 6;                                   
  public static final int smtpSendToTerminalAndEmail = 7;                   
  public static final int smtpSendToTerminalOrEmail = 8;                    
  public static final int smtpSendToTerminalOnly = 9;                       
  

  /**
   * Firewall type codes for setFirewallType, numbered as in RshellFirewallTypePropertyEditor; the
   * constructor starts with fwNone.
   */
  public static final int fwNone = 0;                                       
  public static final int fwTunnel = 1;                                     
  public static final int fwSOCKS4 = 2;                                     
  public static final int fwSOCKS5 = 3;                                     
  

  /**
   * Created in the constructor and never replaced. It is not transient, so default serialization
   * of Smtp writes it too.
   */
  private SmtpClient engine = null;


 /**
  * Holds at most one listener. Being transient, it is null after deserialization, so a restored
  * bean fires no events until a listener is added again.
  */
 private transient SmtpEventListener eventListener = null; 

  /**
   * Always returns the same text. setAbout discards its argument, which gives tools a read-write
   * About property that never changes.
   */
  public String getAbout(){
    return "IP*Works! V5 Java Edition - www.component-vendor.example";
  }

  public void setAbout(String value){}

  /**
   * Forwarded at once; the constructor already set it from Beans.isGuiAvailable, so calling this
   * overrides that choice.
   */
  public void setGuiAvailable(boolean value) throws TelteTixException  {
    try {
      engine.setGuiAvailable(value);
    }catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * A ProtocolException from any default below is swallowed, and the defaults after it stay
   * unapplied. initializing is reset after the catch, so it is cleared on that path too.
   */
  public Smtp(){
    // Runs before the engine exists, so it happens even when engine setup then fails.
    EvaluationNotice.showEvaluationNotice(23);

    try {
      engine = new SmtpClient(this, this);

      // set while the defaults below are applied
      engine.initializing = true;
      // Beans.isGuiAvailable reports whether the JVM allows GUI interaction, so the engine learns
      // this at construction.
      engine.setGuiAvailable(Beans.isGuiAvailable());
      // Text properties start as empty strings rather than null; the firewall port and timeout
      // start at 0 and the firewall type at fwNone. MailPort, Hello, User, Password, OtherHeaders,
      // MaxHeaderLength, AllowExtensions, AttachedFile and LocalHost are not set here and keep
      // whatever the engine starts with.
      engine.setBCc("");
      engine.setCc("");
      engine.setDate("");
      engine.setFirewallHost("");
      engine.setFirewallPassword("");
      engine.setFirewallPort(0);
      engine.setFirewallType(fwNone);
      engine.setFirewallUser("");
      engine.setFrom("");
      engine.setMailServer("");
      engine.setMessageDate("");
      engine.setMessageText("");
      engine.setReplyTo("");
      engine.setSendTo("");
      engine.setSubject("");
      engine.setTimeout(0);
    }
    catch (ProtocolException e) {;}
    engine.initializing = false;
  }


 /**
  * The key is ignored; this form builds exactly the same bean as the no-argument constructor.
  */
 public Smtp(String runtimeKey){
   this();
 }

 /**
  * Getters call the engine directly. Only setters and operations wrap ProtocolException.
  */
 public int getAction(){
    return engine.getAction();
  }
  /**
   * Setting Action runs an operation instead of storing a value: the code goes to
   * engine.performAction, and getAction reads back whatever the engine reports rather than a field
   * kept here.
   */
  public void setAction(int value) throws TelteTixException {
    try {
      engine.performAction(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public boolean isAllowExtensions(){
    return engine.isAllowExtensions();
  }
  public void setAllowExtensions(boolean value) throws TelteTixException {
    try {
      // The unreachable throw lets the ProtocolException catch compile even when the engine setter
      // declares no checked exception. Java allows if (false) as dead code. The other setters with
      // this line rely on it the same way.
      if (false) throw (ProtocolException)null;
      engine.setAllowExtensions(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   /**
    * The bean property AttachedFile is kept in the engine's RemoteFile property, so both accessors
    * read and write that one value.
    */
   public String getAttachedFile(){
    return engine.getRemoteFile();
  }
  public void setAttachedFile(String value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException)null;
      engine.setRemoteFile(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public String getBCc(){
    return engine.getBCc();
  }
  public void setBCc(String value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException)null;
      engine.setBCc(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public String getCc(){
    return engine.getCc();
  }
  public void setCc(String value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException)null;
      engine.setCc(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * There is no getCommand, so Command is write-only; each assignment goes straight to the engine.
   */
  public void setCommand(String value) throws TelteTixException {
    try {
      engine.setCommand(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   /**
    * Read-only here; connect, disconnect and setAction are the bean's ways to change it.
    */
   public boolean isConnected(){
    return engine.isConnected();
  }

   public String getDate(){
    return engine.getDate();
  }
  public void setDate(String value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException)null;
      engine.setDate(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public byte[] getFirewallData(){
    return engine.getFirewallData();
  }
  /**
   * A three-argument setFirewallData overload further down forwards a chunk with a length and an
   * EOM flag instead of a whole array.
   */
  public void setFirewallData(byte[] value) throws TelteTixException {
    try {
      engine.setFirewallData(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public String getFirewallHost(){
    return engine.getFirewallHost();
  }
  public void setFirewallHost(String value) throws TelteTixException {
    try {
      engine.setFirewallHost(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public String getFirewallPassword(){
    return engine.getFirewallPassword();
  }
  public void setFirewallPassword(String value) throws TelteTixException {
    try {
      engine.setFirewallPassword(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public int getFirewallPort(){
    return engine.getFirewallPort();
  }
  public void setFirewallPort(int value) throws TelteTixException {
    try {
      engine.setFirewallPort(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public int getFirewallType(){
    return engine.getFirewallType();
  }
  public void setFirewallType(int value) throws TelteTixException {
    try {
      engine.setFirewallType(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public String getFirewallUser(){
    return engine.getFirewallUser();
  }
  public void setFirewallUser(String value) throws TelteTixException {
    try {
      engine.setFirewallUser(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public String getFrom(){
    return engine.getFrom();
  }
  public void setFrom(String value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException)null;
      engine.setFrom(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public String getHello(){
    return engine.getHello();
  }
  public void setHello(String value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException)null;
      engine.setHello(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   /**
    * No setter exists, so LastReply is read-only from the bean side.
    */
   public String getLastReply(){
    return engine.getLastReply();
  }

   public String getLocalHost(){
    return engine.getLocalHost();
  }
  public void setLocalHost(String value) throws TelteTixException {
    try {
      engine.setLocalHost(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public int getMailPort(){
    return engine.getMailPort();
  }
  public void setMailPort(int value) throws TelteTixException {
    try {
      engine.setMailPort(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public String getMailServer(){
    return engine.getMailServer();
  }
  public void setMailServer(String value) throws TelteTixException {
    try {
      engine.setMailServer(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public int getMaxHeaderLength(){
    return engine.getMaxHeaderLength();
  }
  public void setMaxHeaderLength(int value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException)null;
      engine.setMaxHeaderLength(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public String getMessageDate(){
    return engine.getMessageDate();
  }
  public void setMessageDate(String value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException)null;
      engine.setMessageDate(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public String getMessageText(){
    return engine.getMessageText();
  }
  public void setMessageText(String value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException)null;
      engine.setMessageText(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public String getOtherHeaders(){
    return engine.getOtherHeaders();
  }
  public void setOtherHeaders(String value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException)null;
      engine.setOtherHeaders(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public String getPassword(){
    return engine.getPassword();
  }
  public void setPassword(String value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException)null;
      engine.setPassword(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public String getReplyTo(){
    return engine.getReplyTo();
  }
  public void setReplyTo(String value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException)null;
      engine.setReplyTo(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public String getSendTo(){
    return engine.getSendTo();
  }
  public void setSendTo(String value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException)null;
      engine.setSendTo(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   /**
    * Read-only and typed as Object, so callers must cast to whatever the engine returns.
    */
   public Object getSocketHandle(){
    return engine.getSocketHandle();
  }

   public String getSubject(){
    return engine.getSubject();
  }
  public void setSubject(String value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException)null;
      engine.setSubject(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public int getTimeout(){
    return engine.getTimeout();
  }
  /**
   * Starts at 0 from the constructor; the value is passed on with no range check here.
   */
  public void setTimeout(int value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException)null;
      engine.setTimeout(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

   public String getUser(){
    return engine.getUser();
  }
  public void setUser(String value) throws TelteTixException {
    try {
      if (false) throw (ProtocolException)null;
      engine.setUser(value);
    }
    catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  // methods.
  public void setFirewallData(byte[] chunk, int length, int EOM) throws TelteTixException  {
    try {
      engine.setFirewallData(chunk, length, EOM);
    } catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }


  public void connect() throws TelteTixException  {
    try {
      engine.doConnect();
    } catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void disconnect() throws TelteTixException  {
    try {
      engine.doDisconnect();
    } catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void doEvents() throws TelteTixException  {
    try {
      engine.doEvents();
    } catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void expand(String uSER) throws TelteTixException  {
    try {
      engine.expand(uSER);
    } catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void interrupt() throws TelteTixException  {
    try {
      engine.interrupt();
    } catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void resetHeaders() throws TelteTixException  {
    try {
      engine.resetHeaders();
    } catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void send() throws TelteTixException  {
    try {
      engine.send();
    } catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Three send variants; the same choices exist as action codes 7 to 9, so
   * setAction(smtpSendToTerminalAndEmail) reaches the engine through performAction instead of
   * through this method.
   */
  public void sendToTerminalAndEmail() throws TelteTixException  {
    try {
      engine.sendToTerminalAndEmail();
    } catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void sendToTerminalOnly() throws TelteTixException  {
    try {
      engine.sendToTerminalOnly();
    } catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void sendToTerminalOrEmail() throws TelteTixException  {
    try {
      engine.sendToTerminalOrEmail();
    } catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void verify(String uSER) throws TelteTixException  {
    try {
      engine.verify(uSER);
    } catch(ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }


    void serializeState(ObjectOutputStream o) throws IOException
{

}

    void deserializeState(ObjectInputStream i)
    throws ClassNotFoundException, IOException
{

}



/**
 * Every fire method follows this pattern: nothing happens without a listener, a new event is built
 * per call, and any Throwable from the handler, Errors included, is swallowed so a failing
 * listener cannot throw back into the engine that called it.
 */
public void fireEndTransfer() {
  if (eventListener != null ) {
    SmtpEndTransferEvent e = new SmtpEndTransferEvent(this);
    try {
      eventListener.endTransfer( e );
    }
    catch(Throwable e_) { }
  }
}

/**
 * The engine's code and text are copied into public fields of the event before it is handed to
 * error.
 */
public void fireError(int errorCode, String description) {
  if (eventListener != null ) {
    SmtpErrorEvent e = new SmtpErrorEvent(this);
    e.errorCode = errorCode;
    e.description = description;
    try {
      eventListener.error( e );
    }
    catch(Throwable e_) { }
  }
}

public void fireExpand(String address) {
  if (eventListener != null ) {
    SmtpExpandEvent e = new SmtpExpandEvent(this);
    e.address = address;
    try {
      eventListener.expand( e );
    }
    catch(Throwable e_) { }
  }
}

/**
 * direction and message are copied as given; this bean does not interpret the direction value.
 */
public void firePITrail(int direction, String message) {
  if (eventListener != null ) {
    SmtpPITrailEvent e = new SmtpPITrailEvent(this);
    e.direction = direction;
    e.message = message;
    try {
      eventListener.PITrail( e );
    }
    catch(Throwable e_) { }
  }
}

public void fireStartTransfer() {
  if (eventListener != null ) {
    SmtpStartTransferEvent e = new SmtpStartTransferEvent(this);
    try {
      eventListener.startTransfer( e );
    }
    catch(Throwable e_) { }
  }
}

/**
 * Passes on the engine's count unchanged; whether it is per chunk or a running total is up to the
 * engine.
 */
public void fireTransfer(int bytesTransferred) {
  if (eventListener != null ) {
    SmtpTransferEvent e = new SmtpTransferEvent(this);
    e.bytesTransferred = bytesTransferred;
    try {
      eventListener.transfer( e );
    }
    catch(Throwable e_) { }
  }
}

  /**
   * Only one listener is kept: a second call silently replaces the first, and the declared
   * TooManyListenersException is never thrown. Synchronized on this bean, as is removal.
   */
  public synchronized void addSmtpEventListener(SmtpEventListener s) throws TooManyListenersException
  {
    eventListener = s;
  }


  public synchronized void removeSmtpEventListener(SmtpEventListener s)
  {
    // Clears the slot only when the same instance is passed; any other listener, or null while one
    // is registered, leaves it in place.
    if (eventListener == s) eventListener = null;
  }


}
