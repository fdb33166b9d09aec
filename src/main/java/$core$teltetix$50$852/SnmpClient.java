/*
 * Builds and parses SNMP v1 and v2c messages for the inherited network client. One set of message
 * fields and up to 64 variable bindings, held in three parallel arrays, is filled through setters;
 * a send method then BER-encodes them as a sequence of version, community and a context-tagged
 * PDU. The inherited send call transmits the bytes. Incoming packets reach onDataIn, which decodes
 * the header into locals and writes the bindings straight into the shared arrays before firing the
 * matching listener event, so a listener reads bindings through the getters during its callback.
 * pduType, guarded by the inherited lock, stops one send from overlapping another.
 */
package $core$teltetix$50$852;

public class SnmpClient extends NetClient
{
  static final int PDU_GET = 1;
  static final int PDU_GET_NEXT = 2;
  static final int PDU_SET = 3;
  static final int PDU_RESPONSE = 4;
  static final int PDU_TRAP = 5;
  static final int TAG_ENUMERATED = 10;
  static final int PDU_GET_BULK = 6;
  static final int TAG_SEQUENCE = 16;
  static final int TAG_SET = 17;
  static final int CLASS_UNIVERSAL = 0;
  static final int CLASS_APPLICATION = 64;
  static final int CLASS_CONTEXT = 128;
  static final int CLASS_PRIVATE = 192;
  static final int FORM_PRIMITIVE = 0;
  static final int FORM_CONSTRUCTED = 32;
  static final int FLAG_MORE = 128;
  static final int TAG_MASK = 31;
  static final int FLAG_LENGTH_LONG = 128;
  static final int FLAG_CLEAR = 0;
  static final int FLAG_SET = 1;
  /**
   * Context-class constructed tags: 160 is CLASS_CONTEXT (128) plus FORM_CONSTRUCTED (32) plus PDU
   * number 0, and each following tag adds one, up to 167.
   */
  static final int PDU_GET_REQUEST_TAG = 160;
  static final int PDU_GET_NEXT_TAG = 161;
  static final int PDU_RESPONSE_TAG = 162;
  static final int PDU_SET_TAG = 163;
  static final int PDU_TRAP_TAG = 164;
  static final int PDU_GET_BULK_TAG = 165;
  static final int PDU_INFORM_TAG = 166;
  static final int PDU_TRAP2_TAG = 167;
  /**
   * Application-class tags: 64 is CLASS_APPLICATION plus 0, so 65 to 71 carry application type
   * numbers 1 to 7.
   */
  static final int IP_ADDRESS = 64;
  static final int COUNTER32 = 65;
  static final int GAUGE32 = 66;
  static final int TIME_TICKS = 67;
  static final int OPAQUE = 68;
  static final int NSAP_ADDRESS = 69;
  static final int COUNTER64 = 70;
  static final int UINTEGER32 = 71;

  /**
   * Set only when the owner implements SnmpListener; every event method checks it for null, so
   * without a listener events and traces are dropped.
   */
  SnmpListener listener;

  private String community;
  private String agentAddr;
  private String enterprise;
  private int specificTrap;
  private int genericTrap;
  /**
   * Holds the request code while a send is running and REQUEST_NONE otherwise; send refuses to
   * start unless it is REQUEST_NONE.
   */
  private int pduType;
  /**
   * Stores the value written on the wire, one less than getSNMPVersion reports; 0 also selects the
   * v1 trap layout when sending and receiving.
   */
  private int version;
  /**
   * The id the next PDU will carry; every send except a v1 trap writes it and then advances it by
   * one.
   */
  private int requestId;
  private int errorStatus;
  private int nonRepeaters;
  private int timeStamp;
  private int maxRepetitions;
  /**
   * Number of leading array slots in use; slots at or past it are kept at empty defaults by
   * setVarBindCount.
   */
  private int varBindCount;
  private int errorIndex;
  /**
   * Slot i of each of the three arrays holds binding number i+1 of the public 1-based API.
   */
  private int[] valueTypes;
  private String[] oids;
  /**
   * Values are kept as bytes: numeric types as decimal text, OIDs and IP addresses as their dotted
   * text, other types as raw content.
   */
  private byte[][] valueBytes;

