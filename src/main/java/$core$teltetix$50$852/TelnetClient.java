/*
 * Telnet client built on Client that frames outgoing bytes with IAC command codes and parses
 * incoming bytes with a state machine in onData. The parser's state outlives each call, so a
 * command split across two reads resumes where it stopped. Plain bytes are tracked as a run
 * (dataStart, dataLength) over the current input array and copied into pending only when an
 * escape, command or subnegotiation end forces it. Each result is passed to a TelnetListener if
 * the constructor was given one: data, commands, DO/DONT/WILL/WONT options and subnegotiation
 * payloads. Otherwise the events are dropped.
 */
package $core$teltetix$50$852;

public class TelnetClient extends Client  {
    /* Native Protocol Codes */
    private static final byte IAC = -1;
    /**
     * Protocol codes are held as signed bytes, so they compare directly with raw input bytes; IAC
     * as -1 is 255 on the wire.
     */
    private static final byte DO = -3;
    private static final byte DONT = -2;
    private static final byte WILL = -5;
    private static final byte WONT = -4;
    private static final byte SB = -6;
    private static final byte SE = -16;

    /*   PROCESS DATA STATES   */
    private static final int STATE_DATA = 1;
    private static final int STATE_IAC = 2;
    private static final int STATE_SB = 3;
    private static final int STATE_SB_IAC = 4;
    private static final int STATE_DO = 5;
    private static final int STATE_DONT = 6;
    private static final int STATE_WILL = 7;
    private static final int STATE_WONT = 8;

    static final int PORT = 23;
    static final int SECURE_PORT = 992;

    /**
     * Kept across onData calls, so a sequence cut at a buffer boundary continues with the next
     * buffer.
     */
    private int state = STATE_DATA;
    private boolean passThrough = false;
    /**
     * Start index in input of the run of plain bytes not yet copied into pending.
     */
    private int dataStart;
    private int dataLength;
    /**
     * Bytes gathered for the next DataIn or SubOption event, or null when nothing is gathered.
     */
    private byte[] pending;
    private byte[] input;
    private TelnetListener listener = null;

    public TelnetClient(Object listener, Object caller) {
        super(listener, caller);
		// Any other listener type leaves listener null, and every fire method then does nothing.
		if (listener instanceof TelnetListener) {
            this.listener = (TelnetListener) listener;
		}

        try {
            setRemotePort(PORT);
        } catch (ProtocolException ex) {
        }
    }

    public void connect( String connectString) throws ProtocolException {
        // Uses whatever port is set now, which is 23 unless changed before connecting.
        connect(connectString, getRemotePort());
    }

    public void open( String remoteHost) throws ProtocolException {
        checkReady();
        setRemoteHost( remoteHost);
        setConnected(true);
    }

    public void setDoSubOption( byte[] dataBuffer, int offset, int count) throws ProtocolException {
        // IAC SB <data> IAC SE, with each IAC inside the data doubled.
        checkReady();
        // Worst case: every data byte is IAC and doubled, plus two bytes of header and two of
        // trailer. For count 3 with one IAC, n ends at 9 of 10, and only n bytes are written.
        byte[] sub = new byte[count * 2 + 4];
        int n = 0;
        sub[n++] = IAC;
        sub[n++] = SB;
        for (int x = offset; x < offset + count; ++x) {
            sub[n++] = dataBuffer[x];
            if (dataBuffer[x] == IAC) sub[n++] = IAC;
        }
        sub[n++] = IAC;
        sub[n++] = SE;
        writePart(sub, 0, n);
    }

    public void setDoSubOption( byte[] dataBuffer) throws ProtocolException {
        setDoSubOption(dataBuffer, 0, dataBuffer.length);
    }

    public void sendOption( byte comm, byte option) throws ProtocolException {
        checkReady();
        // Three-byte negotiation: IAC, then the verb, then the option.
        write(new byte[] { IAC, comm, option});
    }
    
    
    /**
     * Whether the component is in pass-through mode. 
     * When true, incoming data is passed to the DataIn event without 
     * processing Telnet commands. 
     * 
     * @param passThrough 
     */
    public void setTransparent( boolean passThrough) throws ProtocolException {
        this.passThrough = passThrough;
    }
    
    public boolean isTransparent() {
        return this.passThrough;
    }
    
    public void setUrgentData( byte[] urgent) throws ProtocolException {
        setUrgentData(urgent, 0, urgent.length);
    }

