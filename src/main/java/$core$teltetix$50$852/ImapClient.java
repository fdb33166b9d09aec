/*
 * Drives an IMAP session over the inherited line-based connection. Setters fill request fields,
 * and each action calls runOperation, which allows one operation at a time, connects and logs in
 * first when needed, and builds the command. sendCommand tags and sends the command, then reads
 * lines until the tagged reply, handing each untagged line to a parser chosen by the current
 * operation. The parsers fill the mailbox, message and address fields that the getters return, and
 * report list entries, body parts, summaries and text to the registered ImapListener. readLine
 * joins server literals into one logical line before any parser sees it.
 */
package $core$teltetix$50$852;

import java.util.Vector;

public class ImapClient extends Client {
    /**
     * Operation codes pick the command built in executeOperation and the parser used for untagged
     * replies in sendCommand. OP_DISCONNECT also marks the client as idle: any other value in
     * operation means a call is in progress.
     */
    private static final int OP_DISCONNECT    = 0;
    private static final int OP_NOOP          = 1;
    private static final int OP_CONNECT       = 2;
    private static final int OP_LOGOUT        = 3;
    private static final int OP_SELECT        = 4;
    private static final int OP_EXAMINE       = 5;
    private static final int OP_CREATE        = 6;
    private static final int OP_DELETE        = 7;
    private static final int OP_RENAME        = 8;
    private static final int OP_SEARCH        = 9;
    private static final int OP_APPEND        = 10;
    private static final int OP_COPY          = 11; // message set
    private static final int OP_CHECK         = 12;
    private static final int OP_EXPUNGE       = 13;
    private static final int OP_CLOSE         = 14;
    private static final int OP_LIST          = 15;
    private static final int OP_LSUB          = 16;
    private static final int OP_SUBSCRIBE     = 17;
    private static final int OP_UNSUBSCRIBE   = 18;
    private static final int OP_FETCH_SUMMARY = 19; // message set, "FETCH i FULL"
    private static final int OP_FETCH_HEADER  = 20; // message set
    private static final int OP_FETCH_TEXT    = 21; // message set
    private static final int OP_FETCH_PART    = 22; // message set partspec
    private static final int OP_SET_FLAGS     = 23; // message set flags value
    private static final int OP_ADD_FLAGS     = 24; // message set flags value
    private static final int OP_REMOVE_FLAGS  = 25; // message set flags value
    private static final int OP_RAW           = 26; // raw command

    /**
     * Marks the second stage of a search, when FETCH FULL is issued for each hit. During that
     * stage untagged lines go to parseFetchResponse, and body structures are not parsed. Its value
     * lies past all operation codes.
     */
    private static final int PHASE_SEARCH = 27;

    private static final int STATE_NONE      = 0;
    private static final int STATE_LIST      = 1;
    private static final int STATE_ENVELOPE  = 2;
    private static final int STATE_BODY      = 3;

    /**
     * Plain and TLS port numbers handed to expectReply by connectTo; the constructor defaults the
     * remote port to the plain one.
     */
    static final int IMAP_PORT     = 143;
    static final int IMAPS_PORT    = 993;

    /**
     * Used to detect nested lists in body structures and to wrap flag lists; parseBodyPart
     * compares only the first character of OPEN_PAREN.
     */
    static final String OPEN_PAREN  = "(";
    static final String CLOSE_PAREN = ")";

    /**
     * Read and changed under lock in executeOperation, and returned to OP_DISCONNECT in its
     * finally block, even after an error.
     */
    private int    operation = OP_DISCONNECT;
    /**
     * Set to PHASE_SEARCH only during the per-hit fetches of a search, and reset to 0 at the start
     * and end of every operation.
     */
    private int    phase     = 0;
    private String rawCommand = "";

    /**
     * Mailbox argument for SELECT, EXAMINE, CREATE, DELETE, RENAME, SUBSCRIBE, UNSUBSCRIBE, APPEND
     * and COPY, and the pattern for LIST and LSUB. Setters turn null into an empty string, which
     * sendCommand sends as an empty quoted string.
     */
    private String mailbox   = "Inbox";
    /**
     * Mailbox-level FLAGS from SELECT or EXAMINE, kept apart from flagsValue, which holds
     * per-message flags.
     */
    private String flags     = "";
    /**
     * parseEnvelope replaces these lists for each fetched message, so the indexed getters read the
     * addresses of the last envelope parsed.
     */
    private Vector toList    = new Vector ();
    private Vector ccList    = new Vector ();
    private Vector bccList   = new Vector ();

    private String contentType   = "";
    private String contentEncoding = "";
    /**
     * Filled from untagged EXISTS replies and reset to 0 before each SELECT or EXAMINE.
     */
    private int    exists      = 0;
    private String date        = "";
    private String internalDate= "";
    /**
     * Read by APPEND and the STORE operations as the flag list to send, and overwritten by
     * parseFetchResponse with fetched flags. A fetch between setting flags and storing them
     * therefore changes what is stored.
     */
    private String flagsValue  = "";
    private String from        = "";
    private String sender      = "";
    private String replyTo     = "";
    private String subject     = "";
    private String sectionData = "";
    /**
     * Holds the number after the star in a FETCH reply, or the UID item when UID mode is on.
     */
    private String uid         = "";
    private String inReplyTo   = "";
    private String messageId   = "";
    /**
     * Required by COPY, STORE and the header, summary and text fetches; checkMessageSet rejects an
     * empty value with code 316.
     */
    private String messageSet  = "";

    private int    size        = 0;
    /**
     * Serves as the APPEND literal and as received text. A summary fetch or a search with hits
     * clears it, and a text or part fetch replaces it, so a fetch changes what the next append
     * sends.
     */
    private String messageData = "";

