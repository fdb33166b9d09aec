/*
 * Builds and parses MIME multipart bodies held in a fixed table of part slots plus one message
 * slot, each with a row of string header fields, a byte buffer and header and body lengths. A load
 * parses a source, either a file name or raw bytes kept in the message slot, with parseBody,
 * recording each part's header fields and where its body lies, so part content is decoded later
 * from that source on demand. A save writes the message body from the per-part headers and
 * in-memory or file data, encoding each part through a shared StreamCoder and reporting progress
 * to an optional listener. Every public action passes through execute, which refuses to start
 * while another is running.
 */
package $core$teltetix$50$852;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Random;

public class MultipartBody extends ByteBase
{
    static final int MODE_NONE = 0;                 // initial mode
    static final int MODE_FILE = 1;
    static final int MODE_MEMORY = 2;
    static final int MODE_TEMP = 3;
    static final int MODE_STREAM = 4;
    static final int MODE_DEFAULT = 5;

    // constants for encodingType fields
    static final int ENC_7BIT = 0;
    static final int ENC_QUOTED_PRINTABLE = 1;
    static final int ENC_BASE64 = 2;
    static final int ENC_8BIT = 3;
    static final int ENC_BINARY = 4;

    // indices of string fields
    private static final int FIELD_RAW = 0;
    private static final int FIELD_TYPE = 1;
    private static final int FIELD_TYPE_PARAMS = 2;
    private static final int FIELD_CONTENT_ID = 3;
    private static final int FIELD_DISPOSITION = 4;
    private static final int FIELD_DISPOSITION_PARAMS = 5;
    private static final int FIELD_ENCODING = 6;
    private static final int FIELD_FILE_NAME = 7;   // file name to put in Content-Disposition
    private static final int FIELD_NAME = 8;        // part name to put in Content-Type
    private static final int FIELD_DECODED_FILE = 9; // file name containing decoded data
    private static final int FIELD_COUNT = 10;      // number of string fields per part

    // operations recognized by execute()
    private static final int OP_LOAD_FILE = 1;      // reads data from file whose name is stored in data field
    private static final int OP_LOAD_BYTES = 2;     // reads data from data field
    private static final int OP_SAVE_FILE = 3;      // saves data in file whose name is stored in data field
    private static final int OP_SAVE_BYTES = 4;     // puts data to data field
    private static final int OP_RESET = 5;          // initializes all fields and properties

    // part index that denotes multipart body
    private static final int MESSAGE_INDEX = 100;
    private static final int LINE_LENGTH = 76;

    // source types
    private static final int SOURCE_FILE = 1;
    private static final int SOURCE_BYTES = 2;
    // decode destination types
    private static final int DEST_FILE = 1;
    private static final int DEST_BYTES = 2;

    /**
     * Indexed by the ENC_ constants, so ENCODINGS[ENC_BASE64] is the header value for base64;
     * encodingIndex maps the other way.
     */
    private static final String[] ENCODINGS = {
        "7bit", "quoted-printable", "base64", "8bit", "binary"
    };

    /**
     * Created on the first boundary generation in ensureBoundary.
     */
    private Random random = null;                   // used to generate boundary

    /**
     * Shared by decoding, encoding and boundary generation; each use assigns coder.input and
     * coder.output and resets them to null in a finally block, so only one such operation can run
     * at a time.
     */
    private StreamCoder coder = new StreamCoder(null, new Object());

    /**
     * Holds the running operation code while execute runs and MODE_NONE otherwise; execute uses it
     * to reject nested calls.
     */
    private int state = MODE_NONE;
    /**
     * SOURCE_FILE and SOURCE_BYTES share the values of OP_LOAD_FILE and OP_LOAD_BYTES, so only
     * after a load are part contents and sizes read from the source; after a save or reset they
     * come from data and the decoded-file fields.
     */
    private int sourceKind = MODE_NONE;             // set to the last operation after each run
    private String boundary = "";
    private int partCount = 0;
    /**
     * Slots 0 to 99 are parts and slot MESSAGE_INDEX is the whole message; headerLen is the reader
     * position recorded after a header block and bodyLen the body length after it, both set by
     * parseBody.
     */
    private long[] headerLen = new long[MESSAGE_INDEX + 1];
    private long[] bodyLen = new long[MESSAGE_INDEX + 1];
    /**
     * data[MESSAGE_INDEX] holds the message source or result: a file name as bytes for
     * decodeFromFile and encodeToFile, the raw message for decodeFromString, and the encoded body
     * after encodeToString.
     */
    private byte[][] data = new byte[MESSAGE_INDEX + 1][];
    /**
     * Maps an exact, case-sensitive file extension to a pair of content type and transfer encoding
     * for setPartFile; unknown extensions keep the octet-stream and base64 defaults.
     */
    private static final Hashtable FILE_TYPES = createFileTypes();
    private String[][] fields = new String[MESSAGE_INDEX + 1][10];

    // vars used by parser
    private int pos;
    private String text;
    private String paramName;
    private String paramValue;

    // temporary data
    private byte[] savedData;
    private long totalLen;
    private int progressDone;
    
    private Object owner;
    ProgressListener3 listener = null;

