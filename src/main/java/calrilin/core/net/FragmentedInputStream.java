package calrilin.core.net;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>An input stream that reads a fragment of another input stream.
 */
class FragmentedInputStream extends InputStream {
    /**
     * A skip failure is stored here and thrown by every later read, because the constructor cannot
     * throw it.
     */
    private IOException exception = null;
    private InputStream in;
    /**
     * A value of -1 means unlimited. Otherwise this counts down to 0, for example length 3 gives
     * three bytes and then -1.
     */
    private long remaining;

    /**
     * <p>Creates a fragmented input stream.
     * @param in the input stream to fragment.
     * @param length the number of bytes to read or =-1 to read till end of input.
     */
    FragmentedInputStream(InputStream in, long length) {
        this.in = in;
        remaining = length;
    }

    /**
     * <p>Creates a fragmented input stream.
     * @param in the input stream to fragment.
     * @param offset the number of bytes to skip.
     * @param length the number of bytes to read after skipping.
     */
    FragmentedInputStream(InputStream in, long offset, long length) {
        this.in = in;
        try {
            // Skipping stops short only at end of input, which counts as failure.
            long toSkip = offset;
            while (toSkip > 0) {
                long n = in.skip(toSkip);
                if (n <= 0) {
                    if (in.read() == -1)
                        break;
                    n = 1;
                }
                toSkip -= n;
            }
            if (toSkip != 0)
                exception = new IOException();
        }
        catch (IOException ex) {
            exception = ex;
        }
        remaining = length;
    }

    /**
     * Closes the input.
     */
    public void close()
        throws IOException {
        // Also closes the wrapped stream.
        in.close();
    }

    /**
     * Reads a single byte.
     * @return the read byte or -1 if at end of input.
     */
    public int read()
        throws IOException {
        // A negative length other than -1 reads as end of input at once. The inherited bulk reads
        // go through this method, so they respect the limit too.
        if (exception == null) {
            if (remaining == -1)
                return in.read();
            else if (remaining > 0) {
                remaining--;
                return in.read();
            }
        }
        else
            throw exception;
        return -1;  // End of input.
    }
}
