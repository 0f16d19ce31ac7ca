/*
 * Adds named services to InitableBroker: a caller starts one or all services, fetches a ready
 * instance with getService, reads its configuration with getProperties, and shuts services down by
 * name or all at once. Names are the keys the broker maps to implementing classes.
 */
package calrilin.core.services;

import java.util.Properties;

/**
 *<p>A specialized extension of the <code>calrilin.core.services.InitableBroker</code>
 * interface, that manages <code>Service</code> classes by name and gives
 * access to their configuration properties.</p>
 * 
 * @see calrilin.core.services.InitableBroker
 */
public interface ServiceBroker extends InitableBroker{
	/**
	 * Declares only the checked InitializationException; failures to find or build the class
	 * surface as unchecked exceptions.
	 */
	public void initService(String name, Object data)
	throws InitializationException;

	/**
	 * Declares no exception, so implementations must handle each service's failure themselves, as
	 * both shown versions do.
	 */
	public void initServices(Object data);

	/**
	 * Shut down the Service associated with the given name.
	 *
	 * @param	name The name of the Service which is to be shut down.
	 */
	public void shutdownService(String name);

	/**
	 * Shut down each Service handled by this ServiceBroker.
	 */
	public void shutdownServices();

	/**
	 * Called by consumers of the Service to get a functioning instance of
	 * the Class associated with the given name.  This includes initializing
	 * the class and calling its init() method.
	 *
	 * @param	name the name of the Service that is desired.
	 */
	public Service getService(String name) throws InstantiationException;

	/**
	 * Implementations should return a java.util.Properties object
	 * that contains a listing of all properties associated with
	 * the given service name.
	 *
	 * @param	name The name by which the specific service is known to this ServiceBroker
	 */
	public Properties getProperties(String name);

}