  private static final int ERROR_NO_ERROR = 0;
  private static final int ERROR_TOO_BIG = 1;
  private static final int ERROR_NO_SUCH_NAME = 2;
  private static final int ERROR_BAD_VALUE = 3;
  private static final int ERROR_READ_ONLY = 4;
  private static final int ERROR_GEN_ERR = 5;
  private static final int ERROR_NO_ACCESS = 6;

  private static final int IP_ADDRESS_ALT = 64;
  private static final int PDU_GET_NEXT_ALT = 161;
  private static final int PDU_RESPONSE_ALT = 162;

  private static final int REQUEST_NONE = 0;
  private static final int REQUEST_GET = 1;
  private static final int REQUEST_GET_NEXT = 2;
  private static final int REQUEST_SET = 3;
  private static final int REQUEST_RESPONSE = 4;
  private static final int REQUEST_TRAP = 5;
  private static final int REQUEST_GET_BULK = 6;
  private static final int REQUEST_INFORM = 7;

  private static final int SMI_INTEGER = 2;
  private static final int SMI_OCTET_STRING = 4;
  private static final int SMI_NULL = 5;
  private static final int SMI_OBJECT_ID = 6;
  private static final int SMI_IP_ADDRESS = 64;
  private static final int SMI_COUNTER32 = 65;
  private static final int SMI_GAUGE32 = 66;
  private static final int SMI_TIME_TICKS = 67;
  private static final int SMI_OPAQUE = 68;
  private static final int SMI_NSAP = 69;
  private static final int SMI_COUNTER64 = 70;
  private static final int SMI_UINTEGER32 = 71;


  public SnmpClient(
      Object owner,
      Object config)
  {
    super(owner, config);

    // Starts idle so that the first send is not rejected as already in progress.
    pduType = REQUEST_NONE;
    version = 0;
    requestId = 0;
    community = "public";
    errorStatus = 0;
    errorIndex = 0;
    varBindCount = 0;

    // The fixed size of 64 matches the limit checked in setVarBindCount and the loop cap in
    // decodeVarBinds.
    oids = new String[64];
    valueTypes = new int[64];
    valueBytes = new byte[64][];
    agentAddr = "";
    enterprise = "";
    specificTrap = 0;
    genericTrap = 0;
    timeStamp = 0;
    maxRepetitions = 0;
    nonRepeaters = 0;

    if (owner instanceof SnmpListener) {
      listener = (SnmpListener) owner;
    }
    try {
      // No remote port is configured, so send picks the standard port for each PDU type (161 for
      // agent requests, 162 for traps). A failure to clear it is ignored, leaving the inherited
      // default.
      setRemotePort(0);
    } catch (ProtocolException ex) { };

    // Gives every slot an empty OID, the octet-string type and an empty value, so no slot holds
    // null when encoding or reading it.
    for (int i=0; i<64; i++) {
      oids[i] = "";
      valueTypes[i] = SMI_OCTET_STRING;
      valueBytes[i] = new byte[0];
    }
  }

  public void reset()
    throws ProtocolException
  {
    // Clears the bindings, the error fields and the trap fields, but keeps the community, version,
    // request id and bulk parameters; it throws 307 while a send is running.
    request(REQUEST_NONE);
  }

  public void sendGetBulkRequest()
    throws ProtocolException
  {
    request(REQUEST_GET_BULK);
  }

  public void sendGetNextRequest()
    throws ProtocolException
  {
    request(REQUEST_GET_NEXT);
  }

  public void sendGetRequest()
    throws ProtocolException
  {
    request(REQUEST_GET);
  }

  public void sendGetResponse()
    throws ProtocolException
  {
    request(REQUEST_RESPONSE);
  }

  public void sendInformRequest()
    throws ProtocolException
  {
    request(REQUEST_INFORM);
  }

  public void sendSetRequest()
    throws ProtocolException
  {
    request(REQUEST_SET);
  }

