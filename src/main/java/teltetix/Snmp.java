/*
 * Exposes an SnmpClient engine as a serializable bean. The constructor builds the engine and
 * applies defaults. Getters and setters pass each property straight through to the engine, while
 * setAction and the send methods ask it to carry out an operation. Setters, indexed getters and
 * operations rethrow the engine's ProtocolException as TelteTixException. ObjCount, ObjId, ObjType
 * and ObjValue together describe the engine's indexed variable bindings. Each fire method builds a
 * typed event and hands it to the single registered SnmpEventListener, if there is one.
 */
package teltetix;

import $core$teltetix$50$852.ProtocolException;
import $core$teltetix$50$852.SnmpClient;
import $core$teltetix$50$852.SnmpListener;

import java.beans.Beans;
import java.util.TooManyListenersException;

public class Snmp implements SnmpListener,java.io.Serializable
{
  private transient String lastString = null;

  /**
   * These are the action codes that setAction forwards unchanged to the engine's request method.
   * SnmpActionPropertyEditor pairs the same names with the same numbers 0 to 7 by position, so
   * adding or renumbering a code here means updating both of its arrays.
   */
  public static final int snmpReset = 0;
  public static final int snmpSendGetRequest = 1;
  public static final int snmpSendGetNextRequest = 2;
  public static final int snmpSendSetRequest = 3;
  public static final int snmpSendGetResponse = 4;
  public static final int snmpSendTrap = 5;
  public static final int snmpSendGetBulkRequest = 6;
  public static final int snmpSendInformRequest = 7;

  // otInteger: 2
  public static final int otInteger = 2;
  // otOctetString: 4
  public static final int otOctetString = 4;
  // otNull: 5
  public static final int otNull = 5;
  // otObjectId: 6
  public static final int otObjectId = 6;
  // otIPAddress: 64
  public static final int otIPAddress = 64;
  // otCounter32: 65
  public static final int otCounter32 = 65;
  // otGauge32: 66
  public static final int otGauge32 = 66;
  // otTimeTicks: 67
  public static final int otTimeTicks = 67;
  // otOpaque: 68
  public static final int otOpaque = 68;
  // otNSAP: 69
  public static final int otNSAP = 69;
  // otCounter64: 70
  public static final int otCounter64 = 70;
  // otUnsignedInteger32: 71
  public static final int otUnsignedInteger32 = 71;

  // Default.
  public static final int snmpverDefault = 0;
  // v1
  public static final int snmpverV1 = 1;
  // v2c
  public static final int snmpverV2c = 2;

  // Cold Start.
  public static final int tgtColdStart = 0;
  // Warm Start.
  public static final int tgtWarmStart = 1;
  // Link Down.
  public static final int tgtLinkDown = 2;
  // Link Up.
  public static final int tgtLinkUp = 3;
  // Authentication failure.
  public static final int tgtAuthenticationFailure = 4;
  // EGP Neighbor Loss.
  public static final int tgtEGPNeighborLoss = 5;
  // Enterprise specific.
  public static final int tgtEnterpriseSpecific = 6;


  /**
   * Returns the same fixed text on every call, whatever was passed to setAbout.
   */
  public String getAbout()
  {
    return "IP*Works! V5 Java Edition - www.vendor.example";
  }
  /**
   * Stores nothing, so About keeps returning the fixed text after any write.
   */
  public void setAbout(String value)
  {
    return;
  }