    private static Hashtable createFileTypes() {
        Hashtable hashtable = new Hashtable();
        String[] s = {
            "text/html", ENCODINGS[ENC_QUOTED_PRINTABLE]
        };
        hashtable.put("htm", s);
        s = new String[]{
            "text/plain", ENCODINGS[ENC_QUOTED_PRINTABLE]
        };
        hashtable.put("txt", s);
        s = new String[]{
            "image/jpg", ENCODINGS[ENC_BASE64]
        };
        hashtable.put("jpg", s);
        s = new String[]{
            "image/gif", ENCODINGS[ENC_BASE64]
        };
        hashtable.put("gif", s);
        s = new String[]{
            "image/bmp", ENCODINGS[ENC_BASE64]
        };
        hashtable.put("bmp", s);
        s = new String[]{
            "application/stream", ENCODINGS[ENC_BASE64]
        };
        hashtable.put("exe", s);
        return hashtable;
    }

    /**
     * A listener that does not implement ProgressListener3 is dropped, so fireProgress then
     * reports nothing.
     */
    public MultipartBody(Object listener, Object owner) {
        if( listener instanceof ProgressListener3 )
            this.listener = (ProgressListener3)listener;
        this.owner = owner;
        initialize();
    }

    /**
     * Clears every field, buffer and length in all 101 slots; partCount, boundary and sourceKind
     * are left as they are.
     */
    private void initialize() {
        for(int i = 0; i <= MESSAGE_INDEX; ++i)
            for(int j = 0; j < 10; ++j) fields[i][j] = "";
        for(int i = 0; i <= MESSAGE_INDEX; ++i) {
            data[i] = EMPTY_BYTES;
            bodyLen[i] = headerLen[i] = 0L;
            fields[i][FIELD_ENCODING] = "";
        }
        fields[MESSAGE_INDEX][FIELD_ENCODING] = "";
    }

    /**
     * These wrappers and resetData all go through setAction to execute, so each throws BUSY_284 if
     * called while another operation is still running.
     */
    public void decodeFromFile() throws ProtocolException {
        setAction(OP_LOAD_FILE);
    }

    public void decodeFromString() throws ProtocolException {
        setAction(OP_LOAD_BYTES);
    }

    public void encodeToFile() throws ProtocolException {
        setAction(OP_SAVE_FILE);
    }

    public void encodeToString() throws ProtocolException {
        setAction(OP_SAVE_BYTES);
    }

    public void resetData() throws ProtocolException {
        setAction(OP_RESET);
    }

    public int getAction() {
        return state;
    }

    public String getBoundary() {
        return boundary;
    }

    /**
     * An empty boundary lets buildHeaders generate one through ensureBoundary when the message has
     * parts and no explicit type parameters.
     */
    public void setBoundary(String boundary) throws ProtocolException {
        this.boundary = boundary == null ? "" : boundary;
        buildHeaders(MESSAGE_INDEX);
    }

    public String getContentType() {
        return fields[MESSAGE_INDEX][FIELD_TYPE];
    }

    public void setContentType(String contentType) throws ProtocolException {
        fields[MESSAGE_INDEX][FIELD_TYPE] = contentType == null ? "" : contentType;
        buildHeaders(MESSAGE_INDEX);
    }

    public String getContentTypeAttr() {
        return fields[MESSAGE_INDEX][FIELD_TYPE_PARAMS];
    }

    public void setContentTypeAttr(String contentParams) throws ProtocolException {
        fields[MESSAGE_INDEX][FIELD_TYPE_PARAMS] = contentParams == null ? "" : contentParams;
        buildHeaders(MESSAGE_INDEX);
    }

    /**
     * decodeInto overwrites data[MESSAGE_INDEX], which still holds the source, so it is saved
     * first; the return value is taken before the finally block restores the source. A decoding
     * failure yields an empty array rather than an exception.
     */
    public byte[] getMessage() {
        if (sourceKind == SOURCE_BYTES || sourceKind == SOURCE_FILE) {
            byte[] source = data[MESSAGE_INDEX];
            try {
                decodeInto(MESSAGE_INDEX, false);
                return data[MESSAGE_INDEX];
            } catch (ProtocolException _ex) {
                return EMPTY_BYTES;
            } finally {
                data[MESSAGE_INDEX] = source;
            }
        }
        return data[MESSAGE_INDEX];
    }

    /**
     * Copies count bytes from offset, so later changes to b do not affect the stored message; bad
     * bounds throw from System.arraycopy.
     */
    public void setMessage(byte[] b, int offset, int count) throws ProtocolException {
        byte[] tmp = new byte[count];
        System.arraycopy(b, offset, tmp, 0, count);
        setMessage(tmp);
    }

    /**
     * What these bytes mean depends on the next action: a file name for decodeFromFile or
     * encodeToFile, the raw message for decodeFromString.
     */
    public void setMessage(byte[] data) throws ProtocolException {
        this.data[MESSAGE_INDEX] = data == null ? EMPTY_BYTES : data;
    }

    public void setPartData(int index, byte[] b, int offset, int count) throws ProtocolException {
        byte[] tmp = new byte[count];
        System.arraycopy(b, offset, tmp, 0, count);
        setPartData(index, tmp);
    }

    public String getMessageHeaders() {
        return fields[MESSAGE_INDEX][FIELD_RAW];
    }

    public void setMessageHeaders(String header) throws ProtocolException {
        // Headers set here are reused by the next load in place of reading a header block from the
        // source; trimHeader keeps them only up to the first blank line.
        fields[MESSAGE_INDEX][FIELD_RAW] = header == null || header.length() == 0 ? "" : trimHeader(header);
    }

