package $core$teltetix$50$852;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

public class XmlParser extends ByteBase {
   private static final int FLUSH_TEXT = 0;
   private static final int FLUSH_WHITESPACE = 1;
   private static final int FLUSH_TRIMMED = 2;
   private static final int FLUSH_REMAINDER = 3;

   private static final int STATE_TEXT = 0;
   private static final int STATE_TAG_NAME = 1;
   private static final int STATE_TAG_OPEN = 2;
   private static final int STATE_ATTR_LIST = 3;
   private static final int STATE_ATTR_NAME = 4;
   private static final int STATE_ATTR_AFTER_NAME = 5;
   private static final int STATE_ATTR_EQUALS = 6;
   private static final int STATE_ATTR_VALUE = 7;
   private static final int STATE_AFTER_TAG = 8;
   private static final int STATE_9 = 9;
   private static final int STATE_10 = 10;
   private static final int STATE_SINGLE_QUOTED = 11;
   private static final int STATE_DOUBLE_QUOTED = 12;
   private static final int STATE_END_TAG_NAME = 13;
   private static final int STATE_ENTITY_TEXT = 14;
   private static final int STATE_ENTITY_UNQUOTED = 15;
   private static final int STATE_ENTITY_SINGLE = 16;
   private static final int STATE_ENTITY_DOUBLE = 17;
   private static final int STATE_SKIP_END_TAG = 18;
   private static final int STATE_COMMENT_DASH = 19;
   private static final int STATE_COMMENT = 20;
   private static final int STATE_PI = 21;
   private static final int STATE_BANG = 22;
   private static final int STATE_DECLARATION = 23;
   private static final int STATE_CDATA_END = 24;
   private static final int STATE_CDATA_START = 25;
   private static final int STATE_DECL_SINGLE = 26;
   private static final int STATE_DECL_DOUBLE = 27;
   private static final int STATE_DECL_BRACKET = 28;

   private static final int ERROR_ATTRIBUTE_PREFIX = 1;
   private static final int ERROR_ELEMENT_PREFIX = 2;

   private static final boolean TRIM_DEFAULT = true;
   private static final boolean SCRIPT_DEFAULT = false;

   protected ProtocolException error;

   private int state = STATE_TEXT;
   private char prevChar;
   private char prevPrevChar;
   private StringBuffer textBuf;
   private StringBuffer entityBuf;
   private StringBuffer tokenBuf;
   private StringBuffer entityValueBuf;
   private String elementName;
   private String attrName;

   private boolean wellFormed = false;
   private boolean buildTree = false;
   /**
    * prefixes and prefixUris always grow and shrink together, so equal indexes belong to the same
    * mapping.
    */
   private Vector prefixes;
   private Vector prefixUris;
   private Vector openElements;
   private Vector openElementSizes;
   private Vector attrNames;
   private Vector attrUris;
   private Vector attrValues;
   private XmlNode buildNode;
   private XmlNode currentNode;

   private String extraNameChars = "";
   private String extraWhitespace = "";
   private int errorMode = 0;
   private boolean trimWhitespace = TRIM_DEFAULT;

   private boolean inScript;

   private int position;

   private XmlListener listener;

