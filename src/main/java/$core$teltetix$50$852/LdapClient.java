/*
 * Builds LDAP requests as BER messages from properties set on the object, sends them through the
 * Client base class, and parses the server's replies into result fields that listener callbacks
 * report. A public method such as bind or search calls perform. perform rejects a second operation
 * while one is under way, binds first when any operation other than bind or unbind finds no
 * connection, then encodes the request in buildRequest and sends it. Attributes live in three
 * parallel arrays of MAX_ATTRIBUTES slots, where a slot with an empty name holds another value of
 * the nearest named slot above it; buildAttributes reads that rule and parseEntry writes it.
 * Incoming bytes go through onData, which fills resultCode, errorMessage, matchedDn and the
 * attribute slots before firing onResult, onSearchEntry, onSearchDone or onError, so a search
 * entry overwrites attributes a caller had set up.
 */
package $core$teltetix$50$852;

public class LdapClient extends Client {

    /**
     * Protocol-op tags written by buildRequest; the constructed requests are wrapped with
     * wrapTagged, while unbind, delete and abandon carry one primitive value and are written with
     * their tag directly.
     */
    private static final int BIND_REQUEST              =  96;
    private static final int UNBIND_REQUEST            =  66;
    private static final int SEARCH_REQUEST            =  99;
    private static final int MODIFY_REQUEST            = 102;
    private static final int ADD_REQUEST               = 104; 
    private static final int DEL_REQUEST               =  74;
    private static final int MODIFY_DN_REQUEST         = 108;
    private static final int COMPARE_REQUEST           = 110;
    private static final int ABANDON_REQUEST           =  80;

    /**
     * Matched against the protocolOp tag of each reply in onData; a tag not listed here is
     * reported through onError.
     */
    private static final int BIND_RESPONSE             =  97;
    private static final int SEARCH_RESULT_ENTRY       = 100;
    private static final int SEARCH_RESULT_DONE        = 101;
    private static final int MODIFY_RESPONSE           = 103;
    private static final int ADD_RESPONSE              = 105;
    private static final int DEL_RESPONSE              = 107;
    private static final int MODIFY_DN_RESPONSE        = 109;
    private static final int COMPARE_RESPONSE          = 111;

    /**
     * Marks lastOp in buildAttributes as absent, so add requests write each attribute without a
     * wrapping operation sequence.
     */
    private static final int NOT_SET                   =  -1;

    private static final int ZERO                      =   0;
    /**
     * Context tag under which a bind request carries the password.
     */
    private static final int TAG_CONTEXT_0             = 128;
    private static final int BYTE_MASK                 = 255;
    private static final int TAG_CONTEXT_1             = 129;

    private static final int TAG_CONTEXT_2             = 130;

    /**
     * Codes passed to perform and held in operation while a request is built and sent; OP_NONE
     * means idle, and passing it to perform interrupts I/O instead.
     */
    private static final int OP_NONE                   = 0;
    private static final int OP_BIND                   = 1;
    private static final int OP_UNBIND                 = 2;
    private static final int OP_SEARCH                 = 3;
    private static final int OP_MODIFY                 = 4;
    private static final int OP_MODIFY_DN              = 5;
    private static final int OP_ADD                    = 6;
    private static final int OP_DELETE                 = 7;
    private static final int OP_COMPARE                = 8;
    private static final int OP_ABANDON                = 9;

    private static final int STATE_NONE                = 0;
    private static final int STATE_OPEN                = 1;
    private static final int STATE_BOUND               = 2;

    /**
     * Values for setSearchScope, written unchanged as an enumerated in the search request; the
     * field defaults to SCOPE_SUBTREE.
     */
    private static final int SCOPE_BASE                = 0;
    private static final int SCOPE_ONE_LEVEL           = 1;
    private static final int SCOPE_SUBTREE             = 2;
    private static final int SCOPE_CHILDREN            = 3;

    /**
     * Values for setSearchDerefAliases, also written unchanged as an enumerated in the search
     * request.
     */
    private static final int DEREF_NEVER               = 0;
    private static final int DEREF_IN_SEARCHING        = 1;
    private static final int DEREF_FINDING_BASE        = 2;

    /**
     * LDAP_PORT is set as the remote port in the constructor, and connect passes both ports to
     * expectReply.
     */
    static final int LDAP_PORT                         = 389;
    static final int LDAP_SSL_PORT                     = 636;

