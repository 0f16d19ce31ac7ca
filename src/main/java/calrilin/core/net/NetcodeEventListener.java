package calrilin.core.net;

import java.util.EventListener;

/**
 * The NetcodeEventListener Interface. Something like user hooking
 * on the component.
 */
public
  interface NetcodeEventListener
  extends EventListener
	{


	        /**
	         * Called from Netcode.fireProgress; any exception thrown here is discarded by the
	         * caller.
	         */
	        public
          abstract
          void progress(NetcodeProgressEvent event);
	}