    /**
     * Sends the bytes as TCP urgent (out-of-band) data.
     */
    public void setUrgentData( byte[] urgent, int offset, int count) throws ProtocolException {
        checkReady();
        java.net.Socket socket = (java.net.Socket) getSocketHandle();
        if (socket == null) throw new ProtocolException(ProtocolException.NOT_CONNECTED);
        try {
            // The mask turns a negative byte into 0..255, so -1 is sent as 255; each byte is a
            // separate urgent send.
            for (int x = offset; x < offset + count; ++x) socket.sendUrgentData(urgent[x] & 0xFF);
        } catch (java.io.IOException ex) {
            throw new ProtocolException(ex);
        }
    }
    
    public void setCommand(int cmd) throws ProtocolException {
        checkReady();
        // The cast keeps only the low 8 bits of cmd.
        write(new byte[] { IAC, (byte) cmd});
    }
    
    public void setDoOption(int option) throws ProtocolException {
        sendOption(DO, (byte) option);
    }
    
    public void setDontOption(int option) throws ProtocolException {
        sendOption(DONT, (byte) option);
    }
    
    public void setWillOption(int option) throws ProtocolException {
        sendOption(WILL, (byte) option);
    }
    
    public void setWontOption(int option) throws ProtocolException {
        sendOption(WONT, (byte) option);
    }
    
    /**
     * Sends an array of data bytes to the remote host. 
     * 
     * @param dataBuffer 
     * @throws ProtocolException 
     */
    public void send(byte[] dataBuffer) throws ProtocolException {
        send(dataBuffer, 0, dataBuffer.length);
    }
    
    public void send( byte[] chars,  int offset,  int len) throws ProtocolException {
        checkReady();
        writePart( chars, offset, len);
    }

    /**
     * Builds a new pending from the old pending, then the current run of input, then inc empty
     * slots at the end for the caller to fill. For example, pending of 2, a run of 3 and inc 1
     * gives a 6-byte array. It does not reset the run, so callers must move dataStart and zero
     * dataLength or the run is copied twice.
     */
    private void growPending(int inc){
        byte[] tmpBytes = null;
        if(pending != null){
            tmpBytes = new byte[pending.length + dataLength + inc];
            System.arraycopy(pending, 0, tmpBytes, 0, pending.length);
            System.arraycopy(input, dataStart, tmpBytes, pending.length, dataLength);
        }else if(dataLength + inc > 0){
            tmpBytes = new byte[dataLength + inc];
            System.arraycopy(input, dataStart, tmpBytes, 0, dataLength);
        }
        pending = tmpBytes;
    }
    
    private void flushPending(){
        // Adds the current run before firing, so DataIn carries everything gathered; nothing fires
        // when both the run and pending are empty.
        growPending(0);
        if(pending != null){
            fireDataIn(pending);
            pending = null;
        }
    }

