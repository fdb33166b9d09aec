/*
 * Exposes an IMAP engine as a JavaBean: the constructor builds one ImapClient, seeds its defaults,
 * and afterwards every getter, setter and operation forwards to that engine. Setters, indexed
 * getters and operations catch the engine's ProtocolException and rethrow it as TelteTixException,
 * while plain getters pass results straight through. An operation can be started either by calling
 * its named method, such as connect, or by writing one of the integer action codes to setAction.
 * The public fire methods turn their arguments into event objects and hand them to the single
 * registered ImapEventListener.
 */
package teltetix;

import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.ImapClient;
import $core$teltetix$50$852.ImapListener;

import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper over an ImapClient engine. Every property and method forwards to mailEngine, and
 * each ProtocolException from the engine is rethrown as TelteTixException wrapping the original, so
 * callers only ever catch the one checked type. Engine callbacks are relayed to at most one
 * ImapEventListener.
 */
public class Imap implements ImapListener, Serializable {

  // State
  private transient String sessionKey = null;

  // Constants
  public static final int imapIdle = 0;
  /**
   * Action codes for setAction and getAction, running from imapIdle (0) to imapUnsetMessageFlags
   * (25). ImapActionPropertyEditor lists the same codes in the same order, so a new code must be
   * added there as well.
   */
  public static final int imapNoop = 1;
  public static final int imapConnect = 2;
  public static final int imapDisconnect = 3;
  public static final int imapSelectMailbox = 4;
  public static final int imapExamineMailbox = 5;
  public static final int imapCreateMailbox = 6;
  public static final int imapDeleteMailbox = 7;
  public static final int imapRenameMailbox = 8;
  public static final int imapSearchMailbox = 9;
  public static final int imapAppendToMailbox = 10;
  public static final int imapCopyToMailbox = 11;
  public static final int imapCheckMailbox = 12;
  public static final int imapExpungeMailbox = 13;
  public static final int imapCloseMailbox = 14;
  public static final int imapListMailboxes = 15;
  public static final int imapListSubscribedMailboxes = 16;
  public static final int imapSubscribeMailbox = 17;
  public static final int imapUnsubscribeMailbox = 18;
  public static final int imapGetMessageInfo = 19;
  public static final int imapGetMessageHeaders = 20;
  public static final int imapGetMessageText = 21;
  public static final int imapGetMessagePart = 22;
  public static final int imapResetMessageFlags = 23;
  public static final int imapSetMessageFlags = 24;
  public static final int imapUnsetMessageFlags = 25;

  /**
   * Firewall type codes for setFirewallType. The constructor selects fwNone (0).
   */
  public static final int fwNone = 0;
  public static final int fwTunnel = 1;
  public static final int fwSOCKS4 = 2;
  public static final int fwSOCKS5 = 3;

  /**
   * The only engine this bean has: it is assigned once in the constructor and never replaced, so
   * all property state lives in the engine rather than in fields here.
   */
  private ImapClient mailEngine = null;
  /**
   * Holds at most one listener. Because the field is transient it is null after deserialization,
   * so no events are delivered until a listener is added again.
   */
  private transient ImapEventListener eventListener = null;

  // Properties
  
  // JavaBean friendly property getters and setters
  public String getAbout() {
    // Returns a fixed string whatever the engine state.
    return "IP*Works! V5 Java Edition - www.vendor.example";
  }

  /**
   * Discards its argument, so the About value never changes.
   */
  public void setAbout(String about) {
  }