    private String newName       = "";
    private String partSpec      = "";
    private String password      = "";
    /**
     * Filled from untagged RECENT replies and reset to 0 before each SELECT or EXAMINE.
     */
    private int    recentCount    = 0;
    /**
     * Sent verbatim after SEARCH; an empty value is sent as an empty quoted string.
     */
    private String searchCriteria = "";
    /**
     * Prefixes COPY, FETCH, SEARCH and STORE with UID, and lets a UID item in fetch replies
     * replace the number in uid.
     */
    private boolean useUid        = false;
    /**
     * Chooses BODY.PEEK sections over RFC822.HEADER, RFC822.TEXT or plain BODY for the header,
     * text and part fetches.
     */
    private boolean peek          = false;
    private String user        = "";

    /**
     * The untagged line kept during the first stage of a search; the tokens after its first two
     * are the hits fetched in the second stage.
     */
    private String searchResult;

    /**
     * One-based inclusive byte positions for a part fetch; when both are 0 no range is sent, so
     * the whole part is fetched.
     */
    private int partStart = 0;
    private int partEnd   = 0;

    /**
     * Set true only after SELECT or EXAMINE returns OK; checkSelected uses it to guard the
     * operations that need an open mailbox.
     */
    private boolean selected = false;

    // Tag counter.
    private int tagCounter = 1;

    /**
     * Set only when the object passed to the constructor implements ImapListener; otherwise every
     * fire method does nothing.
     */
    ImapListener listener = null;

    /**
     * The listener goes to the superclass as given, and this class keeps its own typed reference
     * only for an ImapListener.
     */
    public ImapClient (Object listener, Object data) {
        super(listener,data);
        if (listener instanceof ImapListener)
            this.listener = (ImapListener) listener;

        // Lines are split on CRLF, and readLine turns this off only while it reads a literal.
        // Failures from these setters are ignored, so they do not stop construction.
        try { setEOL (ByteBase.CRLF); } catch (ProtocolException pe) {}
        try { 
          // The 20000 line limit also caps each chunk that readLine reads from a literal.
          setTimeout(20000);
          setMaxLineLength(20000); 
          setRemotePort(IMAP_PORT);
        } catch (ProtocolException pe) {
        }
        
    }

    // Public interface.
    public void connectTo (String s) throws ProtocolException {
        // Passes both the plain and the TLS port with the server string. This call does not go
        // through runOperation, so it skips the busy check.
        expectReply (s, IMAP_PORT, IMAPS_PORT);
    }

    public void appendToMailbox () throws ProtocolException {
        // Requires a selected mailbox. messageData goes out as a literal, and flagsValue, if set,
        // goes out as a flag list.
        runOperation (OP_APPEND);
    }

    public void checkMailbox () throws ProtocolException {
        runOperation (OP_CHECK);
    }

    public void closeMailbox () throws ProtocolException {
        runOperation (OP_CLOSE);
    }

    public void connect() throws ProtocolException {
      // Opens the connection if needed, and always sends LOGIN with the current user and password,
      // even on a live connection.
      runOperation(OP_CONNECT);
    }
    public void copyToMailbox () throws ProtocolException {
        runOperation (OP_COPY);
    }

    public void createMailbox () throws ProtocolException {
        runOperation (OP_CREATE);
    }

    public void deleteMailbox () throws ProtocolException {
        runOperation (OP_DELETE);
    }

    public void disconnect () throws ProtocolException {
        // Runs LOGOUT, which does nothing when not connected; unlike interrupt, it waits for the
        // server's tagged reply.
        runOperation (OP_LOGOUT);
    }

    public void examineMailbox() throws ProtocolException {
      runOperation(OP_EXAMINE);
    }
    public void expungeMailbox () throws ProtocolException {
        runOperation (OP_EXPUNGE);
    }

    public void fetchMessageHeaders() throws ProtocolException {
        runOperation (OP_FETCH_HEADER);
    }

    public void fetchMessageInfo() throws ProtocolException {
        runOperation (OP_FETCH_SUMMARY);
    }

    public void fetchMessagePart() throws ProtocolException{
      runOperation(OP_FETCH_PART);
    }

    public void fetchMessageText() throws ProtocolException{
      runOperation(OP_FETCH_TEXT);
    }

    public void interrupt() throws ProtocolException {
      // OP_DISCONNECT is handled before the lock and the busy check, so this can be called while
      // another operation runs; it only calls interruptIo.
      runOperation(OP_DISCONNECT);
    }

    public void listMailboxes() throws ProtocolException {
      runOperation(OP_LIST);
    }

    public void listSubscribedMailboxes() throws ProtocolException {
      runOperation(OP_LSUB);
    }

    public void noop () throws ProtocolException {
        runOperation (OP_NOOP);
    }

    public void renameMailbox() throws ProtocolException {
      runOperation(OP_RENAME);
    }

    public void resetMessageFlags() throws ProtocolException{
      // Replaces the flags of messageSet with flagsValue through STORE FLAGS.
      runOperation(OP_SET_FLAGS);
    }

    public void searchMailbox () throws ProtocolException {
        // Runs SEARCH with searchCriteria, then a FETCH FULL for each hit, and reports each hit
        // through fireMessageInfo.
        runOperation (OP_SEARCH);
    }

    public void selectMailbox() throws ProtocolException {
      runOperation(OP_SELECT);
    }

    public void addMessageFlags (String flags) throws ProtocolException {
        // The argument is stored in flagsValue first, so later set or remove calls also use it.
        setMessageFlags (flags);
        runOperation (OP_ADD_FLAGS);
    }

    public void subscribeMailbox() throws ProtocolException {
      runOperation(OP_SUBSCRIBE);
    }

    public void unsetMessageFlags() throws ProtocolException {
      // Removes the flags in flagsValue from messageSet; set them with setMessageFlags beforehand.
      runOperation(OP_REMOVE_FLAGS);
    }

    public void unsubscribeMailbox() throws ProtocolException {
      runOperation(OP_UNSUBSCRIBE);
    }

    // Property: Peek
    public boolean isPeekMode() {
        return peek;
    }
    public void setPeekMode (boolean peek) throws ProtocolException {
        this.peek = peek;
    }

    // Property: Operation
    public int getAction () {
        return operation;
    }