    /**
     * Fixed capacity of the attribute slot arrays; setAttrCount refuses a larger count and
     * parseEntry stops filling at this many slots.
     */
    private static final int MAX_ATTRIBUTES            = 512;

    /**
     * Version number sent in every bind request; defaults to 2.
     */
    private int ldapVersion = 2;
    private int operation = OP_NONE;
    /**
     * Message id written into an abandon request.
     */
    private int abandonMessageId = 0;
    /**
     * Id for the next request; buildRequest sends the current value and then increments it, so
     * getMessageId reports the id the next request will carry.
     */
    private int messageCounter = 1;

    /**
     * Number of slots in use; indexes at or above it read back as defaults and are rejected by the
     * setters.
     */
    private int attributeCount = 0;
    /**
     * Per-slot modify operation codes, read by buildAttributes only for a modify and only from
     * named slots.
     */
    private int[] attributeOps = new int[MAX_ATTRIBUTES];
    private String[] attributeNames = new String[MAX_ATTRIBUTES];
    /**
     * Never null: the constructor and setAttrCount fill unused slots with ByteBase.EMPTY, and the
     * setters store it in place of null.
     */
    private byte[][] attributeValues = new byte[MAX_ATTRIBUTES][];
    private String dn = "";
    private boolean deleteOldRdn = true;
    private String newRdn = "";
    private String password = "";

    /**
     * Cleared at the start of each perform and filled again from each reply in onData.
     */
    private int resultCode = 0;
    private String errorMessage = "";

    private String matchedDn = "";
    private int derefAliases = DEREF_NEVER;
    private String filter = "";
    /**
     * Sent inverted as the typesOnly flag of a search, so true asks for values as well as
     * attribute names.
     */
    private boolean returnAttributes = true;
    private int scope = SCOPE_SUBTREE;
    private int sizeLimit = 0;
    private int timeLimit = 0;

    /**
     * Each onData call appends received bytes here, and replies are parsed from this buffer.
     */
    private BerBuffer responseBuffer = new BerBuffer(ByteBase.EMPTY);

    LdapListener listener = null;

    /**
     * Passes both arguments on to Client, keeps the listener for callbacks only when it implements
     * LdapListener, and gives every slot an empty name and value so no slot is null.
     */
    public LdapClient(Object listener, Object prov) {
        super(listener, prov);

        if (listener instanceof LdapListener)
            this.listener = (LdapListener)listener;

        for (int i = 0; i < MAX_ATTRIBUTES; i++) {
            attributeNames[i] = "";
            attributeValues[i] = ByteBase.EMPTY;
        }

        // Sets the default port; a ProtocolException from the base class is ignored here.
        try {
            setServerPort(LDAP_PORT);
        } catch (ProtocolException e) {
        }
    }

    public void connect(String server) throws ProtocolException {
        expectReply(server, LDAP_PORT, LDAP_SSL_PORT);
    }

    public void abandon() throws ProtocolException {
        perform(OP_ABANDON);
    }

    public void add() throws ProtocolException {
        perform(OP_ADD);
    }

    public void bind() throws ProtocolException {
        perform(OP_BIND);
    }

    public void compare() throws ProtocolException {
        perform(OP_COMPARE);
    }

    public void delete() throws ProtocolException {
        perform(OP_DELETE);
    }

    public void modify() throws ProtocolException {
        perform(OP_MODIFY);
    }

    public void modifyRDN() throws ProtocolException {
        perform(OP_MODIFY_DN);
    }

    public void unbind() throws ProtocolException {
        perform(OP_UNBIND);
    }

    public void search() throws ProtocolException {
        perform(OP_SEARCH);
    }

    public int getLDAPVersion() {
        return ldapVersion;
    }

    public void setLDAPVersion(int ldapVersion) {
        this.ldapVersion = ldapVersion;
    }

    public int getAbandonMessageId() {
        return abandonMessageId;
    }

    public void setAbandonMessageId(int abandonMessageId) {
        this.abandonMessageId = abandonMessageId;
    }

    /**
     * Turning data acceptance back on calls onData with an empty array, so replies already
     * buffered while acceptance was off get parsed now.
     */
    public void setAcceptData(boolean acceptData) throws ProtocolException {
        super.setAcceptData(acceptData);

        if (isAcceptData()) {
            onData(ByteBase.EMPTY, false);
        }
    }

