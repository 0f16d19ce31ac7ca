/*
 * Carries transferred bytes as text, a bytesTransferred count and an EOL flag, all as public
 * fields.
 */
package calrilin.core.net;

import java.util.EventObject;

public class PopTransferEvent extends EventObject {
    public int bytesTransferred = 0;
    public byte[] text = null;
    public boolean EOL = false;
    PopTransferEvent(Object source) {
        super(source);
    }  /* [constructor] */
}