    // Property: PartStart
    public void setStartByte(int partStart) throws ProtocolException {
        this.partStart = partStart;
    }
    public int getStartByte() {
        return partStart;
    }

    // Property: PartEnd
    public void setEndByte(int partEnd) throws ProtocolException {
        this.partEnd = partEnd;
    }
    public int getEndByte() {
        return partEnd;
    }

    // Property: RawCommand
    public void setCommand (String rawCommand) throws ProtocolException {
        // Setting the command runs it at once. sendCommand adds the tag, and untagged replies are
        // only logged.
        this.rawCommand = (rawCommand == null? "" : rawCommand);
        runOperation (OP_RAW);
    }

    // Property: Mailbox
    public String getMailbox() {
        return mailbox;
    }
    public void setMailbox(String mailbox) throws ProtocolException {
        this.mailbox = (mailbox != null? mailbox : "");
    }

    // Property: Flags
    public String getMailboxFlags() {
        return flags;
    }

    // Property: MailPort
    public int getMailPort() {
        return getRemotePort();
    }

    // Property: RemotePort
    public void setMailPort (int port) throws ProtocolException {
        setRemotePort(port);
    }

    public String getMailServer () {
        return getRemoteHost();
    }

    public void setMailServer (String host) throws ProtocolException {
        setRemoteHost(host);
    }

    // Property: BccAddress
    public String getMessageBCc(int i) throws ProtocolException {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size-1,
        // and that becomes an empty string. Formatted addresses always contain angle brackets, so
        // looping until an empty string is returned stops after the last address.
        try { return (String)bccList.elementAt(i); }
        catch (ArrayIndexOutOfBoundsException e) {}
         return "";
    }

    // Property: CcAddress
    public String getMessageCc (int i) throws ProtocolException {
        // Same out-of-range handling as getMessageBCc.
        try { return (String)ccList.elementAt(i); }
        catch (ArrayIndexOutOfBoundsException e) {}
        return "";
    }

    // Property: ContentType
    public String getMessageContentType () {
        return contentType;
    }

    // Property: ContentEncoding
    public String getMessageContentEncoding() {
        return contentEncoding;
    }

    // Property: Exists
    public int getMessageCount () {
        return exists;
    }

    // Property: Date
    public String getMessageDate () {
        return date;
    }

    // Property: InternalDate
    public String getMessageDeliveryTime () {
        return internalDate;
    }

    // Property: FlagsValue
    public String getMessageFlags () {
        return flagsValue;
    }
    public void setMessageFlags (String flagsValue) throws ProtocolException {
        this.flagsValue = (flagsValue != null? flagsValue : "");
    }

    // Property: From
    public String getMessageFrom () {
        return from;
    }

    // Property: SectionData
    public String getMessageHeaders() {
        // Holds the header section from the last header fetch.
        return sectionData;
    }
    public void setMessageHeaders (String sectionData) throws ProtocolException {
        this.sectionData = (sectionData != null? sectionData : "");
    }

    // Property: Uid
    public String getMessageId () {
        // Returns the message number or UID held in uid, not the Message-ID header, which
        // getMessageNetId returns.
        return uid;
    }

    // Property: InReplyTo
    public String getMessageInReplyTo () {
        return inReplyTo;
    }

    // Property: MessageId
    public String getMessageNetId () {
        return messageId;
    }

    // Property: ReplyTo
    public String getMessageReplyTo () {
        return replyTo;
    }

    // Property: Sender
    public String getMessageSender () {
        return sender;
    }

    // Property: MessageSet
    public String getMessageSet() {
        return messageSet;
    }
    public void setMessageSet(String messageSet) throws ProtocolException {
        this.messageSet = (messageSet != null? messageSet : "");
    }

    // Property: Size
    public int getMessageSize () {
        return size;
    }

    // Property: Subject
    public String getMessageSubject () {
        return subject;
    }

    // Property: MessageData
    public String getMessageText() {
        return messageData;
    }
    public void setMessageText (String messageData) throws ProtocolException {
        this.messageData = (messageData != null? messageData : "");
    }

    // Property: ToAddress
    public String getMessageTo (int i) throws ProtocolException {
        // Same out-of-range handling as getMessageBCc.
        try { return (String)toList.elementAt(i); }
        catch (ArrayIndexOutOfBoundsException e) {}
        return "";
    }

    // Property: NewName
    public String getNewMailbox() {
        return newName;
    }
    public void setNewMailbox(String newName) throws ProtocolException {
        this.newName = (newName != null? newName : "");
    }

    // Property: PartSpec
    public String getPartId() {
        return partSpec;
    }
    public void setPartId (String partSpec) throws ProtocolException {
        this.partSpec = (partSpec != null? partSpec : "");
    }

    // Property: Password
    public String getPassword() {
        return password;
    }
    public void setPassword (String password) throws ProtocolException {
        this.password = (password != null? password : "");
    }

    // Property: RecentCount
    public int getRecentMessageCount() {
        return recentCount;
    }

    // Property: SearchCriteria
    public String getSearchCriteria() {
        return searchCriteria;
    }
    public void setSearchCriteria (String searchCriteria) throws ProtocolException {
        this.searchCriteria = (searchCriteria != null? searchCriteria : "");
    }

    // Property: UseUID
    public boolean isUIDMode() {
        return useUid;
    }
    public void setUIDMode (boolean useUid) throws ProtocolException {
        this.useUid = useUid;
    }

    // Property: User
    public String getUser() {
        return user;
    }
    public void setUser (String user) throws ProtocolException {
        this.user = (user != null? user : "");
    }

