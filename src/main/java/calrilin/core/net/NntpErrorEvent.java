/*
 * Event object that reports an error through a public numeric code and text.
 */
package calrilin.core.net;

import java.util.EventObject;

public class NntpErrorEvent extends EventObject{
	public int errorCode = 0;								// error code
	public String description = null;						// description of error
		
	NntpErrorEvent (Object source) {
		super(source);
	}
	
}
