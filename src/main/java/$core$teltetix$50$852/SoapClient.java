/*
 * Builds a SOAP request envelope from the method name, method namespace and parameter lists into
 * the HTTP post data, sends it with a SOAPAction header through the HttpClient base, and reads the
 * response body back into the same lists using an XmlParser DOM. Each public operation goes
 * through runOperation, which claims the operation field under lock so that only one runs at a
 * time, collects the first ProtocolException in lastError, and rethrows it after releasing the
 * claim. The base class calls the notify and on methods back, and they forward to an HttpListener2
 * when one is given.
 */
package $core$teltetix$50$852;

import java.util.Vector;

/**
 * SOAP 1.1 client over HttpClient. Prefix and namespace accessors use 1-based indexes, and entry 1
 * is the envelope. Parameter lists keep slot 0 for the return value, and caller parameters start
 * at slot 1.
 */
public class SoapClient extends HttpClient {
    private static final int OPTION_NONE = 0;
    private static final int OPTION_SINGLE = 1;
    private static final int OPTION_MULTI = 2;
    private static final String DEFAULT_PREFIX = "SOAP-ENV";
    private static final String DEFAULT_ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String DEFAULT_ENCODING_NS = "http://schemas.xmlsoap.org/soap/encoding/";

    /**
     * Operation codes for runOperation; OP_NONE also marks the client as idle in the operation
     * field.
     */
    static final int OP_NONE = 0;
    static final int OP_SEND_AND_RECEIVE = 1;
    static final int OP_RESET_RESPONSE = 2;
    static final int OP_BUILD_REQUEST = 3;
    static final int OP_SEND_HEADERS = 4;
    static final int OP_PARSE_RESPONSE = 5;

    private int operation = OP_NONE;
    private int option = OPTION_NONE;

    // namespace list
    private Vector prefixes = new Vector();
    private Vector namespaces = new Vector();

    // fields
    private String encodingStyle = DEFAULT_ENCODING_NS;
    /**
     * Written as given inside the Header element; an empty string leaves the Header out.
     */
    private String soapAction  = ""; // soap-header / xml-data
    private String methodName  = "";
    private String methodNamespace  = "";
    /**
     * Sent as the SOAPAction header. setMethod and setMethodURI rebuild it as namespace#method, so
     * an earlier setActionURI is overwritten. Example: method URI "urn:x" with method "Add" gives
     * "urn:x#Add".
     */
    private String fullAction = "";
    
    // parameter list
    private Vector paramNames = new Vector();
    private Vector paramValues = new Vector();
    private Vector paramAttributes = new Vector();

    // xml parser and event listener
    private XmlParser parser;
    private HttpListener2 listener;

    public SoapClient(Object target, Object instance) {
        super(target, instance);
        if (target instanceof HttpListener2)
            this.listener = (HttpListener2) target;
        // The parser builds a DOM so that responses can later be walked by XPath.
        // setParameterCount(0) leaves only slot 0, and any exception during setup is ignored.
        parser = new XmlParser(null, instance);
        try {
            parser.setBuildDOM(true);
            parser.setValidate(true);        	
        	setParameterCount(0);
        } catch (ProtocolException _ex) { }
        prefixes.addElement(DEFAULT_PREFIX);
        namespaces.addElement(DEFAULT_ENVELOPE_NS);
    }
    
    public void buildPacket() throws ProtocolException {
    	// buildPacket, evalPacket, cancel, reset, sendPacket and sendRequest each map to one
    	// operation code handled by runOperation.
    	doAction(OP_BUILD_REQUEST);
    }
    
    public void evalPacket() throws ProtocolException {
    	doAction(OP_PARSE_RESPONSE);
    }

    public void cancel() throws ProtocolException {
    	doAction(OP_NONE);
    }

    public void reset() throws ProtocolException {
    	doAction(OP_RESET_RESPONSE);
    }
    
    public void sendPacket() throws ProtocolException {
    	doAction(OP_SEND_HEADERS);
    }
    
    public void sendRequest() throws ProtocolException {
    	doAction(OP_SEND_AND_RECEIVE);
    }
    