    public int getAction() {
        return operation;
    }

    /**
     * Entry point for every operation; each named public method passes its OP_ code here.
     */
    public void perform(int operation) throws ProtocolException {
        performOperation(operation);
    }

    private void performOperation(int operation) throws ProtocolException {
        // OP_NONE starts no request: it interrupts I/O in progress and returns.
        if (operation == OP_NONE) {
            interruptIo();
            return;
        } else {
            synchronized(lock) {
                // Only one operation may run at a time; operation stays set until the finally
                // block below resets it.
                if (this.operation != OP_NONE) {
                    throw new ProtocolException(ProtocolException.BUSY_ACTION_334);
                }

                checkReady();
                // any operation other than a bind/unbind first binds when not connected
                if (!isConnected() && operation != OP_BIND && operation != OP_UNBIND) {
                    // The nested bind runs while the lock is held, which Java monitors allow
                    // because they are reentrant; its finally resets operation and throws any
                    // error, so the requested operation starts only after a bind that raised none.
                    performOperation(OP_BIND);
                }
                this.operation = operation;
            }

            // Result fields from the previous operation are cleared so they never show stale
            // values.
            matchedDn = "";
            errorMessage = "";
            resultCode = 0;

            try {
                switch (operation) {
                    case OP_ABANDON:
                    case OP_ADD:
                    case OP_COMPARE:
                    case OP_DELETE:
                    case OP_MODIFY:
                    case OP_MODIFY_DN:
                    case OP_SEARCH:
                        // These operations only encode and send; their outcome arrives later
                        // through onData.
                        buildRequest(operation);
                        break;
                    case OP_BIND:
                        synchronized(lock) {
                            if (!isConnected()) {
                                // openConnection runs between saving and restoring the caller's
                                // accept-data setting; restoring true also makes setAcceptData
                                // parse any bytes already buffered.
                                boolean acceptData = isAcceptData();

                                // attempt to connect to the server
                                openConnection();

                                setAcceptData(acceptData);
                            }

                            buildRequest(operation);
                        }
                        break;
                    case OP_UNBIND:
                        synchronized(lock) {
                            if (isConnected()) {
                                // An unbind is sent only on a live connection, which is then
                                // marked closed; when not connected, nothing is sent and no error
                                // arises.
                                buildRequest(operation);

                                setConnected(false);
                            }
                        }
                        break;
                    default:
                        // An unknown code lands here after operation was set; the finally block
                        // resets it and throws this error.
                        throw new ProtocolException(ProtocolException.INVALID_ACTION);
                }
            } catch (ProtocolException ex) {
                // Only the first error is kept; the finally block throws it.
                if (lastError == null)
                    lastError = ex;
            } finally {
                synchronized(lock) {
                    // Reset in every case so the next perform is not rejected as busy, even after
                    // an error.
                    this.operation = OP_NONE;

                    if (lastError != null) {
                        // error 201 also closes the connection before the error is raised
                        if (lastError.getCode() == ProtocolException.TIMEOUT) {
                            try {
                                setConnected(false, 0L);
                            }
                            catch (ProtocolException e) {
                                // ignore
                            }
                        }

                        // Errors reach the caller here, after operation has been reset.
                        throw lastError;
                    }
                }
            }
        }
    }