    /**
     * Getters use this to return an empty default for an out-of-range index, while setters call
     * checkIndex and throw INVALID_PART_INDEX. The range is bounded by partCount, not by the
     * number of slots.
     */
    private boolean isValidIndex(int i) {
        return (i >= 0 && i < partCount);
    }

    private void checkIndex(int i) throws ProtocolException {
        if (!isValidIndex(i)) {
            throw new ProtocolException(ProtocolException.INVALID_PART_INDEX);
        }
    }

    public String getPartContentId(int i) throws ProtocolException {
        return isValidIndex(i) ? fields[i][FIELD_CONTENT_ID] : "";
    }

    public void setPartContentId(int i, String contentId) throws ProtocolException {
        checkIndex(i);
        fields[i][FIELD_CONTENT_ID] = contentId == null ? "" : contentId;
        buildHeaders(i);
    }

    public String getPartContentType(int i) throws ProtocolException {
        return isValidIndex(i) ? fields[i][FIELD_TYPE] : "";
    }

    public void setPartContentType(int i, String type) throws ProtocolException {
        checkIndex(i);
        fields[i][FIELD_TYPE] = type == null ? "" : type;
        buildHeaders(i);
    }

    public String getPartContentTypeAttr(int i) throws ProtocolException {
        return isValidIndex(i) ? fields[i][FIELD_TYPE_PARAMS] : "";
    }

    public void setPartContentTypeAttr(int i, String params) throws ProtocolException {
        checkIndex(i);
        fields[i][FIELD_TYPE_PARAMS] = params == null ? "" : params;
        buildHeaders(i);
    }

    public String getPartContentDisposition(int i) throws ProtocolException {
        return isValidIndex(i) ? fields[i][FIELD_DISPOSITION] : "";
    }

    public void setDisposition(int i, String disposition) throws ProtocolException {
        checkIndex(i);
        fields[i][FIELD_DISPOSITION] = disposition == null ? "" : disposition;
        buildHeaders(i);
    }

    public String getPartContentDispositionAttr(int i) throws ProtocolException {
        return isValidIndex(i) ? fields[i][FIELD_DISPOSITION_PARAMS] : "";
    }

    public void setPartContentDispositionAttr(int i, String dispositionParams) throws ProtocolException {
        checkIndex(i);
        fields[i][FIELD_DISPOSITION_PARAMS] = dispositionParams == null ? "" : dispositionParams;
        buildHeaders(i);
    }

    /**
     * Case-insensitive; an empty or unknown name maps to 0, ENC_7BIT, so such parts are copied
     * without decoding.
     */
    private static int encodingIndex(String s) {
        for (int i = 0; i < 5; ++i) {
            if (ENCODINGS[i].equalsIgnoreCase(s)) {
                return i;
            }
        }
        return 0;
    }

    public int getEncodingType(int i) throws ProtocolException {
        return isValidIndex(i) ? encodingIndex(fields[i][FIELD_ENCODING]) : -1;
    }

    public void setPartEncoding(int i, int encoding) throws ProtocolException {
        checkIndex(i);
        // Out-of-range codes fall back to ENC_7BIT instead of throwing.
        if (encoding < ENC_7BIT || encoding > ENC_BINARY) {
            encoding = ENC_7BIT;
        }
        fields[i][FIELD_ENCODING] = ENCODINGS[encoding];
        buildHeaders(i);
    }

    /**
     * Decodes part i straight from the loaded source: it reopens the file or byte array, wraps it
     * in a DecodeInputStream built with headerLen[i] and bodyLen[i], and writes decoded bytes
     * either to decoded<i>.tmp in the working directory or into data[i]. Callers check sourceKind
     * first, since only a load leaves a source to reopen.
     */
    private void decodeInto(int i, boolean toFile) throws ProtocolException {
        InputStream inputStream = null;
        try {
            switch (sourceKind) {
                case SOURCE_FILE:
                    try {
                        inputStream = new FileInputStream(StringCodec.fromBytes(data[MESSAGE_INDEX]));
                    } catch (FileNotFoundException fileNotFoundException) {
                        throw new ProtocolException(ProtocolException.OPEN_FILE_FAILED);
                    }
                    break;
                case SOURCE_BYTES:
                    inputStream = new ByteArrayInputStream(data[MESSAGE_INDEX]);
                    break;
            }
            coder.input = new DecodeInputStream(inputStream, headerLen[i], bodyLen[i]);
            if (toFile) {
                try {
                    // The fixed name means each decode of the same index overwrites the previous
                    // file.
                    coder.output = new FileOutputStream("decoded" + i + ".tmp");
                } catch (IOException ioexception) {
                    throw new ProtocolException(ProtocolException.CREATE_FILE_FAILED);
                }
            } else {
                coder.output = new ByteArrayOutputStream();
            }
            try {
                switch (getEncodingType(i)) {
                    case ENC_QUOTED_PRINTABLE:
                        coder.decodeQuotedPrintable();
                        break;
                    case ENC_BASE64:
                        coder.decodeBase64();
                        break;
                    default:
                        // 7bit, 8bit, binary and unknown encodings are copied in 20000-byte chunks
                        // until read returns 0 or less.
                        byte[] b = new byte[20000];
                        for (int count = 0; ( count = coder.input.read(b) ) > 0; ) {
                            coder.output.write(b, 0, count);
                        }
                        break;
                }
            } catch (IOException ioexception) {
                throw new ProtocolException(ProtocolException.WRITE_FILE_FAILED);
            }
            if (toFile) {
                fields[i][FIELD_DECODED_FILE] = "decoded" + i + ".tmp";
            } else {
                data[i] = ((ByteArrayOutputStream) coder.output).toByteArray();
            }
        } finally {
            // Streams are closed and detached even on failure so the shared coder holds no stale
            // streams for the next operation.
            if (coder.input != null) {
                try {
                    coder.input.close();
                } catch (IOException _ex) {
                }
            }
            if (coder.output != null) {
                try {
                    coder.output.close();
                } catch (IOException _ex) {
                }
            }
            coder.input = null;
            coder.output = null;
        }
    }