  /**
   * Like every other setter, a ProtocolException from the engine is rethrown wrapped in
   * TelteTixException.
   */
  public void setGuiAvailable(boolean value) throws TelteTixException
  {
    try {
      engine.setGuiAvailable(value);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Every property and operation delegates to this engine, so property values live in it and not
   * in this class. It is created in the constructor and never reassigned afterwards. It is not
   * transient, so it belongs to the serialized form of the bean.
   */
  private SnmpClient engine = null;

  /**
   * Holds at most one listener. Because it is transient, a deserialized Snmp starts with none, and
   * every fire method does nothing until addSnmpEventListener is called again.
   */
  private transient SnmpEventListener eventListener = null;

  public Snmp()
  {
    // Runs first on every construction, including through the String constructor, before any
    // engine exists.
    EvaluationNotice.showEvaluationNotice(30);

    try
    {
      // Both arguments are this bean, which implements SnmpListener, so the engine is given this
      // instance as its listener.
      engine=new SnmpClient(this,this);
      // The flag is true only while the defaults below are applied. It is cleared after the try
      // block, so it is false again even when one of the defaults fails.
      engine.initializing=true;
  
      // Beans.isGuiAvailable reports whether the running environment can show a GUI, and that
      // answer reaches the engine before any other setting.
      engine.setGuiAvailable(Beans.isGuiAvailable());
      
      // The defaults are community public, both buffers 2048, local port 0, an empty remote host
      // and remote port 0. A ProtocolException from any step skips every step after it and is
      // dropped, so those later properties are not set by this constructor.
      engine.setCommunity("public");
      engine.setInBufferSize(2048);
      engine.setLocalPort(0);
      engine.setOutBufferSize(2048);
      engine.setRemoteHost("");
      engine.setRemotePort(0);
      // The version is set explicitly to snmpverV1, which is 1, not to snmpverDefault, which is 0.
      engine.setSNMPVersion(snmpverV1);
    }
    catch(ProtocolException exception)
    {
      // errors while applying the defaults are ignored
    }
    engine.initializing=false;
  }

  public Snmp(String key)
  {
    // Construction is the same as the no-argument form, defaults and notice included.
    this();
  }

// //////////////////////////////////////////////////////////////////
// Property getAcceptData/setAcceptData
// //////////////////////////////////////////////////////////////////
  public boolean isAcceptData()
  {
    // Getters pass engine state through unchanged and declare no checked exception. Only the
    // setters and indexed getters wrap ProtocolException.
    return engine.isAcceptData();
  }

  public void setAcceptData(boolean acceptData) throws TelteTixException
  {
    try {
      engine.setAcceptData(acceptData);

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getAction
// //////////////////////////////////////////////////////////////////
  public int getAction()
  {
    return engine.getAction();
  }

  /**
   * Assigning Action performs an operation instead of storing a value: the code goes to
   * engine.request, so setAction(snmpSendGetRequest) passes 1. What getAction returns afterwards
   * is whatever the engine reports.
   */
  public void setAction(int action) throws TelteTixException
  {
    try {
      engine.request(action);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getActive/setActive
// //////////////////////////////////////////////////////////////////
  public boolean isActive()
  {
    return engine.isActive();
  }

  public void setActive(boolean active) throws TelteTixException
  {
    try {
      engine.setActive(active);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getCommunity/setCommunity
// //////////////////////////////////////////////////////////////////
  public String getCommunity()
  {
    return engine.getCommunity();
  }

  public void setCommunity(String community) throws TelteTixException
  {
    try {
      engine.setCommunity(community);

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getErrorIndex/setErrorIndex
// //////////////////////////////////////////////////////////////////
  public int getErrorIndex()
  {
    return engine.getErrorIndex();
  }

  public void setErrorIndex(int errorIndex) throws TelteTixException
  {
    try {
      engine.setErrorIndex(errorIndex);

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getErrorStatus/setErrorStatus
// //////////////////////////////////////////////////////////////////
  public int getErrorStatus()
  {
    return engine.getErrorStatus();
  }

  public void setErrorStatus(int errorStatus) throws TelteTixException
  {
    try {
      engine.setErrorStatus(errorStatus);

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getInBufferSize/setInBufferSize
// //////////////////////////////////////////////////////////////////
  public int getInBufferSize()
  {
    return engine.getInBufferSize();
  }

  public void setInBufferSize(int inBufferSize) throws TelteTixException
  {
    try {
      engine.setInBufferSize(inBufferSize);

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getLocalHost/setLocalHost
// //////////////////////////////////////////////////////////////////
  public String getLocalHost()
  {
    return engine.getLocalHost();
  }

  public void setLocalHost(String localHost) throws TelteTixException
  {
    try {
      engine.setLocalHost(localHost);

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getLocalPort/setLocalPort
// //////////////////////////////////////////////////////////////////
  public int getLocalPort()
  {
    return engine.getLocalPort();
  }

  public void setLocalPort(int localPort) throws TelteTixException
  {
    try {
      engine.setLocalPort(localPort);

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getMaxRepetitions/setMaxRepetitions
// //////////////////////////////////////////////////////////////////
  public int getMaxRepetitions()
  {
    return engine.getMaxRepetitions();
  }

  public void setMaxRepetitions(int maxRepetitions) throws TelteTixException
  {
    try {
      engine.setMaxRepetitions(maxRepetitions);

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getNonRepeaters/setNonRepeaters
// //////////////////////////////////////////////////////////////////
  public int getNonRepeaters()
  {
    return engine.getNonRepeaters();
  }

  public void setNonRepeaters(int nonRepeaters) throws TelteTixException
  {
    try {
      engine.setNonRepeaters(nonRepeaters);

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getObjCount/setObjCount
// //////////////////////////////////////////////////////////////////
  public int getObjCount()
  {
    // ObjCount is the engine's VarBindCount under another name, so this getter and setObjCount
    // read and write the same engine value.
    return engine.getVarBindCount();
  }

  /**
   * The ObjId, ObjType and ObjValue accessors address the same objects by index. An index the
   * engine rejects comes back as TelteTixException.
   */
  public void setObjCount(int objCount) throws TelteTixException
  {
    try {
      engine.setVarBindCount(objCount);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getObjId/setObjId
// //////////////////////////////////////////////////////////////////
  public String getObjId(int index) throws TelteTixException
  {
    try {
      return engine.getObjId(index);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  public void setObjId(int index, String objId) throws TelteTixException
  {
    try {
      engine.setObjId(index,objId);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getObjType/setObjType
// //////////////////////////////////////////////////////////////////
  public int getObjType(int index) throws TelteTixException
  {
    try {
      return engine.getObjType(index);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Nothing here checks that objType is one of the ot constants; any int reaches the engine, and
   * the engine decides whether to reject it.
   */
  public void setObjType(int index, int objType) throws TelteTixException
  {
    try {
      engine.setObjType(index,objType);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getObjValue/setObjValue
// //////////////////////////////////////////////////////////////////
  public byte[] getObjValue(int index) throws TelteTixException
  {
    try {
      return engine.getObjValue(index);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * Hands the whole array to the engine. The four-argument overload further down also passes an
   * offset and a length.
   */
  public void setObjValue(int index, byte[] objValue) throws TelteTixException
  {
    try {
      engine.setObjValue(index,objValue);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getOutBufferSize/setOutBufferSize
// //////////////////////////////////////////////////////////////////
  public int getOutBufferSize()
  {
    return engine.getOutBufferSize();
  }

  public void setOutBufferSize(int outBufferSize) throws TelteTixException
  {
    try {
      engine.setOutBufferSize(outBufferSize);

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getRemoteHost/setRemoteHost
// //////////////////////////////////////////////////////////////////
  public String getRemoteHost()
  {
    return engine.getRemoteHost();
  }

  public void setRemoteHost(String remoteHost) throws TelteTixException
  {
    try {
      engine.setRemoteHost(remoteHost);

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getRemotePort/setRemotePort
// //////////////////////////////////////////////////////////////////
  public int getRemotePort()
  {
    return engine.getRemotePort();
  }

  public void setRemotePort(int remotePort) throws TelteTixException
  {
    try {
      engine.setRemotePort(remotePort);

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getRequestId/setRequestId
// //////////////////////////////////////////////////////////////////
  public int getRequestId()
  {
    return engine.getRequestId();
  }

  public void setRequestId(int requestId) throws TelteTixException
  {
    try {
      engine.setRequestId(requestId);

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getShareLocalPort/setShareLocalPort
// //////////////////////////////////////////////////////////////////
  public boolean isShareLocalPort()
  {
    return engine.isShareLocalPort();
  }

  public void setShareLocalPort(boolean shareLocalPort) throws TelteTixException
  {
    try {
      engine.setShareLocalPort(shareLocalPort);

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getSNMPVersion/setSNMPVersion
// //////////////////////////////////////////////////////////////////
  public int getSNMPVersion()
  {
    return engine.getSNMPVersion();
  }

  /**
   * Any int is accepted at this layer. The snmpver constants name 0 to 2, and the constructor
   * starts the version at 1.
   */
  public void setSNMPVersion(int snmpVersion) throws TelteTixException
  {
    try {
      engine.setSNMPVersion(snmpVersion);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getSocketHandle
// //////////////////////////////////////////////////////////////////
  public Object getSocketHandle()
  {
    // Read-only, with no setter. The handle comes back as a plain Object, so callers must cast it
    // to whatever type the engine actually returns.
    return engine.getSocketHandle();
  }

// //////////////////////////////////////////////////////////////////
// Property getTrapAgentAddress/setTrapAgentAddress
// //////////////////////////////////////////////////////////////////
  public String getTrapAgentAddress()
  {
    return engine.getTrapAgentAddress();
  }

  public void setTrapAgentAddress(String trapAgentAddress) throws TelteTixException
  {
    try {
      engine.setTrapAgentAddress(trapAgentAddress);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getTrapEnterprise/setTrapEnterprise
// //////////////////////////////////////////////////////////////////
  public String getTrapEnterprise()
  {
    return engine.getTrapEnterprise();
  }

  public void setTrapEnterprise(String trapEnterprise) throws TelteTixException
  {
    try {
      engine.setTrapEnterprise(trapEnterprise);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getTrapGenericType/setTrapGenericType
// //////////////////////////////////////////////////////////////////
  public int getTrapGenericType()
  {
    return engine.getTrapGenericType();
  }

  public void setTrapGenericType(int trapGenericType) throws TelteTixException
  {
    try {
      engine.setTrapGenericType(trapGenericType);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getTrapSpecificType/setTrapSpecificType
// //////////////////////////////////////////////////////////////////
  public int getTrapSpecificType()
  {
    return engine.getTrapSpecificType();
  }

  public void setTrapSpecificType(int trapSpecificType) throws TelteTixException
  {
    try {
      engine.setTrapSpecificType(trapSpecificType);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Property getTrapTimeStamp/setTrapTimeStamp
// //////////////////////////////////////////////////////////////////
  public int getTrapTimeStamp()
  {
    return engine.getTrapTimeStamp();
  }

  public void setTrapTimeStamp(int trapTimeStamp) throws TelteTixException
  {
    try {
      engine.setTrapTimeStamp(trapTimeStamp);
    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Method setObjValue
// //////////////////////////////////////////////////////////////////

  public void setObjValue(int index, byte[] objValue, int objOffset, int objLength) throws TelteTixException
  {
    // Offset and length go to the engine as given, with no check here. A ProtocolException the
    // engine raises for them surfaces as TelteTixException.
    try {
      engine.setObjValue(index,objValue,objOffset,objLength);
      return;

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Method doEvents
// //////////////////////////////////////////////////////////////////

  public void doEvents() throws TelteTixException
  {
    try {
      engine.doEvents();
      return;

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Method reset
// //////////////////////////////////////////////////////////////////

  public void reset() throws TelteTixException
  {
    try {
      // Calls the engine's reset directly, whereas setAction(snmpReset) reaches the engine through
      // request(0), so the two are separate engine calls.
      engine.reset();
      return;

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Method sendGetBulkRequest
// //////////////////////////////////////////////////////////////////

  public void sendGetBulkRequest() throws TelteTixException
  {
    try {
      // Counterpart of setAction(snmpSendGetBulkRequest), which passes 6 to request. This method
      // calls the engine's dedicated method instead.
      engine.sendGetBulkRequest();
      return;

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Method sendGetNextRequest
// //////////////////////////////////////////////////////////////////

  public void sendGetNextRequest() throws TelteTixException
  {
    try {
      // Counterpart of setAction(snmpSendGetNextRequest), which passes 2 to request.
      engine.sendGetNextRequest();
      return;

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Method sendGetRequest
// //////////////////////////////////////////////////////////////////

  public void sendGetRequest() throws TelteTixException
  {
    try {
      engine.sendGetRequest();
      return;

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Method sendGetResponse
// //////////////////////////////////////////////////////////////////

  public void sendGetResponse() throws TelteTixException
  {
    try {
      // Counterpart of setAction(snmpSendGetResponse), which passes 4 to request.
      engine.sendGetResponse();
      return;

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Method sendInformRequest
// //////////////////////////////////////////////////////////////////

  public void sendInformRequest() throws TelteTixException
  {
    try {
      // Counterpart of setAction(snmpSendInformRequest), which passes 7 to request.
      engine.sendInformRequest();
      return;

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Method sendSetRequest
// //////////////////////////////////////////////////////////////////

  public void sendSetRequest() throws TelteTixException
  {
    try {
      // Counterpart of setAction(snmpSendSetRequest), which passes 3 to request.
      engine.sendSetRequest();
      return;

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

// //////////////////////////////////////////////////////////////////
// Method sendTrap
// //////////////////////////////////////////////////////////////////

  public void sendTrap() throws TelteTixException
  {
    try {
      // Counterpart of setAction(snmpSendTrap), which passes 5 to request.
      engine.sendTrap();
      return;

    }
    catch (ProtocolException e) {
      throw new TelteTixException(e);
    }
  }

  void saveState(java.io.ObjectOutputStream s)
    throws java.io.IOException
  {
  }

  void restoreState(java.io.ObjectInputStream s) throws ClassNotFoundException, java.io.IOException
  {
  }

  /**
   * Each fire method follows the same steps. It returns at once when no listener is registered.
   * Otherwise it copies its arguments into a new event whose source is this bean and calls the one
   * matching listener method.
   */
  public void fireError(int errorCode, String description)
  {
    if (eventListener != null)
    {
      SnmpErrorEvent e = new SnmpErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      // Anything the listener throws, Errors included, is caught and dropped, so the caller of a
      // fire method never sees a handler's failure.
      try
      {
        eventListener.error(e);
      }
      catch(Throwable t)
      {
        ;
      }
    }
  }

  /**
   * Carries nonRepeaters and maxRepetitions from the request, alongside the fields the other
   * request events share.
   */
  public void fireGetBulkRequest(int requestId, String community, int nonRepeaters, int maxRepetitions, String sourceAddress, int sourcePort)
  {
    if (eventListener != null)
    {
      SnmpGetBulkRequestEvent e = new SnmpGetBulkRequestEvent(this);
      e.requestId = requestId;
      e.community = community;
      e.nonRepeaters = nonRepeaters;
      e.maxRepetitions = maxRepetitions;
      e.sourceAddress = sourceAddress;
      e.sourcePort = sourcePort;
      try
      {
        eventListener.getBulkRequest(e);
      }
      catch(Throwable t)
      {
        ;
      }
    }
  }

  public void fireGetNextRequest(int requestId, String community, String sourceAddress, int sourcePort)
  {
    if (eventListener != null)
    {
      SnmpGetNextRequestEvent e = new SnmpGetNextRequestEvent(this);
      e.requestId = requestId;
      e.community = community;
      e.sourceAddress = sourceAddress;
      e.sourcePort = sourcePort;
      try
      {
        eventListener.getNextRequest(e);
      }
      catch(Throwable t)
      {
        ;
      }
    }
  }

  public void fireGetRequest(int requestId, String community, String sourceAddress, int sourcePort)
  {
    if (eventListener != null)
    {
      SnmpGetRequestEvent e = new SnmpGetRequestEvent(this);
      e.requestId = requestId;
      e.community = community;
      e.sourceAddress = sourceAddress;
      e.sourcePort = sourcePort;
      try
      {
        eventListener.getRequest(e);
      }
      catch(Throwable t)
      {
        ;
      }
    }
  }

  /**
   * Unlike the request events, responses also carry errorStatus and errorIndex.
   */
  public void fireGetResponse(int requestId, String community, int errorStatus, int errorIndex, String sourceAddress, int sourcePort)
  {
    if (eventListener != null)
    {
      SnmpGetResponseEvent e = new SnmpGetResponseEvent(this);
      e.requestId = requestId;
      e.community = community;
      e.errorStatus = errorStatus;
      e.errorIndex = errorIndex;
      e.sourceAddress = sourceAddress;
      e.sourcePort = sourcePort;
      try
      {
        eventListener.getResponse(e);
      }
      catch(Throwable t)
      {
        ;
      }
    }
  }

  /**
   * Inform requests carry errorStatus and errorIndex the same way responses do.
   */
  public void fireInformRequest(int requestId, String community, int errorStatus, int errorIndex, String sourceAddress, int sourcePort)
  {
    if (eventListener != null)
    {
      SnmpInformRequestEvent e = new SnmpInformRequestEvent(this);
      e.requestId = requestId;
      e.community = community;
      e.errorStatus = errorStatus;
      e.errorIndex = errorIndex;
      e.sourceAddress = sourceAddress;
      e.sourcePort = sourcePort;
      try
      {
        eventListener.informRequest(e);
      }
      catch(Throwable t)
      {
        ;
      }
    }
  }

  /**
   * The PDU array reference is stored in the event as it is, so the listener sees the caller's
   * array, and changes made on either side are visible to the other.
   */
  public void firePDUTrace(byte[] PDU, String sourceAddress)
  {
    if (eventListener != null)
    {
      SnmpPDUTraceEvent e = new SnmpPDUTraceEvent(this);
      e.PDU = PDU;
      e.sourceAddress = sourceAddress;
      try
      {
        eventListener.PDUTrace(e);
      }
      catch(Throwable t)
      {
        ;
      }
    }
  }

  /**
   * Takes no arguments, so the event carries only its source, this bean.
   */
  public void fireReadyToSend()
  {
    if (eventListener != null)
    {
      SnmpReadyToSendEvent e = new SnmpReadyToSendEvent(this);
      try
      {
        eventListener.readyToSend(e);
      }
      catch(Throwable t)
      {
        ;
      }
    }
  }

  public void fireSetRequest(int requestId, String community, String sourceAddress, int sourcePort)
  {
    if (eventListener != null)
    {
      SnmpSetRequestEvent e = new SnmpSetRequestEvent(this);
      e.requestId = requestId;
      e.community = community;
      e.sourceAddress = sourceAddress;
      e.sourcePort = sourcePort;
      try
      {
        eventListener.setRequest(e);
      }
      catch(Throwable t)
      {
        ;
      }
    }
  }

  /**
   * Trap events have no requestId. Instead they carry the enterprise, agent address, generic and
   * specific types, and time stamp.
   */
  public void fireTrap(String community, String enterprise, String agentAddress, int genericType, int specificType, int timeStamp, String sourceAddress, int sourcePort)
  {
    if (eventListener != null)
    {
      SnmpTrapEvent e = new SnmpTrapEvent(this);
      e.community = community;
      e.enterprise = enterprise;
      e.agentAddress = agentAddress;
      e.genericType = genericType;
      e.specificType = specificType;
      e.timeStamp = timeStamp;
      e.sourceAddress = sourceAddress;
      e.sourcePort = sourcePort;
      try
      {
        eventListener.trap(e);
      }
      catch(Throwable t)
      {
        ;
      }
    }
  }

  // Listener Registration

  public synchronized void addSnmpEventListener(SnmpEventListener l) throws TooManyListenersException
  {
    // Only one listener is kept, so a second call replaces the first without error, and passing
    // null clears it.
    eventListener = l;
  }

  public synchronized void removeSnmpEventListener(SnmpEventListener l)
  {
    // Compares by reference, so removing any listener other than the current one leaves the
    // current one in place.
    if (eventListener == l) eventListener = null;
  }
}