    public void addParam(String name, String value) throws ProtocolException {
        // Grows the lists by one slot and fills it. Example: with no parameters the count is 0, so
        // the new parameter goes to index 1 and the lists grow to size 2.
        int iIndex = getParameterCount() + 1;
        setParameterCount(iIndex);
        setParamName(iIndex, name);
        setParamValue(iIndex, value);
    }
    
    public int getAction() {
        return operation;
    }

    public String getActionURI() {
        return fullAction;
    }

    public void setActionURI(String value) throws ProtocolException {
    	fullAction  = value != null ? value : "";
    }
    
    public String getMethod() {
        return methodName;
    }

    public void setMethod(String value) throws ProtocolException {
    	methodName = value != null ? value : "";
    	// The separator is added even when one part is empty; setting only the method "Add" yields
    	// "#Add".
    	fullAction = methodNamespace + "#" + methodName;
    }
    
    public String getMethodURI() {
        return methodNamespace;
    }

    public void setMethodURI(String value) throws ProtocolException {
    	methodNamespace = value != null ? value : "";
        fullAction = methodNamespace + "#" + methodName;
    }
    
    /**
     * Takes a 0-based index; the public accessors subtract one before calling it.
     */
    private void checkNamespaceIndex(int index) throws ProtocolException {
        if (index >= 0 && index < namespaces.size())
            return;
        throw new ProtocolException(ProtocolException.INVALID_NAMESPACE_INDEX);
    }

    public int getNamespaceCount() {
        return namespaces.size();
    }

    public void setNamespaceCount(int count) throws ProtocolException {
        if (count < 0)
            count = 0;
        // Shrinking drops entries from the end, and count 0 removes even the envelope entry, after
        // which buildEnvelope falls back to the defaults. Growing pads with null entries that
        // should be set through setPrefixes and setNamespaces.
        prefixes.setSize(count);
        namespaces.setSize(count);
    }

    public String getPrefixes(int index) throws ProtocolException {
        index--;
        checkNamespaceIndex(index);
        return (String) prefixes.elementAt(index);
    }

    public void setPrefixes(int index, String newValue) throws ProtocolException {
        index--;
        checkNamespaceIndex(index);
        prefixes.setElementAt(newValue, index);
    }
    
    public String getNamespaces(int index) throws ProtocolException {
        index--;
        checkNamespaceIndex(index);
        return (String) namespaces.elementAt(index);
    }

    public void setNamespaces(int index, String newValue) throws ProtocolException {
        index--;
        checkNamespaceIndex(index);
        namespaces.setElementAt(newValue, index);
    }
    
    public int getParameterCount() {
        // One less than the list size because of the reserved slot. After parseResponseBody the
        // lists hold only response children, so 3 children give a count of 2.
        return paramNames.size() - 1;
    }

    public void setParameterCount(int count) throws ProtocolException {
        // Any count below -1 becomes 0 after the increment and is clamped, which empties every
        // list including slot 0; getParameterCount then returns -1.
        count++; // adding 1 extra for index 0
        if (count < 0)
            count = 0;
        paramNames.setSize(count);
        paramValues.setSize(count);
        paramAttributes.setSize(count);
    }
    
    private void checkParamIndex(int index) throws ProtocolException {
        // Index 0 is accepted, so the return slot can be read and written directly.
        if (index >= 0 && index < paramNames.size())
            return;
        throw new ProtocolException(170);
    }

    public String getParamAttr(int index) throws ProtocolException {
        checkParamIndex(index);
        return (String) paramAttributes.elementAt(index);
    }

    public void setParamAttr(int index, String value) throws ProtocolException {
        checkParamIndex(index);
        paramAttributes.setElementAt(value, index);
    }

    public String getParamName(int index) throws ProtocolException {
        checkParamIndex(index);
        return (String) paramNames.elementAt(index);
    }

    public void setParamName(int index, String newValue) throws ProtocolException {
        checkParamIndex(index);
        paramNames.setElementAt(newValue, index);
    }

    public String getParamValue(int index) throws ProtocolException {
        checkParamIndex(index);
        return (String) paramValues.elementAt(index);
    }

    public void setParamValue(int index, String newValue) throws ProtocolException {
        checkParamIndex(index);
        paramValues.setElementAt(newValue, index);
    }
    