    /**
     * The first call after a load decodes to a temporary file and caches its name in
     * FIELD_DECODED_FILE; later calls return that name without decoding again. With no source and
     * no file set, an empty string is returned.
     */
    public String getPartDecodedFile(int i) throws ProtocolException {
        if (!isValidIndex(i)) {
            return "";
        }
        String s = fields[i][FIELD_DECODED_FILE];
        if (s.length() > 0) {
            return s;
        }
        if (sourceKind != SOURCE_BYTES && sourceKind != SOURCE_FILE) {
            return "";
        }
        decodeInto(i, true);
        return fields[i][FIELD_DECODED_FILE];
    }

    /**
     * When neither encoding nor content type is set, or the part is named after an earlier file,
     * defaults are derived from the file name.
     */
    public void setPartFile(int i, String file) throws ProtocolException {
        checkIndex(i);
        fields[i][FIELD_DECODED_FILE] = file == null ? "" : file;
        // && binds tighter than ||, so defaults apply when a file name was already set, or when
        // encoding and type are both empty.
        if (fields[i][FIELD_FILE_NAME].length() > 0 || fields[i][FIELD_ENCODING].length() == 0
                && fields[i][FIELD_TYPE].length() == 0) {
            String name = new File(file).getName();
            // These setters rebuild headers, but the table lookup below then writes the fields
            // directly; the setName, setDisposition and setFileName calls afterwards rebuild the
            // header with the final values.
            setPartEncoding(i, ENC_BASE64);
            setPartContentType(i, "application/octet-stream");
            try {
                // With no dot, lastIndexOf gives -1 and the whole name becomes the key, so README
                // finds nothing; a.txt yields txt, giving text/plain with quoted-printable.
                String extension = name.substring(name.lastIndexOf('.') + 1);
                String s[];
                if ((s = (String[]) FILE_TYPES.get(extension)) != null) {
                    fields[i][FIELD_TYPE] = s[0];
                    fields[i][FIELD_ENCODING] = s[1];
                }
            } catch (Exception _ex) {
            }
            // setName must run before setFileName because buildDispositionParams reads the name
            // field; "/tmp/a.txt" gives disposition params name="a.txt"; filename="a.txt". setName
            // also replaces the type params with name="a.txt".
            setName(i, name);
            setDisposition(i, "attachment");
            setFileName(i, name);
        }
    }

    /**
     * After a load every call decodes afresh from the source into data[i]; otherwise it returns
     * whatever setPartData stored.
     */
    public byte[] getPartContent(int i) throws ProtocolException {
        if (!isValidIndex(i)) {
            return EMPTY_BYTES;
        }
        if (sourceKind == SOURCE_BYTES || sourceKind == SOURCE_FILE) {
            decodeInto(i, false);
        }
        return data[i];
    }

    public void setPartData(int i, byte[] bytes) throws ProtocolException {
        checkIndex(i);
        // Encoding and type are guessed only when neither is set; the part's raw header text is
        // not rebuilt here.
        data[i] = bytes = bytes == null ? EMPTY_BYTES : bytes;
        if (fields[i][FIELD_ENCODING].length() == 0
                && fields[i][FIELD_TYPE].length() == 0) {
            boolean flag = false;
            // Any control byte other than CR, LF or tab ends the scan with base64 and
            // application/octet-stream; otherwise a byte above '~' selects quoted-printable, else
            // 7bit, both with text/plain.
            for (int j = bytes.length - 1; j >= 0; j--) {
                // A negative byte casts to a char of 0xFF80 or more, so bytes 0x80 to 0xFF count
                // as above '~'; for example 0xE9 becomes 0xFFE9 and makes the part
                // quoted-printable.
                char c = (char) bytes[j];
                if (c < ' ' && c != '\r' && c != '\n' && c != '\t') {
                    fields[i][FIELD_ENCODING] = ENCODINGS[ENC_BASE64];
                    fields[i][FIELD_TYPE] = "application/octet-stream";
                    return;
                }
                if (c > '~') {
                    flag = true;
                }
            }
            fields[i][FIELD_ENCODING] = flag ? ENCODINGS[ENC_QUOTED_PRINTABLE]
                    : ENCODINGS[ENC_7BIT];
            fields[i][FIELD_TYPE] = "text/plain";
            return;
        }
    }

    public String getPartFilename(int i) throws ProtocolException {
        return isValidIndex(i) ? fields[i][FIELD_FILE_NAME] : "";
    }

    public void setFileName(int i, String fileName) throws ProtocolException {
        checkIndex(i);
        fields[i][FIELD_FILE_NAME] = fileName == null ? "" : fileName;
        buildDispositionParams(i);
        buildHeaders(i);
    }

    public String getPartName(int i) throws ProtocolException {
        return isValidIndex(i) ? fields[i][FIELD_NAME] : "";
    }

