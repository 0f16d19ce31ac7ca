package calrilin.core.net;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * File stream that applies dot doubling as it is read, so callers get transmission-ready bytes.
 */
class CRfc822FileInputStream
        extends FileInputStream {

    CRfc822FileInputStream(String s)
            throws FileNotFoundException {
        super(s);
        buffer = new byte[0];
        bufferPos = 0;
        bufferLength = 0;
        atLineStart = true;
    }

    public int read(byte abyte0[])
            throws IOException {
        return read(abyte0, 0, abyte0.length);
    }

    // Doubles every dot that starts a line.
    public int read(byte abyte0[], int i, int j)
            throws IOException {
        // Grows the buffer to the request size, moves unread bytes to the front and tops it up
        // from the file. Returns -1 only once the file is exhausted and nothing is left buffered.
        if (j > bufferLength) {
            byte abyte1[] = buffer;
            buffer = new byte[j];
            System.arraycopy(abyte1, bufferPos, buffer, 0, bufferLength);
            int k = super.read(buffer, bufferLength, j - bufferLength);
            if (k == -1) {
                if (bufferLength == 0) {
                    return -1;
                }
            } else {
                bufferLength += k;
            }
            bufferPos = 0;
        }
        int l = 0;
        int i1 = bufferPos + bufferLength;
        while (l < j && bufferPos < i1) {
            // Emits the extra dot without advancing, so the next pass copies the original;
            // clearing atLineStart stops it doubling again. "a\n.b" reads as "a\n..b".
            if (buffer[bufferPos] == dotByte && atLineStart) {
                abyte0[i + l++] = dotByte;
                atLineStart = false;
            } else {
                atLineStart = buffer[bufferPos] == newlineByte;
                abyte0[i + l++] = buffer[bufferPos++];
            }
        }
        // Doubling can yield more bytes than fit in j, so unread input is kept for the next call.
        bufferLength = i1 - bufferPos;
        return l;
    }


    private static final byte dotByte = ".".getBytes()[0];
    private static final byte newlineByte = "\n".getBytes()[0];
    private byte buffer[];
    private int bufferPos;
    private int bufferLength;
    private boolean atLineStart;
}
