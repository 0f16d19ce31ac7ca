package calrilin.core.net;

import java.util.EventObject;

/**
 * Reports one article per event along with the header line that matched.
 */
public class NntpGroupSearchEvent extends EventObject{
	public int articleNumber = 0;							// current article number
	public String header = null;							// matched header line
		
	NntpGroupSearchEvent (Object source) {
		super(source);
	}
	
}
