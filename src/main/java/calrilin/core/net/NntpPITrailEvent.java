package calrilin.core.net;

import java.util.EventObject;

/**
 * Carries one protocol message, and its direction code is set by the sender.
 */
public class NntpPITrailEvent extends EventObject{
	public int direction = 0;								// direction of the message
	public String message = null;							// protocol message text
		
	NntpPITrailEvent (Object source) {
		super(source);
	}
	
}
