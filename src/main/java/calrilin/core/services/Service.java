package calrilin.core.services;

import java.util.Properties;

/**
 *<p>A specialized extension to the <code>calrilin.core.services.Initable</code> interface
 * for classes that are registered with, and managed by, a
 * <code>calrilin.core.services.ServiceBroker</code>.</p><br>
 *
 * @see calrilin.core.services.ServiceBroker
 * @see calrilin.core.services.InitableBroker
 */
public interface Service extends Initable {

/**
 *Defines a final static <code>String</code> containing  "Service".  
 */  
final static String SERVICE_NAME = "Service";

	/**
	 *Associate a particular <code>calrilin.core.services.Service</code> 
      * with a particular <code>calrilin.core.services.ServiceBroker</code>.
	 *
	 * @param serviceBroker The ServiceBroker in which an instance of
	 * this class is registered.
	 */
	void setServiceBroker(ServiceBroker serviceBroker);

	/**
	 * A method by which consuming services can introspectively ascertain
	 * the name by which they are known to the ServiceBroker
	 *
	 * @param	name The name by which the instance of this class is
	 *			registered in the mapping hashtable of a ServiceBroker.
	 */
	void setName(String name);

	/**
	 * Return the name of this Service.
	 */
	String getName();

	/**
	 * Returns the Properties object associated with this Service.  Whether
	 * this Properties object is reread each time it is requests, or
	 * cached is left entirely to the developer.
	 */
	Properties getProperties();

}