   /**
    * Events reach control only when it is an XmlListener; otherwise parsing runs without emitting
    * anything.
    */
   public XmlParser(Object control, Object eventSource) {
      if(control instanceof XmlListener) {
         this.listener = ((XmlListener)control);
         this.initFields();
         return;
      }
      this.initFields();
   }
   /**
    * Only parse state is reset. The options (well-formedness, tree, trimming, error mode, extra
    * characters) and the listener are kept. prevChar starts as ' ', so the checks for a preceding
    * '/', '-', '?' or ']' cannot match on the first character.
    */
   private void initFields() {
      this.state = STATE_TEXT;
      this.prevChar = ' ';
      this.prevPrevChar = ' ';
      this.position = 0;
      this.inScript = SCRIPT_DEFAULT;
      this.textBuf = new StringBuffer();
      this.entityBuf = new StringBuffer();
      this.tokenBuf = new StringBuffer();
      this.entityValueBuf = new StringBuffer();
      this.elementName = "";
      this.attrName = "";
      this.prefixes = new Vector();
      this.prefixUris = new Vector();
      this.openElements = new Vector();
      this.openElementSizes = new Vector();
      this.attrNames = new Vector();
      this.attrUris = new Vector();
      this.attrValues = new Vector();
      this.currentNode = null;
      this.buildNode = null;
   }

/**
 * Retrieves an attribute value.
 * <p>
 *
 * Gets the value of the named attribute of the current element.
 *
 * @param name
 */
   public String attr(String name)
      throws ProtocolException
   {
      // Lookup uses the full name, prefix included. An absent name gives "", as getAttributeValue
      // does for an absent index.
      try {
         return (String)this.attrValues.elementAt(this.attrNames.indexOf(name));
      }
      catch(IndexOutOfBoundsException e) {
         return "";
      }
   }
/**
 * Flushes pending text and, when well-formedness is checked, fails if
 * elements are still open.
 */
   public void flush()
      throws ProtocolException
   {
      // Open elements are only tracked in well-formed mode, so without it this only flushes.
      this.flushAndCheckOpen();
   }
/**
 * Parses the specified data.
 *
 * @param data
 */
   public void setInputText(String data)
      throws ProtocolException
   {
      this.feed(data);
   }
/**
 * Reads and parses the specified file.
 *
 * @param filename
 */
   public void parseFile(String filename)
      throws ProtocolException
   {
      // Characters are read in blocks of up to 10000. Text after the last tag stays buffered until
      // finish or flush is called.
      BufferedReader in = null;
      try {
         in = new BufferedReader(new FileReader(filename, StandardCharsets.UTF_8));
         char[] s = new char[10000];
         int bytesRead = in.read (s, 0, s.length);
         while((bytesRead > 0) && (this.error == null))
         {
            for (int i = 0; i < bytesRead; i++)
            {
              this.processChar(s[i]);
            }
            bytesRead = in.read (s, 0, s.length);
         }
         if(this.error != null)throw this.error;
      }
      catch(IOException e) 
      {
         throw new ProtocolException(e);
      }
      finally
      {
         if (in != null) try { in.close(); } catch (IOException e) {}
      }
   }
/**
 * Resets the XmlParser to its initial state.
 */
   public void reset()
      throws ProtocolException
   {
      // Pending text is emitted to the listener before everything is cleared.
      this.resetState();
   }
/**
 * Retrieves the attribute count of the current element.
 */
   public int getAttributeCount() {
      return this.attrNames.size();
   }
/**
 * Retrieves an attribute local name.
 * <p>
 *
 * Gets the name (without namespace prefix) of an attribute of the current element.
 *
 * @param cardinal 1-based index
 */
   public String getAttrName(int cardinal) throws ProtocolException {
      try {
         String s = (String)this.attrNames.elementAt(cardinal - 1);
         // A name without a colon is returned whole; "a:b" gives "b".
         return s.substring(s.indexOf(":") + 1);
      }
      catch(IndexOutOfBoundsException e) {
         return "";
      }
   }
/**
 * Retrieves an attribute value.
 * <p>
 *
 * Gets the value of an attribute of the current element (by index).
 *
 * @param cardinal 1-based index
 */
   public String getAttributeValue(int cardinal) {
      try {
         return (String)this.attrValues.elementAt(cardinal - 1);
      }
      catch(IndexOutOfBoundsException e) {
         return "";
      }
   }
/**
 * Retrieves an attribute URI (namespace).
 * <p>
 *
 * Gets the URI (namespace) of an attribute of the current element.
 *
 * @param cardinal 1-based index
 */
   public String getAttrNamespace(int cardinal) throws ProtocolException {
      try {
         return (String)this.attrUris.elementAt(cardinal - 1);
      }
      catch(IndexOutOfBoundsException e) {
         return "";
      }
   }
/**
 * Retrieves an attribute namespace prefix.
 * <p>
 *
 * Gets the namespace prefix of an attribute of the current element.
 *
 * @param cardinal 1-based index
 */
   public String getAttrPrefix(int cardinal) throws ProtocolException {
      try {
         String s = (String)this.attrNames.elementAt(cardinal - 1);
         // Without a colon, substring(0, -1) throws StringIndexOutOfBoundsException, a subclass of
         // IndexOutOfBoundsException, so "" is returned.
         return s.substring(0, s.indexOf(":"));
      }
      catch(IndexOutOfBoundsException e) {
         return "";
      }
   }
/**
 * Retrieves the number of currently open elements.
 * <p>
 *
 * Together with getOpenElement this gives the current stack of open elements.
 */
   public int getElementCount() {
      return this.openElements.size();
   }
/**
 * Retrieves an open element name.
 * <p>
 *
 * Gets the name of the open element (opening tag without closing tag)
 * at the given index.
 *
 * @param cardinal 1-based index
 */
   public String getElements(int cardinal)
      throws ProtocolException
   {
      try {
         // Index 1 is the outermost element. The stack is empty unless well-formedness is checked.
         return (String)this.openElements.elementAt(cardinal - 1);
      }
      catch(IndexOutOfBoundsException e) {
         throw new ProtocolException(e);
      }
   }
/**
 * Retrieves the current namespace prefix count.
 */
   public int getNamespaceCount() {
      return this.prefixes.size();
   }
/**
 * Retrieves the namespace URI of the mapped prefix at the given index.
 *
 * @param cardinal 1-based index
 */
   public String getNamespaces(int cardinal)
      throws ProtocolException
   {
      try {
         return (String)this.prefixUris.elementAt(cardinal - 1);
      }
      catch(IndexOutOfBoundsException e) {
         throw new ProtocolException(e);
      }
   }
/**
 * Retrieves the mapped namespace prefix at the given index.
 *
 * @param cardinal 1-based index
 */
   public String getPrefixes(int cardinal)
      throws ProtocolException
   {
      try {
         // Index 1 is the earliest mapping still open. A later mapping of the same prefix shadows
         // it during resolution.
         return (String)this.prefixes.elementAt(cardinal - 1);
      }
      catch(IndexOutOfBoundsException e) {
         throw new ProtocolException(e);
      }
   }
/**
 * Retrieves or adds extra name characters.
 * <p>
 *
 * Element and attribute names consist of letters, digits, '-', '.', '_'
 * and ':'. Each character in this string is accepted as a name character
 * as well. The setter appends to the current set.
 *
 * </p>
 *
 * @param newExtraNameChars
 */
   public String getExtraNameChars() {
      return this.extraNameChars;
   }
   public void setExtraNameChars(String newExtraNameChars)
      throws ProtocolException
   {
      if(newExtraNameChars == null)return;
      // The set only grows; reset keeps it.
      this.extraNameChars = this.extraNameChars + newExtraNameChars;
   }
/**
 * Retrieves or adds extra whitespace characters.
 * <p>
 *
 * Space, tab, line feed, carriage return and form feed are treated as
 * whitespace. Each character in this string is treated as whitespace
 * as well. The setter appends to the current set.
 *
 * </p>
 *
 * @param newExtraWhitespace
 */
   public String getExtraSpaceChars() {
      return this.extraWhitespace;
   }
   public void setExtraSpaceChars(String newExtraWhitespace)
      throws ProtocolException
   {
      if(newExtraWhitespace == null)return;
      this.extraWhitespace = this.extraWhitespace + newExtraWhitespace;
   }
/**
 * Sets or retrieves the current error handling.
 * <p>
 *
 * By default namespace prefix errors are reported through the listener's
 * error event. Each set bit makes that class of error throw instead:
 *
 * </p><p>
 * ERROR_ATTRIBUTE_PREFIX   caused by a nonexisting namespace in an attribute prefix.<br>
 * ERROR_ELEMENT_PREFIX     caused by a nonexisting namespace in an element prefix.<br>
 * 
 *
 */
   public int getFlags() {
      return this.errorMode;
   }
   public void setFlags(int newErrorMode) throws ProtocolException {
      // The bits are 1 for attribute prefixes and 2 for element prefixes, so 3 makes both throw.
      this.errorMode = newErrorMode;
   }
/**
 * Sets or retrieves whether text is flushed at each line feed, holding back
 * its trailing whitespace. Enabled by default.
 */
   public boolean isFlushOnEOL() {
      return this.trimWhitespace;
   }
   public void setFlushOnEOL(boolean newTrimWhitespace)
      throws ProtocolException
   {
      this.trimWhitespace = newTrimWhitespace;
   }
/**
 * Sets whether or not to build a tree of nodes for navigation during processing.
 * <p>
 *
 * When enabled, the parser builds a tree while processing the document,
 * which can be navigated using navigate. Enabling it also enables
 * well-formedness checking.
 */
   public boolean isBuildDOM() {
      return this.buildTree;
   }
   public void setBuildDOM(boolean newBuildTree)
      throws ProtocolException
   {
      // Turning tree building off leaves well-formedness checking on.
      this.buildTree = newBuildTree;
      if(newBuildTree == true) {
         this.wellFormed = true;
      }
   }
/**
 * Sets whether the document is checked for well-formedness.
 * <p>
 *
 * When enabled, element nesting and namespace prefixes are checked.
 *
 * </p>
 *
 * @param newWellFormed
 */
   public boolean isValidate() {
      return this.wellFormed;
   }
   public void setValidate(boolean newWellFormed)
      throws ProtocolException
   {
      // Elements are pushed only while this is on. Enabling it inside an element makes that
      // element's end tag fail with 10201.
      this.wellFormed = newWellFormed;
   }
/**
 * Retrieves the number of characters processed by the parser.
 */
   public int getOffset() {
      // Replayed characters are counted again.
      return this.position;
   }
/**
 * Feeds a chunk of characters to the parser.
 */
   public void input(String data)
      throws ProtocolException
   {
      // State persists across calls, so a tag split between two calls continues where it stopped.
      int len = data.length();
      for(int i = 0; i < len; ++i) {
         this.processChar(data.charAt(i));
      }
   }
/**
 * Feeds a chunk of bytes to the parser, each byte as one character.
 */
   public void input(byte[] data)
      throws ProtocolException
   {
      int len = data.length;
      for(int i = 0; i < len; ++i) {
         this.processChar((char)(data[i] & 0xFF));
      }
   }
/**
 * Flushes accumulated text.
 */
   public void setFlushText(boolean keepState) throws ProtocolException {
      // With false, nothing happens.
      if(keepState) {
         this.flushText(XmlParser.FLUSH_TEXT);
         return;
      }
   }
/**
 * Optionally flushes accumulated text, then resets the parser to its initial state.
 */
   public void setResetText(boolean keepState) throws ProtocolException {
      if(keepState) {
         this.flushText(XmlParser.FLUSH_TEXT);
      }
      // With false, pending text is discarded.
      this.initFields();
   }

/**
 * Feeds a chunk of characters to the parser.
 *
 * @param chunk
 */
   public void feed(String chunk)
      throws ProtocolException
   {
      int len = chunk.length();
      for(int i = 0; i < len; ++i) {
         this.processChar(chunk.charAt(i));
      }
   }

/**
 * Flushes accumulated text, resets the parser to its initial state and clears the stored error.
 *
 */
   public void resetState()
   {
      this.flushText(FLUSH_TEXT);
      this.initFields();
      this.error = null;
   }

/**
 * Flushes data and makes sure no elements are still open.
 *
 */
   void flushAndCheckOpen()
      throws ProtocolException
   {
      this.flushText(FLUSH_TEXT);
      if(this.wellFormed && this.openElements.size() > 0) {
         throw new ProtocolException(ProtocolException.UNBALANCED_ELEMENTS);
      }
   }
/**
 * Gets the number of child nodes underneath the current node.
 *
 */
   public int getXChildren()
   {
      if(this.currentNode == null)return 0;
      return this.currentNode.children.size();
   }
/**
 * Gets the name of the current node.
 *
 */
   public String getXElement()
   {
      if(this.currentNode == null)return "";
      return this.currentNode.name;
   }
/**
 * Gets the namespace URI of the current node.
 *
 */
   public String getXNamespace()
   {
      if(this.currentNode == null)return "";
      // The namespace was resolved with the mappings in scope where the node was parsed.
      return this.currentNode.namespace;
   }
/**
 * Gets the name of the parent of the current node.
 *
 */
   public String getXParent()
   {
      if(this.currentNode == null || this.currentNode.parent == null)return "";
      return this.currentNode.parent.name;
   }
/**
 * Gets the namespace prefix of the current element ("" when it has none).
 *
 */
   public String getXPrefix()
   {
      String name = this.getXElement();
      return name.substring(0, Math.max(name.indexOf(':'), 0));
   }
/**
 * Gets the text of the current element.
 *
 */
   public String getXText()
   {
      if(this.currentNode == null)return "";
      return this.currentNode.text.toString();
   }
/**
 * Gets the current path in the document.
 * <p>
 * Returns the names from the root down to the current node, each preceded
 * by a slash, for example /root/parent/child.
 *
 */
   public String getXPath()
   {
      if(this.currentNode == null)return "";
      String path = "";
      for(XmlNode node = this.currentNode; node != null; node = node.parent) {
         // For node c under b under a, this builds "/a/b/c".
         path = "/" + node.name + path;
      }
      return path;
   }
/**
 * Navigates the constructed node tree.
 * <p>
 * Moves to the node given by a slash-separated path. A path starting with
 * &quot;/&quot; starts at the root, otherwise it is relative to the current node.
 * A step is a child name, a child local name, or name[n] with a 1-based
 * child index; &quot;..&quot; moves to the parent and &quot;.&quot; stays on the current node.
 * The attributes of the reached node become the current attributes.
 *</p>
 */
   public void setXPath(String nodePath)
      throws ProtocolException
   {
      // The whole path "." returns at once. Before the first element there is no tree and 210 is
      // thrown. A path without a leading slash also starts at the root when no node is current.
      if(nodePath == null || nodePath.equals("") || nodePath.equals("."))return;
      if(this.buildNode == null) {
         throw new ProtocolException(ProtocolException.DOM_UNAVAILABLE);
      }
      StringTokenizer st = new StringTokenizer(nodePath, "/");
      boolean absolute = (nodePath.startsWith("/") || this.currentNode == null);
      if(absolute) {
         this.currentNode = this.buildNode;
      }
      while(st.hasMoreTokens()) {
         this.navigateStep(st.nextToken(), absolute);
         absolute = false;
      }
      // The node's own vectors are shared, not copied.
      this.attrNames = this.currentNode.attrNames;
      this.attrValues = this.currentNode.attrValues;
      this.attrUris = this.currentNode.attrUris;
   }
   private void navigateStep(String step, boolean absolute)
      throws ProtocolException
   {
      if(step.equals("."))return;
      if(step.equals("..")) {
         if(this.currentNode.parent != null) {
            this.currentNode = this.currentNode.parent;
         }
         return;
      }
      if(absolute) {
         // The first absolute step is matched against the root's name or local name by prefix. A
         // leftover such as "[2]" in "/root[2]" is then resolved as a step on the root.
         if(step.startsWith(this.currentNode.name)) {
            step = step.substring(this.currentNode.name.length());
         }
         else if(step.startsWith(this.currentNode.localName)) {
            step = step.substring(this.currentNode.localName.length());
         }
         else {
            throw new ProtocolException(ProtocolException.INVALID_XPATH);
         }
         if(step.length() == 0)return;
      }
      // With duplicate child names, the first match is taken.
      int index = this.currentNode.childNames.indexOf(step);
      if(index != -1) {
         this.currentNode = (XmlNode)this.currentNode.children.elementAt(index);
         return;
      }
      index = this.currentNode.childLocalNames.indexOf(step);
      if(index != -1) {
         this.currentNode = (XmlNode)this.currentNode.children.elementAt(index);
         return;
      }
      int brackIdx;
      if(step.endsWith("]")) {
         brackIdx = step.indexOf("[");
         if(brackIdx == -1) {
            throw new ProtocolException(ProtocolException.INVALID_XPATH);
         }
         // "item[2]" moves to the first child named item and then to that node's second child;
         // "[3]" alone selects the third child of the current node. An index out of range or not
         // a number makes the path invalid.
         if(brackIdx > 0) {
            String newStep = step.substring(0, brackIdx);
            this.navigateStep(newStep, false);
         }
         try {
            index = Integer.parseInt(step.substring(brackIdx + 1, step.length() - 1)) - 1;
            this.currentNode = (XmlNode)this.currentNode.children.elementAt(index);
         }
         catch(IndexOutOfBoundsException | NumberFormatException e) {
            throw new ProtocolException(ProtocolException.INVALID_XPATH);
         }
         return;
      }
      throw new ProtocolException(ProtocolException.INVALID_XPATH);
   }
   private boolean isWhitespace(char c) {
      return  (c == ' '
  ||c == '\t'
  ||c == '\n'
  ||c == '\r'
  ||c == '\f'
  ||(this.extraWhitespace.indexOf(c) != -1));
   }