    public String getReturnValue() {
        // Returns the empty string only when the lists are empty; when slot 0 exists but was never
        // filled, it returns null.
        try {
            return getParamValue(0);
        } catch (ProtocolException _ex) {
            return "";
        }
    }
    
    public String getSOAPEncoding() {
        return encodingStyle;
    }

    public void setSOAPEncoding(String value) throws ProtocolException {
    	encodingStyle = value != null ? value : "";
    }
    
    public String getSOAPHeader() {
        return soapAction;
    }

    public void setSOAPHeader(String value) throws ProtocolException {
    	soapAction = value != null ? value : "";
    }

    public String getSOAPPacket() {
        // Shows the pending request body while one is set, and otherwise the last transferred
        // data, which is the response after a send.
        byte[] content = getPostData();
        if (content.length > 0)
            return StringCodec.fromBytes(content);
        else 
        	return StringCodec.fromBytes(getTransferredData());
    }

    public void setSOAPPacket(String newValue) throws ProtocolException {
        // null clears the body to an empty array.
        if (newValue != null) setPostData(StringCodec.encode(newValue));
        else setPostData(ByteBase.EMPTY);
    }
    
    public int getValueFormat() {
        return option;
    }

    public void setValueFormat(int newValue) throws ProtocolException {
        option = newValue;
    }

    /**
     * The parser's flags (its error handling).
     */
    public int getFlags() {
        return parser.getFlags();
    }

    public void setFlags(int newValue) throws ProtocolException {
        parser.setFlags(newValue);
    }

    public int getXAttrCount() {
        return parser.getAttributeCount();
    }

    public String getXAttrName(int nodeIndex) throws ProtocolException {
        return parser.getAttrName(nodeIndex);
    }

    public String getXAttrNamespace(int nodeIndex) throws ProtocolException {
        return parser.getAttrNamespace(nodeIndex);
    }

    public String getXAttrPrefix(int nodeIndex) throws ProtocolException {
        return parser.getAttrPrefix(nodeIndex);
    }

    public String getXAttrValue(int iIndex) throws ProtocolException {
        return parser.getAttributeValue(iIndex);
    }

    public int getXChildren() {
        return parser.getXChildren();
    }

    public String getXElement() {
        return parser.getXElement();
    }

    public String getXNamespace() {
        return parser.getXNamespace();
    }

    public String getXParent() {
        return parser.getXParent();
    }

    /**
     * These X accessors read the parser's current DOM position; after parseResponseBody that
     * position is the last child of the first Body element, or the first Body element itself when
     * it has no children.
     */
    public String getXPath() {
        return parser.getXPath();
    }

    public void setXPath(String newPath) throws ProtocolException {
    	parser.setXPath(newPath);
    }    

    public String getXPrefix() {
        return parser.getXPrefix();
    }

    public String getXText() {
        return parser.getXText();
    }

    public void doAction(int action) throws ProtocolException {
        runOperation(action);
    }
    