    // Fixes literals.
    void readLine () throws ProtocolException {
        // Reads one logical line. When a physical line ends with a {n} literal marker, the literal
        // and the text after it are read and joined, and this repeats while the joined tail ends
        // with another marker.
        super.readLine ();
        // Lines without a closing brace at the end are returned as read.
        if (!lastLine.endsWith ("}"))
            return;

        StringBuffer completeLine = new StringBuffer (lastLine);

        while (lastLine.endsWith ("}")) {
            // The CRLF that ended the marker line is kept inside the joined line; start is the
            // index where the literal text begins.
            completeLine.append ("\r\n");
            int start = completeLine.length ();
            // The digits between the last open brace and the closing brace give the literal's byte
            // count: for a line ending in {42}, size is 42. A non-numeric count parses to 0, and
            // then nothing is read.
            int i = lastLine.lastIndexOf ('{');
            String size = lastLine.substring (i + 1, lastLine.length () - 1);
            int olds = getMaxLineLength();
            int remaining = parseNumber (size);
            // The end-of-line marker is cleared and the line limit is set per read to at most the
            // bytes still owed, so a CRLF inside the literal does not end the read.
            setEOL (ByteBase.EMPTY);
            // The pieces' bytes are joined and decoded once, so a character split between two
            // pieces stays whole.
            java.io.ByteArrayOutputStream literal = new java.io.ByteArrayOutputStream ();
            while (remaining > 0) {
                // A limit of 0 or less in olds means no cap, so the whole remainder is requested.
                // Otherwise each read takes at most olds bytes: 50000 bytes owed with a 20000
                // limit are read as 20000, 20000 and 10000.
                setMaxLineLength (olds > 0 ? Math.min (remaining, olds) : remaining);
                super.readLine ();
                // An empty read ends the loop early, leaving the literal shorter than announced.
                if (lastLine.length () == 0)
                    break;
                literal.write (lastBytes, 0, lastBytes.length);
                remaining -= lastBytes.length;
            }
            completeLine.append (StringCodec.fromBytes (literal.toByteArray ()));
            // The server counts the literal in bytes; the tokenizer counts the characters read.
            completeLine.replace (start - 3 - size.length (), start - 3, String.valueOf (completeLine.length () - start));
            // CRLF splitting and the caller's line limit are restored before the rest of the
            // response line is read. That rest may end in another marker and repeat the loop.
            setEOL (ByteBase.CRLF);
            setMaxLineLength (olds);
            super.readLine ();
            completeLine.append (lastLine);
        }
        lastLine = completeLine.toString ();
    }

    // Parses a numeric string into an integer value.
    static int parseNumber (String number) {
        try {
            // Returns 0 instead of throwing for null, empty, NIL or out-of-range text: 15 gives
            // 15, and {15} gives 0.
            return Integer.parseInt (number);
        }
        catch (NumberFormatException e) {
            return 0;
        }
    }

    // Extracts the NAME value from a parenthesized list of name/value pairs.
    private String extractName (String nameList) {
        // Reads alternating name and value tokens and returns the value after the first NAME,
        // matched case-insensitively; a list without NAME gives an empty string. parseBodyPart
        // passes the parameter list without its outer parentheses.
        ResponseTokenizer st = new ResponseTokenizer (nameList);
        String name;
        String value;
        while (st.hasMore ()) {
            name = st.nextToken ();
            value = st.nextToken ();
            if (name.equalsIgnoreCase ("NAME")) {
                return value;
            }
        }
        return "";
    }

    // Parses a selected mailbox's single-valued status field.
    private void parseMailboxStatus () {
        // The tokens after the star decide the case. A FLAGS line stores its list in flags, 23
        // EXISTS sets exists to 23, and 2 RECENT sets recentCount to 2. Lines of any other shape
        // change none of them.
        ResponseTokenizer st = new ResponseTokenizer (lastLine);
        st.nextToken (); // skip *
        String s = st.nextToken ();
        String t = st.nextToken ();

        if (s.equalsIgnoreCase ("FLAGS"))
            flags = t;
        else if (t.equalsIgnoreCase ("EXISTS"))
            exists = parseNumber (s);
        else if (t.equalsIgnoreCase ("RECENT"))
            recentCount = parseNumber (s);
    }

    // Parses a mailbox name off of an entry in a LIST or LSUB response.
    private void parseListResponse () {
        ResponseTokenizer st = new ResponseTokenizer (lastLine);
        st.nextToken (); // skip *
        // The second token is skipped without a check, so the same parser serves LIST and LSUB
        // replies.
        st.nextToken (); // skip LIST

        // The locals flags and mailbox hide the fields of the same names, so listing never changes
        // the mailbox argument or the mailbox flags. A reply with attributes (\HasChildren),
        // separator / and name Work reports those three tokens.
        String flags = st.nextToken ();
        String separator = st.nextToken ();
        String mailbox = st.nextToken ();

        fireMailboxList(mailbox, separator, flags);
    }

    // Formats a single address.
    private String formatAddress (String s) {
        ResponseTokenizer options = new ResponseTokenizer (s, true);
        StringBuffer formatted = new StringBuffer ();

        String name = options.nextToken (); // name
        if (!name.equalsIgnoreCase ("NIL"))
            formatted.append (name + " ");

        options.nextToken (); // route

        String box = options.nextToken ();
        String domain = options.nextToken ();

        formatted.append ("<" + box + "@" + domain + ">");

        return formatted.toString ();
    }

    // Returns a formatted list of addresses.
    private String formatAddresses (String s) {
        // NIL means no addresses. Otherwise each inner list is formatted and the results are
        // joined with a comma and a space; the loop ends at the empty token returned once the list
        // is used up.
        if (s.equalsIgnoreCase ("NIL"))
            return "";

        ResponseTokenizer options = new ResponseTokenizer (s, true);
        String address = options.nextToken ();
        StringBuffer formatted = new StringBuffer (formatAddress (address));

        while ((address = options.nextToken ()).length () > 0) {
            formatted.append (", ").append (formatAddress (address));
        }
        return formatted.toString ();
    }


    // Parses an address list.
    private Vector parseAddressList (String envelope) {
        // Walks the list like formatAddresses, but each address becomes its own element so the To,
        // Cc and Bcc getters can index them; NIL gives an empty Vector.
        Vector list = new Vector ();

        if (envelope.equalsIgnoreCase ("NIL"))
            return list;

        ResponseTokenizer options = new ResponseTokenizer (envelope, true);
        String address;
        list.addElement (formatAddress(options.nextToken ()));
        while ((address = options.nextToken ()).length () > 0)
            list.addElement(formatAddress(address));
        return list;
    }


