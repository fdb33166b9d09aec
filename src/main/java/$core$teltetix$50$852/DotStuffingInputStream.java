/*
 * Reads a file and doubles each '.' that starts a line, as SMTP dot stuffing requires; for example
 * ".a\nb.\n.c" reads out as "..a\nb.\n..c". Bytes already taken from the file but not yet handed
 * out wait in buffer for the next call.
 */
package $core$teltetix$50$852;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Filters data, applying the SMTP dot stuffing idiom.
 **/
class DotStuffingInputStream extends FileInputStream
{
    private static final byte DOT = '.';
    private static final byte NEWLINE = '\n';

    private byte[] buffer = new byte[0];
    private int bufPos = 0;
    private int bufLen = 0;
    private boolean atLineStart = true;

    DotStuffingInputStream(String fileName) throws FileNotFoundException
    {
        super(fileName);
    }

    public int read(byte b[]) throws IOException
    {
        return this.read(b, 0, b.length);
    }

    public int read(byte b[], int off, int len) throws IOException
    {
        // Refills only when fewer than len bytes are waiting: leftovers move to the front of a new
        // buffer and the file fills the rest. -1 comes back only when the file and the buffer are
        // both empty.
        if (len > bufLen)
        {
            // get some data from the superclass.
            byte[] oldBuffer = buffer;
            buffer = new byte[len];
            System.arraycopy(oldBuffer, bufPos, buffer, 0, bufLen);
            int n = super.read(buffer, bufLen, len - bufLen);
            if (n == -1)
            {
                if (bufLen == 0)
                {
                    return -1;
                }
            }
            else
            {
                bufLen += n;
            }
            bufPos = 0;
        }

        int cnt = 0;
        int bufEndPos = bufPos + bufLen;
        while (cnt < len && bufPos < bufEndPos)
        {
            // bufPos is not advanced, so the next pass copies this same dot again with atLineStart
            // now false.
            if (buffer[bufPos] == DOT && atLineStart)
            {
                b[cnt++] = DOT;
                atLineStart = false;
            }
            else
            {

                atLineStart = (buffer[bufPos] == NEWLINE);
                b[cnt++] = buffer[bufPos++];
            }
        }
        bufLen = bufEndPos - bufPos;
        return cnt;
    }
}
