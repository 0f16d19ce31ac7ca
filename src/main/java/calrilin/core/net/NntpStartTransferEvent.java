/*
 * Event object carrying only its source, marking the start of a transfer.
 */
package calrilin.core.net;

import java.util.EventObject;

public class NntpStartTransferEvent extends EventObject{
	NntpStartTransferEvent (Object source) {
		super(source);
	}
	
}