    // builds the ASN.1 request from the object's properties
    private void buildRequest(int operation) throws ProtocolException {
        // Layout is SEQUENCE { messageID, protocolOp }; protocolOp builds that op and nested any
        // nested part.
        BerBuffer buffer = new BerBuffer();
        // protocolOp collects the operation's fields; nested builds inner sequences such as the
        // compare assertion or the search attribute list.
        BerBuffer protocolOp = new BerBuffer();
        BerBuffer nested = new BerBuffer();

        // Post-increment: with messageCounter at 1, this message carries id 1 and the counter
        // becomes 2.
        buffer.putInt(messageCounter++);
        switch (operation) {
            case OP_BIND:
                protocolOp.putInt(ldapVersion);
                protocolOp.putOctetString(StringCodec.encode(dn));
                // The password goes as a primitive value under context tag 0 rather than as an
                // octet string.
                protocolOp.putBytes(StringCodec.encode(password), TAG_CONTEXT_0);
                protocolOp.wrapTagged(BIND_REQUEST);
                break;
            case OP_UNBIND:
                // An unbind has no content, so it is a null value under the unbind tag.
                protocolOp.putNull(UNBIND_REQUEST);
                break;
            case OP_COMPARE:
                // A compare uses only slot 0: its name and value form the assertion sequence, and
                // any further slots are ignored.
                nested.putOctetString(StringCodec.encode(attributeNames[0]));
                nested.putOctetString(attributeValues[0]);
                nested.wrapSequence();

                protocolOp.putOctetString(StringCodec.encode(dn));
                protocolOp.writeRaw(nested.toByteArray());
                protocolOp.wrapTagged(COMPARE_REQUEST);
                break;
            case OP_SEARCH:
                protocolOp.putOctetString(StringCodec.encode(dn));
                protocolOp.putEnumerated(scope);
                protocolOp.putEnumerated(derefAliases);
                protocolOp.putInt(sizeLimit);
                protocolOp.putInt(timeLimit);
                // returnAttributes is inverted here, so the default true sends false.
                protocolOp.putBoolean(!returnAttributes);

                // need to build the BER filter from the filter string:
                byte[] data = StringCodec.encode(filter);
                // The filter text is parsed by FilterParser and its encoded result inserted
                // unchanged.
                FilterParser filterParser = new FilterParser(data, 0);
                // FilterParser reads the encoded filter text from offset 0; setSearchFilter has
                // already put it in parentheses.
                protocolOp.writeRaw(filterParser.getFilter().toByteArray());

                // Every name in slots 0 to attributeCount-1 is listed, including any empty
                // continuation names; values are not sent.
                for (int i=0; i<attributeCount; i++)
                    nested.putOctetString(StringCodec.encode(attributeNames[i]));
                nested.wrapSequence();

                protocolOp.writeRaw(nested.toByteArray());
                protocolOp.wrapTagged(SEARCH_REQUEST);
                break;
            case OP_MODIFY:
                protocolOp.putOctetString(StringCodec.encode(dn));

                // Modify and add share buildAttributes; true makes each attribute carry its
                // operation code.
                BerBuffer modOps = buildAttributes(true);
                protocolOp.writeRaw(modOps.toByteArray());
                protocolOp.wrapTagged(MODIFY_REQUEST);
                break;
            case OP_MODIFY_DN:
                protocolOp.putOctetString(StringCodec.encode(dn));
                protocolOp.putOctetString(StringCodec.encode(newRdn));
                // Tells the server whether to remove the old RDN value; defaults to true.
                protocolOp.putBoolean(deleteOldRdn);
                protocolOp.wrapTagged(MODIFY_DN_REQUEST);
                break;
            case OP_ADD:
                protocolOp.putOctetString(StringCodec.encode(dn));

                BerBuffer attributes = buildAttributes(false);
                protocolOp.writeRaw(attributes.toByteArray());
                protocolOp.wrapTagged(ADD_REQUEST);
                break;
            case OP_DELETE:
                // A delete is just the DN as a primitive value under the delete tag.
                protocolOp.putBytes(StringCodec.encode(dn), DEL_REQUEST);
                break;
            case OP_ABANDON:
                // An abandon is just the target message id as an integer under the abandon tag.
                protocolOp.putInteger(abandonMessageId, ABANDON_REQUEST);
                break;
        }

        // The wrapped operation follows the message id, and both together form the outer sequence
        // that is sent.
        buffer.writeRaw(protocolOp.toByteArray());
        buffer.wrapSequence();

        send(buffer.toByteArray());
    }