  public void sendTrap()
    throws ProtocolException
  {
    request(REQUEST_TRAP);
  }

  public int getSNMPVersion()
  {
    // For example, a stored 0 is reported as version 1.
    return version + 1;
  }

  public void setSNMPVersion(int value)
    throws ProtocolException
  {
    // Out-of-range values are clamped rather than rejected: 3 becomes 2 and is stored as 1, and 0
    // becomes 1 and is stored as 0.
    if (value > 2)
    {
      value = 2;
    }

    if (value < 1)
    {
      value = 1;
    }

    version = value - 1;
  }

  public int getMaxRepetitions()
  {
    return maxRepetitions;
  }

  public void setMaxRepetitions(int value)
    throws ProtocolException
  {
    // Negative counts become 0, for example -5 is stored as 0.
    maxRepetitions = value > 0 ? value : 0;
  }

  public int getNonRepeaters()
  {
    return nonRepeaters;
  }

  public void setNonRepeaters(int value)
    throws ProtocolException
  {
    // Stored without any range check and encoded as given in a Get Bulk.
    nonRepeaters = value;
  }

  public int getAction()
  {
    // Reports the code of the send in progress, so it reads REQUEST_NONE between sends.
    return pduType;
  }

  public void request(int pdu_type)
  throws ProtocolException
  {
    // Calls the private send(int); the byte-array send call at the end of that method resolves to
    // a different, inherited overload.
    send(pdu_type);
  }