    // Parses an envelope.
    private void parseEnvelope (String envelope) {
        // Fields are read strictly in this order: date, subject, from, sender, reply-to, to, cc,
        // bcc, in-reply-to and message-id. The single-valued fields map an exact NIL to an empty
        // string, and the address fields go through the address helpers.
        ResponseTokenizer options = new ResponseTokenizer (envelope, true);
        date = options.nextToken ();
        if (date.equals ("NIL"))
            date = "";
        subject = options.nextToken ();
        if (subject.equals ("NIL"))
            subject = "";
        from = formatAddresses(options.nextToken ());
        sender = formatAddresses(options.nextToken ());
        replyTo = formatAddresses(options.nextToken ());
        toList = parseAddressList (options.nextToken ());
        ccList = parseAddressList (options.nextToken ());
        bccList = parseAddressList (options.nextToken ());
        inReplyTo = options.nextToken ();
        if (inReplyTo.equals ("NIL"))
            inReplyTo = "";
        messageId = options.nextToken ();
        if (messageId.equals ("NIL"))
            messageId = "";
    }

    // Parses a body part.
    private void parseBodyPart (String body, String partNo, String type) {
        // Walks a body structure recursively. If the first token is itself a list, the body is
        // multipart and its children follow; otherwise the tokens describe one part.
        ResponseTokenizer options = new ResponseTokenizer (body, true);
        String mimeValue = options.nextToken ();

        // Handle pretty ugly multipart cases
        if (mimeValue.startsWith(OPEN_PAREN)) {
            // Parse subparts
            type = options.lastQuoted ();
            // Only the top-level multipart sets contentType, using the value from lastQuoted as
            // the subtype; that value is also passed to every child as type.
            if (partNo.length () == 0)
                contentType = "multipart/" + type.toLowerCase ();
            // Children are numbered from 1 under the parent's number: under an empty number they
            // become 1, 2 and so on, and under 2 they become 2.1, 2.2. The loop stops at the first
            // token that is not a list.
            int ct = 1;
            while (mimeValue.startsWith(OPEN_PAREN)) {
                String newPartNo = (partNo.length () ==
                                    0 ? partNo : partNo + ".");
                parseBodyPart (mimeValue, newPartNo + ct++, type);
                mimeValue = options.nextToken ();
            }
            return;
        }

        // Parse this part.

        String mime = mimeValue.toLowerCase () + '/' +
          options.nextToken ().toLowerCase ();

        // After type and subtype the tokens come in a fixed order: parameter list, id,
        // description, transfer encoding and size. The id and the description are skipped.
        String params  = options.nextToken ();
        options.nextToken (); // id
        options.nextToken (); // description
        String transferEncoding = options.nextToken ();
        int partSize = parseNumber (options.nextToken ());
        if (partNo.length () == 0) { // the message itself is a single part
            contentType = mime;
            contentEncoding = transferEncoding;
        }
        // An embedded message is reported as a part with no filename, and then its inner body
        // structure is parsed under a number derived from this part's number.
        if (mime.equalsIgnoreCase ("message/rfc822")) {
            String filename  = "";
            fireMessagePart (partNo, partSize, mime, filename,
                             transferEncoding, params, type);

            // The envelope is skipped. The next token is the embedded message's body structure,
            // and an empty token ends the walk.
            options.nextToken (); // envelope
            String nextPart = options.nextToken (); // body

            if (nextPart.length () == 0)
                return;

            // A single-part inner body, whose second character is not an open parenthesis, is
            // numbered as this part plus .1, so 2 becomes 2.1. A multipart inner body keeps 2, so
            // its children become 2.1, 2.2 through the multipart branch.
            if (nextPart.length () > 1 &&
                nextPart.charAt (1) != OPEN_PAREN.charAt (0)) {
                partNo = partNo + ".1";
            }
            parseBodyPart (nextPart, partNo, "");

        } else {
            String filename = "";

            try {
                // Strips the outer parentheses from the parameter list for extractName; a list
                // shorter than two characters leaves filename empty.
                filename = params.substring (1, params.length () - 1);
            }
            catch (IndexOutOfBoundsException e) {}

            // The raw parameter list and the type passed in from the parent are passed along as
            // well.
            fireMessagePart (partNo, partSize, mime,
                             extractName (filename),
                             transferEncoding, params, type);
        }
    }

    // Parses a fetch response.
    private void parseFetchResponse () {
        // Every message field is cleared first, so a reply that omits an item leaves that field
        // empty instead of keeping the previous message's value.
        flagsValue = messageData = internalDate = contentType = replyTo = sectionData = "";
        sender = from = date = inReplyTo = messageId = uid = contentEncoding = subject = "";
        size = 0;
        // The three lists start as one shared empty Vector; parseEnvelope gives each list its own
        // Vector when an envelope is present.
        ccList = bccList = toList = new Vector();

        ResponseTokenizer st = new ResponseTokenizer (lastLine);
        st.nextToken (); // skip *
        // The message number is kept in uid; a UID item later in the list replaces it only in UID
        // mode.
        uid = st.nextToken (); // number
        st.nextToken (); // skip FETCH
        // The item list is read as name and value pairs until the empty token; names not matched
        // below are skipped along with their values.
        ResponseTokenizer options = new ResponseTokenizer (st.nextToken (), true);

        String optionName;
        String value;

        while ((optionName = options.nextToken ()).length () > 0) {
            value = options.nextToken ();

            if (useUid    && optionName.equalsIgnoreCase ("UID")) {
                uid = value;
            } else if (optionName.equalsIgnoreCase ("FLAGS")) {
                flagsValue = value.equals ("NIL") ? "" : value;
            } else if (optionName.equalsIgnoreCase ("INTERNALDATE")) {
                internalDate = value.equals ("NIL") ? "" : value;
            } else if (optionName.equalsIgnoreCase ("RFC822.SIZE")) {
                size = parseNumber (value);
            } else if (optionName.equalsIgnoreCase ("ENVELOPE")) {
                parseEnvelope (value);
            } else if (optionName.equalsIgnoreCase ("BODY")) {
              // Body structures are parsed only outside the search phase, so searches report
              // summaries without part events.
              if (phase != PHASE_SEARCH)
                parseBodyPart (value,"","");
            }
        }
        // Fires once per FETCH line, after all of its items are read.
        fireMessageInfo(uid, subject, date, from, flagsValue, size);
    }