    // marshals the attribute information into the ASN.1 format:
    private BerBuffer buildAttributes(boolean isModify) throws ProtocolException {
        // Example for a modify with names cn, "" and mail, values a, b and c, and ops 0, x and 1:
        // the output is SEQ{SEQ{0, SEQ{cn, SET{a,b}}}, SEQ{1, SEQ{mail, SET{c}}}}; slot 1's op x
        // is never read.
        BerBuffer structure = new BerBuffer();
        BerBuffer tempAttribute = null;
        BerBuffer tempValues = null;

        int lastOp = NOT_SET;

        // The extra pass at i == attributeCount flushes the last open attribute group.
        for (int i = 0; i <= attributeCount; i++) {
            // A named slot, or the end, closes the previous group and opens a new one; an empty
            // name keeps adding values to the open group.
            if (i == attributeCount || attributeNames[i].length() > 0) {
                if (tempValues != null) {
                    // add any previous structures to the outer structure:
                    tempValues.wrapSet();
                    tempAttribute.writeRaw(tempValues.toByteArray());
                    tempAttribute.wrapSequence();

                    // Only a modify sets lastOp, so only a modify wraps each attribute in a
                    // sequence with its operation code.
                    if (lastOp != NOT_SET) {
                        BerBuffer operationStructure = new BerBuffer();

                        // build a structure with just the operation and add the
                        // attribute structure to it:
                        operationStructure.putInt(lastOp);
                        operationStructure.writeRaw(tempAttribute.toByteArray());
                        operationStructure.wrapSequence();

                        // add the operation structure to the outer structure:
                        structure.writeRaw(operationStructure.toByteArray());
                    } else {
                        // just add the attribute structure to the outer structure:
                        structure.writeRaw(tempAttribute.toByteArray());
                    }
                }

                // Fresh buffers are made even on the final pass, but nothing more is written to
                // them.
                tempAttribute = new BerBuffer();
                tempValues = new BerBuffer();

                if (i < attributeCount) {
                    // add the name to the attribute structure:
                    tempAttribute.putOctetString(StringCodec.encode(attributeNames[i]));

                    // lastOp comes from the named slot alone, so ops stored on continuation slots
                    // have no effect.
                    lastOp = (isModify ? attributeOps[i] : NOT_SET);
                }
            }

            // add each value to the values structure; in a modify, an empty value adds none:
            if (i < attributeCount && !(isModify && attributeValues[i].length == 0)) {
                // In an add, an empty value is still written as an empty octet string.
                tempValues.putOctetString(attributeValues[i]);
            }
        }

        // The sequence wraps all the attributes; with attributeCount 0 the loop writes nothing, so
        // it is an empty sequence.
        structure.wrapSequence();

        return structure;
    }

    // unmarshals the attributes of a search entry from the ASN.1 format:
    private void parseEntry(BerBuffer list) throws ProtocolException {
        // Example: an entry with cn = {a, b} and mail = {} fills slots (cn, a), ("", b), (mail,
        // EMPTY) and leaves attributeCount at 3.
        attributeCount = 0;
        int attrIndex = 0;

        // Stops silently once MAX_ATTRIBUTES slots are filled, so further attributes and values
        // are dropped.
        while (attributeCount < MAX_ATTRIBUTES) {
            try {
                // NO_MORE_DATA at the next attribute ends the entry normally; any other error goes
                // up to onData.
                list.enterChild(attrIndex++);
            } catch (ProtocolException ex) {
                if (ex.getCode() == ProtocolException.NO_MORE_DATA) {
                    return;
                } else {
                    throw ex;
                }
            }

            BerBuffer temp = list.child;
            // Element 0 of each attribute is its type name, and element 1 is the set of its
            // values.
            temp.readValue(0);
            this.attributeNames[attributeCount] = StringCodec.fromUtf8(temp.value);

            temp.enterChild(1);
            BerBuffer values = temp.child;
            // An attribute with no values keeps its named slot with an empty value.
            try {
                // attributeCount is incremented only after a value or ByteBase.EMPTY is stored, so
                // the named slot always gets filled.
                values.readValue(0);
                attributeValues[attributeCount++] = values.value;
            } catch (ProtocolException ex) {
                if (ex.getCode() != ProtocolException.NO_MORE_DATA) {
                    throw ex;
                }
                attributeValues[attributeCount++] = ByteBase.EMPTY;
            }

            // Starts at 1 because the first value has already gone into the named slot.
            int valueIndex=1;

            while (attributeCount < MAX_ATTRIBUTES) {
                try {
                    // loop through the values:
                    values.readValue(valueIndex++);

                    // use empty string for blank names since they are
                    // actually continuations (so added values here go
                    // into the previous name):

                    this.attributeNames[attributeCount] = "";
                    // Values are stored as read, without a copy.
                    attributeValues[attributeCount++] = values.value;
                } catch (ProtocolException ex) {
                    if (ex.getCode() == ProtocolException.NO_MORE_DATA) {
                        break;
                    } else {
                        throw ex;
                    }
                }
            }
        }
    }

    public int getAttrCount() {
        return attributeCount;
    }