   private boolean isNameChar(char c) {
      return     (c >= 'A' && c <= 'Z')
         || (c >= 'a' && c <= 'z')
         || (c >= '0' && c <= '9')
         || c == '.'
         || c == '-'
         || c == '_'
         || c == ':'
         || (this.extraNameChars.indexOf(c) != -1);
   }

   private boolean isNameStart(char c) {
      return    (c >= 'A' && c <= 'Z')
         || (c >= 'a' && c <= 'z')
         || c == '_'
         || c == ':';
   }

   private boolean isValidName(StringBuffer name) {
      return true;
   }

   private void appendChar(char c)
   {
      textBuf.append(c);
   }

   private void appendString(String s)
   {
      textBuf.append(s);
   }

   /**
    * FLUSH_TRIMMED sends "abc \n" out as characters "abc" and ignorable " \n"; a buffer holding
    * only whitespace goes out entirely as ignorable. FLUSH_REMAINDER returns before the buffer is
    * cleared, so its trailing whitespace stays pending. Only the non-whitespace part is ever
    * appended to the tree text.
    */
   private void flushText(int type)
   {
      if(textBuf.length() == 0) return;
      switch(type) {
         case FLUSH_TEXT:
         {
            String s = textBuf.toString();
            emitCharacters(s);
            if(this.buildTree && this.buildNode != null) {
               this.buildNode.text.append(s);
            }
            break;
         }
         case FLUSH_WHITESPACE:
         {
            emitIgnorableWhitespace(textBuf.toString());
            break;
         }
         case FLUSH_TRIMMED:
         {
            int pos = textBuf.length();
            while(pos > 0) {
               if(!isWhitespace(textBuf.charAt(--pos))) {
                  ++pos;
                  break;
               }
            }
            if(pos > 0) {
               String s = textBuf.toString().substring(0, pos);
               emitCharacters(s);
               if(this.buildTree && this.buildNode != null) {
                  this.buildNode.text.append(s);
               }
            }
            if(pos < textBuf.length()) {
               String s = textBuf.toString().substring(pos);
               emitIgnorableWhitespace(s);
            }
            break;
         }
         case FLUSH_REMAINDER:
         {
            int pos = textBuf.length();
            while(pos > 0) {
               if(!isWhitespace(textBuf.charAt(--pos))) {
                  ++pos;
                  break;
               }
            }
            if(pos > 0) {
               String s = textBuf.toString().substring(0, pos);
               emitCharacters(s);
               if(this.buildTree && this.buildNode != null) {
                  this.buildNode.text.append(s);
               }
            }
            textBuf = new StringBuffer(textBuf.toString().substring(pos));
            return;
         }
      }
      textBuf.setLength(0);
   }