  /**
   * Sends a PDU of the given type: 0 (None) only resets the PDU fields, 1 (Get), 2 (Get Next),
   * 3 (Set), 4 (Response), 5 (Trap), 6 (Get Bulk), 7 (Inform).
   */
  private void send(int pdu_type)
    throws ProtocolException
  {
    // The check and the set happen under one lock, so two threads cannot both start a send; the
    // second gets ProtocolException 307.
    synchronized(lock)
    {
      if (pduType != REQUEST_NONE)
      {
        throw new ProtocolException(307);
      }
      pduType = pdu_type;

      // A reset returns while still holding the lock and leaves pduType at REQUEST_NONE, so no
      // finally cleanup is needed.
      if (pdu_type == REQUEST_NONE)
      {
        setVarBindCount(0);
        errorIndex = 0;
        errorStatus = 0;
        agentAddr = "";
        enterprise = "";
        specificTrap = 0;
        genericTrap = 0;
        timeStamp = 0;
        return;
      }
    }
    // Encoding and sending run outside the lock; pduType stays set until the finally block, which
    // keeps other sends out meanwhile.
    BerBuffer pdu = new BerBuffer();
    BerBuffer body = new BerBuffer();
    int tag = 0;
    boolean reset_remote_port = false;

    try
    {
      // without a remote port, one is set for this send only and cleared afterwards
      switch(pdu_type)
      {
      case REQUEST_GET_NEXT:
        if (getRemotePort() == 0)
        {
          setRemotePort(PDU_GET_NEXT_ALT);
          reset_remote_port = true;
        }
        // Post-increment: with requestId 5, the PDU carries 5 and the field becomes 6.
        body.putInt(requestId++);
        body.putInt(errorStatus);
        body.putInt(errorIndex);
        break;
      case REQUEST_RESPONSE:
        if (getRemotePort() == 0)
        {
          setRemotePort(PDU_GET_NEXT_ALT);
          reset_remote_port = true;
        }
        body.putInt(requestId++);
        body.putInt(errorStatus);
        body.putInt(errorIndex);
        break;
      // Get Bulk puts nonRepeaters and maxRepetitions in the two positions that other PDUs use for
      // error status and error index.
      case REQUEST_GET_BULK:
        if (getRemotePort() == 0)
        {
          setRemotePort(PDU_GET_NEXT_ALT);
          reset_remote_port = true;
        }
        body.putInt(requestId++);
        body.putInt(nonRepeaters);
        body.putInt(maxRepetitions);
        break;
      case REQUEST_TRAP:
        if (getRemotePort() == 0)
        {
          setRemotePort(PDU_RESPONSE_ALT);
          reset_remote_port = true;
        }
        // The v1 trap layout carries enterprise OID, agent address, generic and specific type and
        // a TimeTicks stamp, and neither uses nor advances requestId; the v2 form uses the same
        // header as a request.
        if (version == 0)
        {
          body.putOid(enterprise);
          body.putIpAddress(agentAddr, IP_ADDRESS);
          body.putInt(genericTrap);
          body.putInt(specificTrap);
          body.putInt(timeStamp, TIME_TICKS);
        }
        else
        {
          body.putInt(requestId++);
          body.putInt(errorStatus);
          body.putInt(errorIndex);
        }
        break;
      // Get forces every binding's type to NULL and then falls through to the shared header, so
      // values set by the caller are not sent; the changed types stay in place after the send.
      case REQUEST_GET:
        for (int i=0; i<varBindCount; i++)
          valueTypes[i] = SMI_NULL;
      case REQUEST_SET:
      case REQUEST_INFORM:
        if (getRemotePort() == 0)
        {
          setRemotePort(PDU_GET_NEXT_ALT);
          reset_remote_port = true;
        }
        body.putInt(requestId++);
        body.putInt(errorStatus);
        body.putInt(errorIndex);
        break;
      default:
        // An unknown code throws before anything is encoded or the port is changed; the finally
        // block still returns pduType to REQUEST_NONE.
        throw new ProtocolException(ProtocolException.INVALID_ACTION_6304);
      }

      // The binding list follows the three header fields inside the PDU body.
      body.writeRaw(encodeVarBinds().toByteArray());

      // The outer message is version, community as an octet string, and then the tagged PDU, all
      // wrapped in one sequence.
      pdu.putInt(version);

      pdu.putOctetString(StringCodec.toBytes(community));

      switch(pdu_type)
      {
      case REQUEST_GET_NEXT:
        tag = PDU_GET_NEXT_TAG;
        break;
      case REQUEST_RESPONSE:
        tag = PDU_RESPONSE_TAG;
        break;
      case REQUEST_INFORM:
        tag = PDU_INFORM_TAG;
        break;
      case REQUEST_GET_BULK:
        tag = PDU_GET_BULK_TAG;
        break;
      case REQUEST_TRAP:
        // A v1 trap uses tag 164 and a v2 trap uses tag 167.
        tag = version == 0 ? PDU_TRAP_TAG : PDU_TRAP2_TAG;
        break;
      case REQUEST_GET:
        tag = PDU_GET_REQUEST_TAG;
        break;
      case REQUEST_SET:
        tag = PDU_SET_TAG;
        break;
      default:
        break;
      }
      // The body is written under the chosen context tag, which makes it the PDU element of the
      // message.
      pdu.putBytes(body.toByteArray(), tag);
      pdu.wrapSequence();

      // The socket is activated on first use, so no separate activation call is needed before
      // sending.
      if (!isActive()) {
        setActive(true);
      }

      // The trace receives the finished bytes and the destination host before transmission.
      tracePdu(pdu.toByteArray(), getRemoteHost());

      send(pdu.toByteArray());
    }
    finally
    {
      // The port is cleared only if this send set it, and any failure to clear it is ignored;
      // pduType is reset even after an exception, so the client does not stay marked busy.
      if (reset_remote_port)
      {
        try
        {
          setRemotePort(0);
        }
        catch (ProtocolException ignored) { };
      }
      synchronized(lock)
      {
        pduType = REQUEST_NONE;
      }
    }
  }

  public String getCommunity()
  {
    return community;
  }

  public void setCommunity(String value)
    throws ProtocolException
  {
    // Null becomes an empty string.
    community = value != null ? value : "";
  }

  public int getErrorStatus()
  {
    return errorStatus;
  }

  public void setErrorStatus(int value)
    throws ProtocolException
  {
    errorStatus = value;
  }

  public int getErrorIndex()
  {
    return errorIndex;
  }