    /**
     * Sets the number of attributes.
     *
     * Entries at or beyond the new count are cleared. The attribute names
     * up to this count are sent with a search request.
     *
     * @param attributeCount the number of attributes in the object.
     */
    public void setAttrCount(int attributeCount) throws ProtocolException {
        // A negative count is not refused here.
        if (attributeCount > MAX_ATTRIBUTES) {
            throw new ProtocolException(ProtocolException.ATTRIBUTE_COUNT_LARGE);
        }

        this.attributeCount = attributeCount;

        // Clears slots from the new count upward; lowering the count from 5 to 2 and then raising
        // it back to 5 leaves slots 2 to 4 empty.
        for (int i = attributeCount; i < MAX_ATTRIBUTES; i++) {
            attributeOps[i] = OP_NONE;
            attributeNames[i] = "";
            attributeValues[i] = ByteBase.EMPTY;
        }
    }

    /**
     * Only the upper bound is checked.
     */
    private boolean isValidIndex(int index) {
        return (index < attributeCount);
    }

    private void checkIndex(int index) throws ProtocolException {
        if (! isValidIndex(index))
            throw new ProtocolException(ProtocolException.INDEX_OUT_OF_RANGE_7301);
    }

    /**
     * The getters return defaults for an index out of range instead of throwing, while the setters
     * throw INDEX_OUT_OF_RANGE_7301.
     */
    public int getAttrModOp(int idx) {
        return isValidIndex(idx) ? attributeOps[idx] : OP_NONE;
    }

    public void setAttrModOp(int idx, int value) throws ProtocolException {
        checkIndex(idx);

        attributeOps[idx] = value;
    }

    public String getAttrType(int idx) {
        return isValidIndex(idx) ? attributeNames[idx] : "";
    }

    public void setAttrType(int idx, String value) throws ProtocolException {
        checkIndex(idx);

        // null is stored as an empty name, which turns the slot into a continuation of the named
        // slot above it.
        attributeNames[idx] = value != null ? value : "";
    }

    public byte[] getAttrValue(int idx) {
        return isValidIndex(idx) ? attributeValues[idx] : ByteBase.EMPTY;
    }

    public void setAttrValue(int idx, byte[] value) throws ProtocolException {
        checkIndex(idx);

        if (value != null) {
            // The value is copied, so later changes to the caller's array do not affect the
            // request.
            attributeValues[idx] = new byte[value.length];
            System.arraycopy(value, 0, attributeValues[idx], 0, value.length);
        } else {
            attributeValues[idx] = ByteBase.EMPTY;
        }
    }

    /**
     * Copies len bytes from offset off; System.arraycopy throws if the range lies outside value.
     */
    public void setAttrValue(int idx, byte[] value, int off, int len) throws ProtocolException {
        checkIndex(idx);

        if (value != null) {
            attributeValues[idx] = new byte[len];
            System.arraycopy(value, off, attributeValues[idx], 0, len);
        } else {
            attributeValues[idx] = ByteBase.EMPTY;
        }
    }

    public String getDN() {
        return dn;
    }

    public void setDN(String dn) {
        this.dn = dn != null ? dn : "";
    }

    public boolean isDeleteOldRDN() {
        return deleteOldRdn;
    }

    public void setDeleteOldRDN(boolean deleteOldRdn) {
        this.deleteOldRdn = deleteOldRdn;
    }

    /**
     * This is the id the next request will carry, not the id of the last one sent.
     */
    public int getMessageId() {
        return messageCounter;
    }

    public void setMessageId(int messageCounter) {
        this.messageCounter = messageCounter;
    }

    public String getNewRDN() {
        return newRdn;
    }

