/*
 * Callback interface for Nntp component events, with one method per event type, each receiving its
 * matching event object. Implementers must provide all nine methods, including PITrail, whose
 * event carries a protocol message's direction and text.
 */
package calrilin.core.net;

import java.util.EventListener;

public interface NntpEventListener extends EventListener {	
	public void endTransfer(NntpEndTransferEvent nntpEndTransferEvent);
	public void error(NntpErrorEvent nntpErrorEvent);	
	public void groupList(NntpGroupListEvent nntpGroupListEvent);
	public void groupOverview(NntpGroupOverviewEvent nntpGroupOverviewEvent);
	public void groupSearch(NntpGroupSearchEvent nntpGroupSearchEvent);
	public void header(NntpHeaderEvent nntpHeaderEvent);
	public void startTransfer(NntpStartTransferEvent nntpStartTransferEvent);
	public void transfer(NntpTransferEvent nntpTransferEvent);	
	public void PITrail(NntpPITrailEvent nntpPITrailEvent);

}
