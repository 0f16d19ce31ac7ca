/*
 * Carries a direction code and message from Snpp.firePITrail to listeners.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SnppPITrailEvent extends EventObject
{
	public int direction = 0;
	public String message = null;

	/**
	 * Package-private, so only code in this package creates these events.
	 */
	SnppPITrailEvent(Object source)
	{
		super(source);
	}
}
