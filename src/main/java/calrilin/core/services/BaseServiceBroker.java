/*
 * Maps service names to class names and caches one Service instance per name. getServiceInstance
 * checks the cache, and on a miss builds the instance through the inherited getInitableInstance,
 * gives it this broker and its name, and stores it; getService then calls init() when getInit() is
 * false. The mapping is filled once by initMapping during construction, which subclasses override.
 * initService, initServices and the shutdown methods work on class names through the inherited
 * initClass and shutdownClass rather than on the cached instances.
 */
package calrilin.core.services;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import calrilin.core.Log;

/**
 *<p>A base implementation of the ServiceBroker interface.  This class maintains
 * Hashtables mapping service names to the names of the classes that implement
 * them, and instances of those classes.  It also delegates the initialization
 * of the Initable classes to those classes themselves,  using the 
 * <code>
 * calrilin.core.services.BaseInitableBroker.initClass(String, Object) method.</code>
 *
 * @see calrilin.core.services.BaseInitableBroker
 */
public class BaseServiceBroker extends BaseInitableBroker implements ServiceBroker {
	// Making debug output configurable - defaults to
	// false.  Print to System.out
protected Hashtable mapping;
/**
 * Static, so setDebug through any broker turns console output on or off for every broker and
 * subclass.
 */
protected static boolean DEBUG=false;

/**
 *Sets whether or not a BaseServiceBroker will provide debug information
 */ 
public static void setDebug(boolean debug){
      DEBUG=debug;
}

protected Hashtable services;

