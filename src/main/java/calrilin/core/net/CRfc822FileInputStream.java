/*
 * Reads a file while doubling any dot at the start of a line, SMTP-style dot-stuffing for RFC 822
 * message bodies, and treats the file's first byte as a line start. Doubling can produce more
 * output than input, so unread file bytes are kept in buffer between read calls, with bufferPos
 * and bufferLength marking them. atLineStart carries the line state from one call to the next.
 */
package calrilin.core.net;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class CRfc822FileInputStream
        extends FileInputStream {

    CRfc822FileInputStream(String fileName)
            throws FileNotFoundException {
        super(fileName);
        buffer = new byte[0];
        bufferPos = 0;
        bufferLength = 0;
        atLineStart = true;
    }

    public int read(byte data[])
            throws IOException {
        return read(data, 0, data.length);
    }

    // Doubles every dot that starts a line.
    public int read(byte data[], int offset, int length)
            throws IOException {
        // Refills only when fewer unread bytes than requested remain: leftovers move to the front
        // of a fresh array of the requested size, and the file fills the rest. EOF with nothing
        // left returns -1.
        if (length > bufferLength) {
            byte oldBuffer[] = buffer;
            buffer = new byte[length];
            System.arraycopy(oldBuffer, bufferPos, buffer, 0, bufferLength);
            int bytesRead = super.read(buffer, bufferLength, length - bufferLength);
            if (bytesRead == -1) {
                if (bufferLength == 0) {
                    return -1;
                }
            } else {
                bufferLength += bytesRead;
            }
            bufferPos = 0;
        }
        int copied = 0;
        int end = bufferPos + bufferLength;
        while (copied < length && bufferPos < end) {
            // On a line-start dot, the extra dot is written without advancing bufferPos, so the
            // next pass writes the original. For example, a file holding a dot then x, read with
            // length 2, returns two dots and keeps x for the next call.
            if (buffer[bufferPos] == dotByte && atLineStart) {
                data[offset + copied++] = dotByte;
                atLineStart = false;
            } else {
                // Only LF marks a line end, so a dot after a bare CR is not doubled.
                atLineStart = buffer[bufferPos] == newlineByte;
                data[offset + copied++] = buffer[bufferPos++];
            }
        }
        // Doubling can yield more bytes than length allows; unread input is kept for the next call.
        bufferLength = end - bufferPos;
        return copied;
    }


    private static final byte dotByte = ".".getBytes()[0];
    private static final byte newlineByte = "\n".getBytes()[0];
    private byte buffer[];
    private int bufferPos;
    private int bufferLength;
    private boolean atLineStart;
}