    public void setNewRDN(String newRdn) {
        this.newRdn = newRdn != null ? newRdn : "";
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password != null ? password : "";
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDescription() {
        return errorMessage;
    }

    public String getResultDN() {
        return matchedDn;
    }

    public int getSearchDerefAliases() {
        return derefAliases;
    }

    public void setSearchDerefAliases(int derefAliases) {
        this.derefAliases = derefAliases;
    }

    public String getSearchFilter() {
        return filter;
    }

    public void setSearchFilter(String filter) {
        // ensure filter is wrapped in parenthesis
        if (filter == null) {
            filter = "";
        } else if (!filter.startsWith("(") || !filter.endsWith(")")) {
            filter = "("+filter+")";
        }

        this.filter = filter;
    }

    public boolean isSearchReturnValues() {
        return returnAttributes;
    }

    public void setSearchReturnValues(boolean returnAttributes) {
        this.returnAttributes = returnAttributes;
    }

    public int getSearchScope() {
        return scope;
    }

    public void setSearchScope(int scope) {
        this.scope = scope;
    }

    public int getSearchSizeLimit() {
        return sizeLimit;
    }

    public void setSearchSizeLimit(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public int getSearchTimeLimit() {
        return timeLimit;
    }

    public void setSearchTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getServerName() {
        return getRemoteHost();
    }

    public void setServerName(String server) throws ProtocolException {
        setRemoteHost(server);
    }

    public int getServerPort() {
        return getRemotePort();
    }

    public void setServerPort(int port) throws ProtocolException {
        setRemotePort(port);
    }

    /**
     * Turns a result code into a bracketed text, used in onData when a reply has no error message;
     * an unlisted code gives "", so the message stays empty.
     */
    static String resultCodeText(int resultCode) {
        switch(resultCode) {
            case 0: return "[ok]";
            case 1: return "[operations error]";
            case 2: return "[protocol error]";
            case 3: return "[time limit exceeded]";
            case 4: return "[size limit exceeded]";
            case 5: return "[false]";
            case 6: return "[true]";
            case 7: return "[auth method not supported]";
            case 8: return "[strong auth required]";
            case 16: return "[no such attribute]";
            case 17: return "[undefined attribute type]";
            case 18: return "[inappropriate matching]";
            case 19: return "[constraint violation]";
            case 20: return "[attribute or value exists]";
            case 21: return "[invalid attribute syntax]";
            case 32: return "[no such object]";
            case 33: return "[alias problem]";
            case 34: return "[invalid dn syntax]";
            case 35: return "[is leaf]";
            case 36: return "[alias dereferencing problem]";
            case 48: return "[inappropriate authentication]";
            case 49: return "[invalid credentials]";
            case 50: return "[insufficient access rights]";
            case 51: return "[busy]";
            case 52: return "[unavailable]";
            case 53: return "[unwilling to perform]";
            case 54: return "[loop detect]";
            case 64: return "[naming violation]";
            case 65: return "[object class violation]";
            case 66: return "[not allowed on non leaf]";
            case 67: return "[not allowed on rdn]";
            case 68: return "[entry already exists]";
            case 69: return "[object class mods prohibited]";
            case 80: return "[other]";
            default: return "";
        }
    }

    /**
     * Runs for each received chunk, and with an empty chunk from setAcceptData; throwEx is not
     * read here.
     */
    public void onData(byte[] data, boolean throwEx) {
        // The chunk is appended first, so bytes left unparsed by earlier calls are handled
        // together with the new ones.
        responseBuffer.append(data);
        try {
            while (responseBuffer.hasMore()) {
                // When acceptance is off, it returns before discardRead, leaving the unparsed
                // replies buffered for setAcceptData to resume.
                if (!isAcceptData())
                    return;

                // Each reply is a sequence whose element 0 is the message id and whose element 1
                // is the protocolOp.
                BerBuffer temp = responseBuffer.readChild();

                // <messageID>
                temp.readInt(0);
                int idx = temp.intValue;

                // <protocolOp>
                temp.enterChild(1);
                BerBuffer buffer = temp.child;

                // the protocolOp tag gives the response type:
                int type = temp.tag;

                switch (type) {
                    case LdapClient.BIND_RESPONSE:
                    case LdapClient.MODIFY_RESPONSE:
                    case LdapClient.ADD_RESPONSE:
                    case LdapClient.DEL_RESPONSE:
                    case LdapClient.MODIFY_DN_RESPONSE:
                    case LdapClient.COMPARE_RESPONSE:
                        // <resultCode>
                        buffer.readInt(0);
                        // Result replies share one layout: result code, matched DN and error
                        // message at elements 0, 1 and 2.
                        resultCode = buffer.intValue;

                        // <matchedDN>
                        buffer.readValue(1);
                        matchedDn = StringCodec.fromUtf8(buffer.value);

                        // <errorMessage>
                        buffer.readValue(2);
                        errorMessage = StringCodec.fromUtf8(buffer.value);

                        // not all servers respond with a human readable error message as per the spec:
                        if (errorMessage.length() == 0)
                            errorMessage = resultCodeText(resultCode);

                        // idx is the id the server echoed, which lets a listener match the reply
                        // to its request.
                        onResult(idx, matchedDn, resultCode, errorMessage);
                        break;
                    case LdapClient.SEARCH_RESULT_ENTRY:
                        // <objectName>
                        buffer.readValue(0);
                        matchedDn = StringCodec.fromUtf8(buffer.value);

                        // <attributes>
                        buffer.enterChild(1);
                        // Overwrites the attribute slots and attributeCount with this entry's data
                        // before the callback.
                        parseEntry(buffer.child);

                        onSearchEntry(idx, matchedDn);
                        break;
                    case LdapClient.SEARCH_RESULT_DONE:
                        // <resultCode>
                        buffer.readInt(0);
                        resultCode = buffer.intValue;

                        // <matchedDN>
                        buffer.readValue(1);
                        matchedDn = StringCodec.fromUtf8(buffer.value);

                        // <errorMessage>
                        buffer.readValue(2);
                        errorMessage = StringCodec.fromUtf8(buffer.value);

                        // not all servers respond with a human readable error message as per the spec:
                        if (errorMessage.length() == 0)
                            errorMessage = resultCodeText(resultCode);

                        onSearchDone(idx, matchedDn, resultCode, errorMessage);
                        break;
                    default:
                        // An unknown reply is reported, and the loop goes on to the next buffered
                        // reply.
                        resultCode = 336;
                        errorMessage = "unknown response type: "+type+".";
                        onError(new ProtocolException(ProtocolException.PROTOCOL_ERROR_336, errorMessage));
                        break;
                }

            }
        } catch (ProtocolException pe) {
            // A parse error ends the loop, so any later replies in this chunk are not processed.
            onError(pe);
        }

        // Runs after normal completion and after an error, but not after the early return on
        // acceptance being off.
        responseBuffer.discardRead();
    }

    /**
     * Fired when a single result (message) is complete.
     *
     * In this context, the term 'result' refers to any operation that only
     * returns a status to its caller (such as delete, add, or modify) as
     * opposed to a search that can return a considerable amount of information.
     * <p>
     * The fields resultCode and errorMessage are set before this event.
     *
     * @param result the result string (for display purposes only)
     * @param messageId the message id for this result
     * @param error a non-zero value indicates an error condition.
     * @param matchedDn the DN of the object related to the request.
     */
    public void onResult(int messageId, String matchedDn, int error, String result) {
        // Forwards to the listener when the constructor received an LdapListener; otherwise the
        // event is dropped.
        if (listener != null) {
            listener.fireResult(messageId, matchedDn, error, result);
        }
    }

    /**
     * Fired for every entry returned in a search.
     * <p>
     * Upon receiving this event, the application will usually want to query each
     * attribute for the entry. To do this, the application can call
     * getAttributeCount to determine the attribute count for this entry.
     * <p>
     * The fields attributeCount, attributeNames, and attributeValues are set
     * before this event.
     *
     * @param dn the DN of the returned entry.
     * @param messageId the message id for this result
     * @see #getAttributeCount
     */
    public void onSearchEntry(int messageId, String dn) {
        // Fired once per entry; listeners read the entry's attributes from the getAttr methods
        // during the call, because the next entry overwrites them.
        if (listener != null) {
            listener.fireSearchResult(messageId, dn);
        }
    }

    /**
     * Fired once for a search after all results have been returned.
     * <p>
     * The fields resultCode and errorMessage are set before this event.
     *
     * @param result the result string (for display purposes only)
     * @param messageId the message id for this result
     * @param error a non-zero value indicates an error condition.
     * @param matchedDn the DN of the object related to the request.
     */
    public void onSearchDone(int messageId, String matchedDn, int error, String result) {
        // Forwards the search's final status to the listener, if there is one.
        if (listener != null) {
            listener.fireSearchComplete(messageId, matchedDn, error, result);
        }
    }

    /**
     * Fired when an operation/communication error occurs.
     *
     * @param ex the error
     */
    public void onError(ProtocolException ex) {
        // Passes only the exception's code and message, not the exception itself.
        if (listener != null) {
            listener.fireError(ex.getCode(), ex.getMessage());
        }
    }

}
