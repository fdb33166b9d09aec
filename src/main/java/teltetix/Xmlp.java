/*
 * Exposes an XmlParser as a JavaBean: property accessors and the parse operations call straight
 * through to the engine, and ProtocolException is rewrapped as TelteTixException. The engine is
 * built with this object as its listener, so parse callbacks arrive in the fire methods. Each fire
 * method packs its arguments into an event object and passes it to the single registered
 * XmlpEventListener, if there is one. Constructing an instance first runs the evaluation check,
 * then sets the engine defaults.
 */
package teltetix;

import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.XmlListener;
import $core$teltetix$50$852.XmlParser;

/**
 * Bean wrapper around XmlParser. It registers itself as the parser's listener and relays each
 * callback to at most one XmlpEventListener. Checked ProtocolException from the parser is rethrown
 * as TelteTixException; getters that do not declare it pass through unchanged.
 */
public class Xmlp implements XmlListener, java.io.Serializable {
  public String getAbout() { return "IP*Works! V5 Java Edition - www.vendor.example"; }
  public void setAbout(String value) { }
  public void setGuiAvailable(boolean value) throws TelteTixException {
    try {
      engine.setGuiAvailable(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Every construction runs the evaluation check before the engine exists, so the banner may print
   * once per instance.
   */
  public Xmlp() {
    EvaluationNotice.showEvaluationNotice(54);
    
    try {
      // Passing this twice makes this object the engine's callback target, so parse events come
      // back through the fire methods.
      engine = new XmlParser(this, this);
      // The flag is set around the default setters and cleared after the catch, so it is reset
      // even when a setter throws.
      engine.initializing = true;
      // Follows whether the bean environment reports a GUI, which decides the initial value
      // instead of a fixed default.
      engine.setGuiAvailable(java.beans.Beans.isGuiAvailable());

      // Defaults: object model built, flush at end of line, validation on, XPath empty. A
      // ProtocolException from any of them is ignored and skips the rest.
      engine.setBuildDOM(true);
      engine.setFlushOnEOL(true);
      engine.setValidate(true);
      engine.setXPath("");
    }
    catch (ProtocolException e) { }
    engine.initializing = false;
  }

	/**
	 * The key argument is never read; this behaves the same as the no-argument constructor.
	 */
	public Xmlp(String key) {
		this();
	}

  public int getAttrCount() { return engine.getAttributeCount(); }
  /**
   * attrNum is passed to the engine unchanged; getAttrCount gives the number of attributes of the
   * current element, and an error from the engine comes back as TelteTixException.
   */
  public String getAttrName(int attrNum) throws TelteTixException {
    try {
      return engine.getAttrName(attrNum);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public String getAttrNamespace(int attrNum) throws TelteTixException {
    try {
      return engine.getAttrNamespace(attrNum);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public String getAttrPrefix(int attrNum) throws TelteTixException {
    try {
      return engine.getAttrPrefix(attrNum);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public String getAttrValue(int attrNum) throws TelteTixException {
    try {
      if (false) throw (ProtocolException) null;
      return engine.getAttributeValue(attrNum);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public boolean isBuildDOM() { return engine.isBuildDOM(); }
  public void setBuildDOM(boolean value) throws TelteTixException {
    try {
      engine.setBuildDOM(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public int getElementCount() { return engine.getElementCount(); }
  public String getElements(int elementNum) throws TelteTixException {
    try {
      return engine.getElements(elementNum);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public String getExtraNameChars() { return engine.getExtraNameChars(); }
  public void setExtraNameChars(String value) throws TelteTixException {
    try {
      engine.setExtraNameChars(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public String getExtraSpaceChars() { return engine.getExtraSpaceChars(); }
  public void setExtraSpaceChars(String value) throws TelteTixException {
    try {
      engine.setExtraSpaceChars(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public int getFlags() { return engine.getFlags(); }
  public void setFlags(int value) throws TelteTixException {
    try {
      engine.setFlags(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public boolean isFlushOnEOL() { return engine.isFlushOnEOL(); }
  public void setFlushOnEOL(boolean value) throws TelteTixException {
    try {
      engine.setFlushOnEOL(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  /**
   * Has no getter here, so flushText, inputText and resetText act as write-only commands for the
   * engine.
   */
  public void setFlushText(boolean value) throws TelteTixException {
    try {
      engine.setFlushText(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public void setInputText(String value) throws TelteTixException {
    try {
      engine.setInputText(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public int getNamespaceCount() { return engine.getNamespaceCount(); }
  public String getNamespaces(int namespaceNum) throws TelteTixException {
    try {
      return engine.getNamespaces(namespaceNum);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public int getOffset() { return engine.getOffset(); }
  public String getPrefixes(int prefixNum) throws TelteTixException {
    try {
      return engine.getPrefixes(prefixNum);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public void setResetText(boolean value) throws TelteTixException {
    try {
      engine.setResetText(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public boolean isValidate() { return engine.isValidate(); }
  public void setValidate(boolean value) throws TelteTixException {
    try {
      engine.setValidate(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  /**
   * The X getters read straight from the engine with no wrapping, so they report whatever element
   * the engine's current XPath selects.
   */
  public int getXChildren() { return engine.getXChildren(); }
  public String getXElement() { return engine.getXElement(); }
  public String getXNamespace() { return engine.getXNamespace(); }
  public String getXParent() { return engine.getXParent(); }
  public String getXPath() { return engine.getXPath(); }
  public void setXPath(String value) throws TelteTixException {
    try {
      engine.setXPath(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public String getXPrefix() { return engine.getXPrefix(); }
  public String getXText() { return engine.getXText(); }
  public String attr(String name) throws TelteTixException {
    try {
      return engine.attr(name);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  /**
   * Each operation passes through to the engine; parse callbacks raised while it runs arrive in
   * the fire methods on the calling thread before it returns.
   */
  public void flush() throws TelteTixException {
    try {
      engine.flush();
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public void input(String text) throws TelteTixException {
    try {
      engine.input(text);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public void parseFile(String filename) throws TelteTixException {
    try {
      engine.parseFile(filename);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }
  public void reset() throws TelteTixException {
    try {
      engine.reset();
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  private transient String textBuffer = null;

  /**
   * Shared by every accessor and operation; the constructor assigns it, and nothing in this class
   * sets it again.
   */
  private XmlParser engine = null;
  // Package-private, so serialization does not call these as hooks.
  void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException { }
  void readObject(java.io.ObjectInputStream in) throws ClassNotFoundException, java.io.IOException { }

  /**
   * Transient, so a deserialized instance has no listener until one is added again.
   */
  transient private XmlpEventListener listener = null;
  /**
   * The event keeps the same byte array the engine passed, with no copy made here.
   */
  public void fireCharacters(byte[] data) {
    if (listener == null)
      return;
    
    XmlpCharactersEvent e = new XmlpCharactersEvent(this);
    e.text = data;
    // Anything the listener throws, including errors, is caught here so it never unwinds back into
    // the parser.
    try {
      listener.characters(e);
    }
    catch (Throwable t) { }
  }
  public void fireComment(String text) {
    if (listener == null)
      return;
    
    XmlpCommentEvent e = new XmlpCommentEvent(this);
    e.text = text;
    try {
      listener.comment(e);
    }
    catch (Throwable t) { }
  }
  public void fireEndElement(String namespace, String element, String qname, boolean empty) {
    if (listener == null)
      return;
    
    XmlpEndElementEvent e = new XmlpEndElementEvent(this);
    e.namespace = namespace;
    e.element = element;
    e.QName = qname;
    e.isEmpty = empty;
    try {
      listener.endElement(e);
    }
    catch (Throwable t) { }
  }
  public void fireEndPrefixMapping(String prefix) {
    if (listener == null)
      return;
    
    XmlpEndPrefixMappingEvent e = new XmlpEndPrefixMappingEvent(this);
    e.prefix = prefix;
    try {
      listener.endPrefixMapping(e);
    }
    catch (Throwable t) { }
  }
  public void fireError(int errorcode, String message) {
    if (listener == null)
      return;
    
    XmlpErrorEvent e = new XmlpErrorEvent(this);
    e.errorCode = errorcode;
    e.description = message;
    try {
      listener.error(e);
    }
    catch (Throwable t) { }
  }
  /**
   * replacement is a one-element in/out array: the listener may change e.value, and that value is
   * written back for the engine to use.
   */
  public void fireEvalEntity(String entity, String[] replacement) {
    if (listener == null)
      return;
    
    XmlpEvalEntityEvent e = new XmlpEvalEntityEvent(this);
    e.entity = entity;
    // Reads replacement[0] only after the listener check, so with no listener the array is left
    // unread and unchanged.
    e.value = replacement[0];
    try {
      listener.evalEntity(e);
    }
    catch (Throwable t) { }
    // Runs even if the listener threw; for example, replacement[0] = "a" and a listener that sets
    // "b" before throwing still leave "b".
    replacement[0] = e.value;
  }
  public void fireIgnorableWhitespace(String text) {
    if (listener == null)
      return;
    
    XmlpIgnorableWhitespaceEvent e = new XmlpIgnorableWhitespaceEvent(this);
    e.text = text;
    try {
      listener.ignorableWhitespace(e);
    }
    catch (Throwable t) { }
  }
  public void fireMeta(String text) {
    if (listener == null)
      return;
    
    XmlpMetaEvent e = new XmlpMetaEvent(this);
    e.text = text;
    try {
      listener.meta(e);
    }
    catch (Throwable t) { }
  }
  public void firePI(String text) {
    if (listener == null)
      return;
    
    XmlpPIEvent e = new XmlpPIEvent(this);
    e.text = text;
    try {
      listener.PI(e);
    }
    catch (Throwable t) { }
  }
  public void fireSpecialSection(String extra, String content) {
    if (listener == null)
      return;
    
    XmlpSpecialSectionEvent e = new XmlpSpecialSectionEvent(this);
    e.sectionId = extra;
    e.text = content;
    try {
      listener.specialSection(e);
    }
    catch (Throwable t) { }
  }
  public void fireStartElement(String namespace, String element, String qname, boolean empty) {
    if (listener == null)
      return;
    
    XmlpStartElementEvent e = new XmlpStartElementEvent(this);
    e.namespace = namespace;
    e.element = element;
    e.QName = qname;
    e.isEmpty = empty;
    try {
      listener.startElement(e);
    }
    catch (Throwable t) { }
  }
  public void fireStartPrefixMapping(String prefix, String uri) {
    if (listener == null)
      return;
    
    XmlpStartPrefixMappingEvent e = new XmlpStartPrefixMappingEvent(this);
    e.prefix = prefix;
    e.URI = uri;
    try {
      listener.startPrefixMapping(e);
    }
    catch (Throwable t) { }
  }
  /**
   * Holds one listener only: a second call replaces the first instead of adding to it, and nothing
   * in this method throws the declared exception.
   */
  public synchronized void addXmlpEventListener(XmlpEventListener l) throws java.util.TooManyListenersException {
    listener = l;
  }
  /**
   * Clears the field only when the same instance is passed, so removing a listener that was
   * already replaced does nothing.
   */
  public synchronized void removeXmlpEventListener(XmlpEventListener l) {
    if (listener == l) listener = null;
  }

}