    /**
     * Splits incoming data into plain data and Telnet commands and fires the 
     * matching events.
     */
    public void onData( byte[] inputData, boolean eol) {
        // The run indexes the new array, so it restarts at 0.
        dataLength = 0;
        dataStart = 0;
        // A subnegotiation that an earlier read left open keeps what it has gathered
        if(state != STATE_SB && state != STATE_SB_IAC){
            pending = null;
        }

        input = inputData;

        byte i;
        for(int x=0; x < inputData.length; ++x){
            // Checked on each byte; when set, the array from dataStart onward goes out unparsed as
            // one DataIn event.
            if(passThrough){
                byte[] dataIn = new byte[inputData.length - dataStart];
                System.arraycopy(inputData, dataStart, dataIn, 0, dataIn.length);
                fireDataIn(dataIn);
                return;
            }
            i = inputData[x];
            switch(state){
                case STATE_DATA:
                    // The IAC is not counted into the run; the next byte decides what it means.
                    if(i == IAC){
                        state = STATE_IAC;
                    }else{
                        ++dataLength;
                    }
                    break;
                case STATE_IAC:
                    // A doubled IAC is a data byte 255. For 'a' IAC IAC 'b', pending becomes ['a',
                    // -1] at the second IAC, 'b' starts a new run, and the end flush fires ['a',
                    // -1, 'b'] as one event.
                    if(i == IAC){
                        growPending(1);
                        pending[pending.length - 1] = IAC;
                        dataStart = x + 1;
                        dataLength = 0;
                        state = STATE_DATA;
                    }else{
                        // Data gathered before a command fires first, so listeners see events in
                        // stream order.
                        flushPending();
                        dataStart = x + 1;
                        dataLength = 0;
                        if(i == DO){
                            state = STATE_DO;
                        }else if(i == DONT){
                            state = STATE_DONT;
                        }else if(i == WILL){
                            state = STATE_WILL;
                        }else if(i == WONT){
                            state = STATE_WONT;
                        }else if(i == SB){
                            state = STATE_SB;
                        }else{
                            // Any other code is a one-byte command, reported as 0..255.
                            fireCommand(i & 0xff);
                            state = STATE_DATA;
                        }
                    }
                    break;
                case STATE_SB:
                    // Inside a subnegotiation, IAC either escapes a 255 or starts the closing IAC
                    // SE.
                    if(i == IAC){
                        state = STATE_SB_IAC;
                    }else{
                        ++dataLength;
                    }
                    break;
                case STATE_SB_IAC:
                    if(i == IAC){
                        growPending(1);
                        pending[pending.length - 1] = IAC;
                        dataStart = x + 1;
                        dataLength = 0;
                        state = STATE_SB;
                    }else if(i == SE){
                        // The final run is added before firing; an empty IAC SB IAC SE leaves
                        // pending null and fires nothing.
                        growPending(0);
                        if(pending != null){
                            fireSubOption(pending);
                            pending = null;
                        }
                        dataStart = x + 1;
                        dataLength = 0;
                        state = STATE_DATA;
                    }else{
                        // The subnegotiation is dropped and the data after it read on
                        pending = null;
                        dataStart = x + 1;
                        dataLength = 0;
                        state = STATE_DATA;
                        fireError(new ProtocolException(ProtocolException.TELNET_PROTOCOL_ERROR));
                    }
                    break;
                case STATE_DO:
                    // The byte after DO is the option, reported as 0..255; plain data resumes
                    // after it.
                    fireDoDo(i & 0xff);
                    dataStart = x + 1;
                    dataLength = 0;
                    state = STATE_DATA;
                    break;
                case STATE_DONT:
                    fireDont(i & 0xff);
                    dataStart = x + 1;
                    dataLength = 0;
                    state = STATE_DATA;
                    break;
                case STATE_WILL:
                    fireWill(i & 0xff);
                    dataStart = x + 1;
                    dataLength = 0;
                    state = STATE_DATA;
                    break;
                case STATE_WONT:
                    fireWont(i & 0xff);
                    dataStart = x + 1;
                    dataLength = 0;
                    state = STATE_DATA;
                    break;
            }
        }

        // At the end of the buffer, an open subnegotiation keeps its run in pending for the next
        // call, which is why pending survives there. Any other state flushes data. A trailing lone
        // IAC is not part of the flushed run, and its command byte is read from the next buffer.
        if(state == STATE_SB || state == STATE_SB_IAC){
            growPending(0);
        }else{
            flushPending();
        }

    }

    public void fireCommand( int command) {
        if(listener != null){
            listener.fireCommand(command);
        }
    }

    public void onConnected(ProtocolException ex) {
        if(listener != null){
            // Without an exception, the listener gets code 0 and an empty text.
            if(ex != null){
                listener.fireConnected(ex.getCode(), ex.getMessage());
            }else{
                listener.fireConnected(0, "");
            }
        }
     
}

    public void fireDataIn( byte[] dataIn) {
        if(listener != null){
            listener.fireDataIn(dataIn);
        }
    }

    public void onDisconnected(ProtocolException ex ) {
        if(listener != null){
            if(ex != null){
                listener.fireDisconnected(ex.getCode(), ex.getMessage());
            }else{
                listener.fireDisconnected(0, "");
            }
        }
    }

        public void fireDoDo( int option) {
            if(listener != null){
                listener.fireDoDo(option);
            }
        }

            public void fireDont( int option) {
                if(listener != null){
                    listener.fireDont(option);
                }
            }

                public void fireError(ProtocolException ex) {
                    // ex must not be null here, unlike the FTP client's version.
                    if(listener != null){
                        listener.fireError(ex.getCode(), ex.getMessage());
                    }
                    
            }

                public void fireReadyToSend() {
					// The base class is notified before the listener.
					super.fireReadyToSend();
                    if(listener != null){
                        listener.fireReadyToSend();
                    }
            
        }

                public void fireSubOption( byte[] subOption) {
                    if(listener != null){
                        listener.fireSubOption(subOption);
                    }
                }

                public void fireWill( int option) {
                    if(listener != null){
                        listener.fireWill(option);
                    }   
            }

                public void fireWont( int option) { 
                    if(listener != null){
                        listener.fireWont(option);    
            }
    }

}
