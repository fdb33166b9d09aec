package $core$teltetix$50$852;

/**
 * Component that queries a nameserver to find Mail Exchange (MX) servers.
 **/
public class DnsMxClient extends NetClient
{
    /**
     * The largest 16-bit preference. Such answers are still reported but never stored in
     * mailServer.
     */
    private static final int NO_PREFERENCE = 65535;
    private static final int DNS_PORT = 53;

    private String mailServer = "";
    private String queryName = "";

    private int nextId = 1;
    private int pendingId = 0;
    private String status = "";

    DnsListener listener = null;

    /**
     * Creates a new MxClient component.
     * @param control Must implement DnsListener interface.
     * @param inBufferSize Passed on to the base class.
     **/
    public DnsMxClient(Object control, Object inBufferSize)
    {
        super(control, inBufferSize);
        if (control instanceof DnsListener)
        {
            listener = (DnsListener) control;
        }
        try
        {
            setPort(DNS_PORT);
        }
        catch (ProtocolException ex)
        {
        }
    }

    public void queryMx(String queryString) throws ProtocolException
    {
        sendQuery(queryString);
    }

    /**
     * Returns the nameserver port number.
     **/
    public int getPort()
    {
        return getRemotePort();
    }

    /**
     * Sets the nameserver port number.
     * Usually this should be 53.
     **/
    public void setPort(int s) throws ProtocolException
    {
        setRemotePort(s);
    }

    /**
     * Returns the host that will be queried for DNS information.
     * @return the host that will be queried for DNS information.
     **/
    public String getHost()
    {
        return super.getRemoteHost();
    }

    /**
     * Sets the host that will be queried for DNS information.
     **/
    public void setHost(String s) throws ProtocolException
    {
        super.setRemoteHost(s);
    }

    /**
     * Returns the name for which MX information was requested.
     **/
    public String getQueryName()
    {
        return queryName;
    }

    /**
     * Returns the mail server of the first MX answer with the lowest preference below 65535.
     **/
    public String getMailServer()
    {
        return mailServer;
    }

    /**
     * Returns the numeric ID that will be used with the next query that is sent.
     **/
    public int getNextId()
    {
        synchronized (lock)
        {
            return nextId;
        }
    }

    /**
     * Sets the numeric ID that will be used with the next query that is sent.
     * Valid values are 1 to 32767.
     **/
    public void setNextId(int s) throws ProtocolException
    {
        synchronized (lock)
        {
            // Keeps 15 bits, and non-positive values or a result of 0 become 1. For example,
            // 40000 & 0x7FFF = 7232.
            nextId = s > 0 ? s & 0x7FFF : 1;
            if (nextId == 0)
            {
                nextId = 1;
            }
        }
    }

    /**
     * Returns a textual description of the server status.
     **/
    public String getStatus()
    {
        return status;
    }

    /**
     * Reads a compressed name from the given index.
     * Returns the new index.
     **/
    private int readName(byte[] response, int offset, StringBuffer name)
    {
        // length byte, binary, { Labels| Pointer} dot, length byte, binary, { Labels| Pointer}...
        if (offset < 0 || offset >= response.length)
        {
            // An out-of-range start returns response.length, so the callers' later bound checks
            // stop parsing.
            return response.length;
        }

        // nameOffset is set when a pointer is followed. The returned index is then just past that
        // two-byte pointer instead of past the closing zero byte. jumps caps pointer hops at
        // response.length so that a pointer loop ends.
        int nameOffset = 0;
        int jumps = 0;
        while (response[offset] != 0)
        {
            // check for compression pointer
            if ((response[offset] & 0xC0) > 0)
            {
                // A pointer needs two bytes.
                if (offset + 1 >= response.length || ++jumps > response.length)
                {
                    return response.length;
                }
                nameOffset = offset + 2;
                // The target is a 14-bit offset: the low 6 bits of the first byte and all of the
                // second. For example, 0xC0 0x0C points to 12, just after the header.
                offset = ((response[offset] & 0x3F) << 8) + (response[offset + 1] & 0xFF);
            }
            else
            {
                // The length byte plus its label bytes must fit in the packet.
                if (offset + 1 + response[offset] > response.length)
                {
                    return response.length;
                }
                if (name.length() > 0)
                {
                    name.append('.');
                }
                name.append(StringCodec.fromBytes(response, offset + 1, response[offset]));
                offset += response[offset] + 1;
            }
            if (offset >= response.length)
            {
                return response.length;
            }
        }
        if (nameOffset > 0)
        {
            return nameOffset;
        }
        else
        {
            return offset + 1;
        }
    }