    // Items such as FLAGS or UID can come first, so the section is found by its name: BODY[...]
    // or RFC822...; the next token is its value.
    private static void skipToSection (ResponseTokenizer options) {
        // Each pass reads a name and, unless it matches, discards the value that follows. The
        // empty alternative in the pattern stops the loop at the end of the list. For example,
        // FLAGS then RFC822.TEXT skips one value and stops.
        while (!options.nextToken ().toUpperCase ().matches ("(BODY\\[|RFC822).*|"))
            options.nextToken ();
    }

    // Parses a fetch section response.
    private void parseSectionResponse () {
        // Each untagged FETCH line replaces sectionData, so for a set of several messages only the
        // last header remains.
        ResponseTokenizer st = new ResponseTokenizer (lastLine);
        st.nextToken (); // skip *
        st.nextToken (); // skip number
        st.nextToken (); // skip FETCH
        ResponseTokenizer options = new ResponseTokenizer (st.nextToken (), true);
        skipToSection (options);
        sectionData = options.nextToken ();
    }

    // Processes the contents of a fetch text response.
    private void parseBodyText () {
        ResponseTokenizer options = new ResponseTokenizer (lastLine);
        options.nextToken (); // skip *
        options.nextToken (); // skip number
        options.nextToken (); // skip FETCH
        options = new ResponseTokenizer (options.nextToken (), true);
        skipToSection (options);
        String value = options.nextToken ();
        // messageData is emptied before the start event and filled with the text plus CRLF
        // afterwards, so a listener that reads it during the start event sees no text.
        messageData = "";
        fireStartTransfer ();
        messageData = value + "\r\n";

        try {
          // The text, without the trailing CRLF, goes to the output opened by the base class. A
          // failure there is ignored, and the listener events still fire.
          openOutput();
          writeOutput(StringCodec.toBytes(value));
        }catch(ProtocolException e) {}
        
        // The length counts the characters of messageData, including the appended CRLF.
        fireTransfer(messageData.length(),messageData);
        fireEndTransfer();

        // The output is opened and closed once per untagged FETCH line, so a message set gives one
        // open and close per message.
        closeOutput();
    }

    // Sends a command contained in a single part.
    private void sendCommand (String command, String firstArg,
                              String secondArg, String literal) throws ProtocolException {

        // Builds the line as tag, command, optional arguments and an optional {n} marker, sends
        // it, and reads replies until the line that carries this tag.
        StringBuffer str = new StringBuffer();

        // Append tag and command name.
        String tag = Integer.toHexString(tagCounter++);
        // Tags are the counter in hexadecimal and rise by one per command: 9 is followed by a, and
        // f by 10.
        str.append(tag).append(' ');
        str.append (command);

        // Append arguments.
        if (firstArg != null)
            str.append (" ").append (firstArg.length () > 0 ? firstArg : "\"\"");

        // A null argument is left out, while an empty one is sent as an empty quoted string so
        // that the argument is still there.
        if (secondArg != null)
            str.append (" ").append (secondArg.length () > 0 ? secondArg : "\"\"");

        // Append literal.
        byte[] literalBytes = literal != null ? StringCodec.encode (literal) : null;
        // The marker carries the encoded byte length, not the character count: a literal that
        // encodes to 300 bytes is announced as {300} even if it has fewer characters.
        if (literal != null)
            str.append (" {").append (literalBytes.length).append ("}");

        // For LOGIN the trail shows only the tag, the command and the user; asterisks replace the
        // password. Direction 0 marks outgoing text, 1 server lines and 2 client notes.
        firePITrail(0, command.equals("LOGIN") ? tag + " LOGIN " + firstArg + " ********" : str.toString ());
        sendCommand(str.toString(), "\r\n");
        // The announced size is the byte count of the literal as sent. The literal follows the
        // command line and is closed with CRLF.
        if (literal != null) {
            // Logs the server line that is current after the command line was sent, before the
            // literal goes out.
            firePITrail(1,lastLine);
            firePITrail(0,literal);
            sendBytes(literalBytes, 1);
            send (ByteBase.CRLF);
        }

        // Process server response.
        while (true) {
            // The loop handles the line already in lastLine first and reads the next line only at
            // the bottom.
            firePITrail(1,lastLine);
            // Untagged lines go to the parser for the current operation. Operations without a case
            // here, such as CONNECT, CREATE or RAW, only log them.
            if (lastLine.startsWith ("*")) {
                switch (operation) {
                case OP_SELECT:
                case OP_EXAMINE:
                case OP_NOOP:
                    parseMailboxStatus ();
                    break;
                case OP_LIST:
                case OP_LSUB:
                    parseListResponse ();
                    break;
                case OP_FETCH_HEADER:
                    parseSectionResponse ();
                    break;
                case OP_FETCH_SUMMARY:
                    parseFetchResponse ();
                    break;
                case OP_FETCH_TEXT:
                case OP_FETCH_PART:
                    parseBodyText ();
                    break;
                case OP_SEARCH:
                    // In the first search stage each untagged line overwrites searchResult, so the
                    // last one before the tagged reply is used.
                    if (  phase == PHASE_SEARCH )
                      parseFetchResponse();
                    else
                      searchResult = lastLine;
                    break;
                default: // Ignore response.
                }
            } else if (lastLine.startsWith (tag)) {
                // Any tagged status other than OK, such as NO or BAD, aborts with code 311 and the
                // full line. Lines that are neither untagged nor tagged are only logged.
                if (lastLine.startsWith (tag + " OK ")) {
                    break;
                } else {
                    throw new ProtocolException (311, lastLine);
                }
            }
            readLine ();
        }
    }

