/*
 * Package-private InputStream that reads a String one character at a time, treating null as empty
 * and returning -1 once every character has been read.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.InputStream;

class StringInputStream extends InputStream {

    private String text;
    private int length;
    private int position = 0;

    StringInputStream(String in) {
        text = in != null ? in : "";
        length = text.length();
    }

    // Returns the low byte of each character.
    public int read() throws IOException {
        if (position < length)
            return text.charAt(position++) & 0xff;
        return -1;
    }

}