    public void setName(int i, String name) throws ProtocolException {
        checkIndex(i);
        fields[i][FIELD_NAME] = name == null ? "" : name;
        buildNameParam(i);
        buildHeaders(i);
    }

    public String getPartHeaders(int i) throws ProtocolException {
        return isValidIndex(i) ? fields[i][FIELD_RAW] : "";
    }

    /**
     * Makes the block end in exactly one CRLF and drops everything from the first blank line on.
     * A: 1 gains two CRLFs, the first double CRLF sits at index 4, and substring(0, 6) returns A:
     * 1 with one CRLF; A: 1, a blank line and body gives the same result.
     */
    private static String trimHeader(String header) {
        String s = header.endsWith("\r") ? header + '\n' : header + "\r\n";
        s += "\r\n";
        s = s.substring(0, s.indexOf("\r\n\r\n") + 2);
        return s;
    }

    public void setPartHeaders(int i, String header) throws ProtocolException {
        checkIndex(i);
        fields[i][FIELD_RAW] = header == null ? "" : trimHeader(header);
    }

    /**
     * Without a loaded source, the size is the decoded file's length when one is set, else the
     * data length. After a load it comes from bodyLen, estimating base64 as three quarters of the
     * encoded length with integer arithmetic: 102 encoded bytes give 76.
     */
    public int getSize(int i) throws ProtocolException {
        if (!isValidIndex(i)) {
            return 0;
        }
        if (sourceKind != SOURCE_FILE && sourceKind != SOURCE_BYTES) {
            String s = fields[i][FIELD_DECODED_FILE];
            if (s.length() == 0) {
                return data[i].length;
            }
            try {
                return (int) new File(s).length();
            } catch (Exception _ex) {
                return 0;
            }
        }
        switch (getEncodingType(i)) {
            case ENC_BASE64:
                return (int) Math.floor(bodyLen[i] * 3L / 4L);
        }
        return (int) bodyLen[i];
    }

    public int getPartCount() {
        return partCount;
    }

    /**
     * Only 0 to 99 are accepted because slot 100 is the message. The message header is rebuilt
     * only when the old or new count is zero, since buildHeaders' multipart/mixed and boundary
     * defaults depend on partCount > 0.
     */
    public void setPartCount(int partCount) throws ProtocolException {
        if (partCount < 0 || partCount >= MESSAGE_INDEX) {
            throw new ProtocolException(ProtocolException.INVALID_PART_INDEX);
        }
        int oldCount = this.partCount;
        this.partCount = partCount;
        if (partCount == 0 || oldCount == 0) {
            buildHeaders(MESSAGE_INDEX);
        }
    }

    /**
     * Takes the header name from pos up to the next colon and moves pos past it; false at the end
     * of text or when no colon remains ends parsing.
     */
    private boolean hasNextHeader() throws ProtocolException {
        if (pos == text.length()) {
            return false;
        }
        int i = text.indexOf(':', pos);
        if (i == -1) {
            return false;
        }
        paramName = text.substring(pos, i);
        pos = i + 1;
        return true;
    }

    /**
     * Reads the value after the colon, joining continuation lines that start with a space or tab
     * with one space; it relies on every line ending in CRLF. For " text/plain;" then CRLF, tab
     * and "charset=x" CRLF, the value is "text/plain; charset=x" and pos lands after the last
     * CRLF.
     */
    private void readHeaderLine() throws ProtocolException {
        int length = text.length();
        StringBuffer stringBuffer = new StringBuffer();
        int i;
        do {
            i = text.indexOf("\r\n", pos);
            stringBuffer.append(text.substring(pos, i));
            // Stops when this CRLF ends the text, so charAt is never read past the end.
            if (i + 2 == length) {
                break;
            }
            char c = text.charAt(i + 2);
            if (c == ' ' || c == '\t') {
                pos = i + 3;
                stringBuffer.append(' ');
                continue;
            }
            break;
        } while (true);
        pos = i + 2;
        paramValue = stringBuffer.toString().trim();
    }

    /**
     * Returns the value after the first occurrence of param, or null when absent. A quoted value
     * ends at the first quote not preceded by a backslash; an unquoted one ends at ';', space or
     * tab, a backslash skipping the next character. For boundary="abc"; x=1 it returns abc. An
     * unterminated quote or running off the end throws ProtocolException 289.
     */
    private static String headerParam(String s, String param)
            throws ProtocolException {
        int i = s.indexOf(param);
        if (i == -1) {
            return null;
        }
        try {
            i += param.length();
            for (; s.charAt(i) == ' ' || s.charAt(i) == '\t'; i++);
            if (s.charAt(i) == '"') {
                // skip escaped quotes when looking for the closing one
                for (int j = i + 1; (j = s.indexOf('"', j)) != -1; j++) {
                    if (s.charAt(j - 1) != '\\') {
                        return s.substring(i + 1, j);
                    }
                }
                throw new ProtocolException(289);
            }
            for (int j = i; j < s.length(); j++) {
                char c = s.charAt(j);
                if (c == ';' || c == ' ' || c == '\t') {
                    return s.substring(i, j);
                }
                if (c == '\\') {
                    j++;
                }
            }
            return s.substring(i);
        } catch (IndexOutOfBoundsException e) {
            throw new ProtocolException(289);
        }
    }

