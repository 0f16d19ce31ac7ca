/*
 * Declares how Initable objects are started, stopped and fetched by class name; the service
 * brokers call initClass and shutdownClass with class names taken from their mapping.
 */
package calrilin.core.services;

/**
 *<p>An <code>InitableBroker</code> defines an interface through which
 * arbitrary objects can initialize and shut down methods in other
 * objects implementing the <code>Initable</code> interface.  
 * 
 * @see calrilin.core.services.Initable
 * @see calrilin.core.services.BaseInitableBroker
 */
public interface InitableBroker {
public void	initClass(String className, Object data) throws InitializationException;
public void	shutdownClass(String className);
public Initable getInitable(String className) throws InstantiationException;
}
