/*
 * Receives the events Snpp delivers from firePITrail and fireError.
 */
package calrilin.core.net;

import java.util.EventListener;

public interface SnppEventListener extends EventListener
{
	void PITrail(SnppPITrailEvent event);
	void error(SnppErrorEvent event);
}
