package calrilin.core.net;

import java.util.EventListener;

/**
 * Receives both error and request-complete events; implementors must provide both.
 */
public
interface IpinfoEventListener
    extends EventListener
{

    /**
     * An error occurred.
     */
    public void error(IpinfoErrorEvent event);

    /**
     * A request has been completed.
     */
    public void requestComplete(IpinfoRequestCompleteEvent event);
}
