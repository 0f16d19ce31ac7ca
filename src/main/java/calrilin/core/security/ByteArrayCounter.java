/*
 * Fixed-size counter whose bytes act as big-endian digits running from 0 to 0x7F, counting up one
 * step per increment. It can also hand out its content re-encoded through the local charset.
 */
package calrilin.core.security;

import java.io.UnsupportedEncodingException;

import calrilin.core.resources.CalrilinResources;

/**
 * A bytes array which can be incremented by 1.
 *
*/
public class ByteArrayCounter {

    private byte[] bytes;

    /**
     * Creates a new ByteArrayCounter instance.
     *
     * @param arraySize an int value
     */
    public ByteArrayCounter(int arraySize) {
        bytes = new byte[arraySize];
    }

    /**
     * Returns the counter content re-encoded with the local charset.
     *
     * @return a <code>byte[]</code> value
     */
    public byte[] getBytes() {
        try {
            // The bytes are decoded with the platform default charset, then encoded with the local
            // one. The result is a new array, not the counter's own storage.
            return (new String(bytes)).getBytes(CalrilinResources.getLocal());
        } catch (java.io.UnsupportedEncodingException ex) {
            return (new String(bytes)).getBytes();
        }
    }

    /**
     * Increase the array content by 1
     */
    public synchronized void increment() {
        byte carry;
        carry = 0;
        // Starts at the last byte. With two bytes {0x00, 0x7F}, the last byte rolls to 0 and the
        // loop moves left, giving {0x01, 0x00}.
        for (int i = bytes.length-1; i >= 0; i--) {
            if (bytes[i] == 0x7F) {
                // Only reached when every byte is at 0x7F, for example {0x7F, 0x7F}. The whole
                // array then wraps to all zeros.
                if (i == 0) {
                    for (int j = 0; j < bytes.length; j++) {
                        bytes[j] = 0;
                    }
                    break;
                } else {
                    bytes[i] = 0;
                    carry = 1;
                    continue;
                }
            } else {
                bytes[i]++;
                break;
            }
        }
    }
}// ByteArrayCounter
