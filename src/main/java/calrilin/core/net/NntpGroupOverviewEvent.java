package calrilin.core.net;

import java.util.EventObject;

/**
 * Describes one article's overview entry per event. String fields stay null and numbers stay 0
 * unless the sender sets them.
 */
public class NntpGroupOverviewEvent extends EventObject{
	public int articleNumber = 0;							// current article number
	public String subject = null;							// subject of the current article
	public String from = null;							// poster of the current article
	public String articleDate = null;							// date of posting
	public String messageId = null;						// message-id of posted article
	public String references = null;						// references of the posted article
	public int articleSize = 0;							// size of the article
	public int articleLines = 0;							// number of lines of the article
	public String otherHeaders = null;						// other headers
		
	NntpGroupOverviewEvent (Object source) {
		super(source);
	}
	
}
