/*
 * Carries an error code and description from Snpp.fireError to listeners.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SnppErrorEvent extends EventObject
{
  	public int errorCode = 0;
  	public String description = null;

	/**
	 * Package-private, so only code in this package creates these events.
	 */
	SnppErrorEvent(Object source)
	{
		super(source);
	}
}