    public void onDataIn(byte[] response, String remoteAddress, int remotePort)
    {
        StringBuffer nameBuf = new StringBuffer();
        // The DNS header is 12 bytes. Shorter packets are dropped without notice.
        if (response.length < 12)
        {
            return;
        }

        // parse the DNS query response header
        int id = ((response[0] & 0xFF) << 8) + (response[1] & 0xFF);
        // rcode is the low four bits of header byte 3. Zero means no error.
        int rcode = response[3] & 0x0F;
        int offset = 12;

        if (rcode != 0)
        {
            switch (rcode)
            {
                case 1:
                    status = "Format error";
                    break;
                case 2:
                    status = "Server failure";
                    break;
                case 3:
                    status = "Name error";
                    break;
                case 4:
                    status = "Not implemented";
                    break;
                case 5:
                    status = "Refused";
                    break;
                default:
                    status = "Unknown Error";
                    break;
            }
            // On error only the question name is read, so the listener can tell which query
            // failed.
            readName(response, offset, nameBuf);
            notifyResponse(id, nameBuf.toString(), "", 0, 0, rcode, status);
            return;
        }
        int qdCount = (((response[4] & 0xFF) << 8) + (response[5] & 0xFF));
        int anCount = (((response[6] & 0xFF) << 8) + (response[7] & 0xFF));
        int nsCount = ((response[8] << 8) + response[9]);
        int arCount = ((response[10] << 8) + response[11]);
        int ttl;

        // No answers is reported with code 100 rather than a DNS rcode.
        if (anCount == 0)
        {
            status = "No mail servers were found.";
            notifyResponse(id, nameBuf.toString(), "", 0, 0, 100, status);
            return;
        }
        // parse out the question section
        for (int count = 0; count < qdCount; count++)
        {
            // The question name in nameBuf is passed as the canonical name with every MX answer
            // below.
            offset = readName(response, offset, nameBuf);

            // skip type & class
            offset += 4;
        }

        // parse the answer section
        String mxValue = "";
        int mxLowest = NO_PREFERENCE;
        for (int count = 0; count < anCount; count++)
        {
            // read the resource record
            offset = readName(response, offset, new StringBuffer());
            // The fixed part of a record is 10 bytes: type 2, class 2, TTL 4, data length 2.
            if (offset + 10 > response.length)
            {
                break;
            }
            int type = ((response[offset] & 0xFF) << 8) + (response[offset + 1] & 0xFF);
            offset += 2;
            int rrClass = ((response[offset] & 0xFF) << 8) + (response[offset + 1] & 0xFF);
            offset += 2;
            ttl = ((response[offset] & 0xFF) << 24) + ((response[offset + 1] & 0xFF) << 16) + ((response[offset + 2] & 0xFF) << 8) + (response[offset + 3] & 0xFF);
            offset += 4;
            int len = ((response[offset] & 0xFF) << 8) + (response[offset + 1] & 0xFF);
            offset += 2;
            // Record data that runs past the packet ends parsing. mailServer still gets the lowest
            // preference accepted before it.
            if (offset + len > response.length)
            {
                break;
            }
            // only MX records of class IN are reported
            if ((type == 15) && (rrClass == 1) && len >= 2)  // MX, IN
            {
                // The first two data bytes are the preference, and the exchange name follows at
                // offset + 2.
                int mxPreference = (((response[offset] & 0xFF) << 8) + (response[offset + 1] & 0xFF));
                StringBuffer mxBuf = new StringBuffer();
                readName(response, offset + 2, mxBuf);
                if (mxPreference < mxLowest)  // ignore mxPreference 65535
                {
                    mxLowest = mxPreference;
                    mxValue = mxBuf.toString();
                }

                notifyResponse(id, nameBuf.toString(), mxBuf.toString(), mxPreference, ttl, rcode, "OK");
            }
            // skip past this resource record
            offset += len;
        }
        mailServer = mxValue;
        status = "Ok";
    }