  /**
   * Writes the engine's GUI flag. The constructor sets it first from Beans.isGuiAvailable(), and
   * this bean has no getter for it.
   */
  public void setGuiAvailable(boolean guiAvailable) throws TelteTixException {
    try {
      this.mailEngine.setGuiAvailable(guiAvailable);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  // Construction
  
  public Imap() {

    // Runs before the engine is created, so it happens on every construction, including through
    // Imap(String).
    EvaluationNotice.showEvaluationNotice(31);
    try {
      // Creates the sole engine, passing this bean for both arguments. The initializing flag stays
      // true while the defaults below are written.
      this.mailEngine = new ImapClient(this, this);
      mailEngine.initializing = true;
      // java.beans.Beans reports whether the current environment can show a GUI, and that answer
      // becomes the starting GUI flag.
      mailEngine.setGuiAvailable(Beans.isGuiAvailable());
      
      mailEngine.setFirewallHost("");
      
      mailEngine.setFirewallPassword("");
      
      mailEngine.setFirewallPort(0);
      mailEngine.setFirewallType(fwNone);
      mailEngine.setFirewallUser("");
      mailEngine.setLocalFile("");
      // Every seeded default is empty or zero except Mailbox, which starts as Inbox, and
      // FirewallType, which is set to fwNone above.
      mailEngine.setMailbox("Inbox");
      mailEngine.setMailServer("");
      mailEngine.setMessageSet("");
      mailEngine.setPassword("");
      mailEngine.setSearchCriteria("");
      mailEngine.setTimeout(0);
      mailEngine.setUser("");
    } catch (ProtocolException ex) { }
    // Cleared outside the try, so initializing is reset even when one of the setters above throws.
    // A throw there also skips the defaults that follow it, and the caller is not told.
    mailEngine.initializing = false;

  }    

  // Overloaded constructor; the argument is ignored
  public Imap(String s) {
    // The string is not used; construction is identical to the no-argument form.
    this();
  }    


  /**
   * Returns the action code the engine reports; compare it against the imap constants above.
   */
  public int getAction() {
    return mailEngine.getAction();
  }

  /**
   * Starts an operation through runOperation instead of storing a value. For example, writing
   * imapConnect passes 2 to runOperation. What happens with a code outside 0 to 25 is decided by
   * the engine.
   */
  public void setAction(int action) throws TelteTixException {
    try {
      this.mailEngine.runOperation(action);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void setCommand(String command) throws TelteTixException {
    try {
      // Forwarded unchanged, and this bean has no matching getter.
      this.mailEngine.setCommand(command);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public boolean isConnected() {
    return mailEngine.isConnected();
  }

  public int getEndByte() {
    return mailEngine.getEndByte();
  }

  public void setEndByte(int endByte) throws TelteTixException {
    try {
      this.mailEngine.setEndByte(endByte);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public byte[] getFirewallData() {
    return mailEngine.getFirewallData();
  }

  /**
   * Passes the whole array on; the three-argument overload further down passes a slice of it
   * instead.
   */
  public void setFirewallData(byte[] data) throws TelteTixException {
    try {
      this.mailEngine.setFirewallData(data);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getFirewallHost() {
    return mailEngine.getFirewallHost();
  }

  public void setFirewallHost(String host) throws TelteTixException {
    try {
      this.mailEngine.setFirewallHost(host);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getFirewallPassword() {
    return mailEngine.getFirewallPassword();
  }

  public void setFirewallPassword(String password) throws TelteTixException {
    try {
      this.mailEngine.setFirewallPassword(password);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public int getFirewallPort() {
    return mailEngine.getFirewallPort();
  }

  public void setFirewallPort(int port) throws TelteTixException {
    try {
      this.mailEngine.setFirewallPort(port);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public int getFirewallType() {
    return mailEngine.getFirewallType();
  }

  public void setFirewallType(int type) throws TelteTixException {
    try {
      this.mailEngine.setFirewallType(type);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getFirewallUser() {
    return mailEngine.getFirewallUser();
  }

  public void setFirewallUser(String user) throws TelteTixException {
    try {
      this.mailEngine.setFirewallUser(user);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getLastReply() {
    return mailEngine.getLastReply();
  }

  public String getLocalFile() {
    return mailEngine.getLocalFile();
  }

  public void setLocalFile(String file) throws TelteTixException {
    try {
      this.mailEngine.setLocalFile(file);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getLocalHost() {
    return mailEngine.getLocalHost();
  }

  public void setLocalHost(String host) throws TelteTixException {
    try {
      this.mailEngine.setLocalHost(host);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getMailbox() {
    return mailEngine.getMailbox();
  }

  /**
   * Replaces the Inbox default that the constructor seeds.
   */
  public void setMailbox(String mailbox) throws TelteTixException {
    try {
      this.mailEngine.setMailbox(mailbox);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getMailboxFlags() {
    return mailEngine.getMailboxFlags();
  }

  public int getMailPort() {
    return mailEngine.getMailPort();
  }

  public void setMailPort(int mailPort) throws TelteTixException {
    try {
      this.mailEngine.setMailPort(mailPort);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getMailServer() {
    return mailEngine.getMailServer();
  }

  public void setMailServer(String server) throws TelteTixException {
    try {
      this.mailEngine.setMailServer(server);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Unlike the plain getters, the indexed ones declare a failure. The engine's ProtocolException
   * comes back as TelteTixException.
   */
  public String getMessageBCc(int index) throws TelteTixException {
    try {
      // The index is forwarded unchanged, so its valid range and its out-of-range behaviour are
      // decided by the engine, both here and in getMessageCc and getMessageTo.
      return mailEngine.getMessageBCc(index);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getMessageCc(int index) throws TelteTixException {
    try {
      return mailEngine.getMessageCc(index);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getMessageContentEncoding() {
    return mailEngine.getMessageContentEncoding();
  }

  public String getMessageContentType() {
    return mailEngine.getMessageContentType();
  }

  public int getMessageCount() {
    return mailEngine.getMessageCount();
  }

  public String getMessageDate() {
    return mailEngine.getMessageDate();
  }

  public String getMessageDeliveryTime() {
    return mailEngine.getMessageDeliveryTime();
  }

  public String getMessageFlags() {
    return mailEngine.getMessageFlags();
  }

  public void setMessageFlags(String messageFlags) throws TelteTixException {
    try {
      this.mailEngine.setMessageFlags(messageFlags);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getMessageFrom() {
    return mailEngine.getMessageFrom();
  }

  public String getMessageHeaders() {
    return mailEngine.getMessageHeaders();
  }

  public void setMessageHeaders(String messageHeaders) throws TelteTixException {
    try {
      this.mailEngine.setMessageHeaders(messageHeaders);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getMessageId() {
    return mailEngine.getMessageId();
  }

  public String getMessageInReplyTo() {
    return mailEngine.getMessageInReplyTo();
  }

  public String getMessageNetId() {
    return mailEngine.getMessageNetId();
  }

  public String getMessageReplyTo() {
    return mailEngine.getMessageReplyTo();
  }

  public String getMessageSender() {
    return mailEngine.getMessageSender();
  }

  public String getMessageSet() {
    return mailEngine.getMessageSet();
  }

  public void setMessageSet(String messageSet) throws TelteTixException {
    try {
      this.mailEngine.setMessageSet(messageSet);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public int getMessageSize() {
    return mailEngine.getMessageSize();
  }

  public String getMessageSubject() {
    return mailEngine.getMessageSubject();
  }

  public String getMessageText() {
    return mailEngine.getMessageText();
  }

  public void setMessageText(String messageText) throws TelteTixException {
    try {
      this.mailEngine.setMessageText(messageText);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getMessageTo(int index) throws TelteTixException {
    try {
      return mailEngine.getMessageTo(index);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getNewMailbox() {
    return mailEngine.getNewMailbox();
  }

  public void setNewMailbox(String newMailbox) throws TelteTixException {
    try {
      this.mailEngine.setNewMailbox(newMailbox);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getPartId() {
    return mailEngine.getPartId();
  }

  public void setPartId(String partId) throws TelteTixException {
    try {
      this.mailEngine.setPartId(partId);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getPassword() {
    return mailEngine.getPassword();
  }

  public void setPassword(String password) throws TelteTixException {
    try {
      this.mailEngine.setPassword(password);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * PeekMode is not seeded by the constructor, and neither are UIDMode, MailPort, LocalHost,
   * StartByte and EndByte, so their starting values come from the engine.
   */
  public boolean isPeekMode() {
    return mailEngine.isPeekMode();
  }

  public void setPeekMode(boolean peekMode) throws TelteTixException {
    try {
      this.mailEngine.setPeekMode(peekMode);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public int getRecentMessageCount() {
    return mailEngine.getRecentMessageCount();
  }

  public String getSearchCriteria() {
    return mailEngine.getSearchCriteria();
  }

  public void setSearchCriteria(String searchCriteria) throws TelteTixException {
    try {
      this.mailEngine.setSearchCriteria(searchCriteria);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public Object getSocketHandle() {
    return mailEngine.getSocketHandle();
  }

  public int getStartByte() {
    return mailEngine.getStartByte();
  }

  /**
   * StartByte and EndByte are independent ints in the engine; this bean checks neither their range
   * nor their order.
   */
  public void setStartByte(int startByte) throws TelteTixException {
    try {
      this.mailEngine.setStartByte(startByte);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public int getTimeout() {
    return mailEngine.getTimeout();
  }

  public void setTimeout(int timeout) throws TelteTixException {
    try {
      this.mailEngine.setTimeout(timeout);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public boolean isUIDMode() {
    return mailEngine.isUIDMode();
  }

  public void setUIDMode(boolean UIDMode) throws TelteTixException {
    try {
      this.mailEngine.setUIDMode(UIDMode);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public String getUser() {
    return mailEngine.getUser();
  }

  public void setUser(String user) throws TelteTixException {
    try {
      this.mailEngine.setUser(user);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  // Methods

  public void setFirewallData(byte[] data, int offset, int length)
      throws TelteTixException {
    try {
      // Offset and length pass through unchanged, so any bounds check against data is left to the
      // engine.
      this.mailEngine.setFirewallData(data, offset, length);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void addMessageFlags(String messageFlags) throws TelteTixException {
    try {
      // This calls the engine's addMessageFlags, which is a separate call from the MessageFlags
      // property setter and from the reset and unset operations below.
      this.mailEngine.addMessageFlags(messageFlags);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Each operation method from here on calls the engine method of the same name with no arguments,
   * so any input it needs must already be in engine state, set through the properties above. Every
   * one of them rethrows a ProtocolException as TelteTixException.
   */
  public void appendToMailbox() throws TelteTixException {
    try {
      mailEngine.appendToMailbox();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void checkMailbox() throws TelteTixException {
    try {
      mailEngine.checkMailbox();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void closeMailbox() throws TelteTixException {
    try {
      mailEngine.closeMailbox();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void connect() throws TelteTixException {
    try {
      mailEngine.connect();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void copyToMailbox() throws TelteTixException {
    try {
      mailEngine.copyToMailbox();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void createMailbox() throws TelteTixException {
    try {
      mailEngine.createMailbox();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void deleteMailbox() throws TelteTixException {
    try {
      mailEngine.deleteMailbox();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void disconnect() throws TelteTixException {
    try {
      mailEngine.disconnect();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void doEvents() throws TelteTixException {
    try {
      mailEngine.doEvents();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void examineMailbox() throws TelteTixException {
    try {
      mailEngine.examineMailbox();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void expungeMailbox() throws TelteTixException {
    try {
      mailEngine.expungeMailbox();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void fetchMessageHeaders() throws TelteTixException {
    try {
      mailEngine.fetchMessageHeaders();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void fetchMessageInfo() throws TelteTixException {
    try {
      mailEngine.fetchMessageInfo();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void fetchMessagePart() throws TelteTixException {
    try {
      mailEngine.fetchMessagePart();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void fetchMessageText() throws TelteTixException {
    try {
      mailEngine.fetchMessageText();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void interrupt() throws TelteTixException {
    try {
      mailEngine.interrupt();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void listMailboxes() throws TelteTixException {
    try {
      mailEngine.listMailboxes();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void listSubscribedMailboxes() throws TelteTixException {
    try {
      mailEngine.listSubscribedMailboxes();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void noop() throws TelteTixException {
    try {
      mailEngine.noop();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void renameMailbox() throws TelteTixException {
    try {
      mailEngine.renameMailbox();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void resetMessageFlags() throws TelteTixException {
    try {
      mailEngine.resetMessageFlags();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void searchMailbox() throws TelteTixException {
    try {
      mailEngine.searchMailbox();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void selectMailbox() throws TelteTixException {
    try {
      mailEngine.selectMailbox();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void subscribeMailbox() throws TelteTixException {
    try {
      mailEngine.subscribeMailbox();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void unsetMessageFlags() throws TelteTixException {
    try {
      mailEngine.unsetMessageFlags();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void unsubscribeMailbox() throws TelteTixException {
    try {
      mailEngine.unsubscribeMailbox();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  void writeState(ObjectOutputStream oos) throws IOException {
  }
  void readState(ObjectInputStream ois) throws ClassNotFoundException, IOException  {
  }

  public void fireEndTransfer() {
    // Every fire method follows this pattern: it does nothing while no listener is registered, and
    // otherwise builds a fresh event with this bean as its source, copies the arguments into the
    // event's fields and calls the matching listener method.
    if (eventListener != null) {
      ImapEndTransferEvent event = new ImapEndTransferEvent(this);
      try {
        // Any Throwable from the listener, Errors included, is caught and dropped, so a failing
        // listener never propagates to the caller of a fire method.
        eventListener.endTransfer(event);
      } catch (Throwable t) { }
    }

  }

  public void fireError(int errorCode, String description) {
    if (eventListener != null) {
      ImapErrorEvent event = new ImapErrorEvent(this);
      // The code and description are copied exactly as given; no mapping or lookup happens here.
      event.errorCode = errorCode;
      event.description = description;
      try {
        eventListener.error(event);
      } catch (Throwable t) { }
    }

  }

  public void fireMailboxList(String mailbox, String separator, String flags) {
    if (eventListener != null) {
      ImapMailboxListEvent event = new ImapMailboxListEvent(this);
      event.mailbox = mailbox;
      event.separator = separator;
      event.flags = flags;
      try {
        eventListener.mailboxList(event);
      } catch (Throwable t) { }
    }

  }

  public void fireMessageInfo(String messageId, String subject, String messageDate, String from, String flags, int size) {
    if (eventListener != null) {
      ImapMessageInfoEvent event = new ImapMessageInfoEvent(this);
      event.messageId = messageId;
      event.subject = subject;
      event.messageDate = messageDate;
      event.from = from;
      event.flags = flags;
      // The size arrives as an int and is stored without conversion or checks, like the string
      // fields above it.
      event.size = size;
      try {
        eventListener.messageInfo(event);
      } catch (Throwable t) { }
    }

  }

  public void fireMessagePart(String partId, int size, String contentType, String filename, String contentEncoding, String parameters, String multipartMode) {
    if (eventListener != null) {
      ImapMessagePartEvent event = new ImapMessagePartEvent(this);
      event.partId = partId;
      event.size = size;
      event.contentType = contentType;
      event.filename = filename;
      event.contentEncoding = contentEncoding;
      event.parameters = parameters;
      event.multipartMode = multipartMode;
      try {
        eventListener.messagePart(event);
      } catch (Throwable t) { }
    }

  }

  public void firePITrail(int direction, String message) {
    if (eventListener != null) {
      ImapPITrailEvent event = new ImapPITrailEvent(this);
      event.direction = direction;
      event.message = message;
      try {
        eventListener.PITrail(event);
      } catch (Throwable t) { }
    }

  }

  public void fireStartTransfer() {
    if (eventListener != null) {
      ImapStartTransferEvent event = new ImapStartTransferEvent(this);
      try {
        eventListener.startTransfer(event);
      } catch (Throwable t) { }
    }

  }

  public void fireTransfer(int bytesTransferred, String text) {
    if (eventListener != null) {
      ImapTransferEvent event = new ImapTransferEvent(this);
      // The byte count is passed through as given; this bean keeps no running total between
      // transfer events.
      event.bytesTransferred = bytesTransferred;
      event.text = text;
      try {
        eventListener.transfer(event);
      } catch (Throwable t) { }
    }

  }

  public synchronized void addImapEventListener(ImapEventListener eventListener) throws TooManyListenersException {
    // The declared TooManyListenersException is never thrown here. A second call replaces the
    // first listener, and passing null clears it.
    this.eventListener = eventListener;
  }

  public synchronized void removeImapEventListener(ImapEventListener eventListener) {
    // The comparison is by reference, so only the exact object that was registered gets removed.
    // Any other argument leaves the current listener in place.
    if (this.eventListener == eventListener) this.eventListener = null;
  }

}