 /** 
 *<p>Protected constructor that instantiates the hashtable of service mappings
 * and calls the initMapping() method.
 * 
 * @see ServiceBroker
 */ 
protected BaseServiceBroker(){
   // Both tables exist before initMapping runs, so an override can fill mapping; the override runs
   // before any subclass constructor body or instance field initializer, so it can rely only on
   // this class's fields and static state.
   services = new Hashtable();
   mapping = new Hashtable();
   initMapping();

}

/**
 * Called by the constructor, after it instantiates the mapping hashtable.
 * By default this method does nothing, and subclasses should extend it
 * to actually add mappings.
 */
protected void initMapping(){}

/**
 * <p>A method specifed by the ServiceBroker interface that this
 * class implements.  This method gets the pre-configured class
 * name that a particular service is implemented by, and passes
 * that name to the
 * <code>calrilin.core.services.BaseInitableBroker.initClass(String, Object) method.</code>
 * </p><br>
 * @see ServiceBroker
 */
public void initService(String name, Object data)
       		throws InitializationException {
        String className = (String) mapping.get(name);

        // An unknown name throws an unchecked RuntimeException, not the declared
        // InitializationException.
        if (className == null) {
		throw new RuntimeException("ServiceBroker: initialization of unknown service " + name + " requested.");}
	initClass(className, data);
}

/**
 * Get the instance of, and invoke initClass for, all services in the mapping
 * table.<br><br>
 */
public void initServices(Object data) {
        Enumeration	names = mapping.keys();
		while (names.hasMoreElements()) {
                String name = (String) names.nextElement();
                try {
                    // getServiceInstance runs first so each service is built and registered with
                    // its broker and name before initClass; any failure is dropped so the
                    // remaining services still start, in Hashtable key order, which is
                    // unspecified.
                    getServiceInstance(name);initClass((String) mapping.get(name), data); }
                catch (Exception e) {
                // squelch
            	}
        }
}
/**
 * <p>A method specified by the ServiceBroker interface that this
 * class implements.  This method gets the pre-configured class name
 * that a particular service is implemented by, and passes that name to
 * calrilin.core.services.BaseInitableBroker.shutdownClass(String).</p><br>
 */
public void shutdownService(String name) {
        String className = (String) mapping.get(name);
        // Names with no mapping are ignored without error.
        if (className != null) {
        	if (DEBUG)
        		System.out.println(name+" service shut down");
            shutdownClass(className); }
}

/**
 * <p>Invoke the shutdownClass method for all services in the mapping table.</p><br>
 */ 
public void shutdownServices() {
        if (DEBUG)
            System.out.println("shutdownServices start......");
        Enumeration	names = mapping.keys();
        String name = null;
        while (names.hasMoreElements()) {
                name = (String) names.nextElement();
                // Every mapped class gets shutdownClass and a log note whether or not it was ever
                // fetched; the cached instances stay in services.
                shutdownClass((String) mapping.get(name));
                Log.note(name+" service shut down");
                // Log debug.
                if (DEBUG)
                    System.out.println(name+" service shut down");
        }
        if (DEBUG)
            System.out.println("shutdownServices OK......");
}

/**
 * <p>A method specified by the ServiceBroker interface that this class 
 * implements. This method gets the instance of the service registered under
 * the given name, and then calls its init() method if it is not yet initialized.
 * It throws an exception if there are any errors that prevent getting a
 * functioning instance.</p><br>
 */
public Service getService(String name) 
		throws InstantiationException {
        // Next get the instance
        try {
          Service service = getServiceInstance(name);
          // And then call the init() method.
          if (!service.getInit()) {
            service.init();}

          // Make sure it's initialized.
          if (!service.getInit())
          {
                  // This second check catches an init() that returns without setting the flag,
                  // e.g. an override that never calls setInit(true).
                  throw new InitializationException("init() failed to initialize service " + name);
          }

          return service;
        }
        catch (InitializationException e) {
           // Both failures surface as this package's unchecked InstantiationException, with the
           // cause's message appended after a newline.
           throw new InstantiationException("Service "+name+" failed to initialize:\n" + e.getMessage()); }
}

/**
 * <p>Protected method used by getService(String)
 *    to get the singleton instance of a Service.</p><br>
 */
protected Service getServiceInstance(String name) 
		throws InstantiationException {
    Service service = null;
    
    if (DEBUG && name != null)
   
        System.out.println("Service name is:" + name);
   
    
    if (services != null) {
        // A cache hit returns the existing instance without consulting mapping, so each name
        // yields one instance per broker.
        service = (Service) services.get(name);
       }
    
    if (service == null) {
    	String className = (String) mapping.get(name);
        if (DEBUG && className != null)
        	System.out.println("getServiceInstance:service="+name+"___"+"class="+className);
        if (className == null)
                throw new InstantiationException("ServiceBroker: unknown service " + name + " requested.");

        try {
            if (DEBUG)
            System.out.println("INSTANCE:instance......");
            // A class that does not implement Service fails the cast and is reported as an
            // InstantiationException naming the class.
            service = (Service) getInitableInstance(className);
            if (DEBUG)
                System.out.println("INSTANCE:instance  OK.");
        }
        catch (ClassCastException e) {
                throw new InstantiationException("ServiceBroker: class "
                                + className + " does not implement Service."); }
        catch (InstantiationException e) {
                throw new InstantiationException("ServiceBroker: failed to instantiate service "
                + name + ":\n" + e.getMessage());}
        if (DEBUG)
            System.out.println("INSTANCE:setServiceBroker...");
        // Broker and name are set before the instance is cached, so every cached instance has
        // both; it is not initialized here, getService does that.
        service.setServiceBroker(this);
        if (DEBUG)
            System.out.println("INSTANCE:set Service NAME...");
        service.setName(name);
        if (DEBUG)
            System.out.println("INSTANCE:Put Service");
        services.put(name, service); 
        		
    }
    return service;
}

/**
 * <p>This method returns an empty Properties object.  It should
 * be overidden by classes that extend this class if they wish
 * to provide any mechanism for getting configuration properties.</p><br>
 */
public Properties getProperties(String name) {
        // A new empty object on every call, so changes a caller makes to it are not kept.
        return(new Properties());
}
}
