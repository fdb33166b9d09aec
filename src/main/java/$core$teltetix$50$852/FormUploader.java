/*
 * Builds a multipart/form-data request from indexed form fields and files and hands it to the
 * HttpClient base to post. Fields and files live in parallel arrays addressed by 1-based setters
 * and getters, and addFormVar and addFileVar grow them by one slot each. setAction routes to
 * executeAction, which claims the state field under lock, fills the MultipartBody with one part
 * per field and then one per file, stages the body in a temporary file and starts the base
 * request. It frees state and deletes that file on every exit, and base-class notifications go to
 * a ConnectionEventListener when one was given.
 */
package $core$teltetix$50$852;

import java.io.File;
import java.util.UUID;

public class FormUploader extends HttpClient
{
    /**
     * MODE_NONE is also the idle value of state; it only pumps base-class events, while
     * MODE_UPLOAD and MODE_RESET run actions.
     */
    static final int MODE_NONE = 0;
    static final int MODE_UPLOAD = 1;
    static final int MODE_RESET = 2;

    /**
     * Holds the running action and returns to MODE_NONE in executeAction's finally block; it is
     * claimed under lock, so only one action runs at a time.
     */
    private int state = MODE_NONE;

    /**
     * Only setFieldCount replaces these arrays, always with two of equal length, so index i of
     * both describes form variable i + 1.
     */
    private String[] fieldNames = new String[0];
    private String[] fieldValues = new String[0];

    /**
     * Follows the same rule as the field arrays: only setFileCount replaces them, keeping both
     * lengths equal.
     */
    private String[] fileNames = new String[0];
    private String[] filePaths = new String[0];

    protected MultipartBody mime;

    /**
     * Null when the constructor's first argument is not a ConnectionEventListener; every callback
     * below then does nothing.
     */
    private ConnectionEventListener listener;

    public FormUploader(Object l, Object parent)
    {
        super(l, parent);

        if(l instanceof ConnectionEventListener)
        {
            listener = (ConnectionEventListener)l;
        }

        mime = new MultipartBody(null, parent);
        return;
    }

    /**
     * Grows the file arrays to count + 1 and writes both strings into the new last slot.
     */
    public void addFileVar(String pathFile, String nameFile)
        throws ProtocolException
    {
        int indx = getFileCount() + 1;

        setFileCount(indx);
        setFileName(indx, pathFile);
        setFilePath(indx, nameFile);

        return;
    }

    /**
     * With two variables already present, the count becomes 3 and both strings land in array slot
     * 2.
     */
    public void addFormVar(String nameField, String valueField)
        throws ProtocolException
    {
        int indx = getFieldCount() + 1;

        setFieldCount(indx);
        setFieldName(indx, nameField);
        setFieldValue(indx, valueField);

        return;
    }

    /**
     * Runs the base class's doEvents without touching state.
     */
    public void doEvents()
        throws ProtocolException
    {
        setAction(MODE_NONE);
        return;
    }

    /**
     * Empties the field and file lists, then runs the base reset action; mime itself is left as it
     * is.
     */
    public void reset()
        throws ProtocolException
    {
        setAction(MODE_RESET); 
        return;
    }

    public void upload()
        throws ProtocolException
    {
        setAction(MODE_UPLOAD);
        return;
    }

    public void uploadTo(String host)
        throws ProtocolException
    {
        setURL(host);
        setAction(MODE_UPLOAD);

        return;
    }

    /**
     * Takes a 0-based index: callers subtract one from the public index first, so valid values run
     * from 0 to getFileCount() - 1.
     */
    private void checkFileIndex(int indx)
        throws ProtocolException
    {
        if((indx < 0) || (indx >= fileNames.length))
        {
            throw new ProtocolException(ProtocolException.INVALID_FILE_INDEX);
        }

        return;
    }

    /**
     * Resizes both arrays, keeping the leading entries that still fit and leaving new slots null;
     * a negative count counts as 0. Growing from 3 to 5 copies slots 2, 1 and 0 and leaves 3 and 4
     * null, while shrinking from 5 to 2 keeps only slots 0 and 1.
     */
    public void setFileCount(int newNames) throws ProtocolException
    {
        int i, k;

        String[] tfileNames, tfilePaths;

        if(newNames < 0)
        {
            k = 0;
        }
        else
        {
            k = newNames;
        }

        tfileNames = fileNames;
        tfilePaths = filePaths;

        // The setters take the same lock, so their writes are ordered against the swap to the new
        // arrays.
        synchronized(lock)
        {
            fileNames = new String[k];
            filePaths = new String[k];

            // Caps the copy count at the old length, so growing never reads past the old arrays.
            if(k > tfileNames.length)
            {
                k = tfileNames.length;
            }

            // k counts the entries left to copy while i walks down from the highest kept slot to
            // 0.
            for(i = k - 1; k > 0; i--, k--)
            {
                fileNames[i] = tfileNames[i];
                filePaths[i] = tfilePaths[i];
            }
        }

        return;
    }

    public int getFileCount()
    {
        return fileNames.length;
    }

