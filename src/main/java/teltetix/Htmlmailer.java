package teltetix;

import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.MessageBuilder;
import $core$teltetix$50$852.TransferListener3;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
* The HTMLMailer component allows you to send HTML content as e-mail messages.
*
*/
public class Htmlmailer implements TransferListener3, Serializable {
  private transient String transientText = null;

  // constants
  public static final int htmlmailerIdle = 0;
  /**
   * Action codes. HtmlmailerActionPropertyEditor maps the same two values to these names.
   */
  public static final int htmlmailerSend = 1;
  /**
   * Firewall type codes. They match the tag values of FtpFirewallTypePropertyEditor in the same
   * order.
   */
  public static final int fwNone = 0;
  public static final int fwTunnel = 1;
  public static final int fwSOCKS4 = 2;
  public static final int fwSOCKS5 = 3;

  // reference to client
  private MessageBuilder engine = null;

  // event delegates
  private transient HtmlmailerEventListener eventListener = null;

  // property get/set functions
  public String getAbout(){return "IP*Works! V5 Java Edition - www.nsoftware.com";}
  /**
   * The value is discarded and getAbout always returns the same text. The setter exists so About
   * still presents as a read/write bean property.
   */
  public void setAbout(String about) {}
  
  /**
   * Same pattern as every setter below: a ProtocolException from the engine is wrapped in
   * TelteTixException, so callers handle one exception type. Getters without an index declare no
   * exception.
   */
  public void setGuiAvailable(boolean available) throws TelteTixException {
    try {
      engine.setGuiAvailable(available);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }

  /**
   * Builds the engine with this component, then applies defaults while initializing is set.
   * MailPort, MaxHeaderLength, OtherHeaders and LocalHost are not set here, so they keep whatever
   * value the engine starts with.
   */
  public Htmlmailer() {
    EvaluationNotice.showEvaluationNotice(42);

    try {
      engine = new MessageBuilder(this, this);
      // marks the engine as being set up while the defaults below are applied
      engine.initializing = true;
    
      // Follows the java.beans design-time setting at construction. setGuiAvailable can change it
      // later.
      engine.setGuiAvailable(Beans.isGuiAvailable());
      engine.setBCc("");
      engine.setCc("");
      engine.setDate("");
      engine.setFirewallHost("");
      engine.setFirewallPassword("");
      engine.setFirewallPort(0);
      engine.setFirewallType(fwNone);
      engine.setFirewallUser("");
      engine.setFrom("");
      engine.setImageCount(0);
      engine.setMailServer("");
      engine.setMessageDate("");
      engine.setMessageHTML("");
      engine.setMessageText("");
      // ParseHTML is the only default set to true. The other defaults are empty strings or zero.
      engine.setParseHTML(true);
      engine.setReplyTo("");
      engine.setSendTo("");
      engine.setSubject("");
      engine.setTimeout(0);
    
    } catch (ProtocolException e) {
    }
    // Placed after the try so the flag is cleared even if a default setter throws. In that case
    // the setters after the failing one are skipped.
    engine.initializing = false;
  }
  				
	/**
	 * Same as the no-argument constructor. sAbout is not used.
	 */
	public Htmlmailer(String sAbout) {
		this();
	}
  
  /**
  * The action code: htmlmailerIdle or htmlmailerSend.
  *
  */
  public int getAction(){
    return engine.getAction();
  }
  public void setAction(int action) throws TelteTixException {
    try {
      engine.setAction(action);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * A blind carbon copy of a message.
  *
  */
  public String getBCc(){
    return engine.getBCc();
  }
  public void setBCc(String bCc) throws TelteTixException {
    try {
      engine.setBCc(bCc);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * A carbon copy of a message.
  *
  */
  public String getCc(){
    return engine.getCc();
  }
  public void setCc(String cc) throws TelteTixException {
    try {
      engine.setCc(cc);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * The date of the message.
  *
  */
  public String getDate(){
    return engine.getDate();
  }
  public void setDate(String date) throws TelteTixException {
    try {
      engine.setDate(date);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  public byte[] getFirewallData(){
    return engine.getFirewallData();
  }
  /**
   * Hands over the whole array. The overload further down passes only a slice.
   */
  public void setFirewallData(byte[] firewallData) throws TelteTixException {
    try {
      engine.setFirewallData(firewallData);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * Name or IP address of firewall (optional).
  *
  */
  public String getFirewallHost(){
    return engine.getFirewallHost();
  }
  public void setFirewallHost(String firewallHost) throws TelteTixException {
    try {
      engine.setFirewallHost(firewallHost);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * A password if authentication is to be used when connecting through the firewall.
  *
  */
  public String getFirewallPassword(){
    return engine.getFirewallPassword();
  }
  public void setFirewallPassword(String firewallPassword) throws TelteTixException {
    try {
      engine.setFirewallPassword(firewallPassword);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * Port for the given FirewallType.
  *
  */
  public int getFirewallPort(){
    return engine.getFirewallPort();
  }
  public void setFirewallPort(int firewallPort) throws TelteTixException {
    try {
      engine.setFirewallPort(firewallPort);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * Determines the type of firewall to connect through.
  *
  */
  public int getFirewallType(){
    return engine.getFirewallType();
  }
  public void setFirewallType(int firewallType) throws TelteTixException {
    try {
      engine.setFirewallType(firewallType);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * A user name if authentication is to be used connecting through a firewall.
  *
  */
  public String getFirewallUser(){
    return engine.getFirewallUser();
  }
  public void setFirewallUser(String firewallUser) throws TelteTixException {
    try {
      engine.setFirewallUser(firewallUser);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * The message sender's email address.
  *
  */
  public String getFrom(){
    return engine.getFrom();
  }
  public void setFrom(String from) throws TelteTixException {
    try {
      engine.setFrom(from);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * The number of MIME HTML images to embed in the message.
  *
  */
  public int getImageCount(){
    return engine.getPartCount();
  }
  /**
   * The constructor sets this to 0, so no images are embedded until a count is given.
   */
  public void setImageCount(int imageCount) throws TelteTixException {
    try {
      engine.setImageCount(imageCount);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
   * Indexed accessors declare TelteTixException for reads as well as writes, unlike plain getters.
   * The index goes to the engine unchanged.
   */
  public String getImageIds(int imageIndex) throws TelteTixException {
    try {
      return engine.getImageIds(imageIndex);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
    
  }
  public void setImageIds(int imageIndex, String imageIds)
  throws TelteTixException {
    try {
      engine.setImageIds(imageIndex, imageIds);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * The image files to embed in the message.
  *
  */
  public String getImages(int imageIndex) throws TelteTixException {
    try {
      return engine.getImageName(imageIndex);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
    
  }
  public void setImages(int imageIndex, String images) throws TelteTixException {
    try {
      engine.setImages(imageIndex, images);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * The last response from the server.
  *
  */
  public String getLastReply(){
    return engine.getLastReply();
  }
  
  /**
  * The name of the local host or user-assigned IP interface through which connections are initiated or accepted.
  *
  */
  public String getLocalHost(){
    return engine.getLocalHost();
  }
  public void setLocalHost(String localHost) throws TelteTixException {
    try {
      engine.setLocalHost(localHost);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * A port where the mail server is listening for outgoing mail requests.
  *
  */
  public int getMailPort(){
    return engine.getMailPort();
  }
  public void setMailPort(int mailPort) throws TelteTixException {
    try {
      engine.setMailPort(mailPort);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * The name or IP address of a relay mail server to send messages to.
  *
  */
  public String getMailServer(){
    return engine.getMailServer();
  }
  public void setMailServer(String mailServer) throws TelteTixException {
    try {
      engine.setMailServer(mailServer);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * The maximum length of the header that the component will create or process.
  *
  */
  public int getMaxHeaderLength(){
    return engine.getMaxHeaderLength();
  }
  public void setMaxHeaderLength(int maxHeaderLength) throws TelteTixException {
    try {
      engine.setMaxHeaderLength(maxHeaderLength);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * A local date the message was created.
  *
  */
  public String getMessageDate(){
    return engine.getMessageDate();
  }
  public void setMessageDate(String messageDate) throws TelteTixException {
    try {
      engine.setMessageDate(messageDate);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * The HTML contents of the message.
  *
  */
  public String getMessageHTML(){
    return engine.getMessageHTML();
  }
  public void setMessageHTML(String messageHTML) throws TelteTixException {
    try {
      engine.setMessageHTML(messageHTML);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * The text contents of the message.
  *
  */
  public String getMessageText(){
    return engine.getMessageText();
  }
  public void setMessageText(String messageText) throws TelteTixException {
    try {
      engine.setMessageText(messageText);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * Other headers to include in the message.
  *
  */
  public String getOtherHeaders(){
    return engine.getOtherHeaders();
  }
  public void setOtherHeaders(String otherHeaders) throws TelteTixException {
    try {
      engine.setOtherHeaders(otherHeaders);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * Whether the HTML message is parsed.
  *
  */
  public boolean isParseHTML(){
    return engine.isParseHTML();
  }
  public void setParseHTML(boolean parseHTML) throws TelteTixException {
    try {
      engine.setParseHTML(parseHTML);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * A ReplyTo address for a message.
  *
  */
  public String getReplyTo(){
    return engine.getReplyTo();
  }
  public void setReplyTo(String replyTo) throws TelteTixException {
    try {
      engine.setReplyTo(replyTo);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * The recipient's mail address.
  *
  */
  public String getSendTo(){
    return engine.getSendTo();
  }
  public void setSendTo(String sendTo) throws TelteTixException {
    try {
      engine.setSendTo(sendTo);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * The handle of the main socket used by the component.
  *
  */
  public Object getSocketHandle(){
    // Typed as Object, so callers must cast to the handle type the engine holds.
    return engine.getSocketHandle();
  }
  
  /**
  * The subject of the message.
  *
  */
  public String getSubject(){
    return engine.getSubject();
  }
  public void setSubject(String subject) throws TelteTixException {
    try {
      engine.setSubject(subject);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * A timeout for the component.
  *
  */
  public int getTimeout(){
    return engine.getTimeout();
  }
  public void setTimeout(int timeout) throws TelteTixException {
    try {
      engine.setTimeout(timeout);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
   * Forwards the slice of firewallData that starts at offset and runs for length bytes. Both
   * bounds go to the engine unchanged.
   */
  public void setFirewallData(byte[] firewallData, int offset, int length)
  throws TelteTixException {
    try {
      
      engine.setFirewallData(firewallData, offset, length);
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * This method processes events from other threads and returns.
  *
  */
  public void doEvents() throws TelteTixException {
    try {
      engine.doEvents();
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * Interrupt the sending of an e-mail in progress.
  *
  */
  public void interrupt() throws TelteTixException {
    try {
      engine.interrupt();
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  /**
  * Send a message.
  *
  */
  public void send() throws TelteTixException {
    try {
      engine.send();
    
    } catch (ProtocolException exp) {
      throw new TelteTixException(exp);
    }
  }
  
  // State persistence hooks; nothing is written or read.
  void writeState(ObjectOutputStream stream) throws IOException {
  }
  
  void readState(ObjectInputStream stream)  throws ClassNotFoundException, IOException {
  }
  
  /**
  * This event is fired when the sending of a message is completed.
  *
  */
  public void fireEndTransfer() {
    // An event is dropped when no listener is set. Anything the listener throws, Errors included,
    // is caught and discarded, so a failing handler never reaches the caller of this method. The
    // other fire methods follow the same rule.
    if (eventListener != null) {
      HtmlmailerEndTransferEvent e = new HtmlmailerEndTransferEvent(this);;
      
      try {
        eventListener.endTransfer(e);
      
      } catch (Throwable t) {
      
      }
    }
  }
  
  /**
  * This event is fired when an error occurs.
  *
  * @param errorCode Error code.
  * @param description Error description.
  */
  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      HtmlmailerErrorEvent e = new HtmlmailerErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      
      try {
        eventListener.error(e);
      
      } catch (Throwable t) {
      
      }
    }
  }
  
  /**
  * This event traces the protocol conversation.
  *
  * @param direction Direction of this message.
  * @param message The line of text representing the log message entry.
  */
  public void firePITrail(int direction, String message) {
    if (eventListener != null) {
      HtmlmailerPITrailEvent e = new HtmlmailerPITrailEvent(this);
      e.direction = direction;
      e.message = message;
      
      try {
        eventListener.PITrail(e);
      
      } catch (Throwable t) {
      
      }
    }
  }
  
  /**
  * This event is fired when the sending of a message begins.
  *
  */
  public void fireStartTransfer() {
    if (eventListener != null) {
      HtmlmailerStartTransferEvent e = new HtmlmailerStartTransferEvent(this);;
      
      try {
        eventListener.startTransfer(e);
      
      } catch (Throwable t) {
      
      }
    }
  }
  
  /**
  * This event is fired while a message is being sent.
  *
  * @param bytesTransferred The total number of bytes transferred at the time the event was fired.
  */
  public void fireTransfer(int bytesTransferred) {
    // bytesTransferred is the running total for the message, not the size of the latest chunk.
    if (eventListener != null) {
      HtmlmailerTransferEvent e = new HtmlmailerTransferEvent(this);
      e.bytesTransferred = bytesTransferred;
      
      try {
        eventListener.transfer(e);
      
      } catch (Throwable t) {
      
      }
    }
  }
  
  /**
   * Only one listener is kept, and adding replaces any earlier one. The throws clause marks this
   * as a unicast event source for bean introspection. The body never throws it.
   */
  public synchronized void addHtmlmailerEventListener(HtmlmailerEventListener hel)
      throws TooManyListenersException {
    eventListener = hel;
  }
  
  /**
   * Clears the slot whatever listener is passed, including one that was never added.
   */
  public synchronized void removeHtmlmailerEventListener(
      HtmlmailerEventListener hel) {
    if (eventListener == hel) eventListener = null;
  }
  
}