  public void setErrorIndex(int input)
    throws ProtocolException
  {
    errorIndex = input;
  }

  public int getVarBindCount()
  {
    return varBindCount;
  }

  public void setVarBindCount(int count)
    throws ProtocolException
  {
    // A count above 64 throws without changing anything.
    if (count > 64)
    {
      throw new ProtocolException(ProtocolException.VALUE_TOO_LARGE);
    }
    else
    {
      varBindCount = count;
      // Slots from the new count upward are reset and slots below it are kept. Shrinking from 5 to
      // 2 clears slots 3 to 5, so growing back to 5 yields three empty bindings.
      for (int i = count; i < 64; i++)
      {
        oids[i] = "";
        valueTypes[i] = SMI_OCTET_STRING;
        valueBytes[i] = new byte[0];
      }
    }
  }

  private boolean isValidIndex(
      int input)
  {
    // Indexes are 1-based: with three bindings, 1 to 3 are valid and 0 and 4 are not.
    return input > 0 && input <= varBindCount;
  }

  private void checkIndex(
      int input)
    throws ProtocolException
  {
    // Setters throw 6301 for an index outside 1 to varBindCount, while the getters return defaults
    // instead.
    if (input > varBindCount || input < 1)
    {
      throw new ProtocolException(ProtocolException.INDEX_OUT_OF_RANGE_6301);
    }
  }

  public String getObjId(
      int input)
    throws ProtocolException
  {
    // The pre-decrement turns the 1-based index into the array slot.
    return isValidIndex(input) ? oids[--input] : "";
  }

  public void setObjId(
      int input,
      String value)
    throws ProtocolException
  {
    checkIndex(input);
    oids[--input] = value != null ? value : "";
  }

  public int getObjType(
      int input)
    throws ProtocolException
  {
    // An invalid index yields type 0.
    return isValidIndex(input) ? valueTypes[--input] : 0;
  }

  public void setObjType(
      int input,
      int value)
    throws ProtocolException
  {
    checkIndex(input);
    valueTypes[--input] = value;
  }

  public byte[] getObjValue(
      int input)
    throws ProtocolException
  {
    return isValidIndex(input) ? valueBytes[--input] : ByteBase.EMPTY;
  }

  public void setObjValue(
      int input,
      byte[] value)
    throws ProtocolException
  {
    checkIndex(input);
    if (value == null)
    {
      valueBytes[--input] = ByteBase.EMPTY;
    }
    else
    {
      // The value is copied, so later changes to the caller's array do not alter the stored
      // binding.
      valueBytes[--input] = new byte[value.length];
      System.arraycopy(value, 0, valueBytes[input], 0, value.length);
    }
  }

  public void setObjValue(
      int input,
      byte[] value,
      int pos,
      int size)
    throws ProtocolException
  {
    checkIndex(input);
    if (value == null)
    {
      valueBytes[--input] = ByteBase.EMPTY;
    }
    else
    {
      // Copies size bytes starting at pos; System.arraycopy throws if that range runs past the end
      // of the source array.
      valueBytes[--input] = new byte[size];
      System.arraycopy(value, pos, valueBytes[input], 0, size);
    }
  }

  public int getRequestId()
  {
    return requestId;
  }

  public void setRequestId(
      int requestId)
    throws ProtocolException
  {
    // The next send writes this id and then advances it.
    this.requestId = requestId;
  }

  public String getTrapAgentAddress()
  {
    return agentAddr;
  }

  public void setTrapAgentAddress(String value)
    throws ProtocolException
  {
    agentAddr = value != null ? value : "";
  }

  public String getTrapEnterprise()
  {
    return enterprise;
  }

  public void setTrapEnterprise(String value)
    throws ProtocolException
  {
    enterprise = value != null ? value : "";
  }

  public int getTrapGenericType()
  {
    return genericTrap;
  }

  public void setTrapGenericType(int value)
    throws ProtocolException
  {
    genericTrap = value;
  }

  public int getTrapSpecificType()
  {
    return specificTrap;
  }

  public void setTrapSpecificType(int value)
    throws ProtocolException
  {
    specificTrap = value;
  }