    /**
     * Public indexes start at 1: index 1 writes slot 0, and 0 fails with INVALID_FILE_INDEX.
     */
    public void setFileName(int indx, String value)
        throws ProtocolException
    {
        indx--;

        synchronized(lock)
        {
            checkFileIndex(indx);
            fileNames[indx] = value;
        }

        return; 
    }

    /**
     * Reads without the lock; an index of 0 or above getFileCount() throws INVALID_FILE_INDEX.
     */
    public String getFileName(int indx)
        throws ProtocolException
    {
        indx--;
        checkFileIndex(indx);

        return fileNames[indx];
    }

    public void setFilePath(int indx, String  value)
        throws ProtocolException
    {
        indx--;

        synchronized(lock)
        {  
            checkFileIndex(indx);
            filePaths[indx] = value;
        }

        return;
    }

    public String getFilePath(int indx)
        throws ProtocolException
    {
        indx--;
        checkFileIndex(indx);

        return filePaths[indx];
    }

    /**
     * Same 0-based bounds rule as checkFileIndex, reported as INVALID_FORM_VAR_INDEX.
     */
    private void checkFieldIndex(int indx)
        throws ProtocolException
    {
        if((indx < 0) || (indx >= fieldNames.length))
        {
            throw new ProtocolException(ProtocolException.INVALID_FORM_VAR_INDEX);
        }

        return;
    }

    /**
     * Works like setFileCount on the field arrays; setFieldCount(0) drops every form variable.
     */
    public void setFieldCount(int newFields) throws ProtocolException
    {
        int i, k;

        String[] tfieldNames, tfieldValues;

        if(newFields < 0)
        {
            k = 0;
        }
        else
        {
            k = newFields;
        }

        tfieldNames = fieldNames;
        tfieldValues = fieldValues;

        synchronized(lock)
        {
            fieldNames = new String[k];
            fieldValues = new String[k];

            if(k > tfieldNames.length)
            {
                k = tfieldNames.length;
            }

            for(i = k - 1; k > 0; i--, k--)
            {
                fieldNames[i] = tfieldNames[i];
                fieldValues[i] = tfieldValues[i];
            }
        }

        return;
    }

    public int getFieldCount()
    {
        return fieldNames.length;
    }

    public void setFieldName(int indx, String value)
        throws ProtocolException
    {
        indx--;

        synchronized(lock)
        {
            checkFieldIndex(indx);
            fieldNames[indx] = value;
        }

        return; 
    }

    public String getFieldName(int indx)
        throws ProtocolException
    {
        indx--;
        checkFieldIndex(indx);

        return fieldNames[indx];
    }

    public void setFieldValue(int indx, String  value)
        throws ProtocolException
    {
        indx--;

        synchronized(lock)
        {  
            checkFieldIndex(indx);
            fieldValues[indx] = value;
        }

        return;
    }

    public String getFieldValue(int indx)
        throws ProtocolException
    {
        indx--;
        checkFieldIndex(indx);

        return fieldValues[indx];
    }

    /**
     * Reports MODE_NONE whenever no action is running, because executeAction restores it in its
     * finally block.
     */
    public int getAction()
    {
        return state;
    }

    public void setAction(int newState)
        throws ProtocolException
    {
        executeAction(newState);
        return;
    }

