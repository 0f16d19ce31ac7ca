package calrilin.core.net;

import java.util.EventObject;

/**
 * bytesTransferred is a running total, while text holds only this event's data.
 */
public class NntpTransferEvent extends EventObject{	
	public int bytesTransferred = 0;						// bytes transferred so far
	public byte[] text = null;							// transferred data
	public boolean EOL = false;							// true at end of line
		
	NntpTransferEvent (Object source) {
		super(source);
	}
	
}