  public int getTrapTimeStamp()
  {
    return timeStamp;
  }

  public void setTrapTimeStamp(int ts)
    throws ProtocolException
  {
    timeStamp = ts;
  }

  public boolean isBusy()
  {
    return false;
  }

  public void setBlocking(boolean value)
    throws ProtocolException
  {
  }

  public void onDataIn(byte[] packet, String address, int port)
  {
    // Decoded header fields are held in locals and passed to the event; only the bindings are
    // written to the shared fields.
    BerBuffer buf = new BerBuffer(packet);
    int reqId = 0;
    int error = 0;
    int errIndex = 0;
    String cmnty = "";
    String entpr = "";
    String agAddr = "";
    int gnTrap = 0;
    int spTrap = 0;
    int TStamp = 0;
    int nrep = 0;
    int mRep = 0;

    // Every received packet is traced before parsing, including ones that later fail to decode.
    tracePdu(packet, address);


    try
    {
      buf.compact();
      buf.readInt(0);
      // Only wire versions 0 and 1 are accepted; any other value is reported through onError as
      // UNSUPPORTED_VERSION.
      if (buf.intValue == 0 || buf.intValue == 1)
      {
        int ver = buf.intValue;
        buf.readValue(1);
        cmnty = StringCodec.fromBytes(buf.value);
        // Element 2 is the PDU, and its tag chooses the layout of the fields that follow.
        buf.enterChild(2);
        BerBuffer pdu = buf.child;
        int pduTag = pdu.tag;
        switch (pduTag)
        {
        case PDU_GET_REQUEST_TAG:
        case PDU_GET_NEXT_TAG:
        case PDU_RESPONSE_TAG:
        case PDU_SET_TAG:
        case PDU_INFORM_TAG:
          pdu.readInt(0);
          reqId = pdu.intValue;
          pdu.readInt(1);
          error = pdu.intValue;
          pdu.readInt(2);
          errIndex = pdu.intValue;
          pdu.enterChild(3);
          decodeVarBinds(pdu.child);
          break;
        case PDU_GET_BULK_TAG:
          pdu.readInt(0);
          reqId = pdu.intValue;
          pdu.readInt(1);
          nrep = pdu.intValue;
          pdu.readInt(2);
          mRep = pdu.intValue;
          pdu.enterChild(3);
          decodeVarBinds(pdu.child);
          break;
        case PDU_TRAP_TAG:
        case PDU_TRAP2_TAG:
          // The layout follows the message version rather than which of the two trap tags arrived.
          if (ver == 0)
          {
            pdu.readOidString(0);
            entpr = pdu.oidValue;
            pdu.readIpAddress(1);
            agAddr = pdu.ipString;
            pdu.readInt(2);
            gnTrap = pdu.intValue;
            pdu.readInt(3);
            spTrap = pdu.intValue;
            pdu.readInt(4);
            TStamp = pdu.intValue;
            pdu.enterChild(5);
            decodeVarBinds(pdu.child);
          }
          else
          {
            pdu.readInt(0);
            reqId = pdu.intValue;
            pdu.readInt(1);
            error = pdu.intValue;
            pdu.readInt(2);
            errIndex = pdu.intValue;
            pdu.enterChild(3);
            decodeVarBinds(pdu.child);
          }
          break;
        default:
          throw new ProtocolException(ProtocolException.UNKNOWN_PDU_TYPE);
        }
        // Events are dispatched only after the whole PDU has decoded, so the bindings are already
        // in the arrays when the listener runs.
        switch (pduTag)
        {
        case PDU_GET_REQUEST_TAG:
          getRequest(reqId, cmnty, address, port);
          break;
        case PDU_GET_NEXT_TAG:
          getNextRequest(reqId, cmnty, address, port);
          break;
        case PDU_RESPONSE_TAG:
          getResponse(reqId, cmnty, error, errIndex, address, port);
          break;
        case PDU_SET_TAG:
          setRequest(reqId, cmnty, address, port);
          break;
        case PDU_TRAP_TAG:
        case PDU_TRAP2_TAG:
          if (ver == 0)
          {
            trap(cmnty, entpr, agAddr, gnTrap, spTrap, TStamp, address, port);
          }
          else
          {
            // For a v2 trap, error status and error index are passed in the generic and specific
            // type slots, with empty enterprise and agent address and a zero time stamp.
            trap(cmnty, "", "", error, errIndex, 0, address, port);
          }
          break;
        case PDU_GET_BULK_TAG:
          getBulkRequest(reqId, cmnty, nrep, mRep, address, port);
          break;
        case PDU_INFORM_TAG:
          informRequest(reqId, cmnty, error, errIndex, address, port);
          break;
        default:
          break;
        }
      }
      else
      {
        throw new ProtocolException(ProtocolException.UNSUPPORTED_VERSION);
      }
    }
    catch (ProtocolException ex)
    {
      // A failure partway through the binding list leaves varBindCount at the number of bindings
      // completed before it.
      onError(ex);
    }
  }

