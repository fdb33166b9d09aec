/*
 * Sends mail and runs related commands over an SMTP session on top of the Client base class.
 * Public operations set fields and call performAction, whose runState claims the state field under
 * lock, connects when needed (greeting, EHLO or HELO, optional AUTH LOGIN) and runs the chosen
 * step. sendMessage issues RSET, a FROM command, one RCPT TO per address, DATA, the headers, body
 * and optional file, then the closing dot, and sendCommand checks each reply. Errors are kept in
 * lastError, state returns to idle in a finally block, and the error is rethrown; trail and
 * transfer events stop once an error is recorded.
 */
package $core$teltetix$50$852;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SmtpClient extends Client
{
   //constants for secure and plain ports
   static final int DEFAULT_PORT = 25;
   static final int SECURE_PORT = 465;


   //state constants (smtpclient)
   static final int STATE_IDLE         = 0;
   static final int STATE_CONNECT      = 1;
   static final int STATE_DISCONNECT   = 2;
   static final int STATE_MAIL         = 3;
   static final int STATE_RESET        = 4;
   static final int STATE_EXPAND       = 5;
   static final int STATE_VERIFY       = 6;
   static final int STATE_SAML         = 7;
   static final int STATE_SOML         = 8;
   static final int STATE_SEND         = 9;
   static final int STATE_COMMAND      = 10;


   //member variables
   private int state = STATE_IDLE;
   /**
    * Width given to HeaderText.wrap for header values and getSubject; setMaxHeaderLength turns
    * negative values into 0.
    */
   private int    lineLength  = 72;
   /**
    * When true, connect tries EHLO first and falls back to HELO only if EHLO fails.
    */
   private boolean useEhlo    = false;
   /**
    * The constructor's reset() sets these to empty strings and their setters map null to empty,
    * which sendMessage needs because it calls length() on them; extraHeaders instead takes
    * whatever terminateHeader returns.
    */
   private String sender, recipients, cc, bcc, replyTo, date, subject, extraHeaders, body;
   /**
    * Empty means connect uses the local host's address as the HELO or EHLO name.
    */
   private String localHost = "";
   private String customCommand = "";
   /**
    * AUTH LOGIN is attempted only when both user and password are non-empty.
    */
   private String authUser = "";
   private String authPassword = "";
   private String messageHeaders = "";
   /**
    * While true, sendCommand puts asterisks in the trail instead of the command; connect sets it
    * around the encoded credentials.
    */
   private boolean hideTrailCommand = false;

   //event listener helpers.
   private TransferListener5 listener = null;
  


   /**********************************************************************
    * constructors
    *********************************************************************/
   public SmtpClient(Object listener, Object runtimeLicense)
   {
       super(listener, runtimeLicense);
       // Any other object still goes to the base constructor but gets no SMTP events.
       if (listener instanceof TransferListener5) this.listener = (TransferListener5)listener;
       // A ProtocolException from these setters is ignored.
       try 
       { 
           setTimeout(5000); 
           setEOL(CRLF);
           setRemotePort(DEFAULT_PORT);
       }
       catch (ProtocolException e)  { /* ignore */ }

       // Fills every message field with an empty string, since they start out null.
       reset();
   }


   /**********************************************************************
    * Smtp propfuncs
    *********************************************************************/

   public void connectTo(String remoteHost) throws ProtocolException
   {
      expectReply(remoteHost, DEFAULT_PORT, SECURE_PORT);
   }


   public void doDisconnect() throws ProtocolException
   {
      performAction(STATE_DISCONNECT);
   }


  public void doConnect() throws ProtocolException { performAction(STATE_CONNECT); }

  /**
   * The alias replaces the SendTo list, and expand() sends that list as the EXPN argument.
   */
  public void expand(String alias) throws ProtocolException
  {
      setSendTo(alias);
      performAction(STATE_EXPAND);
  }


  public void interrupt() throws ProtocolException { interruptIo(); }

  public void resetHeaders() throws ProtocolException { performAction(STATE_RESET); }

  public void send() throws ProtocolException { performAction(STATE_MAIL); }

  public void sendToTerminalAndEmail() throws ProtocolException { performAction(STATE_SAML); }

  public void sendToTerminalOnly() throws ProtocolException { performAction(STATE_SEND); }

  public void sendToTerminalOrEmail() throws ProtocolException { performAction(STATE_SOML); }

  /**
   * Also replaces SendTo; after a successful VRFY, SendTo holds the server's reply line.
   */
  public void verify(String alias) throws ProtocolException
  {
       setSendTo(alias);
       performAction(STATE_VERIFY);
  }


  //sends a command and reads the reply lines until a final one arrives
  void sendCommand(String command) throws ProtocolException
  {
     // A null command adds no outgoing trail entry; connect passes null right after opening so
     // that only the reply is checked.
     if (command != null) onPITrail(0, hideTrailCommand ? "********" : command);
     sendCommand(command, "\r\n");
     boolean badStatus = false;
     // Each pass checks lastLine. readLine runs only while more reply lines are expected.
     while (true)
     {
        onPITrail(1, lastLine);
        int codeLen = lastLine.length();
        // The first digit decides: 1 reads on, 2 and 3 finish, and any other digit or an empty
        // line throws SMTP_PROTOCOL_ERROR carrying the line.
        if (codeLen > 0) switch (lastLine.charAt(0))
        {
            // badStatus stays false, so the loop reads the next line.
            case '1':
                     break;
            case '2':
                     // For 2xx lines longer than three characters, text from the fifth character
                     // goes to onExpand during EXPN, and a '-' as fourth character marks a
                     // continuation: "250-first" reads on, while "250 last" or a bare "250" falls
                     // through to return.
                     if (codeLen > 3)
                     {
                           if (state == STATE_EXPAND) onExpand(lastLine.substring(4));
                           if (lastLine.charAt(3) == '-') break;
                     }
            // 3xx replies return at once, as does a final 2xx line.
            case '3':  return;
            default:   badStatus = true;
        }

        else badStatus = true;

        if (badStatus) 
           throw new ProtocolException(ProtocolException.SMTP_PROTOCOL_ERROR, lastLine);
        // Reached only for 1xx and continuation lines; readLine supplies the line checked at the
        // top of the loop.
        readLine(); 
     }
  }


  //returns the text between '<' and '>' (or to the end), at most 256 characters
  private String extractAddress(String argument)
  {
      // Without '<', start is 0: "x <y>" gives "y", and a bare "y" is returned whole.
      int start = argument.indexOf('<') + 1;
      int end = argument.indexOf('>');

      if (end == -1) end = argument.length();
      // Caps the result at 256 characters from start.
      if (end - start > 256) end = start + 256;
      return argument.substring(start, end);
  }

                        
   //Does the actual SMTP protocol.
  private void sendMessage(String verb) throws ProtocolException
  {
    Object encodeArg;
    StringBuffer command = new StringBuffer();

    // Both checks run before anything is sent.
    if ((sender.length() == 0))
       throw new ProtocolException(ProtocolException.SMTP_NO_SENDER);
    else if ((recipients.length() == 0))
       throw new ProtocolException(ProtocolException.SMTP_NO_RECIPIENT);

    // RSET first so the FROM starts a fresh transaction on a reused connection.
    sendCommand("RSET");

    command.append(verb);
    command.append(" FROM: <");
    // Only the bracketed part of sender goes here; the full text goes into the From header.
    command.append(extractAddress(sender));
    command.append(">");

    sendCommand(command.toString());

    command.setLength(0);

    //To recipients
    ListTokenizer strCodec = new ListTokenizer(recipients);    

    while (strCodec.hasMoreElements())
    {
        encodeArg = ((String)strCodec.nextElement()).trim();

        command.append("RCPT TO: <");
        command.append(encodeArg);
        command.append(">");

        sendCommand(command.toString());

        command.setLength(0);
    }


    //Cc recipients
    strCodec = new ListTokenizer(cc);

    while (strCodec.hasMoreElements())
    {
        encodeArg = ((String)strCodec.nextElement()).trim();

        command.append("RCPT TO: <");
        command.append(encodeArg);
        command.append(">");

        sendCommand(command.toString());

        command.setLength(0);
    }


    //Bcc recipients, refused ones are skipped
    strCodec = new ListTokenizer(bcc);

    while (strCodec.hasMoreElements())
    {
        encodeArg = ((String)strCodec.nextElement()).trim();
        command.append("RCPT TO: <");
        command.append(encodeArg);
        command.append(">");
        // The exception is dropped, so the send goes on with the next Bcc and then DATA.
        try
        { 
            sendCommand(command.toString());
        }
        catch (ProtocolException e) {/* ignore */}
        command.setLength(0);
    }


    // The message source is opened before DATA, so a missing file fails with 302 here and the
    // session is not left inside DATA.
    if (remoteFile.length() > 0)
    {
         try { new java.io.FileInputStream(remoteFile).close(); }
         catch (java.io.IOException e) { throw new ProtocolException(302); }
    }

    sendCommand("DATA");
    command.setLength(0); //reclaim

    //to
    StringBuffer headers = new StringBuffer();
    // To and From are always written, the rest only when non-empty, each folded at lineLength; Bcc
    // addresses never appear in the headers.
    headers.append("To: " + HeaderText.wrap(recipients, lineLength) + "\r\n");

    //from
    headers.append("From: " + HeaderText.wrap(sender, lineLength) + "\r\n");

    //subject
    if (subject.length() > 0) 
          headers.append("Subject: " + HeaderText.wrap(subject, lineLength) + "\r\n");
    //replyto
    if (replyTo.length() > 0) 
             headers.append("Reply-To: " + HeaderText.wrap(replyTo, lineLength) + "\r\n");

    //date
    if (date.length() > 0) 
            headers.append("Date: " + HeaderText.wrap(date, lineLength) + "\r\n");

    //cc
    if (cc.length() > 0) 
         headers.append("Cc: " + HeaderText.wrap(cc, lineLength) + "\r\n");

    //other headers
    if (extraHeaders.length() > 0) 
       headers.append(extraHeaders);

    //MIME headers of a multipart body, set by the subclasses
    headers.append(messageHeaders);

    //empty line that separates body and headers
    headers.append("\r\n");

    //dispatch it
    sendLine(headers.toString());

    //SMTP body is optional
    if (body.length() > 0)
    {
         // byteCount restarts at 0 for each transfer, and the body is line-break normalized and
         // dot-stuffed so a line holding only a dot cannot end the data early.
         byteCount = 0;
         onStartTransfer();
         sendString(HeaderText.dotStuff(HeaderText.fixLineBreaks(body)) + "\r\n", 2);
         onEndTransfer();
    }

    //message source, if set
    if (remoteFile.length() > 0)
    {
         // The file checked before DATA is streamed after the body as a separate transfer.
         byteCount = 0;
         onStartTransfer(); 
         sendFile(false, 2);
         onEndTransfer();
    }

    // The CRLF and the lone dot end the data, and sendCommand then checks the server's verdict on
    // the message.
    sendLine("\r\n");
    sendCommand(".");

  }  //end of sendMessage


  private void dispatchSend(int command) throws ProtocolException
  {
    // Any value other than the four send states sends nothing.
    switch(command) 
    {
        case STATE_MAIL:  sendMessage("MAIL");
                  break;
        case STATE_SAML: sendMessage("SAML");
                  break;
        case STATE_SOML: sendMessage("SOML");
                  break;
        case STATE_SEND: sendMessage("SEND"); 
    }
  }



  //expands the recipient list # EXPN <alias>
  private void expand() throws ProtocolException
  {
       // The whole SendTo string is the argument, and each 2xx line reaches onExpand because state
       // is STATE_EXPAND.
       sendCommand("EXPN " + recipients);
  }


  //verifies # VRFY <alias>
  private void verify() throws ProtocolException
  {
     sendCommand("VRFY " + recipients);
     recipients = lastLine;
  }


  /**
   * Clears credentials, the source file and every message field; server, port, Hello name, header
   * width, EHLO flag, custom command and MIME headers are kept.
   */
  private void reset()
  {
    authPassword = "";
    authUser = "";
    remoteFile = "";
    body = "";
    extraHeaders = "";
    subject = "";
    date = "";
    replyTo = "";
    bcc = "";
    cc = "";
    recipients = "";
    sender = "";
  }




  private void connect() throws ProtocolException
  {
      String deriveHostName = localHost;
          
      // An open session is reused, so send, expand and verify skip the greeting and login when
      // already connected.
      if (isConnected()) return;
      else if (localHost.length() == 0)
      {
          try
          {
              // With no Hello name set, the local IP address text is used; a lookup failure
              // becomes a ProtocolException.
              deriveHostName = InetAddress.getLocalHost().getHostAddress();
          }
          catch(UnknownHostException e)
          {
              throw new ProtocolException(e);
          }
      }
                      
      onPITrail(2, "Connecting to mail server.");

      openConnection();
                
      try
      {
          sendCommand(null);
          
          if(useEhlo)
          {
               try
               {
                   sendCommand("EHLO " + deriveHostName);
                   // Clearing the name after EHLO succeeds skips HELO; if EHLO is refused, the
                   // exception is dropped and HELO follows with the same name.
                   deriveHostName = null;
               }
               catch(ProtocolException e) { /* ignore */ }
          }
          
          if (deriveHostName != null) sendCommand("HELO " + deriveHostName);
          
          // The credentials go as two encoded lines after AUTH LOGIN; sendCommand counts the 3xx
          // replies in between as success.
          if(authUser.length() > 0 && authPassword.length() > 0)
          {
              sendCommand("AUTH LOGIN");
              
              StreamCoder bencoder = new StreamCoder(null, lock);
              bencoder.format = 1;
              
              // Cleared in finally so later commands appear in the trail again.
              hideTrailCommand = true;
              try
              {
                  bencoder.setDecodedData(StringCodec.toBytes(authUser));
                  bencoder.setAction(4);
                  sendCommand(StringCodec.fromBytes(bencoder.getEncodedData()));
                  
                  bencoder.setDecodedData(StringCodec.toBytes(authPassword));
                  bencoder.setAction(4);
                  sendCommand(StringCodec.fromBytes(bencoder.getEncodedData()));
              }
              finally { hideTrailCommand = false; }
          }
      }
      catch(ProtocolException e)
      {
          // Any failure in the opening exchange sends QUIT and closes before the original error is
          // rethrown; errors from quit are ignored.
          try { quit(); } catch(ProtocolException exc) { /* ignore */ }
          throw e;
      }
  }
        
        
  private void quit()  throws ProtocolException
  {
      // Does nothing when not connected; otherwise setConnected(false) runs in finally, so the
      // connection drops even if QUIT gets a bad reply.
      if (isConnected())
      {
          try
          {
              onPITrail(2, "Forcing disconnection from SMTP server.");
              sendCommand("QUIT"); 
          }
          finally  { setConnected(false); }
      }
  }
        
  public void performAction(int newState) throws ProtocolException 
  {
       runState(newState);
  }

  /**
   * STATE_IDLE only pumps events; any other state fails with SMTP_BUSY while one is running.
   */
  private void runState(int newState) throws ProtocolException 
  {
        if (newState == STATE_IDLE)
        {
            doEvents();  //graceful idle
            return;
        }

        synchronized(lock)
        {
            if (state != STATE_IDLE) throw new ProtocolException(ProtocolException.SMTP_BUSY);
            checkReady();
            state = newState;
        }

        try
        {
            switch(newState) 
            {
                case STATE_CONNECT:      connect();
                               break;
                case STATE_DISCONNECT:   quit();
                               break;
                case STATE_MAIL:
                case STATE_SAML:
                case STATE_SOML:
                case STATE_SEND:         connect();
                               dispatchSend(newState);
                               break;
                // Clears fields without connecting.
                case STATE_RESET:        reset();
                               break;
                case STATE_EXPAND:       connect();
                               expand();
                               break;
                case STATE_VERIFY:       connect();
                               verify();
                               break;
                // Connects even when the command is empty, but sends it only when non-empty.
                case STATE_COMMAND:      connect();
                               if (customCommand.length() > 0)
                                   sendCommand(customCommand); 
            } //end of switch statement
        }
        catch(ProtocolException e)
        {
            // An error already in lastError is kept in preference to this one.
            if (lastError == null) lastError = e;
        }
        finally
        {
            synchronized(lock)
            {
                state = STATE_IDLE;
                if (lastError != null)
                {
                   if (lastError.getCode()  == ProtocolException.TIMEOUT)
                         try { setConnected(false, 0L); } catch(ProtocolException e) { /* ignore */ }
                   throw lastError;
                }
            }
        }
  }  //end of overload

  /**********************************************************************
    * Smtp: property functions
    *********************************************************************/

  public int getAction() { return state; }    

  public void setUser(String _value)
  {
      authUser = _value != null ? _value : "";
  }
  public String getUser() { return authUser; } 
    
  public void setPassword(String _value)
  {
      authPassword = _value != null ? _value : "";
  }
  public String getPassword() { return authPassword; } 

  public String getMailServer() { return getRemoteHost(); }  

  public void setMailServer(String address) throws ProtocolException
  { 
      try {setRemoteHost(address);} 
      catch (ProtocolException e) {throw e;}  
  }
    
  public int getMailPort() { return getRemotePort(); }    

  public void setMailPort(int _value) throws ProtocolException
  {
      setRemotePort(_value);
  }  

  public String getFrom() { return sender; } 
  public void setFrom(String _value) throws ProtocolException
  {
      sender = _value != null ? _value : "";
  }
     
  public String getSendTo() { return recipients; } 
  public void setSendTo(String _value) throws ProtocolException
  {
      recipients = _value != null ? _value : "";
  }
      
  public String getCc() { return cc; } 
  public void setCc(String _value) throws ProtocolException
  {
      cc = _value != null ? _value : "";
  }
      
  public String getBCc() { return bcc; } 
  public void setBCc(String _value) throws ProtocolException
  {
      bcc = _value != null ? _value : "";
  }

  public String getReplyTo() { return replyTo; } 
  public void setReplyTo(String _value) throws ProtocolException
  {
      replyTo = _value != null ? _value : "";
  }
    
  public String getDate() { return date; } 
  public void setDate(String _value) throws ProtocolException
  {
      date = _value != null ? _value : "";
  }
    
  /**
   * Shares the date field with getDate and setDate.
   */
  public String getMessageDate() { return date; } 
  public void setMessageDate(String _value) throws ProtocolException
  {
      date = _value != null ? _value : "";
  }
    
  /**
   * Returns the folded form, not the stored text.
   */
  public String getSubject() { return HeaderText.wrap(subject, lineLength); } 
  public void setSubject(String _value) throws ProtocolException
  {
      subject = _value != null ? _value : "";
  }
    
  public String getOtherHeaders() { return extraHeaders; } 
  public void setOtherHeaders(String _value) throws ProtocolException
  {
      extraHeaders = terminateHeader(_value);
  }
    
  /**
   * Returns the text with normalized line breaks rather than as it was set.
   */
  public String getMessageText() { return HeaderText.fixLineBreaks(body); } 
  public void setMessageText(String _value) throws ProtocolException
  {
      body = _value != null ? _value : "";
  }
    
  public String getHello() { return localHost; } 
  public void setHello(String _value)
  {
      localHost = _value != null ? _value : "";
  }

   public int getMaxHeaderLength() { return lineLength; }
   public void setMaxHeaderLength(int _value) throws ProtocolException
   {
       // For example, -5 becomes 0.
       lineLength = _value > 0 ? _value : 0;
   }
 
   //sends an arbitrary command after connecting
   public void setCommand(String command) throws ProtocolException
   {
        customCommand = command != null ? command : "";
        // Runs at once: connects if needed and sends the command, failing with SMTP_BUSY while
        // another operation runs.
        runState(STATE_COMMAND);
   }

   public boolean isAllowExtensions() { return useEhlo; }
   public void setAllowExtensions(boolean _value) { useEhlo = _value; }

   //MIME headers sent after OtherHeaders
   void setMessageHeaders(String value) { messageHeaders = value != null ? value : ""; }

  //Events

  public void onConnected(ProtocolException e)
  {
      // After the base class handles the event, success adds a trail line and failure is reported
      // as SMTP_COMM_ERROR instead of the original code.
      super.onConnected(e);
      if (e == null) onPITrail(2, "Connected.");
      else onError(new ProtocolException(ProtocolException.SMTP_COMM_ERROR));

  }

  public void onDisconnected(ProtocolException e)
  {
      super.onDisconnected(e);
      if (e == null) onPITrail(2, "Disonnected.");
      else onError(new ProtocolException(ProtocolException.SMTP_COMM_ERROR));

  }

  /**
   * Dropped once lastError is set; the expand and transfer events below follow the same rule.
   */
  public void onPITrail(int verbLevel, String logMsg)
  {
      synchronized(lock)
      {
           if (lastError == null && listener != null) listener.firePITrail(verbLevel, logMsg); 
      }
  }

  public void onExpand(String address) 
  { 
      synchronized(lock)
      {
           if (lastError == null && listener != null) listener.fireExpand(address);
      }
  }

  public void onStartTransfer() 
  { 
      synchronized(lock)
      {
          if (lastError == null && listener != null) listener.fireStartTransfer();
      }
  }


  /**
   * Passes on only the byte count, not the data array.
   */
  public void notifyTransfer(int bytesTransferred, byte[] _text)
  {
      if (lastError == null && listener != null)
          listener.fireTransfer(bytesTransferred);
  }

  public void onEndTransfer() 
  { 
      synchronized(lock)
      {
          if (lastError == null && listener != null) listener.fireEndTransfer();
      }
  }

  /**
   * Forwarded even when lastError is set.
   */
  public void onError(ProtocolException e) 
  {
      if( listener != null)
         listener.fireError(e.getCode(), e.getMessage());
  }

}
