/*
 * Sends an SMTP message whose body is either the primary text alone or, once attachments have been
 * added, a MIME multipart whose name is a newly chosen temporary file. Part 0 of the multipart
 * holds the primary text and parts 1..n hold the attachments. A send runs synchronously, and the
 * mode field, guarded by the shared lock, acts as a busy flag. Transfer events from the SMTP
 * client are passed on to the owner when it implements TransferListener2.
 */
package $core$teltetix$50$852;

import java.io.File;

public class MimeAttachmentSender extends SmtpClient
{
static final int MODE_INLINE = 0 ; 
static final int MODE_ATTACHMENT = 1 ; 
private String text = "" ; 
private TransferListener2 listener = null ; 
private int mode = MODE_INLINE ; 
private MultipartBody multipart ; 
public MimeAttachmentSender( java.lang.Object owner_ , java.lang.Object runtime)
{
    super(owner_, runtime); 
    if( owner_ instanceof TransferListener2 ) 
        listener = (TransferListener2)owner_ ; 
    // The multipart keeps at least one part, part 0 for the text, so the attachment count is
    // always the part count minus one.
    multipart = new MultipartBody((TransferListener4)null , runtime) ; 
    try
    {
      setAttachmentCount(0) ; 
    }
    catch ( ProtocolException pe)
    {
    }
}
public void addAttachment( String filename) throws ProtocolException
{
    // Attachments are numbered from 1 because part 0 is the text. With two attachments, adding a
    // third raises the part count to 4 and names part 3.
    int n = getAttachmentCount() + 1 ; 
    setAttachmentCount(n) ; 
    setAttachmentName(n , filename) ; 
}
public void send() throws ProtocolException
{
    setAction(MODE_ATTACHMENT) ; 
}
public void inlineMode() throws ProtocolException
{
    setAction(MODE_INLINE) ; 
}
public String getText()
{
    return text ; 
}
public void setText(String txt)
{
    text = txt != null ? txt : "" ; 
}
public int getAction()
{
    return mode ; 
}
public void setAction(int mode_) throws ProtocolException
{
    run(mode_) ; 
}
private void run(int newMode) throws ProtocolException
{
    // Inline mode never changes the mode; it only interrupts I/O that is already running.
    if( newMode == MODE_INLINE ) 
    {
      interruptIo() ; 
      return ; 
    }
    synchronized ( lock )
    {
      // A second send while one is running fails with SMTP_BUSY instead of waiting.
      if( mode != MODE_INLINE ) 
          throw new ProtocolException(ProtocolException.SMTP_BUSY); 
      checkReady() ; 
      mode = newMode ; 
    }
    if( newMode != MODE_ATTACHMENT ) 
        return ; 
    {
      File file = null ; 
      try
      {
        if( getAttachmentCount() > 0 ) 
        {
          int fileNum = 1 ; 
          // pick the first temp file name that is not taken yet
          file = new File( "filemail.tmp" );
          // Tries filemail.tmp, then filemail1.tmp and upward, and gives up once filemail9999.tmp
          // is taken.
          while( file.exists() )
          {
            if( fileNum == 10000 ) 
                throw new ProtocolException(ProtocolException.TEMP_FILE_FAILED); 
            file = new File("filemail" + (fileNum) + (".tmp")); 
            ++fileNum; 
          }
          multipart.setPartEncoding(0 , 1) ; 
          multipart.setPartContentType(0 , "text/plain") ; 
          multipart.setPartContentTypeAttr(0 , "charset=\"utf-8\"") ; 
          multipart.setMessage(StringCodec.toBytes( file.getName() )) ; 
          multipart.setAction(3) ; 
          // The headers come from the multipart, and the SMTP body is only a preamble, so the
          // content itself is carried under the temporary file's name.
          setMessageHeaders(multipart.getMessageHeaders()) ; 
          super.setMessageText("\r\nThis is a message encoded in MIME format.\r\n\r\n") ; 
          setRemoteFile(file.getName()) ; 
        }
        else
        {
          // With no attachments, the text stored in part 0 is sent as the plain body.
          super.setMessageText(getPrimaryText());
        }
        super.performAction(3) ; 
        super.performAction(2) ; 
      }
      catch ( ProtocolException pe)
      {
        // Keeps the first error, so a later failure cannot hide the original cause.
        if( lastError == null ) 
            lastError = pe; 
      }
       finally 
      {
        try
        {
          if( file != null ) 
              file.delete(); 
        }
        catch ( SecurityException ex)
        {
          if( lastError == null ) 
              lastError = new ProtocolException(304); 
        }
        // Runs after success or failure: it resets the mode and clears the file and headers so the
        // next send can start, and only then rethrows.
        synchronized ( lock )
        {
            mode = MODE_INLINE ; 
            setRemoteFile("") ; setMessageHeaders("") ;
            if( lastError != null ) 
                throw lastError; 
        }
      }
       }
}
public int getAttachmentCount()
{
    return multipart.getPartCount() - 1 ; 
}
public void setAttachmentCount(int additional) throws ProtocolException
{
    // Any negative count is clamped to zero attachments. For example, -5 gives a part count of 1.
    multipart.setPartCount(additional > -1 ? additional + 1 : 1) ; 
}
public String getAttachments(int index) throws ProtocolException
{
    return multipart.getPartDecodedFile(index) ; 
}
public void setAttachmentName( int index ,  String name) throws ProtocolException
{
    multipart.setPartFile(index , name) ; 
}
public String getPrimaryText()
{
    try
    {
      return StringCodec.fromUtf8(multipart.getPartContent(0)) ; 
    }
    catch ( ProtocolException ep)
    {
      return "" ; 
    }
}
/**
 * Overrides the SMTP body setter to write into part 0 instead. run calls super.setMessageText to
 * reach the real body, and a null value stores empty data.
 */
public void setMessageText( String text)
{
    try
    {
      multipart.setPartData(0 , text == null ? ByteBase.EMPTY : StringCodec.encode(text) ) ; 
    }
    catch ( ProtocolException ep)
    {
    }
}
public void onError( ProtocolException p)
{
    if( listener != null ) 
        listener.fireError(p.getCode() , p.getMessage()) ; 
}
public void onPITrail( int s_type ,  String message)
{
    if( listener != null ) 
        listener.firePITrail(s_type , message) ; 
}
public void onStartTransfer()
{
    if( listener != null ) 
        listener.fireStartTransfer() ; 
}
public void notifyTransfer( int num_letters, byte[] data)
{
    // Only the count is forwarded to the listener; the data bytes are dropped.
    if( listener != null ) 
        listener.fireTransfer(num_letters) ; 
}
public void onEndTransfer()
{
    if( listener != null ) 
        listener.fireEndTransfer() ; 
}
}