    private void runOperation(int operationId) throws ProtocolException {
        // allow using this method to cancel any outstanding operation
        if (operationId == OP_NONE) {
            interrupt();
            return;
        }

        // check for re-entrancy
        synchronized(lock) {
            // Rejects a second operation, including a re-entrant call from a listener callback,
            // with BUSY_168; the operation body itself runs outside the lock.
            if (operation != OP_NONE)
                throw new ProtocolException(ProtocolException.BUSY_168);
            checkReady();
            operation = operationId;
        }
        try {
            // perform operation
            switch (operationId) {
                case OP_BUILD_REQUEST:
                	buildEnvelope();
                    break;
                case OP_SEND_HEADERS:
                    // Sends the post data prepared earlier by buildPacket or setSOAPPacket through
                    // HttpClient action 2, then clears it.
                    setOtherHeaders("SOAPAction: " + fullAction);
                    super.setAction(2);
                    setPostData(null);
                    break;
                case OP_SEND_AND_RECEIVE:
                	buildEnvelope();
                    setOtherHeaders("SOAPAction: " + fullAction);
                    // Any other error is rethrown. For a fault, lastError is cleared so the
                    // finally block does not rethrow the HTTP error; parseResponseBody then finds
                    // the Fault and throws SOAP_FAULT, and the fault getters can read its details.
                    try { super.setAction(2); } catch (ProtocolException e) {
                        // A SOAP 1.1 fault comes with status 500; its envelope is read below.
                        if (e.getCode() != ProtocolException.HTTP_PROTOCOL_ERROR || getStatusLine().indexOf(" 500") < 0 || StringCodec.fromBytes(getTransferredData()).indexOf("Fault>") < 0) throw e;
                        lastError = null;
                    }
                    setPostData(null);
                    parseResponseBody();
                    break;
                case OP_RESET_RESPONSE:
                    // Clears the request body, the parsed DOM and the parameters, leaving only
                    // slot 0, then runs HttpClient action 4.
                    setPostData(null);
                    // purge the xml parser                    
                    parser.reset();
                    setParameterCount(0);
                    super.setAction(4);
                    break;
                case OP_PARSE_RESPONSE:
                	parseResponseBody();
                    break;
            }
        } catch (ProtocolException e) {
            // keep the first error, rethrown below
            if (lastError == null) lastError = e;
        } finally {
            // operation is reset on every exit so that a failed call does not leave the client
            // busy. A TIMEOUT also disconnects before the error is thrown from inside this finally
            // block.
            synchronized (lock) {
                operation = OP_NONE;
                if (lastError != null) {
                    if (lastError.getCode() == ProtocolException.TIMEOUT)
                        try { setConnected(false, 0L); } catch (ProtocolException _ex) { }
                    throw lastError;
                }
            }
        }
    }

    void buildEnvelope() throws ProtocolException {
    	// Both the method name and its namespace are required, since they form the method element
    	// and its m: namespace.
    	if (methodName.length() == 0)
    		throw new ProtocolException(ProtocolException.SOAP_NO_METHOD_NAME);

    	if (methodNamespace.length() == 0)
    		throw new ProtocolException(ProtocolException.SOAP_NO_METHOD_URI);

    	// envelope namespaces
    	String soapEnvPrefix = prefixes.size() == 0 ? DEFAULT_PREFIX : (String) prefixes.elementAt(0);
    	String soapEnvNamespace = namespaces.size() == 0 ? DEFAULT_ENVELOPE_NS : (String) namespaces.elementAt(0);

    	// output envelope header
    	StringBuffer xObj = new StringBuffer();
    	xObj.append("<" + soapEnvPrefix + ":Envelope xmlns:" + soapEnvPrefix + "=\"" + soapEnvNamespace + "\"");
    	if (encodingStyle.length() > 0)
    	    xObj.append(" " + soapEnvPrefix + ":encodingStyle=\"" + encodingStyle + "\"");

    	// output other (non-default) namespaces
    	for (int iIndex = 1; iIndex < namespaces.size(); iIndex++) {
    		String prefix = (String) prefixes.elementAt(iIndex);
    		String namespace = (String) namespaces.elementAt(iIndex);
    		xObj.append(" xmlns:" + prefix + "=\"" + namespace + "\"");
    	}

    	// output body header
    	xObj.append(">");
    	if (soapAction.length() > 0)
    	    xObj.append("<" + soapEnvPrefix + ":" + "Header>" + soapAction + "</" + soapEnvPrefix + ":Header>");
    	// Example: with the default prefix, method "Add", namespace "urn:x" and parameter a=1, the
    	// body becomes <SOAP-ENV:Body><m:Add xmlns:m="urn:x"><a>1</a></m:Add></SOAP-ENV:Body>.
    	xObj.append("<" + soapEnvPrefix + ":" + "Body>" + "<" + "m:" + methodName + " xmlns:m=\"" + methodNamespace + "\">");

    	// output parameters (or response values)
    	for (int iIndex = 1; iIndex < paramNames.size(); iIndex++) {
    		String strParamName = (String) paramNames.elementAt(iIndex);
    		if (strParamName == null)
    			strParamName = "";
    		String strParamValue = (String) paramValues.elementAt(iIndex);
    		if (strParamValue == null)
    			strParamValue = "";
    		String strParamAttribute = (String) paramAttributes.elementAt(iIndex);
    		String attrs = "";
    		if (strParamAttribute != null && strParamAttribute.length() != 0)
    			attrs = " " + strParamAttribute;
    		xObj.append("<" + strParamName + attrs + ">" + strParamValue);
    		xObj.append("</" + strParamName + ">");
    	}

    	// output body footer
    	xObj.append("</" + "m:" + methodName + ">" + "</" + soapEnvPrefix + ":Body>");
    	xObj.append("</" + soapEnvPrefix + ":Envelope>");
    	setPostData(StringCodec.encode(xObj.toString()));
    }