  private static byte[] encodeLong(long input)
  {
    // Numbers are stored as their decimal text, for example 42 becomes the bytes of "42".
    return StringCodec.toBytes(String.valueOf(input));
  }

  private static long decodeLong(byte[] input)
    throws ProtocolException
  {
    try
    {
      // Reverses encodeLong; text that does not parse as a long is rethrown as a ProtocolException
      // wrapping the NumberFormatException.
      return Long.parseLong(StringCodec.fromBytes(input));
    }
    catch (NumberFormatException ex)
    {
      throw new ProtocolException(ex);
    }
  }

  private BerBuffer encodeVarBinds()
    throws ProtocolException
  {
    // Each binding is a sequence of its OID and a value tagged with the stored type, and the whole
    // list is wrapped in one outer sequence.
    BerBuffer list = new BerBuffer();

    for (int i=0; i<varBindCount; i++)
    {
      BerBuffer varBind = new BerBuffer();
      varBind.putOid(oids[i]);
      int type = valueTypes[i];
      byte[] data = valueBytes[i];

      switch(type)
      {
      case SMI_NULL:
        varBind.putNull(type);
        break;
      case SMI_INTEGER:
        // The decimal text is parsed as a long and then cast, which keeps the low 32 bits.
        varBind.putInt((int) decodeLong(data), type);
        break;
      case SMI_OBJECT_ID:
        varBind.putOid(StringCodec.fromBytes(data), type);
        break;
      case SMI_OCTET_STRING:
        varBind.putBytes(data, type);
        break;
      case SMI_IP_ADDRESS:
        varBind.putIpAddress(StringCodec.fromBytes(data), type);
        break;
      case SMI_COUNTER32:
      case SMI_GAUGE32:
      case SMI_TIME_TICKS:
      case SMI_UINTEGER32:
        varBind.putUnsigned((int) decodeLong(data), type);
        break;
      case SMI_COUNTER64:
        varBind.putLong(decodeLong(data), type);
        break;
      default:
        // Opaque, NSAP and any unrecognised type are written as raw bytes under their stored tag.
        varBind.putBytes(data, type);
        break;
      }
      varBind.wrapSequence();
      list.writeRaw(varBind.toByteArray());
    }
    list.wrapSequence();

    return list;
  }

