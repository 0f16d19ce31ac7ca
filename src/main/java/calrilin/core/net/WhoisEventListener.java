package calrilin.core.net;

import java.util.EventListener;

/**
 * Callback interface for Whois, where error is the only event.
 */
public interface WhoisEventListener
	extends EventListener 
{	
	///////////////////////////////////
	// Public Methods 
	///////////////////////////////////
    /**
     * 
     * @function error
     * @param evt - An event associated with the action.
     * @summary 当错误产生时，Whois 即触发此事件 
     */
    void error ( WhoisErrorEvent evt );
}