    // Sends a command string.
    private void sendSimple (String command) throws ProtocolException {
        // Null for every other argument leaves out both arguments and the literal.
        sendCommand (command, null, null, null);
    }

    private void sendWithArg (String command, String firstArg) throws ProtocolException {
        sendCommand (command, firstArg, null, null);
    }

    private void sendWithArgs (String command, String firstArg, String secondArg) throws ProtocolException {
        sendCommand (command, firstArg, secondArg, null);
    }

    // Checks whether the mailbox is currently selected.
    void checkSelected () throws ProtocolException {
        // Code 314 when no SELECT or EXAMINE has succeeded on this client.
        if (!selected)
            throw new ProtocolException (314);
    }

    // Checks whether the messageSet property is set.
    private void checkMessageSet () throws ProtocolException {
        // Code 316 when messageSet is empty.
        if (messageSet.length () == 0)
            throw new ProtocolException (316);
    }

    // Returns the parenthesized copy of the passed string.
    private String parenthesize (String s) {
        // A value that already starts with an open parenthesis is sent as is. Otherwise it is
        // wrapped: \Seen \Flagged becomes (\Seen \Flagged), and an empty value becomes ().
        if (s.startsWith (OPEN_PAREN))
            return s;
        else
            return OPEN_PAREN + s + CLOSE_PAREN;
    }

    // Main switch.
    public void runOperation (int operation) throws ProtocolException { 
      // Public entry for every action; codes without a case, such as 27, end in code 304.
      executeOperation(operation); 
    }
private void executeOperation (int operation) throws ProtocolException {
      // OP_DISCONNECT skips the lock and the busy check, so it works while another call is in
      // progress; it only calls interruptIo and leaves the state fields alone.
      if (operation == OP_DISCONNECT) {
        interruptIo();
        return;
      }

        String flist = null;

        synchronized (lock) {
            // One operation at a time: any value other than OP_DISCONNECT means busy, and a second
            // call gets code 312.
            if (this.operation != OP_DISCONNECT)
                throw new ProtocolException (312);
            checkReady ();

            // Every operation except CONNECT and LOGOUT connects and logs in first. The nested
            // call passes the busy check because operation is set only afterwards, and its finally
            // block resets operation. A failed login throws from there, so the requested operation
            // never starts. Java monitors are reentrant, so the nested call does not block on
            // lock.
            if (!isConnected() && operation != OP_CONNECT &&
                operation != OP_LOGOUT) {

              executeOperation (OP_CONNECT);
            }
            // Set before sending so that sendCommand picks parsers for this operation.
            this.operation = operation;
            phase = 0;
        }


        try {
            switch (operation) {
            case OP_APPEND:

                // flist stays null when there are no flags, so that argument is dropped.
                checkSelected ();

                if (flagsValue.length() > 0) {
                  flist = parenthesize (flagsValue);
                }
                sendCommand ("APPEND", mailbox, flist, messageData);

                break;

            case OP_CHECK:
                checkSelected ();
                sendSimple ("CHECK");
                break;

            case OP_CLOSE:
                checkSelected ();
                sendSimple ("CLOSE");
                break;

            case OP_CONNECT:
                // The greeting is read only for a new connection. LOGIN is sent in both cases, and
                // an empty user or password is sent as an empty quoted string.
                if (!isConnected()) {
                    firePITrail (2, "Connecting to IMAP server.");
                    openConnection ();
                    readLine ();
                    firePITrail(1,lastLine);
                }
                sendWithArgs ("LOGIN", user, password);
                break;

            case OP_COPY:
                checkSelected ();
                checkMessageSet ();
                sendWithArgs ((useUid ? "UID COPY" : "COPY"), messageSet,
                              mailbox);
                break;

            case OP_CREATE:
                sendWithArg ("CREATE", mailbox);
                break;

            case OP_DELETE:
                sendWithArg ("DELETE", mailbox);
                break;

            case OP_LOGOUT:
                // Skipped when already disconnected. The connection is marked closed only after
                // LOGOUT gets its OK, because an error jumps straight to the catch.
                if (isConnected()) {
                    sendSimple ("LOGOUT");
                    firePITrail (2, "Forcing disconnection from IMAP server.");
                    setConnected (false);
                }

                break;

            case OP_EXAMINE:
                // Counts and flags are cleared before sending, so they hold only values from this
                // mailbox's replies; selected is set only if the command succeeds.
                flags = "";
                recentCount = exists = 0;
                sendWithArg ("EXAMINE", mailbox);
                selected = true;
                break;

            case OP_EXPUNGE:
                checkSelected ();
                sendSimple ("EXPUNGE");
                break;

            case OP_FETCH_HEADER:
                checkSelected ();
                checkMessageSet ();
                // Each untagged reply goes to parseSectionResponse.
                sendWithArgs ((useUid ? "UID FETCH" : "FETCH"),
                              messageSet, (peek? "BODY.PEEK[HEADER]" : "RFC822.HEADER"));
                break;

            case OP_FETCH_SUMMARY:
                checkSelected ();
                checkMessageSet ();
                // FULL asks for flags, internal date, size, envelope and body structure, which
                // parseFetchResponse reads item by item.
                sendWithArgs ((useUid ? "UID FETCH" : "FETCH"), messageSet, "FULL");
                break;

            case OP_FETCH_PART:
                checkSelected ();
                // Code 315 unless a part spec is set and the end is not before the start.
                if (partSpec.length () == 0 ||
                    partEnd < partStart)
                    throw new ProtocolException (315);

                // The byte range becomes a zero-based offset and a length. Start 11 and end 20 add
                // <10.10>, start 1 and end 100 add <0.100>, and both 0 add nothing. With peek on,
                // part 1.2 and set 3 give FETCH 3 BODY.PEEK[1.2]<10.10>.
                sendWithArgs
                    ((useUid ? "UID FETCH" : "FETCH"), messageSet,
                     "BODY" + (peek ? ".PEEK" : "") + "[" + partSpec +
                     "]" + ((partStart > 0 || partEnd > 0) ?
                            ("<" + (partStart == 0 ? 0 : (partStart - 1)) +
                             "." + (partEnd > 0 ? ((partEnd -
                                                    partStart + 1)) :
                                    0) + ">") :
                            ""));
                break;

            case OP_FETCH_TEXT:
                checkSelected ();
                checkMessageSet ();
                // Each untagged reply goes to parseBodyText, which fires a start, a transfer and
                // an end event per message.
                sendWithArgs ((useUid ? "UID FETCH" : "FETCH"), messageSet, (peek ? "BODY.PEEK[TEXT]" : "RFC822.TEXT"));
                break;

            case OP_LIST:
                // The reference is always an empty quoted string, and mailbox is the pattern, so *
                // lists every mailbox.
                sendWithArg ("LIST \"\"", mailbox);
                break;

            case OP_LSUB:
                sendWithArg ("LSUB \"\"", mailbox);
                break;

            case OP_NOOP:
                sendSimple ("NOOP");
                break;

            case OP_RENAME:
                sendWithArgs ("RENAME", mailbox, newName);
                break;

            case OP_SEARCH:
                String fetchCommand = "";
                checkSelected ();
                searchResult = "";
                // First stage: the untagged SEARCH line is kept in searchResult.
                sendWithArg ((useUid ? "UID SEARCH" : "SEARCH"), searchCriteria);
                ResponseTokenizer st = new ResponseTokenizer (searchResult);

                // The first two tokens are the star and SEARCH, and the rest are the hits, so *
                // SEARCH 4 9 fetches 4, then 9.
                st.nextToken(); //skip *
                st.nextToken(); //skip SEARCH

                //Retrieve each message.
                phase = PHASE_SEARCH;
                // phase stays PHASE_SEARCH through the per-hit fetches, so each FETCH reply goes
                // to parseFetchResponse under the SEARCH operation; no hits means no fetches.
                fetchCommand = (useUid ? "UID FETCH" : "FETCH");
                String messageNumber;
                while ((messageNumber = st.nextToken()).length() > 0)
                   sendWithArgs(fetchCommand, messageNumber, "FULL");

                break;

            case OP_SELECT:
                flags = "";
                recentCount = exists = 0;
                sendWithArg ("SELECT",mailbox);
                selected = true;
                break;

            case OP_SET_FLAGS:
                checkSelected ();
                checkMessageSet ();
                // FLAGS replaces the flags, +FLAGS adds the given flags and -FLAGS removes them,
                // all built from flagsValue.
                flist = "FLAGS " + parenthesize (flagsValue);

                sendWithArgs ((useUid? "UID STORE" : "STORE"),
                              messageSet, flist);
                break;

            case OP_ADD_FLAGS:
                checkSelected ();
                checkMessageSet ();
                flist = "+FLAGS " + parenthesize (flagsValue);

                sendWithArgs ((useUid? "UID STORE" : "STORE"),
                              messageSet, flist);
                break;

            case OP_REMOVE_FLAGS:
                checkSelected ();
                checkMessageSet ();
                flist = "-FLAGS " + parenthesize (flagsValue);

                sendWithArgs ((useUid? "UID STORE" : "STORE"),
                              messageSet, flist);
                break;

            case OP_SUBSCRIBE:
                sendWithArg("SUBSCRIBE", mailbox);
                break;

            case OP_UNSUBSCRIBE:

                sendWithArg("UNSUBSCRIBE", mailbox);
                break;

            case OP_RAW:

                // Sent as the command text after a new tag; untagged replies reach the default
                // case and are only logged.
                sendSimple (rawCommand);
                break;

            default:
                throw new ProtocolException (304);
            }
        } catch (ProtocolException e) {
            // Only the first error is kept: if lastError already holds one, the new exception is
            // dropped and the stored one is thrown below.
            if (lastError == null)
                lastError = e;
        }
        finally {
            synchronized (lock) {
                // Runs on success and on failure, so the client is idle again even when the
                // operation threw.
                this.operation = OP_DISCONNECT;
                phase = 0;
                if (lastError != null) {
                    // A timeout also marks the connection as not connected, so the next operation
                    // connects and logs in again first.
                    if (lastError.getCode() == ProtocolException.TIMEOUT) {
                        try {
                            setConnected(false, 0L);
                        } catch (ProtocolException e) {
                        }
                    }
                    // Thrown from finally, so it replaces any other exception already leaving the
                    // try block.
                    throw lastError;
                }
            }
        }
    }