  void decodeVarBinds(BerBuffer buf)
    throws ProtocolException
  {
    // Decoding replaces the current bindings; with 64 bindings stored, any further ones in the
    // packet are ignored.
    varBindCount = 0;

    while (varBindCount < 64)
    {
      BerBuffer varBind;

      try
      {
        buf.enterChild(varBindCount);
        varBind = buf.child;
      }
      catch (ProtocolException ex)
      {
        // Running out of children ends the list normally, while any other decoding error
        // propagates to onDataIn.
        if (ex.getCode() == ProtocolException.NO_MORE_DATA)
        {
          break;
        }
        else
        {
          throw ex;
        }
      }
      
      varBind.readOidString(0);
      oids[varBindCount] = varBind.oidValue;
      varBind.readValue(1);
      // The value's own tag becomes the stored type, so a later send re-encodes it under the same
      // tag.
      valueTypes[varBindCount] = varBind.tag;

      switch(varBind.tag)
      {
      case SMI_NULL:
        valueBytes[varBindCount] = new byte[0];
        break;
      case SMI_INTEGER:
        varBind.readInt(1);
        valueBytes[varBindCount] = encodeLong(varBind.intValue);
        break;
      case SMI_IP_ADDRESS:
        // The comparison uses SMI_OCTET_STRING, whose value 4 equals the byte length required for
        // an IPv4 address.
        if (varBind.length != SMI_OCTET_STRING)
        {
          throw new ProtocolException(ProtocolException.BAD_IP);
        }
        varBind.readIpAddress(1);
        valueBytes[varBindCount] = StringCodec.toBytes(varBind.ipString);
        break;
      case SMI_OBJECT_ID:
        varBind.readOidString(1);
        valueBytes[varBindCount] = StringCodec.toBytes(varBind.oidValue);
        break;
      case SMI_COUNTER32:
      case SMI_GAUGE32:
      case SMI_TIME_TICKS:
      case SMI_UINTEGER32:
        // Each unsigned 32-bit type is read through readLong and stored as the decimal text of
        // longValue.
        varBind.readLong(1);
        valueBytes[varBindCount] = encodeLong(varBind.longValue);
        break;
      case SMI_COUNTER64:
        varBind.readLong(1);
        valueBytes[varBindCount] = encodeLong(varBind.longValue);
        break;
      default:
        // octet strings, opaque, NSAP and all other types keep their raw content
        valueBytes[varBindCount] = varBind.value;
        break;
      }

      varBindCount++;
    }
  }

  public void tracePdu(
      byte[] value,
      String addr)
  {
    // Each event method, like this one, forwards to the listener and does nothing when there is
    // none.
    if (listener != null)
    {
      listener.firePDUTrace(value, addr);
    }
  }

  public void informRequest(
      int requestId,
      String community,
      int errorStatus,
      int errorIndex,
      String address,
      int port)
  {
    if (listener != null)
    {
      listener.fireInformRequest(requestId, community, errorStatus, errorIndex, address, port);
    }
  }

  public void getBulkRequest(
      int requestId,
      String community,
      int nonRepeaters,
      int maxRepetitions,
      String address,
      int port)
  {
    if (listener != null)
    {
      listener.fireGetBulkRequest(requestId, community, nonRepeaters, maxRepetitions, address, port);
    }
  }

  public void getNextRequest(
      int requestId,
      String community,
      String address,
      int port)
  {
    if (listener != null)
    {
      listener.fireGetNextRequest(requestId, community, address, port);
    }
  }

  public void getRequest(
      int requestId,
      String community,
      String address,
      int port)
  {
    if (listener != null)
    {
      listener.fireGetRequest(requestId, community, address, port);
    }
  }

  public void getResponse(
      int requestId,
      String community,
      int errorStatus,
      int errorIndex,
      String address,
      int port)
  {
    if (listener != null)
    {
      listener.fireGetResponse(requestId, community, errorStatus, errorIndex, address, port);
    }
  }

  public void readyToSend()
  {
    if (listener != null)
    {
      listener.fireReadyToSend();
    }
  }

  public void setRequest(
      int requestId,
      String community,
      String address,
      int port)
  {
    if (listener != null)
    {
      listener.fireSetRequest(requestId, community, address, port);
    }
  }

  public void trap(
      String community,
      String enterprise,
      String agentAddr,
      int genericTrap,
      int specificTrap,
      int timeStamp,
      String address,
      int port)
  {
    if (listener != null)
    {
      listener.fireTrap(community, enterprise, agentAddr, genericTrap, specificTrap, timeStamp, address, port);
    }
  }

  public void onError(ProtocolException ex)
  {
    if (listener != null)
    {
      // The listener receives the exception's code and message, not the exception object.
      listener.fireError(ex.getCode(), ex.getMessage());
    }
  }
}