    /**
     * For the message the type parameters supply the boundary; for a part they supply its name.
     */
    private void parseBoundaryOrName(int partIndex) throws ProtocolException {
        String typeParams = fields[partIndex][FIELD_TYPE_PARAMS];
        String value;
        if (partIndex == MESSAGE_INDEX) {
            if ((value = headerParam(typeParams, "boundary=")) != null) {
                boundary = value;
            }
        } else if ((value = headerParam(typeParams, "name=")) != null) {
            fields[partIndex][FIELD_NAME] = value;
        }
    }

    /**
     * Splits at the first ';': the text before it becomes the type, the trimmed rest the
     * parameters, which are then searched for a boundary or name.
     */
    private void parseContentType(int partIndex) throws ProtocolException {
        int i = paramValue.indexOf(';');
        if (i == -1) {
            fields[partIndex][FIELD_TYPE] = paramValue;
            return;
        }
        fields[partIndex][FIELD_TYPE] = paramValue.substring(0, i);
        String s = paramValue.substring(i + 1).trim();
        fields[partIndex][FIELD_TYPE_PARAMS] = s;
        parseBoundaryOrName(partIndex);
    }

    /**
     * The message slot ignores disposition parameters; for a part, name= and filename= fill the
     * name and file-name fields, so a later header's name replaces an earlier one.
     */
    private void parseDispositionParams(int partIndex) throws ProtocolException {
        String s = fields[partIndex][FIELD_DISPOSITION_PARAMS];
        if (partIndex == MESSAGE_INDEX) {
            return;
        }
        String value;
        if ((value = headerParam(s, "name=")) != null) {
            fields[partIndex][FIELD_NAME] = value;
        }
        if ((value = headerParam(s, "filename=")) != null) {
            fields[partIndex][FIELD_FILE_NAME] = value;
        }
    }

    private void parseDisposition(int partIndex) throws ProtocolException {
        int i = paramValue.indexOf(';');
        if (i == -1) {
            fields[partIndex][FIELD_DISPOSITION] = paramValue;
            return;
        }
        fields[partIndex][FIELD_DISPOSITION] = paramValue.substring(0, i);
        String s = paramValue.substring(i + 1).trim();
        fields[partIndex][FIELD_DISPOSITION_PARAMS] = s;
        parseDispositionParams(partIndex);
    }

    /**
     * Fills fields[partIndex] from text; only MIME-Version, Content-Id, Content-Type,
     * Content-Disposition and Content-Transfer-Encoding are used, other headers are read and
     * skipped.
     */
    void parseHeaders(int partIndex) throws ProtocolException {
        // A slot with no header lines gets text/plain with an iso-8859-1 charset instead.
        if (text.length() == 0) {
            fields[partIndex][FIELD_RAW] = "text/plain;\r\n\tcharset=\"iso-8859-1\"\r\n";
            fields[partIndex][FIELD_TYPE] = "text/plain";
            fields[partIndex][FIELD_TYPE_PARAMS] = "charset=\"iso-8859-1\"";
            return;
        }
        pos = 0;
        fields[partIndex][FIELD_RAW] = text;
        do {
            if (!hasNextHeader()) {
                break;
            }
            readHeaderLine();
            if (paramName.equalsIgnoreCase("MIME-Version")) {
                // Only the message is checked: a version not starting with 1.0 fails with error
                // 281.
                if (partIndex == MESSAGE_INDEX && !paramValue.startsWith("1.0")) {
                    throw new ProtocolException(281);
                }
                continue;
            }
            if (paramName.equalsIgnoreCase("Content-Id")) {
                fields[partIndex][FIELD_CONTENT_ID] = paramValue;
                continue;
            }
            if (paramName.equalsIgnoreCase("Content-Type")) {
                parseContentType(partIndex);
                continue;
            }
            if (paramName.equalsIgnoreCase("Content-Disposition")) {
                parseDisposition(partIndex);
                continue;
            }
            if (paramName.equalsIgnoreCase("Content-Transfer-Encoding")) {
                fields[partIndex][FIELD_ENCODING] = paramValue;
            }
        } while (true);
    }

    /**
     * Reads through the source once, with LimitedInputStream covering progress 0 to 100. It
     * records the message header, skips the preamble to the first boundary, then for each part
     * parses its header block and records where its body starts and how long it is, so later reads
     * can decode parts without holding them in memory.
     */
    void parseBody(InputStream source, long length) throws ProtocolException {
        LimitedInputStream stream = new LimitedInputStream(source, length, 0, 100, this, owner);
        BoundaryReader body = new BoundaryReader(stream, "\r\n\r\n");
        // Headers preset through setMessageHeaders are used as they are; otherwise the header
        // block is read from the stream up to the first blank line.
        if (text.length() == 0) {
            text = body.readToDelimiter() + "\r\n";
        }
        fields[MESSAGE_INDEX][FIELD_RAW] = text;
        parseHeaders(MESSAGE_INDEX);
        headerLen[MESSAGE_INDEX] = body.getPosition();
        // Without a boundary the message is not split into parts, and bodyLen -1 marks that case.
        if (boundary.length() == 0) {
            partCount = 0;
            bodyLen[MESSAGE_INDEX] = -1L;
            return;
        }
        body.setDelimiter("--" + boundary);
        body.readToDelimiter();
        // The subtraction removes the first boundary line, two dashes plus the boundary, from the
        // length read.
        bodyLen[MESSAGE_INDEX] = body.getPosition() - headerLen[MESSAGE_INDEX]
                - (boundary.length() + 2);
        String delimiter = "--" + boundary;
        int delimiterLength = delimiter.length() + 2;
        // At most 100 part slots are filled, since index 100 is the message slot.
        for (partCount = 0; partCount < MESSAGE_INDEX; partCount++) {
            body.setDelimiter("\r\n\r\n");
            String partHead = body.readToDelimiter();
            // After the closing boundary the chunk begins with two dashes, marking the end of the
            // parts.
            if (partHead.startsWith("--")) {
                return;
            }
            // The chunk starts with the CRLF that ends the boundary line, so substring(2) drops
            // it; two characters or fewer means no header lines, which yields the text/plain
            // default.
            text = partHead.length() <= 2 ? "" : partHead.substring(2) + "\r\n";
            parseHeaders(partCount);
            headerLen[partCount] = body.getPosition();
            body.setDelimiter(delimiter);
            // If the reader reports the boundary was not found, the part is unterminated and
            // parsing fails.
            if (!body.isDelimiterFound()) {
                throw new ProtocolException(ProtocolException.NO_MIME_BOUNDARY);
            }
            // delimiterLength covers the CRLF before the delimiter plus the delimiter itself;
            // boundary "abc" gives 2 + 5 = 7.
            bodyLen[partCount] = body.getPosition() - headerLen[partCount]
                    - delimiterLength;
        }
        return;
    }