    /**
     * Each fire method forwards to the listener only when one was registered; with none, the event
     * is dropped.
     */
    public void firePITrail(int direction, String message) {
      if(listener != null)
        listener.firePITrail(direction,message);
    }

    public void fireMailboxList(String mailbox, String separator, String flags){
      if(listener != null)
        listener.fireMailboxList(mailbox,separator,flags);
    }

    public void fireMessageInfo(String uid,String subject,String date,String from,String flags, int size){
      if(listener != null)
        listener.fireMessageInfo(uid,subject,date,from,flags,size);
    }

    public void fireMessagePart(String partNumber,int partSize,String mimeType,String filename,String transferEncoding,String contentDisposition,String encoding){
      if(listener != null)
        listener.fireMessagePart(partNumber,partSize,mimeType,filename,transferEncoding,contentDisposition,encoding);
    }

    public void fireStartTransfer() {
      if(listener != null)
        listener.fireStartTransfer();
    }

    /**
     * Carries text, not bytes: the decoded message text with its trailing CRLF.
     */
    public void fireTransfer(int length,String text) {
      if(listener != null)
        listener.fireTransfer(length,text);
    }

    public void fireEndTransfer() {
      if(listener != null)
        listener.fireEndTransfer();
    }

    /**
     * Passes the exception's code and message as the listener's two error arguments.
     */
    public void fireError(ProtocolException e) {
      if(listener != null)
        listener.fireError(e.getCode(),e.getMessage());
    }
}