    public void sendQuery(String queryStr) throws ProtocolException
    {

        int dotPos;
        int id;

        synchronized (lock)
        {
            // A null or empty query sends nothing. It resets the results and drops the connection.
            if (queryStr == null || queryStr.length() == 0)
            {
                mailServer = "";
                status = "";
                pendingId = 0;
                try
                {
                    setActive(false /*doNotify*/);
                }
                catch (ProtocolException ex)
                {
                }
                return;
            }
            // Only one query may be outstanding. A second one gets exception 530.
            if (pendingId != 0)
            {
                throw new ProtocolException(ProtocolException.BUSY_530);
            }
            // pendingId is set only when there is a timeout. With timeout 0 the wait loop below is
            // skipped and sendQuery returns once the packet is sent.
            id = nextId;
            if (timeout > 0)
            {
                pendingId = id;
            }
            // The ID wraps within 1..32767: 32767 + 1 = 32768, masked to 0, then bumped to 1.
            nextId++;
            nextId &= 0x7FFF;
            if (nextId == 0)
            {
                nextId++;
            }
        }
        mailServer = "";
        status = "";
        queryName = queryStr;
        byte[] queryNameBytes = StringCodec.toBytes(queryStr);
        int lastDot = queryStr.lastIndexOf('@') + 1;
        // 12 header bytes, the name length + 2 for the encoded name, and 4 for type and class.
        // "example.com" (11 chars) needs 29 bytes.
        byte[] packet = new byte[13 + queryStr.length() - lastDot + 5];
        int pos = 0;

        packet[pos++] = (byte) (id >> 8);
        packet[pos++] = (byte) (id & 0xFF);

        // Flags 0x0100 set only the recursion-desired bit.
        packet[pos++] = (byte) 0x01;
        packet[pos++] = (byte) 0x00;

        // One question, and no answer, authority or additional records.
        packet[pos++] = (byte) 0x00;
        packet[pos++] = (byte) 0x01;
        packet[pos++] = (byte) 0x00;
        packet[pos++] = (byte) 0x00;
        packet[pos++] = (byte) 0x00;
        packet[pos++] = (byte) 0x00;
        packet[pos++] = (byte) 0x00;
        packet[pos++] = (byte) 0x00;


        // Each dot-separated part is written as a length byte followed by its bytes.
        // "mail.example.com" becomes 4 mail 7 example 3 com, then the zero at the end.
        do
        {
            dotPos = queryStr.indexOf('.', lastDot);
            int len;
            if (dotPos == -1)
            {
                len = queryStr.length() - lastDot;
            }
            else
            {
                len = dotPos - lastDot;
            }
            packet[pos++] = (byte) len;
            System.arraycopy(queryNameBytes, lastDot, packet, pos, len);
            pos += len;
            lastDot = dotPos + 1;
        }
        while (dotPos != -1);
        packet[pos++] = (byte) 0;
        // Question type 15 (MX), class 1 (IN).
        packet[pos++] = (byte) 0x00;
        packet[pos++] = (byte) 0x0f;
        packet[pos++] = (byte) 0x00;
        packet[pos++] = (byte) 0x01;

        try
        {
            long now = System.currentTimeMillis();
            // An open connection is reused for the next query.
            if (!isActive())
            {
                setActive(true /*doNotify*/);
            }
            send(packet);
            synchronized (lock)
            {
                while (isActive() && pendingId != 0)
                {
                    // timeout is in seconds. The deadline is counted from just before the connect.
                    int timeLeft = (int) (now + (timeout * 1000) - System.currentTimeMillis());
                    if (timeLeft <= 0)
                    {
                        throw new ProtocolException(301,
                                "Timed out.");
                    }
                    waitAndDispatch(timeLeft);
                }
            }
        }
        finally
        {
            synchronized (lock)
            {
                // Runs even after a timeout, so the next query is not rejected with 530.
                pendingId = 0;
            }
        }
    }

    public void notifyResponse(int responseId, String canonicalName,
            String mailServer, int mxPreference, int TTL,
            int rcode, String status)
    {
        // Only the reply matching the pending ID wakes sendQuery. Other replies still reach the
        // listener.
        if (responseId == pendingId)
        {
            pendingId = 0;
            lock.notifyAll();
        }
        if (listener != null)
        {
            listener.fireResponse(responseId, canonicalName,
                    mailServer, mxPreference, TTL, rcode, status);
        }
    }

    //###################
    // event notifiers
    //###################

    public void onError(ProtocolException ex)
    {
        // Clearing pendingId ends sendQuery's wait loop the next time it checks.
        pendingId = 0;
        if (listener != null)
        {
            listener.fireError(ex.getCode(), ex.getMessage());
        }
    }

}
