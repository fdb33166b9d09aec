/*
 * Exposes an NNTP news client as a JavaBean that holds no protocol state of its own: the
 * constructor builds an NntpClient engine and loads default settings, and from then on the
 * getters, setters, setAction and the verb methods (connect, listGroups, fetchArticle, postArticle
 * and the rest) act on that one engine. Results come back two ways: as engine properties read
 * through the getters, and as event objects built by the public fire methods and passed to the
 * listener field. Configuration setters are meant to be called before the verb that uses them,
 * since each only stores a value in the engine.
 */
package teltetix;

import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.NewsListener;
import $core$teltetix$50$852.NntpClient;

import java.beans.Beans;

/**
 * Bean front for NntpClient. Every property and method forwards to the engine, and each
 * ProtocolException the engine raises is rethrown as TelteTixException wrapping the original. Events
 * reach callers through the fire methods, which hand them to at most one registered listener.
 */
public class Nntp implements NewsListener
, java.io.Serializable
{
  private transient String unusedText = null;

  /**
   * The nntp* codes, 0 through 11, are the values setAction hands to engine.runCommand;
   * NntpActionPropertyEditor pairs the same numbers with these names, so adding or renumbering a
   * code here means changing both of its arrays too.
   */
  public static final int nntpIdle = 0;
  public static final int nntpConnect = 1;
  public static final int nntpDisconnect = 2;
  public static final int nntpListGroups = 3;
  public static final int nntpListNewGroups = 4;
  public static final int nntpGroupOverview = 5;
  public static final int nntpGetArticle = 6;
  public static final int nntpGetArticleHeaders = 7;
  public static final int nntpGetArticleBody = 8;
  public static final int nntpPostArticle = 9;
  public static final int nntpResetHeaders = 10;
  public static final int nntpGroupSearch = 11;

  /**
   * Values for setFirewallType; the constructor starts every bean at fwNone.
   */
  public static final int fwNone = 0;
  public static final int fwTunnel = 1;
  public static final int fwSOCKS4 = 2;
  public static final int fwSOCKS5 = 3;
  /**
   * Created once in the constructor and never reassigned, so every property read here is the
   * engine's live value rather than a copy kept in this bean.
   */
  private NntpClient engine = null;

  /**
   * Returns a fixed string; setAbout discards its argument, so the property cannot be changed
   * through this bean.
   */
  public String getAbout()
  {
    return "IP*Works! V5 Java Edition - www.vendor.example";
  }

  public void setAbout(String value)
  {
  }

  public void setGuiAvailable(boolean v) throws TelteTixException
  {
    // Only ProtocolException is converted to TelteTixException; any unchecked exception from the
    // engine passes through to the caller unchanged, and every wrapper below has this same shape.
    try {
      engine.setGuiAvailable(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Defaults are set between raising and lowering the engine's initializing flag. A
   * ProtocolException from any default is dropped, and the defaults after it are left unset. The
   * flag is lowered after the try block, so it is cleared even when a default fails.
   */
  public Nntp()
  {
    EvaluationNotice.showEvaluationNotice(25);
    try
    {
      // This bean is passed for both arguments; since Nntp implements NewsListener, it can fill a
      // listener-typed parameter.
      engine = new NntpClient(this,this);

      engine.initializing = true;
      // Seeds the engine's GUI flag from java.beans.Beans.isGuiAvailable, which reports whether
      // the running environment allows GUI interaction; setGuiAvailable can change it later.
      engine.setGuiAvailable(Beans.isGuiAvailable());
      engine.setCurrentArticle("");
      engine.setCurrentGroup("");
      // Host, user and password are cleared and port zeroed, so a fresh bean has firewall type
      // fwNone and no proxy details until the caller sets them.
      engine.setFirewallHost("");
      engine.setFirewallPassword("");
      engine.setFirewallPort(0);
      engine.setFirewallType(fwNone);
      engine.setFirewallUser("");
      engine.setNewsServer("");
      engine.setPassword("");
      engine.setTimeout(0);
      // Properties not set here, such as NewsPort, LocalHost, MaxLines and MaxHeaderLength, start
      // with whatever value NntpClient itself gives them.
      engine.setUser("");
    }
    catch (ProtocolException ex) {}
    engine.initializing = false;
  }

  public Nntp(String runtimeLicense)
  {
    this();
  }

 public int getAction()
  {
    // The value read back comes from the engine's own record, not from a field written by
    // setAction, which goes through runCommand instead of a plain setter.
    return engine.getAction();
  }

  /**
   * Takes the nntp* codes above. Any ProtocolException the engine raises for the value reaches the
   * caller as TelteTixException.
   */
  public void setAction(int v) throws TelteTixException
  {
    try {
      engine.runCommand(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public int getArticleCount()
  {
    return engine.getArticleCount();
  }

 public String getArticleHeaders()
  {
    return engine.getArticleHeaders();
  }

 public String getArticleText()
  {
    return engine.getArticleText();
  }

  public void setArticleText(String v) throws TelteTixException
  {
    try {
      engine.setArticleText(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public String getAttachedFile()
  {
    // AttachedFile is this bean's name for the engine's RemoteFile value; the getter and the
    // setter below both use the RemoteFile accessors.
    return engine.getRemoteFile();
  }

  public void setAttachedFile(String v) throws TelteTixException
  {
    try {
      engine.setRemoteFile(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public String getCheckDate()
  {
    return engine.getCheckDate();
  }

  public void setCheckDate(String v) throws TelteTixException
  {
    try {
      engine.setCheckDate(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void setCommand(String v) throws TelteTixException
  {
    try {
      // Command has no getter here; the string goes straight to engine.setCommand.
      engine.setCommand(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public boolean isConnected()
  {
    // Read-only; there is no setter, and the connection changes only through connect, disconnect
    // or actions passed to setAction.
    return engine.isConnected();
  }

 public String getCurrentArticle()
  {
    return engine.getCurrentArticle();
  }

  public void setCurrentArticle(String v) throws TelteTixException
  {
    try {
      engine.setCurrentArticle(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public String getCurrentGroup()
  {
    return engine.getCurrentGroup();
  }

  public void setCurrentGroup(String v) throws TelteTixException
  {
    try {
      engine.setCurrentGroup(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 /**
  * Returns what the engine returns, with no copy made in this method.
  */
 public byte[] getFirewallData()
  {
    return engine.getFirewallData();
  }

  public void setFirewallData(byte[] v) throws TelteTixException
  {
    try {
      engine.setFirewallData(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public String getFirewallHost()
  {
    return engine.getFirewallHost();
  }

  public void setFirewallHost(String v) throws TelteTixException
  {
    try {
      engine.setFirewallHost(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public String getFirewallPassword()
  {
    return engine.getFirewallPassword();
  }

  public void setFirewallPassword(String v) throws TelteTixException
  {
    try {
      engine.setFirewallPassword(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public int getFirewallPort()
  {
    return engine.getFirewallPort();
  }

  public void setFirewallPort(int v) throws TelteTixException
  {
    try {
      engine.setFirewallPort(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public int getFirewallType()
  {
    return engine.getFirewallType();
  }

  public void setFirewallType(int v) throws TelteTixException
  {
    try {
      engine.setFirewallType(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public String getFirewallUser()
  {
    return engine.getFirewallUser();
  }

  public void setFirewallUser(String v) throws TelteTixException
  {
    try {
      engine.setFirewallUser(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public int getFirstArticle()
  {
    // Read-only here, as are LastArticle, ArticleCount and LastReply; fireGroupList reports the
    // first and last numbers for each group separately.
    return engine.getFirstArticle();
  }

 public String getFrom()
  {
    return engine.getFrom();
  }

  public void setFrom(String v) throws TelteTixException
  {
    try {
      engine.setFrom(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public int getLastArticle()
  {
    return engine.getLastArticle();
  }

 public String getLastReply()
  {
    return engine.getLastReply();
  }

 public String getLocalHost()
  {
    return engine.getLocalHost();
  }

  public void setLocalHost(String v) throws TelteTixException
  {
    try {
      engine.setLocalHost(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public int getMaxHeaderLength()
  {
    return engine.getMaxHeaderLength();
  }

  public void setMaxHeaderLength(int v) throws TelteTixException
  {
    try {
      engine.setMaxHeaderLength(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public int getMaxLines()
  {
    return engine.getMaxLines();
  }

  public void setMaxLines(int v) throws TelteTixException
  {
    try {
      engine.setMaxLines(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public String getNewsgroups()
  {
    return engine.getNewsgroups();
  }

  public void setNewsgroups(String v) throws TelteTixException
  {
    try {
      engine.setNewsgroups(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public int getNewsPort()
  {
    return engine.getNewsPort();
  }

  public void setNewsPort(int v) throws TelteTixException
  {
    try {
      engine.setNewsPort(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public String getNewsServer()
  {
    return engine.getNewsServer();
  }

  public void setNewsServer(String v) throws TelteTixException
  {
    try {
      engine.setNewsServer(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public String getOrganization()
  {
    return engine.getOrganization();
  }

  public void setOrganization(String v) throws TelteTixException
  {
    try {
      engine.setOrganization(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public String getOtherHeaders()
  {
    return engine.getOtherHeaders();
  }

  public void setOtherHeaders(String v) throws TelteTixException
  {
    try {
      engine.setOtherHeaders(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public String getOverviewRange()
  {
    return engine.getOverviewRange();
  }

  public void setOverviewRange(String v) throws TelteTixException
  {
    try {
      engine.setOverviewRange(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public String getPassword()
  {
    return engine.getPassword();
  }

  public void setPassword(String v) throws TelteTixException
  {
    try {
      engine.setPassword(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public String getReferences()
  {
    return engine.getReferences();
  }

  public void setReferences(String v) throws TelteTixException
  {
    try {
      engine.setReferences(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public String getReplyTo()
  {
    return engine.getReplyTo();
  }

  public void setReplyTo(String v) throws TelteTixException
  {
    try {
      engine.setReplyTo(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public String getSearchHeader()
  {
    return engine.getSearchHeader();
  }

  public void setSearchHeader(String v) throws TelteTixException
  {
    try {
      engine.setSearchHeader(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public String getSearchPattern()
  {
    return engine.getSearchPattern();
  }

  public void setSearchPattern(String v) throws TelteTixException
  {
    try {
      engine.setSearchPattern(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public String getSearchRange()
  {
    return engine.getSearchRange();
  }

  public void setSearchRange(String v) throws TelteTixException
  {
    try {
      engine.setSearchRange(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public Object getSocketHandle()
  {
    // Typed as Object, so callers must cast to whatever type the engine actually returns.
    return engine.getSocketHandle();
  }

 public String getSubject()
  {
    return engine.getSubject();
  }

  public void setSubject(String v) throws TelteTixException
  {
    try {
      engine.setSubject(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public int getTimeout()
  {
    return engine.getTimeout();
  }

  public void setTimeout(int v) throws TelteTixException
  {
    try {
      engine.setTimeout(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

 public String getUser()
  {
    return engine.getUser();
  }

  public void setUser(String v) throws TelteTixException
  {
    try {
      engine.setUser(v);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void setFirewallData(byte[] v,int offset,int length) throws TelteTixException
  {
    try {
      // Passes offset and length unchecked; any bounds checking against v happens in the engine.
      engine.setFirewallData(v,offset,length);
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void connect() throws TelteTixException
  {
    try {
      engine.connect();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void disconnect() throws TelteTixException
  {
    try {
      engine.disconnect();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void doEvents() throws TelteTixException
  {
    try {
      // Forwarded as is; failures come back as TelteTixException like the other verbs.
      engine.doEvents();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void fetchArticle() throws TelteTixException
  {
    try {
      engine.fetchArticle();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void fetchArticleBody() throws TelteTixException
  {
    try {
      engine.fetchArticleBody();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void fetchArticleHeaders() throws TelteTixException
  {
    try {
      engine.fetchArticleHeaders();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void groupOverview() throws TelteTixException
  {
    try {
      engine.groupOverview();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void groupSearch() throws TelteTixException
  {
    try {
      engine.groupSearch();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void interrupt() throws TelteTixException
  {
    try {
      // Like every verb, it forwards to the engine with no state kept or checked in this bean.
      engine.interrupt();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void listGroups() throws TelteTixException
  {
    try {
      engine.listGroups();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void listNewGroups() throws TelteTixException
  {
    try {
      engine.listNewGroups();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void postArticle() throws TelteTixException
  {
    try {
      engine.postArticle();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  public void resetHeaders() throws TelteTixException
  {
    try {
      engine.resetHeaders();
    } catch (ProtocolException ex) {
      throw new TelteTixException(ex);
    }
  }

  void writeState(java.io.ObjectOutputStream s) throws java.io.IOException
  {
  }

  void readState(java.io.ObjectInputStream s) throws java.lang.ClassNotFoundException, java.io.IOException
  {
  }

  /**
   * Transient, so Java serialization does not write it; a deserialized bean has no listener until
   * addNntpEventListener is called again.
   */
  private transient NntpEventListener eventListener = null;


  public void fireEndTransfer()
  {
    // With no listener registered, the event object is not even built, so firing costs only this
    // null check.
    if (eventListener != null)
    {
      NntpEndTransferEvent e = new NntpEndTransferEvent(this);
      // Anything the listener throws, Errors included, is caught and discarded, so a failing
      // listener cannot stop whatever code called the fire method.
      try { eventListener.endTransfer(e);  } catch (Throwable t) {  }
    }
  }

  public void fireError(int ErrorCode,String Description)
  {
    if (eventListener != null)
    {
      // The code and description are copied into the event's fields; no check is made on them
      // here.
      NntpErrorEvent e = new NntpErrorEvent(this);
      e.errorCode = ErrorCode;
      e.description = Description;
      try { eventListener.error(e);  } catch (Throwable t) {  }
    }
  }

  public void fireGroupList(String Group,int FirstArticle,int LastArticle,boolean CanPost)
  {
    if (eventListener != null)
    {
      // One call per group; the group name, article range and posting flag are copied one to one
      // into the event.
      NntpGroupListEvent e = new NntpGroupListEvent(this);
      e.group = Group;
      e.firstArticle = FirstArticle;
      e.lastArticle = LastArticle;
      e.canPost = CanPost;
      try { eventListener.groupList(e);  } catch (Throwable t) {  }
    }
  }

  public void fireGroupOverview(int ArticleNumber,String Subject,String From,String ArticleDate,String MessageId,String References,int ArticleSize,int ArticleLines,String OtherHeaders)
  {
    if (eventListener != null)
    {
      // All nine arguments are copied unchanged into the matching event fields, one event per
      // overview line.
      NntpGroupOverviewEvent e = new NntpGroupOverviewEvent(this);
      e.articleNumber = ArticleNumber;
      e.subject = Subject;
      e.from = From;
      e.articleDate = ArticleDate;
      e.messageId = MessageId;
      e.references = References;
      e.articleSize = ArticleSize;
      e.articleLines = ArticleLines;
      e.otherHeaders = OtherHeaders;
      try { eventListener.groupOverview(e);  } catch (Throwable t) {  }
    }
  }

  public void fireGroupSearch(int ArticleNumber,String Header)
  {
    if (eventListener != null)
    {
      NntpGroupSearchEvent e = new NntpGroupSearchEvent(this);
      // Carries the article number and its matching header text into the event.
      e.articleNumber = ArticleNumber;
      e.header = Header;
      try { eventListener.groupSearch(e);  } catch (Throwable t) {  }
    }
  }

  public void fireHeader(String Field,String Value)
  {
    if (eventListener != null)
    {
      // Field and value are kept as two separate strings in the event.
      NntpHeaderEvent e = new NntpHeaderEvent(this);
      e.field = Field;
      e.value = Value;
      try { eventListener.header(e);  } catch (Throwable t) {  }
    }
  }

  public void firePITrail(int Direction,String Message)
  {
    if (eventListener != null)
    {
      // Direction and message are copied unchanged; their meaning is set by whichever code calls
      // this method.
      NntpPITrailEvent e = new NntpPITrailEvent(this);
      e.direction = Direction;
      e.message = Message;
      try { eventListener.PITrail(e);  } catch (Throwable t) {  }
    }
  }

  public void fireStartTransfer()
  {
    if (eventListener != null)
    {
      NntpStartTransferEvent e = new NntpStartTransferEvent(this);
      try { eventListener.startTransfer(e);  } catch (Throwable t) {  }
    }
  }

  public void fireTransfer(int BytesTransferred,byte[] Text,boolean EOL)
  {
    if (eventListener != null)
    {
      NntpTransferEvent e = new NntpTransferEvent(this);
      e.bytesTransferred = BytesTransferred;
      // Only the reference to Text is stored, so a listener that keeps the event sees any later
      // change the caller makes to that array.
      e.text = Text;
      e.EOL = EOL;
      try { eventListener.transfer(e);  } catch (Throwable t) {  }
    }
  }

  public synchronized void addNntpEventListener(NntpEventListener l) throws java.util.TooManyListenersException
  { 
    // Only one listener is kept: a second call replaces the first, and passing null clears it;
    // synchronized on this bean together with removeNntpEventListener.
    eventListener = l;
  }

  public synchronized void removeNntpEventListener(NntpEventListener l)
  {
    // Compares by reference, so only the exact instance that was registered clears the field; any
    // other argument leaves the current listener in place.
    if (eventListener == l) eventListener = null;
  }
}
