package calrilin.core.net;

import java.util.EventObject;

/**
 * The NetcodeProgressEvent. Something like a class,
 * that overridden, may be used by the user to hook in on
 * the component.
 */
public
  class NetcodeProgressEvent
  extends EventObject
	{


	        /**
	         * Public and mutable; Netcode sets it after construction to the percentage passed to
	         * fireProgress.
	         */
	        public int percentDone=0;

	        /**
	         * Creates a progress event for the given source.
	         */
	        NetcodeProgressEvent(Object source)
	                {
	                // Package-private, so only code in this package can create progress events.
	                super(source);
	                }
	}