    /**
     * Errors are stored in lastError rather than escaping the try block, so cleanup runs first and
     * the stored error is thrown from finally.
     */
    private void executeAction(int newState)
        throws ProtocolException
    {
        int i, k;

        int fileCount, fieldCount;

        // Gets a fresh random name on each call and resolves against the working directory;
        // MODE_NONE builds the name but returns before creating or deleting anything.
        String tmpFile = "wup" + UUID.randomUUID() + ".tmp";

        // Returns before the lock and the state check, so events can be pumped while an action
        // runs.
        if(newState == MODE_NONE)
        {
            super.doEvents(); 
            return; 
        }

        synchronized(lock)
        {
            // A second action while state is set fails at once with code 532, before checkReady
            // and without changing state.
            if(state != MODE_NONE)
            {
                throw new ProtocolException(532);
            }

            checkReady();
            state = newState;
        }

        try
        {
            switch(newState)
            {
                case MODE_UPLOAD:

                    mime.setAction(5);
                    fieldCount = getFieldCount();
                    fileCount = getFileCount();

                    // Parts are 0-based: with 2 fields and 1 file, parts 0 and 1 carry the fields
                    // and part 2 the file.
                    mime.setPartCount(fieldCount + fileCount);

                    // form variables come first, file parts follow them
                    for(i = 0; i < fieldCount; i++)
                    {
                        // Each value becomes its part's data, marked 7bit, with a
                        // Content-Disposition header quoting the field name.
                        mime.setPartData(i, StringCodec.toBytes(fieldValues[i]));
                        mime.setPartEncoding(i, MultipartBody.ENC_7BIT);

                        mime.setPartHeaders(i,
                            "Content-Disposition: form-data; name=" +
                            "\"" + fieldNames[i] + "\"" + "\r\n"
                        );
                    }

                    for(k = 0; k < fileCount; k++)
                    {
                        // File parts are offset by fieldCount so they follow the fields; each
                        // reads its data from filePaths[k] and quotes fileNames[k] as name and
                        // filePaths[k] as filename.
                        mime.setPartFile(k + fieldCount, filePaths[k]);
                        mime.setDisposition(k + fieldCount, "form-data");
                        mime.setPartContentType(k + fieldCount, "application/octet-stream");
                        mime.setPartEncoding(k + fieldCount, 4);

                        mime.setPartHeaders(k + fieldCount, 
                            "Content-Disposition: form-data; name=" +
                            "\"" + fileNames[k] + "\"" + ";" +
                            " filename=" + "\"" + filePaths[k] + "\"" + "\r\n" +
                            "Content-Type: application/octet-stream" + "\r\n"
                        );
                    }

                    // Raises the count to 2 when there are fewer parts, for example one field and
                    // no files.
                    if(mime.getPartCount() < 2)
                    {
                        mime.setPartCount(2);
                    }

                    // the multipart body is staged in a temporary file and posted from there
                    mime.setMessage(StringCodec.toBytes(tmpFile));
                    mime.setAction(3);
                    // The boundary is read from mime after the body is staged and is sent quoted.
                    setContentType("multipart/form-data; boundary=" + "\"" +mime.getBoundary() + "\"");
    
                    // The staged temporary file becomes the request body, with two CRLFs as post
                    // data.
                    setRemoteFile(tmpFile);
                    setPostData(StringCodec.toBytes("\r\n" + "\r\n")); 

                    super.setAction(2);
                    break;

                case MODE_RESET:

                    setFieldCount(0);
                    setFileCount(0);

                    super.setAction(4);
                    break;
            }
        }
        catch(ProtocolException e)
        {
            // An error already in lastError is kept, and that earlier one is what gets thrown.
            if(lastError == null)
            {
                lastError = e;
            }
        }
        finally
        {
            // Runs on every exit, failures included; a failed delete is ignored.
            try
            {
                (new File(tmpFile)).delete();
            }
            catch(Exception exc) { /* ignore */ }

            synchronized(lock)
            {
                // Reset before any throw, so the next action can start even after a failure.
                state = MODE_NONE;

                if(lastError != null)
                {
                    // A TIMEOUT also drops the connection, ignoring errors from doing so, before
                    // the error is rethrown.
                    if(lastError.getCode() == ProtocolException.TIMEOUT)
                    {
                        try
                        {
                            setConnected(false, 0L);
                        }
                        catch(ProtocolException e) { /* ignore */ }
                    }

                    throw(lastError);
                }
            }
        }

        return; //normal return
    }


    /**
     * A null exception means success and is reported as code 0 with OK.
     */
    public void onConnected(ProtocolException e)
    {
        if(listener != null)
        {
            if(e != null)
            {
                listener.fireConnected(e.getCode(), e.getMessage());
            }
            else
            {
                listener.fireConnected(0, "OK");
            }
        }
    }


    public void onDisconnected(ProtocolException e)
    {
        if(listener != null)
        {
            if(e != null)
            {
                listener.fireDisconnected(e.getCode(), e.getMessage());
            }
            else
            {
                listener.fireDisconnected(0, "OK");
            }
        }
    }


    public void notifyError(ProtocolException e)
    {
        if(listener != null)  listener.fireError(e.getCode(), e.getMessage());
    }


    public void notifyHeader(String field, String value)
    {
        if(listener != null)  listener.fireHeader(field, value);
    }


    public void notifySetCookie(String name, String value, String expires, 
        String domain, String path, boolean secure)
    {
        if(listener != null)
        {
            listener.fireSetCookie(name, value, expires, domain, path, secure);
        }
    }


    /**
     * procID 0 starts upload progress at 0 percent and procID 1 signals a transfer start; neither
     * is reported once lastError is set.
     */
    public void notifyStartTransfer(int procID)
    {
        if(procID == 0 && listener != null && lastError == null)
        {
            listener.fireUploadProgress(0);
        }

        if(procID == 1 && listener != null && lastError == null)
        {
            listener.fireStartTransfer();
        }
    }


    /**
     * Only procID 1 chunks reach the listener, and only while no error is recorded.
     */
    public void notifyTransfer(int procID, int q, byte[] bytes)
    {
        if(procID == 1 && listener != null && lastError == null)
        {
            listener.fireTransfer(q, bytes);
        }
    }


    /**
     * Each chunk of the body reports the percentage of the body sent so far.
     */
    public void notifyTransfer(int q, byte[] bytes)
    {
        // Multiplying as long keeps q * 100 from overflowing int; with q = 512 and bodyLength =
        // 2048 the listener gets 25.
        if(listener != null && lastError == null)
        {
            listener.fireUploadProgress((int)(q * 100L / bodyLength));
        }
    }


    /**
     * procID 0 finishes upload progress at 100 percent and procID 1 ends the transfer; both are
     * suppressed once an error is recorded.
     */
    public void notifyEndTransfer(int procID)
    {
        if(procID == 0 && listener != null && lastError == null)
        {
            listener.fireUploadProgress(100);
        }

        if(procID == 1 && listener != null && lastError == null)
        {
            listener.fireEndTransfer();
        }
    }
}