    /**
     * Generates a boundary only while it is empty, so repeated header rebuilds keep the same one:
     * 30 random bytes are encoded by the coder and prefixed with Next_Part_. Errors from the coder
     * are ignored.
     */
    void ensureBoundary() {
        if (boundary.length() == 0) {
            if (random == null) {
                random = new Random();
            }
            byte[] b = new byte[30];
            random.nextBytes(b);
            coder.setDecodedData(b);
            coder.setFormat(1);
            try {
                coder.setAction(4);
            } catch (ProtocolException ex) {
            }
            boundary = "Next_Part_" + StringCodec.fromBytes(coder.getEncodedData());
        }
    }

    /**
     * Replaces all type parameters, including any charset, with name="...", or clears them for an
     * empty name.
     */
    private void buildNameParam(int partIndex) throws ProtocolException {
        String s = fields[partIndex][FIELD_NAME];
        fields[partIndex][FIELD_TYPE_PARAMS] = s.length() > 0 ? "name=\"" + s + "\"" : "";
    }

    /**
     * With both values set this gives name="a"; filename="b"; with only a file name the result
     * starts with "; ".
     */
    private void buildDispositionParams(int partIndex) throws ProtocolException {
        String name = fields[partIndex][FIELD_NAME];
        String fileName = fields[partIndex][FIELD_FILE_NAME];
        StringBuffer stringBuffer = new StringBuffer();
        if (name.length() > 0) {
            stringBuffer.append("name=\"" + name + "\"");
        }
        if (fileName.length() > 0) {
            stringBuffer.append("; filename=\"" + fileName + "\"");
        }
        fields[partIndex][FIELD_DISPOSITION_PARAMS] = stringBuffer.toString();
    }

    /**
     * Regenerates a slot's raw header text from its fields; each line ends in CRLF with no
     * trailing blank line, which writeBody adds, and the message also starts with a MIME-Version
     * line. Type falls back to multipart/mixed for a message with parts, else text/plain, and
     * parameters to a generated boundary or the iso-8859-1 charset.
     */
    private void buildHeaders(int partIndex) throws ProtocolException {
        StringBuffer raw = new StringBuffer();
        if (partIndex == MESSAGE_INDEX) {
            raw.append("MIME-Version: 1.0 (produced by IP*Works! www.vendor.example)\r\n");
        }
        String s = fields[partIndex][FIELD_CONTENT_ID];
        if (s.length() > 0) {
            raw.append("Content-Id: ").append(s).append("\r\n");
        }
        raw.append("Content-Type: ");
        s = fields[partIndex][FIELD_TYPE];
        if (s.length() > 0) {
            raw.append(s);
        } else if (partIndex == MESSAGE_INDEX && partCount > 0) {
            raw.append("multipart/mixed");
        } else {
            raw.append("text/plain");
        }
        raw.append(";\t");
        s = fields[partIndex][FIELD_TYPE_PARAMS];
        if (s.length() > 0) {
            raw.append(s);
        } else if (partIndex == MESSAGE_INDEX
                && partCount > 0) {
            // A message with explicit type parameters never gets a boundary from this branch.
            ensureBoundary();
            raw.append("boundary=\"" + boundary + "\"");
        } else {
            raw.append("charset=\"iso-8859-1\"");
        }
        raw.append("\r\n");
        s = fields[partIndex][FIELD_DISPOSITION];
        if(s.length() > 0) {
            raw.append("Content-Disposition: " + s);
            s = fields[partIndex][FIELD_DISPOSITION_PARAMS];
            if(s.length() > 0) raw.append("; " + s);
            raw.append("\r\n");
        }
        s = fields[partIndex][FIELD_ENCODING];
        if (s.length() > 0) {
            raw.append("Content-Transfer-Encoding: " + s + "\r\n");
        }
        fields[partIndex][FIELD_RAW] = raw.toString();
    }

