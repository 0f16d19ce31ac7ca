/*
 * Describes one message part, giving its id, size, content type, file name, encoding, parameters
 * and multipart mode; only package code constructs it.
 */
package calrilin.core.net;

import java.util.EventObject;

public class ImapMessagePartEvent extends EventObject {
    
    ImapMessagePartEvent(Object source) {
        super(source);
    }
    
    public String partId;
    public int size;
    public String contentType;
    public String filename;
    public String contentEncoding;
    public String parameters;
    public String multipartMode;
}
