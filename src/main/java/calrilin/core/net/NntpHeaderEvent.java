package calrilin.core.net;

import java.util.EventObject;

/**
 * Carries one header field per event as a name and value pair.
 */
public class NntpHeaderEvent extends EventObject{
	public String field = null;							// name of header field
	public String value = null;							// its value
		
	NntpHeaderEvent (Object source) {
		super(source);
	}
	
}