   /**
    * The default replacement is the character for "&amp;", "&lt;", "&gt;", "&quot;", "&apos;",
    * "&#N;" and "&#xN;"; for any other reference it is the raw reference: "&nbsp;" when ';' ended
    * it, "&nbsp" otherwise. Pending text is emitted first, so the replacement starts a new
    * characters event together with the text that follows.
    */
   private void resolveEntity(char c)
   {
      flushText(FLUSH_TEXT);
      entityValueBuf.setLength(0);
      entityValueBuf.append('&');
      entityValueBuf.append(entityBuf.toString());
      if(c == ';') entityValueBuf.append(c);
      String name = entityBuf.toString();
      int k = Arrays.asList("amp", "lt", "gt", "quot", "apos").indexOf(name);
      if(c == ';' && (k >= 0 || name.startsWith("#"))) {
         try {
            char[] v = Character.toChars((k >= 0) ? "&<>\"'".charAt(k) : name.startsWith("#x")
                  ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1)));
            entityValueBuf.setLength(0);
            entityValueBuf.append(v);
         }
         catch(IllegalArgumentException e) {
            // A malformed character reference keeps the raw default.
         }
      }
      evalEntity(entityBuf.toString(), entityValueBuf);
      entityBuf.setLength(0);
   }

   private void openTag()
   {
      flushText(FLUSH_TEXT);
      elementName = tokenBuf.toString();
      tokenBuf.setLength(0);
      attrName = "";
      if(this.wellFormed) {
         openElements.addElement(elementName);
         openElementSizes.addElement(new Integer(prefixes.size()));
      }
   }

   private void endAttrName()
   {
      attrName = tokenBuf.toString();
      tokenBuf.setLength(0);
   }

   /**
    * In well-formed mode, "xmlns" maps the prefix "" and "xmlns:a" maps "a". For plain "xmlns",
    * charAt(5) throws and the exception is ignored, leaving startAt at 5. With well-formedness
    * off, xmlns attributes are stored like any other.
    */
   private void endAttribute()
   {
      if(this.wellFormed && attrName.startsWith("xmlns")) {
         String prefix;
         int startAt = 5;
         try {
            if(attrName.charAt(5) == ':') {
               ++startAt;
            }
         }
         catch(IndexOutOfBoundsException e) {
         }
         prefix = attrName.substring(startAt);
         String uri = tokenBuf.toString();
         prefixes.addElement(prefix);
         prefixUris.addElement(uri);
         this.emitStartPrefixMapping(prefix, uri);
      }
      else {
         StringBuffer attrUri = new StringBuffer();
         // Names are stored with their prefix. The URI is resolved in startElement; it is "" when
         // the name is unprefixed or its prefix is not in scope.
         attrNames.addElement(attrName);
         attrUris.addElement(attrUri.toString());
         attrValues.addElement(tokenBuf.toString());
      }
      attrName = "";
      tokenBuf.setLength(0);
   }

   /**
    * startElement clears elementName and endElement reads the name from tokenBuf, so the name is
    * copied there first.
    */
   private void emptyElement()
      throws ProtocolException
   {
      tokenBuf.setLength(0);
      tokenBuf.append(elementName);
      startElement(true);
      endElement(true);
   }

   private void startElement(boolean isEmpty)
      throws ProtocolException
   {
      StringBuffer pref = new StringBuffer();
      StringBuffer uri = new StringBuffer();
      if(this.wellFormed) {
         resolveElementPrefix(elementName, pref, uri);
      }
      else {
         if(elementName.equalsIgnoreCase("SCRIPT")) inScript = true;
      }
      // Attribute prefixes are resolved once every declaration on the element has been read.
      for(int i = 0; i < attrNames.size(); ++i) {
         StringBuffer attrPref = new StringBuffer();
         StringBuffer attrUri = new StringBuffer();
         resolveAttributePrefix((String)attrNames.elementAt(i), attrPref, attrUri);
         attrUris.setElementAt(attrUri.toString(), i);
      }
      emitStartElement(uri.toString(), pref.toString(), elementName, isEmpty);
      if(this.buildTree) {
         this.buildNode = new XmlNode(this.buildNode, elementName, pref.toString(), this.attrNames, this.attrUris, this.attrValues);
         this.buildNode.namespace = uri.toString();
      }
      // New vectors are allocated rather than the old ones cleared, so the vectors handed to
      // XmlNode keep this element's attributes. The attribute getters describe an element only
      // while its start event is being handled, or after navigate.
      attrNames = new Vector();
      attrUris = new Vector();
      attrValues = new Vector();
      elementName = "";
   }

   /**
    * Order matters: the end event fires and the tree is updated before the name check. A
    * mismatched end tag is therefore still reported to the listener before 10201 is thrown.
    */
   private void endElement(boolean isEmpty)
      throws ProtocolException
   {
      flushText(FLUSH_TEXT);
      String element = tokenBuf.toString();
      StringBuffer pref = new StringBuffer();
      StringBuffer uri = new StringBuffer();
      if(this.wellFormed) {
         resolveElementPrefix(element, pref, uri);
      }
      else {
         if(inScript && element.equalsIgnoreCase("SCRIPT")) inScript = false;
      }
      emitEndElement(uri.toString(), pref.toString(), element, isEmpty);
      // A node is attached to its parent only when it closes. The root has no parent and stays in
      // buildNode, which is where navigate starts once the document is complete.
      if(this.buildTree && this.buildNode != null && this.buildNode.parent != null) {
         this.buildNode.parent.children.addElement(this.buildNode);
         this.buildNode.parent.childNames.addElement(this.buildNode.name);
         this.buildNode.parent.childLocalNames.addElement(this.buildNode.localName);
         this.buildNode = this.buildNode.parent;
      }
      if(this.wellFormed) {
         if(this.openElements.isEmpty() || !element.equals(this.openElements.lastElement())) {
            throw new ProtocolException(ProtocolException.UNBALANCED_TAG);
         }
         // For example, with two mappings open before the element and one declared on it, 3 - 2 =
         // 1 mapping is popped, newest first, with an end-prefix-mapping event for each.
         int numPrefixes = prefixUris.size();
         int numOldPrefixes = ((Integer)this.openElementSizes.lastElement()).intValue();
         this.openElementSizes.setSize(this.openElementSizes.size() - 1);
         this.openElements.setSize(this.openElements.size() - 1);
         // drop the prefix mappings declared by the closed element
         int count = numPrefixes - numOldPrefixes;
         while(count-- > 0) {
            this.emitEndPrefixMapping(prefixes.lastElement().toString());
            prefixes.setSize(--numPrefixes);
            prefixUris.setSize(numPrefixes);
         }
      }
      tokenBuf.setLength(0);
   }

   private void comment()
   {
      flushText(FLUSH_TEXT);
      emitComment(tokenBuf.toString());
      tokenBuf.setLength(0);
   }

   private void processingInstruction()
   {
      flushText(FLUSH_TEXT);
      emitPI(tokenBuf.toString());
      tokenBuf.setLength(0);
   }

   private void declaration()
   {
      flushText(FLUSH_TEXT);
      emitMeta(tokenBuf.toString());
      tokenBuf.setLength(0);
   }

   private void cdataSection()
   {
      emitSpecialSection(tokenBuf.toString(), textBuf.toString());
      tokenBuf.setLength(0);
      textBuf.setLength(0);
   }

   private void emitEmptyWhitespace()
   {
      emitIgnorableWhitespace("");
   }

   /**
    * Unprefixed names, and names starting with ':', look up the default namespace stored under "".
    * If none is in scope, their namespace is empty and no error is raised. lastIndexOf makes the
    * innermost declaration win. localName receives the part after the colon even when the lookup
    * fails.
    */
   private void resolveElementPrefix(String name, StringBuffer localName, StringBuffer namespace)
      throws ProtocolException
   {
      int brk = name.indexOf(':');
      localName.append(name.substring(brk + 1));
      String prefix = (brk > 0) ? name.substring(0, brk) : "";
      int index = prefixes.lastIndexOf(prefix);
      if(index < 0) {
         if(prefix.length() == 0) return;
         if((this.errorMode&ERROR_ELEMENT_PREFIX) != 0) {
            throw new ProtocolException(ProtocolException.UNKNOWN_ELEMENT_PREFIX);
         }
         this.emitError(new ProtocolException(ProtocolException.UNKNOWN_ELEMENT_PREFIX));
         return;
      }
      namespace.append((String)prefixUris.elementAt(index));
   }

   private int resolveAttributePrefix(String name, StringBuffer prefixOut, StringBuffer namespace)
      throws ProtocolException
   {
      int brk = name.indexOf(':');
      // Unprefixed attributes get no namespace and no lookup.
      if(brk == -1) {
         return -1;
      }
      String prefix = name.substring(0, brk);
      int index = prefixes.lastIndexOf(prefix);
      if(index < 0) {
         if((this.errorMode&ERROR_ATTRIBUTE_PREFIX) != 0) {
            throw new ProtocolException(ProtocolException.UNKNOWN_ATTR_PREFIX);
         }
         this.emitError(new ProtocolException(ProtocolException.UNKNOWN_ATTR_PREFIX));
         return index;
      }
      namespace.append((String)prefixUris.elementAt(index));
      prefixOut.append(prefix);
      return index;
   }

   /**
    * Advances the state machine by one character. Where a character is replayed in a new state
    * through a recursive call, the caller returns at once, so prevChar and prevPrevChar shift only
    * once for it. position, however, is counted again on each replay.
    */
   private void processChar(char c)
      throws ProtocolException
   {
      ++this.position;
      switch(state) {
         // Whitespace directly after a tag, comment, PI or declaration is gathered here and later
         // reported as ignorable whitespace. There is no break after the state change: the first
         // other character falls through to STATE_TEXT and is handled there.
         case STATE_AFTER_TAG:{
            if(isWhitespace(c)) {
               appendChar(c);
               break;
            }
            flushText(FLUSH_WHITESPACE);
            state = STATE_TEXT;
         }
         case STATE_TEXT:{
            switch(c) {
               case '<':{
                  flushText(FLUSH_TRIMMED);
                  tokenBuf.setLength(0);
                  state = STATE_TAG_OPEN;
                  break;
               }
               case '&':{
                  entityBuf.setLength(0);
                  state = STATE_ENTITY_TEXT;
                  break;
               }
               // With trimWhitespace on, each line feed emits the text up to its last
               // non-whitespace character and keeps the rest buffered. For "ab \n" that emits "ab"
               // and keeps " \n", which either joins later text or goes out as ignorable at the
               // next '<'.
               case '\n':{
                  appendChar(c);
                  if(this.trimWhitespace) {
                     flushText(FLUSH_REMAINDER);
                  }
                  break;
               }
               default:{
                  appendChar(c);
                  break;
               }
            }
            break;
         }
         case STATE_TAG_OPEN:{
            // In well-formed mode, a '<' not followed by a name character, '/', '?' or '!' is kept
            // as literal text and the character is replayed, so in "1 < 2" the '<' becomes text.
            // Otherwise the case falls through and the character is handled as the start of the
            // tag name.
            if(!this.wellFormed || isNameChar(c) || c == '/' || c == '?' || c == '!') {
               state = STATE_TAG_NAME;
            }
            else {
               appendChar('<');
               state = STATE_TEXT;
               processChar(c);
               return;
            }
         }
         case STATE_TAG_NAME:{
            if(isNameChar(c)) {
               tokenBuf.append(c);
            }
            else if(c == '!') {
               tokenBuf.setLength(0);
               flushText(FLUSH_TEXT);
               state = STATE_BANG;
            }
            else if(c == '?') {
               tokenBuf.setLength(0);
               flushText(FLUSH_TEXT);
               state = STATE_PI;
            }
            else if(c == '/' && prevChar == '<') {
               state = STATE_END_TAG_NAME;
            }
            else {
               // Inside a SCRIPT element, a start tag is turned back into text: "<b>" is appended
               // as "<b" and the '>' is replayed as text. SCRIPT is tracked only when
               // well-formedness is off. End tags, comments and PIs are still parsed.
               if(inScript) {
                  appendChar('<');
                  appendString(tokenBuf.toString());
                  state = STATE_TEXT;
                  processChar(c);
                  return;
               }
               if(!isValidName(tokenBuf)) {
                  appendChar('<');
                  appendString(tokenBuf.toString());
                  state = STATE_TEXT;
                  processChar(c);
                  return;
               }
               // openTag runs before any attribute is read. The prefix count it records therefore
               // excludes the xmlns declarations made on this element.
               openTag();
               if(c == '>') {
                  if(prevChar == '/') {
                     emptyElement();
                  }
                  else {
                     startElement(false);
                  }
                  state = STATE_AFTER_TAG;
               }
               else {
                  state = STATE_ATTR_LIST;
               }
            }
            break;
         }
         case STATE_ATTR_LIST:{
            if(isWhitespace(c)) {
               // skipped
            }
            else if(c == '/') {
               // skipped; checked as prevChar when '>' arrives
            }
            else if(c == '>') {
               if(prevChar == '/') {
                  emptyElement();
               }
               else {
                  startElement(false);
               }
               state = STATE_AFTER_TAG;
            }
            else {
               tokenBuf.append(c);
               state = STATE_ATTR_NAME;
            }
            break;
         }
         case STATE_ATTR_NAME:{
            // An attribute ended without '=' is stored with the value "", as in <input checked>.
            if(isWhitespace(c) || c == '>' || c == '=' || c == '/') {
               endAttrName();
               if(isWhitespace(c)) {
                  state = STATE_ATTR_AFTER_NAME;
               }
               else {
                  if(c != '=') {
                     endAttribute();
                  }
                  if(c == '>') {
                     if(prevChar == '/') {
                        emptyElement();
                     }
                     else {
                        startElement(false);
                     }
                     state = STATE_AFTER_TAG;
                  }
                  else {
                     state = (c == '=') ? STATE_ATTR_EQUALS : STATE_ATTR_LIST;
                  }
               }
            }
            else {
               tokenBuf.append(c);
            }
            break;
         }
         case STATE_ATTR_AFTER_NAME:{
            if(isWhitespace(c)) {
               break;
            }
            switch(c) {
               case '=':{
                  state = STATE_ATTR_EQUALS;
                  break;
               }
               case '>':{
                  endAttribute();
                  if(prevChar == '/') {
                     emptyElement();
                  }
                  else {
                     startElement(false);
                  }
                  state = STATE_AFTER_TAG;
                  break;
               }
               case '/':{
                  endAttribute();
                  state = STATE_ATTR_LIST;
                  break;
               }
               default:{
                  // attribute without value, next name starts
                  endAttribute();
                  tokenBuf.append(c);
                  state = STATE_ATTR_NAME;
                  break;
               }
            }
            break;
         }
         case STATE_ATTR_EQUALS:{
            if(isWhitespace(c)) {
               // skipped
            }
            else {
               switch(c) {
                  case '>':{
                     // "a=>" is rejected in well-formed mode; otherwise the attribute gets an
                     // empty value.
                     if(this.wellFormed) {
                        throw new ProtocolException(ProtocolException.INVALID_XML);
                     }
                     endAttribute();
                     if(prevChar == '/') {
                        emptyElement();
                     }
                     else {
                        startElement(false);
                     }
                     state = STATE_AFTER_TAG;
                     break;
                  }
                  case '\'':{
                     state = STATE_SINGLE_QUOTED;
                     break;
                  }
                  case '"':{
                     state = STATE_DOUBLE_QUOTED;
                     break;
                  }
                  case '&':{
                     entityBuf.setLength(0);
                     state = STATE_ENTITY_UNQUOTED;
                     break;
                  }
                  default:{
                     tokenBuf.append(c);
                     state = STATE_ATTR_VALUE;
                     break;
                  }
               }
            }
            break;
         }
         case STATE_ATTR_VALUE:{
            if(c == '&') {
               entityBuf.setLength(0);
               state = STATE_ENTITY_UNQUOTED;
            }
            else if(isWhitespace(c) || c == '>') {
               // An unquoted value running into "/>" has picked up the slash. For <a b=c/> the
               // value is "c/", and the slash is removed here before the element is closed as
               // empty.
               if(c == '>' && prevChar == '/') {
                  tokenBuf.setLength(tokenBuf.length() - 1);
               }
               endAttribute();
               if(c == '>') {
                  if(prevChar == '/') {
                     emptyElement();
                  }
                  else {
                     startElement(false);
                  }
                  state = STATE_AFTER_TAG;
               }
               else {
                  state = STATE_ATTR_LIST;
               }
            }
            else {
               tokenBuf.append(c);
            }
            break;
         }
         case STATE_SINGLE_QUOTED:{
            switch(c) {
               case '\'':{
                  endAttribute();
                  state = STATE_ATTR_LIST;
                  break;
               }
               case '&':{
                  entityBuf.setLength(0);
                  state = STATE_ENTITY_SINGLE;
                  break;
               }
               default:{
                  tokenBuf.append(c);
                  break;
               }
            }
            break;
         }
         case STATE_DOUBLE_QUOTED:{
            switch(c) {
               case '"':{
                  endAttribute();
                  state = STATE_ATTR_LIST;
                  break;
               }
               case '&':{
                  entityBuf.setLength(0);
                  state = STATE_ENTITY_DOUBLE;
                  break;
               }
               default:{
                  tokenBuf.append(c);
                  break;
               }
            }
            break;
         }
         case STATE_END_TAG_NAME:{
            if(isNameChar(c)) {
               tokenBuf.append(c);
            }
            else {
               if(!isValidName(tokenBuf)) {
                  appendString("</");
                  appendString(tokenBuf.toString());
                  state = STATE_TEXT;
                  processChar(c);
                  return;
               }
               endElement(false);
               // The element is closed before the rest of the end tag is read. After a name ended
               // by anything but '>', even a space as in "</a >", the remainder is skipped up to
               // '>' in STATE_SKIP_END_TAG.
               state = (c == '>') ? STATE_AFTER_TAG : STATE_SKIP_END_TAG;
            }
            break;
         }
         // Entity names take name characters and '#', so "&#60;" and "&#x3C;" are collected whole.
         // A ';' is consumed; any other terminator is replayed in the state the entity began from.
         case STATE_ENTITY_TEXT:{
            if(isNameChar(c) || c == '#') {
               entityBuf.append(c);
            }
            else {
               this.resolveEntity(c);
               this.appendString(entityValueBuf.toString());
               this.state = XmlParser.STATE_TEXT;
               if(c == ';') {
               }
               else {
                  this.processChar(c);
                  return;
               }
            }
            break;
         }
         case STATE_ENTITY_UNQUOTED:{
            if(isNameChar(c) || c == '#') {
               entityBuf.append(c);
            }
            else {
               this.resolveEntity(c);
               // In attribute states, the replacement joins the attribute value instead of the
               // text.
               this.tokenBuf.append(entityValueBuf);
               this.state = XmlParser.STATE_ATTR_VALUE;
               if(c == ';') {
               }
               else {
                  this.processChar(c);
                  return;
               }
            }
            break;
         }
         case STATE_ENTITY_SINGLE:{
            if(isNameChar(c) || c == '#') {
               entityBuf.append(c);
            }
            else {
               this.resolveEntity(c);
               this.tokenBuf.append(entityValueBuf);
               this.state = XmlParser.STATE_SINGLE_QUOTED;
               if(c == ';') {
               }
               else {
                  this.processChar(c);
                  return;
               }
            }
            break;
         }
         case STATE_ENTITY_DOUBLE:{
            if(isNameChar(c) || c == '#') {
               entityBuf.append(c);
            }
            else {
               this.resolveEntity(c);
               this.tokenBuf.append(entityValueBuf);
               this.state = XmlParser.STATE_DOUBLE_QUOTED;
               if(c == ';') {
               }
               else {
                  this.processChar(c);
                  return;
               }
            }
            break;
         }
         case STATE_SKIP_END_TAG:{
            if(this.wellFormed && !isWhitespace(c) && c != '>') {
               throw new ProtocolException(ProtocolException.INVALID_XML);
            }
            if(c == '>') {
               // Parsing resumes in STATE_TEXT, not STATE_AFTER_TAG, so whitespace after such an
               // end tag counts as text.
               state = STATE_TEXT;
            }
            break;
         }
         // "<!-" leads towards a comment and "<![" to a section. Anything else is a declaration
         // such as "<!DOCTYPE html>", whose text after "<!" is passed to emitMeta.
         case STATE_BANG:{
            if(c == '-') {
               tokenBuf.append(c);
               state = STATE_COMMENT_DASH;
            }
            else if(c == '[') {
               state = STATE_CDATA_START;
            }
            else {
               state = STATE_DECLARATION;
               tokenBuf.append(c);
            }
            break;
         }
         case STATE_COMMENT_DASH:{
            if(c == '-') {
               tokenBuf.setLength(0);
               state = STATE_COMMENT;
            }
            else {
               // A single dash not followed by another, as in "<!-x", makes a declaration with the
               // text "-x".
               state = STATE_DECLARATION;
               tokenBuf.append(c);
            }
            break;
         }
         case STATE_COMMENT:{
            // The closing "--" has already been appended, so two characters are dropped: "<!-- a
            // -->" yields " a ".
            if(c == '>' && prevChar == '-' && prevPrevChar == '-') {
               tokenBuf.setLength(tokenBuf.length() - 2);
               comment();
               state = STATE_AFTER_TAG;
            }
            else {
               tokenBuf.append(c);
            }
            break;
         }
         case STATE_PI:{
            // The '?' before '>' was appended, so one character is dropped: "<?xml
            // version='1.0'?>" yields "xml version='1.0'".
            if(c == '>' && prevChar == '?') {
               tokenBuf.setLength(tokenBuf.length() - 1);
               processingInstruction();
               state = STATE_AFTER_TAG;
            }
            else {
               tokenBuf.append(c);
            }
            break;
         }
         case STATE_DECLARATION:{
            if(c == '>') {
               state = STATE_AFTER_TAG;
               declaration();
            }
            else {
               // Brackets and quotes suspend the '>' check, so in "<!DOCTYPE x [<!ENTITY e 'v'>]>"
               // only the last '>' ends it. Brackets do not nest: the first ']' returns to
               // STATE_DECLARATION.
               if(c == '[') {
                  state = STATE_DECL_BRACKET;
               }
               else if(c == '"') {
                  state = STATE_DECL_DOUBLE;
               }
               else if(c == '\'') {
                  state = STATE_DECL_SINGLE;
               }
               tokenBuf.append(c);
            }
            break;
         }
         case STATE_CDATA_END:{
            // The content is collected in textBuf, which the '!' branch already flushed. The "]]"
            // appended before '>' is removed here. The section reaches the listener only through
            // emitSpecialSection and is never added to tree text; parsing then resumes in
            // STATE_TEXT.
            if(c == '>' && prevChar == ']' && prevPrevChar == ']') {
               textBuf.setLength(textBuf.length() - 2);
               cdataSection();
               state = STATE_TEXT;
            }
            else {
               textBuf.append(c);
            }
            break;
         }
         case STATE_CDATA_START:{
            // Characters between "<![" and the next '[' form the section name, with whitespace
            // dropped, so "<![CDATA[" gives "CDATA".
            if(c == '[') {
               state = STATE_CDATA_END;
            }
            else {
               if(!isWhitespace(c)) {
                  tokenBuf.append(c);
               }
            }
            break;
         }
         case STATE_DECL_SINGLE:{
            if(c == '\'') {
               state = STATE_DECLARATION;
            }
            tokenBuf.append(c);
            break;
         }
         case STATE_DECL_DOUBLE:{
            if(c == '"') {
               state = STATE_DECLARATION;
            }
            tokenBuf.append(c);
            break;
         }
         case STATE_DECL_BRACKET:{
            if(c == ']') {
               state = STATE_DECLARATION;
            }
            tokenBuf.append(c);
            break;
         }
         default:
            break;
      }
      prevPrevChar = prevChar;
      prevChar = c;
   }

   /**
    * Only character data passes through StringCodec.encode; the other events hand over their
    * strings unchanged.
    */
   public void emitCharacters(String data) {
      if(this.listener != null) {
         this.listener.fireCharacters(StringCodec.encode(data));
      }
   }
   public void emitStartPrefixMapping(String prefix, String namespace) {
      if(this.listener != null) {
         this.listener.fireStartPrefixMapping(prefix, namespace);
      }
   }
   public void emitEndPrefixMapping(String prefix) {
      if(this.listener != null) {
         this.listener.fireEndPrefixMapping(prefix);
      }
   }
   public void emitIgnorableWhitespace(String data) {
      if(this.listener != null) {
         this.listener.fireIgnorableWhitespace(data);
      }
   }
   /**
    * The listener receives the bare name, for example "amp", together with the default value.
    * Whatever it leaves in ss[0] replaces the buffer contents.
    */
   public void evalEntity(String name, StringBuffer strbuf) {
      if(this.listener != null) {
         String[] ss = new String[] { strbuf.toString() };
         this.listener.fireEvalEntity(name, ss);
         strbuf.setLength(0);
         strbuf.append(ss[0]);
      }
   }
   public void emitStartElement(String localname, String qname, String namespace, boolean include) {
      if(this.listener != null) {
         this.listener.fireStartElement(localname, qname, namespace, include);
      }
   }
   public void emitEndElement(String localname, String qname, String namespace, boolean include) {
      if(this.listener != null) {
         this.listener.fireEndElement(localname, qname, namespace, include);
      }
   }
   public void emitPI(String name) {
      if(this.listener != null) {
         this.listener.firePI(name);
      }
   }
   public void emitComment(String comment) {
      if(this.listener != null) {
         this.listener.fireComment(comment);
      }
   }
   public void emitSpecialSection(String token, String content) {
      if(this.listener != null) {
         this.listener.fireSpecialSection(token, content);
      }
   }
   public void emitMeta(String text) {
      if(this.listener != null) {
         this.listener.fireMeta(text);
      }
   }
   public void emitError(ProtocolException ex) {
      if(this.listener != null && ex != null) {
         this.listener.fireError(ex.getCode(), ex.getMessage());
      }
   }
}
