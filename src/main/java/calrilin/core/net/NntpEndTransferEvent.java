/*
 * Event object carrying only its source, marking the end of a transfer.
 */
package calrilin.core.net;

import java.util.EventObject;

public class NntpEndTransferEvent extends EventObject{
	NntpEndTransferEvent (Object source) {
		super(source);
	}
	
}
