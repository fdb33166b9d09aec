package $core$teltetix$50$852;

/** ByteArrayBuffer simulates a byte array buffer that automatically
 * expands.  Note: all the methods provided by this
 * class are never synchronized; that is, we assume this is a single-
 * thread class.
 */
class ByteArrayBuffer {

    private byte[] buf = new byte[256];
    private int count;

    /**
     * Reset the buffer's count to 0.
     */
    void clear() {
        count = 0;

        // Replaces any array that grew or was wrapped, so a large or caller-owned array is not
        // kept.
        if (buf.length != 256)
            buf = new byte[256];
    }

    /**
     * Wrap a ByteArrayBuffer around a byte array. The array is used
     * directly, without a copy.
     */
    ByteArrayBuffer wrap(byte[] aByte) {
        // After wrapping, count equals the length, so any non-empty append reallocates first.
        // remove, however, shifts bytes inside the caller's array.
        buf = aByte;
        count = buf.length;
        return(this);
    }

    /**
     * Append bytes to the buffer array.  Automatically extends
     * itself to accommodate for byte arrays too large to fit
     * current buffer.  In the case where the buffer is empty,
     * wrap is called.
     *
     * @param b array of bytes to be appended
     */
    ByteArrayBuffer append(byte[] b) {
        // On an empty buffer, b itself becomes the storage rather than being copied.
        if (count == 0) {
            return (wrap(b));
        } else {
            return (appendBytes(b));
        }
    }

    /**
     * Append the content of another buffer to the buffer array.
     *
     * @param aBuf buffer whose bytes are appended
     */
    ByteArrayBuffer appendBuffer(ByteArrayBuffer aBuf) {
        byte[] aByte = aBuf.toByteArray();
        appendBytes(aByte);
        return(this);
    }

    /**
     * Append bytes to the buffer array.  Automatically extends
     * itself to accommodate for byte arrays too large to fit
     * current buffer.
     *
     * @param b array of bytes to be appended
     */
    ByteArrayBuffer appendBytes(byte[] b) {
        if (b != null) {

            if ((count + b.length) > buf.length) {
                // New capacity is the needed size plus a quarter; for example, 200 bytes held plus
                // 100 appended gives 375.
                byte[] nb = new byte[(count + b.length) + ((count + b.length) / 4)];
                System.arraycopy(buf, 0, nb, 0, count);
                buf = nb;
            }

            System.arraycopy(b, 0, buf, count, b.length);
            count += b.length;
        }

        return(this);
    }

    /**
     * Append a range of bytes to the buffer array. Automatically extends
     * itself to accommodate for byte arrays too large to fit
     * current buffer.
     *
     * @param b array of bytes to be appended
     */
    ByteArrayBuffer appendRange(byte[] b, int off, int len) {
        if (b != null) {

            if ((count + len) > buf.length) {
                byte[] nb = new byte[(count + len) + ((count + len) / 4)];
                System.arraycopy(buf, 0, nb, 0, count);
                buf = nb;
            }

            System.arraycopy(b, off, buf, count, len);
            count += len;
        }

        return(this);
    }

    /**
     * A convenience method to append integer data to the byte array.
     *
     * @param i an integer to be appended to the buffer.
     */
    ByteArrayBuffer appendInt(int i) {
        return(appendBytes(StringCodec.intToBytes(i)));
    }

    /**
     * Remove from this buffer a given number of bytes starting
     * with a specified index.
     *
     * @param index the index of the first byte to be removed.
     * @param len the number of bytes to be removed.
     */
    ByteArrayBuffer remove(int index, int len) {
        // Shifts the tail left; when the range reaches the end, only count drops.
        if ((index + len) < count) System.arraycopy(buf, index+len, buf, index, count - index - len);
        count -= len;
        return(this);
    }

    /**
     * Find the occurrence of b in the buffer array.
     *
     * @param b the byte array to find
     * @param occur the index to start searching from.
     */
    int indexOfFrom(byte[] b, int occur) {
        if (b.length == 0) return(-1);

        // Last start index where b still fits; for example, count 10 and a pattern of length 3
        // check up to index 7.
        int limit = count - b.length + 1;
        byte b0 = b[0];

        for (int i = occur; i < limit; i++) {
            if (buf[i] == b0) {
                boolean aMatch = true;
                for (int j=1; j < b.length; j++) {
                    if (buf[i+j] != b[j]) {
                        aMatch = false;
                        break;
                    }
                }

                if (aMatch) return(i);
            }
        }

        return(-1);
    }

    /**
     * Find the first occurrence of b in the buffer array.
     *
     * @param b the byte array to find
     */
    int indexOf(byte[] b) {
        return indexOfFrom(b, 0);
    }

    /**
     * Returns a new buffer array with current buffer content.
     */
    byte[] toByteArray() {
        byte[] nb = new byte[count];
        System.arraycopy(buf, 0, nb, 0, count);
        return nb;
    }

    /**
     * Returns a new array with a range of the buffer content.
     */
    byte[] subBytes(int aOff, int aLen) {
        byte[] nb = new byte[aLen];
        System.arraycopy(buf, aOff, nb, 0, aLen);
        return nb;
    }

    /**
     * Returns current size.
     */
    int size() {
        return count;
    }

    /**
     * Returns underlying buffer.  No copies involved.
     */
    byte[] getBuffer() {
        // Only the first size() bytes are valid; the array may be larger.
        return buf;
    }

    /**
     * Returns the buffer content as a string.
     */
    public String toString() {
        return StringCodec.fromBytes(buf, 0, count);
    }

}