  /**
   * Encodes one part into dest through the shared coder, reading from its decoded file when one is
   * set, else from data. dest is left open for the caller; only the input is closed.
   */
  private void writePart(OutputStream dest, int partIndex)
      throws ProtocolException {
    coder.output = dest;
    try {
      InputStream from;
      if (fields[partIndex][FIELD_DECODED_FILE].length() > 0) {
        try {
          from = new FileInputStream(fields[partIndex][FIELD_DECODED_FILE]);
        }
        catch (FileNotFoundException fileNotFoundException) {
          throw new ProtocolException(ProtocolException.OPEN_FILE_FAILED);
        }
      }
      else {
        from = new ByteArrayInputStream(data[partIndex]);
      }
      int len = getSize(partIndex);
      // Each part gets a share of 100 proportional to its size. With sizes 300 and 700, totalLen
      // is 1001, so the first part covers 0 to 29 and the second 29 to 98.
      int avail = (int)(len * 100L / totalLen);
      coder.input = new LimitedInputStream(from, len, progressDone,
                                        progressDone + avail, this, owner);
      progressDone += avail;
      try {
        switch (getEncodingType(partIndex)) {
          case ENC_QUOTED_PRINTABLE:
            coder.encodeQuotedPrintable();
            break;
          case ENC_BASE64:
            coder.encodeBase64();
            break;
          default:
            byte[] b = new byte[20000];
            int count;
            while ( ( count = coder.input.read(b)) > 0) {
              coder.output.write(b, 0, count);
            }
        }
      }
      catch (IOException ioexception) {
        throw new ProtocolException(ProtocolException.WRITE_FILE_FAILED);
      }
    }
    finally {
      if (coder.input != null) {
        try {
          coder.input.close();
        }
        catch (IOException _ex) {}
      }
      coder.input = null;
      coder.output = null;
    }
  }

  /**
   * Writes only the body; the message header stays in fields[MESSAGE_INDEX][FIELD_RAW]. Layout:
   * CRLF and the boundary line, then for each part CRLF, header, CRLF, encoded body and the
   * boundary line again, then two dashes and CRLF after the last. Nothing is written without
   * parts.
   */
  private void writeBody(OutputStream dest) throws ProtocolException {
    // Rebuilding first makes sure a boundary exists before it is written.
    buildHeaders(MESSAGE_INDEX);
    try {
      if (partCount > 0) {
        byte[] b = StringCodec.toBytes("\r\n--" + boundary);
        dest.write(b);
        progressDone = 0;
        // Starting at 1 keeps the divisor in writePart above zero even when every part is empty.
        totalLen = 1L;
        for (int i = 0; i < partCount; i++) {
          totalLen += (long)getSize(i);
        }
        for (int i = 0; i < partCount; ++i) {
          // The part header already ends in CRLF, so the CRLF after it forms the blank line before
          // the body.
          dest.write(CRLF);
          dest.write(StringCodec.toBytes(fields[i][FIELD_RAW]));
          dest.write(CRLF);
          writePart(dest, i);
          dest.write(b);
        }
        dest.write(StringCodec.toBytes("--\r\n"));
      }
    }
    catch (IOException ioexception) {
      throw new ProtocolException(ProtocolException.WRITE_FILE_FAILED);
    }
  }

    public void setAction(int i) throws ProtocolException {
        execute(i);
    }

    /**
     * Runs one operation at a time: state is set for its duration and any call arriving meanwhile
     * throws BUSY_284. Every IOException becomes error 4, and in all cases streams are closed,
     * sourceKind is set to op and state is reset.
     */
    private void execute(int op) throws ProtocolException {
        if (state != MODE_NONE) {
            throw new ProtocolException(ProtocolException.BUSY_284);
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            state = op;
            switch (op) {
                case OP_LOAD_FILE:  // '\001'
                    // The source and preset message header are captured before initialize clears
                    // them; the file is opened before initialize, so a missing file fails with the
                    // old parts intact.
                    savedData = data[MESSAGE_INDEX];
                    text = fields[MESSAGE_INDEX][FIELD_RAW];
                    String fileName = StringCodec.fromBytes(savedData);
                    inputStream = new FileInputStream(fileName);
                    initialize();
                    data[MESSAGE_INDEX] = savedData;
                    parseBody(inputStream, new File(fileName).length());
                    break;
                
                case OP_LOAD_BYTES: // '\002'
                    savedData = data[MESSAGE_INDEX];
                    text = fields[MESSAGE_INDEX][FIELD_RAW];
                    inputStream = new ByteArrayInputStream(data[MESSAGE_INDEX]);
                    initialize();
                    data[MESSAGE_INDEX] = savedData;
                    parseBody(inputStream, savedData.length);
                    break;

                case OP_SAVE_FILE:  // '\003'
                    // The message slot's bytes name the output file.
                    outputStream = new FileOutputStream(StringCodec.fromBytes(data[MESSAGE_INDEX]));
                    writeBody(outputStream);
                    break;
                
                case OP_SAVE_BYTES: // '\004'
                    outputStream = new ByteArrayOutputStream();
                    writeBody(outputStream);
                    // The encoded body replaces the message slot.
                    data[MESSAGE_INDEX] = ((ByteArrayOutputStream) outputStream).toByteArray();
                    break;
                
                case OP_RESET:  // '\005'
                    initialize();
                    break;
                
            }
        } catch (IOException ioexception) {
            throw new ProtocolException(4);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException _ex) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException _ex) {
                }
            }
            // Set even if the operation failed, so a failed load still makes getters decode from
            // the source.
            sourceKind = op;
            state = MODE_NONE;
        }
    }

    /**
     * Relays progress to the listener, if the constructor accepted one.
     */
    public void fireProgress(int progress) {
        if(listener != null) listener.fireProgress(progress);
    }
}