    void parseResponseBody() throws ProtocolException {    	
		parser.reset();
		// The transferred bytes are decoded as UTF-8 and parsed completely before any XPath
		// lookup.
		parser.input(StringCodec.fromUtf8(getTransferredData()));
		parser.flush();

		boolean fault;
		try {
    		// check for fault response
    		parser.setXPath("/Envelope/Body/Fault");
    		// setXPath succeeds only when the path exists, so success here means the response
    		// holds a Fault.
    		fault = true;
		} catch (ProtocolException _ex) {
			fault = false;
		}
		if (fault)
			throw new ProtocolException(ProtocolException.SOAP_FAULT);

    	// copy response values to params
		paramNames.setSize(0);
		paramValues.setSize(0);
		paramAttributes.setSize(0);
        // The values are the children of the first element inside Body.
        parser.setXPath("/Envelope/Body/[1]");
    	int iChildCount = parser.getXChildren();
    	for (int i = 1; i <= iChildCount; i++) {
    		// Example: Body containing AddResponse with children result and extra gives names
    		// "result" and "extra", and getReturnValue returns the text of result.
    		parser.setXPath("/Envelope/Body/[1]/[" + i + "]");
    		paramNames.addElement(parser.getXElement());
    		paramValues.addElement(parser.getXText());
    		paramAttributes.addElement("");
    	}
    }

    /**
     * Meant for use after a SOAP_FAULT; returns the empty string when the path does not exist in
     * the parsed response.
     */
    public String getFaultCode() {
        try {
            parser.setXPath("/Envelope/Body/Fault/faultcode");
            return parser.getXText();
        } catch (ProtocolException _ex) {
            return "";
        }
    }
    
    public String getFaultString() {
        try {
            parser.setXPath("/Envelope/Body/Fault/faultstring");
            return parser.getXText();
        } catch (ProtocolException _ex) {
            return "";
        }
    }
    
    public String getFaultActor() {
        try {
            parser.setXPath("/Envelope/Body/Fault/faultactor");
            return parser.getXText();
        } catch (ProtocolException _ex) {
            return "";
        }
    }

    public void onConnected(ProtocolException error) {
    	if (listener != null)
            if (error != null)
                listener.fireConnected(error.getCode(), error.getMessage());
            else
                listener.fireConnected(0, "OK");
    }

    public void onDisconnected(ProtocolException error) {
    	if (listener != null)
            if (error != null)
                listener.fireDisconnected(error.getCode(), error.getMessage());
            else
                listener.fireDisconnected(0, "OK");
    }

    public void notifyError(ProtocolException error) {
    	if (listener != null)
            listener.fireError(error.getCode(), error.getMessage());
    }

    public void notifyHeader(String field, String value) {
    	if (listener != null)
            listener.fireHeader(field, value);
    }
    
    public void notifySetCookie(String domain, String path, String name, String value, String expiration, boolean secure) {
    	if (listener != null) {
            listener.fireSetCookie(domain, path, name, value, expiration, secure);
    	}
    }

    public void notifyStartTransfer(int direction) {
    	// Transfer events are forwarded only for direction 1 and only while no error is pending,
    	// so a failed operation does not report further progress.
    	if (direction == 1 && listener != null && lastError == null) {
            listener.fireStartTransfer();
        }
    }

    public void notifyTransfer(int direction, int bytestransferred, byte[] text) {
    	if (direction == 1 && listener != null && lastError == null) {
            listener.fireTransfer(bytestransferred);
        }
    }

    public void notifyEndTransfer(int direction) {
    	if (direction == 1 && listener != null && lastError == null) {
            listener.fireEndTransfer();
        }
    }
}
