/*
 * Builds the one process-wide service broker whose name-to-class mapping comes from
 * CalrilinResources. Constructing it runs the inherited constructor, which calls initMapping here
 * to scan every resource key of the form services.<Name>.classname, so the mapping is fixed at
 * that moment. Per-service settings are read from keys services.<Name>.<property>, and
 * initServices starts only the services whose autostart setting is auto. A static debug flag,
 * mirrored into the superclass flag by setDebug, switches console tracing on.
 */
package calrilin.core.services;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import calrilin.core.Log;
import calrilin.core.resources.CalrilinResources;

/**
 * CalrilinServices is a management agent for the initialization and operation
 * of objects derived from the <code>calrilin.core.services.Initable</code>
 * interface, allowing them all to be managed in a framework of 
 * interdependent services.<br><br>
 *
 * <p>Implementations producing compatible Service instances should
 * consume the ServiceBroker instance and use it to initialize and 
 * coordinate shutdown of other Services.</p><br>
 *
 *
 * @see calrilin.core.services.Service
 
 */
public class CalrilinServices extends BaseServiceBroker {
        /**
         * Shared by all callers; only getInstance(String) and setDebug change it.
         */
        private static boolean debugEnabled = false;
        public static final String SERVICE_PREFIX = "services.";
        public static final String CLASSNAME_SUFFIX = ".classname";
        /** A single instance of the CalrilinServices class, created the first
                 time <code>CalrilinServices.getInstance()</code> is called.*/
        private static CalrilinServices instance = null;

        /** Cached class object used as the lock when creating the instance. */
        static Class calrilinServicesClass;

        /**
         * Protected, so code outside the package and its subclasses uses getInstance for the
         * shared instance; the body is empty because the superclass constructor already builds the
         * tables and calls initMapping.
         */
        protected CalrilinServices(){
               	
	}
        /**
        * Method to produce an instance of a ServiceBroker implementation
        * which uses CalrilinResources data to determine which Java classes
        * implement services.
        *
        * A string value less
        * any leading or training whitespace and converted to UPPER CASE 
        * characters is compared to the <code>String</code>: "DEBUG".  If
        * the two match then this method will set the private static variable
        * <code>boolean debugEnabled</code> to true, and the <code>
        * </code><code>System.out.println</code> method and its overloaded
        * variants will be invoked to assist in debugging.<br><br>
        *
        * Any other value for <code>option</code> will be handled in exactly
        * the same way as if the <code>getInstance()</code> method was
        * invoked (because in fact it does).<br><br>
        *
        * @param option A <code>String</code> to be compared to the value "DEBUG", 
        *        after leading and trailing whitespace have been removed, and the
        *        <code>String</code> converted to uppercase characters.
        */
        public static CalrilinServices getInstance(String option){
        	// A null option throws NullPointerException from trim; " debug" or "Debug" also turn
        	// tracing on, and no option turns it off, which takes setDebug(false). The flags are
        	// set before getInstance, so a first call with DEBUG also traces initMapping.
        	if (option.trim().toUpperCase().equals("DEBUG")){
        		debugEnabled=true;
				BaseServiceBroker.setDebug(true);
			}
			return (CalrilinServices.getInstance());
        }
		public static void setDebug(boolean debug)
		{
			debugEnabled=debug;
			// Also sets the superclass flag, which every BaseServiceBroker shares.
			BaseServiceBroker.setDebug(debug);
		}

        /**
         * A class method that, if called first, will initialize the class.
         * This static method is responsible for initializing a the singleton
         * reference to a <code>ServiceBroker</code> derived class (ie.,
         * <code>CalrilinServices</code> is the default implementation).
         */
        public static CalrilinServices getInstance()
        {
	        if (debugEnabled){
               		 System.out.println("CalrilinServices.getInstance......");}
                // The outer check skips locking once the instance exists; the inner one, inside
                // the lock, stops two threads that both saw null from each building an instance
                // and each scanning the resources.
                if ( instance == null){
                	Class c;
                        if (calrilinServicesClass == null)
                        {
                                // The Class object serves only as the lock; it is looked up by
                                // name once and cached in calrilinServicesClass.
                                c = classForName("calrilin.core.services.CalrilinServices");
                                calrilinServicesClass = c;
                        }
                        else{
                                c = calrilinServicesClass;
                        }
                        synchronized (c){
                        	if (instance == null){
                            	instance=new CalrilinServices();
                    		}
				}
			}
		return instance;
        }
	
        /**
        * The default implementation of this method will locate keys in the
        * CalrilinResources collection that begin with SERVICE_PREFIX,
        * and will end in CLASSNAME_SUFFIX.  For any key in the form:
        * 
        *<br><br><tt>services.Name.classname</tt><br><br>
        *
        * the value is the name of a Java Class.  A key/value pair will
        * be added to the mapping with a key value of <tt>Name</tt> and which
        * will map to that value, which is the name of the Java class that
        * will implement the service.
        *
        * @see calrilin.core.resources.CalrilinResources
        * @see calrilin.core.services.Initable
         */

        protected void initMapping()
        {
        	if (debugEnabled){
                	System.out.println("INITMAPPING:initmapping ......");}
        
	        super.initMapping();     
        	// pref is 9 and suff is 10, the lengths of services. and .classname; for key
        	// services.Mail.classname (23 chars) the name is substring(9, 13), giving Mail.
        	int pref = SERVICE_PREFIX.length(),
        		suff = CLASSNAME_SUFFIX.length();
        	String key;
        	Enumeration keys = CalrilinResources.getKeys();

        	while (keys.hasMoreElements())
        	{
        		key = (String) keys.nextElement();
        
        		// Keys under services. with any other ending, such as services.Mail.autostart, are
        		// skipped here and read later through getProperties.
        		if (key.startsWith(SERVICE_PREFIX) && key.endsWith(CLASSNAME_SUFFIX)) {
				if (debugEnabled){
                    			System.out.println("INITMAPPING:service:key = " + key);}
			        if (debugEnabled==true){
                        		System.out.println("INITMAPPING:______service:name  = " +
							key.substring(pref, key.length() - suff));}
                        	if (debugEnabled){
                    	
					System.out.println("INITMAPPING:______service:class = " +
							CalrilinResources.getString(key));}
                		// mapping was created by the superclass constructor before it called this
                		// method, so it is ready to fill.
                		mapping.put(key.substring(pref, key.length() - suff), 
				CalrilinResources.getString(key));
				}
		}
            	if ( debugEnabled){
                	 System.out.println("INITMAPPING:initmapping  OK.");}
	}
	/**
	 *<p>This method will retrieve all known properties associated with a
	 * given <code>Service</code> name from the <code>CalrilinResouces</code>
	 * class.</p><br>
	 *
	 * @param name The name of the service for which the Properties are
	 *                sought
	 *
	 * @see calrilin.core.resources.CalrilinResources
	 */

	public Properties getProperties(String name)
	{
        	Properties properties = new Properties();
       
        // A null name returns an empty Properties object.
        if (name != null){
          	  if ( debugEnabled){
               		 System.out.println("PROPERTY:get " + name + " Properties ......");}
       		
		Enumeration keys = CalrilinResources.getKeys(SERVICE_PREFIX+name+".");
		String key;
                // pref covers services., the name and the dot; for name Mail it is 9 + 4 + 1 = 14,
                // so key services.Mail.autostart is stored as autostart. The substring assumes
                // every key returned for the prefix starts with it.
                int pref = SERVICE_PREFIX.length()+name.length() + 1;
		while (keys.hasMoreElements())
		{
                        key = (String) keys.nextElement();
                        properties.put(key.substring(pref), CalrilinResources.getString(key));
                       if (debugEnabled &&key!=null)
                        {System.out.println("PROPERTY:" + name + "." + key.substring(pref) +"=" + CalrilinResources.getString(key));}
                }
		if (debugEnabled){
			System.out.println("PROPERTY:get " + name + " Properties OK .");}
        
        }
	return properties;		}
	/**
	 * This method returns specific information about a Service class
	 * as might be required by other classes managing Services, or the
	 * classes themselves.  The names of the properties should be defined
	 * by the class which they describe.<br><br>
	 *
	 * The exact property name specified as the
	 * <code>String property</code> parameter is used to lookup a particular
	 * value for the given service name.  If both the <code>name</code> and
	 * <code>property</code> parameters are non-null, then the search will
	 * work.  
	 *
	 * @param name	The name of the Service that will have specific properties returned
	 * @param property The specific property name of the particular string which is
	 *                to be returned
	 *
	 * @return If the <code>name</code>
	 *			or <code>property</code> parameters are null, or the property is
	 *			not found, an empty String ("") will be returned.
	 *
	 * @see calrilin.core.resources.CalrilinResources
	 */

	public String getProperties(String name, String property){
		// Starts as the empty string so a null name or property returns "" without a lookup.
		String propertyValue = "";
		if (name != null && property != null){
			// The key is services.<name>.<property>, e.g. services.Mail.autostart, with "" passed
			// as the default.
			propertyValue = CalrilinResources.getString(SERVICE_PREFIX + name + 
			"." + property, "");
						if (debugEnabled && propertyValue != null){
				System.out.println("PROPERTY:" + name + "." +
				property + "=" +						propertyValue);
	  }
		}
		return propertyValue;}
        /**
         * This method returns the value of the autostart property associated with a Service.
         * The logic is identical to that of <code>CalrilinServices.getProperties(String, String)
         * </code> except that it has a default <code>String property</code> parameter
         * value of "autostart".<br><br>
         *
         * @param name    The name of the Service for which an autostart property is sought.
         */
        protected String getAutoStart(String name){
                // A null name returns "" before getProperties is reached.
                if (name != null){
                	String property = "autostart";
                        return (getProperties(name,property));
                }
                else
                        return ("");
        }

        /**
        * Get a copy of the mapping of service names to class names.
        */	
        public Hashtable getMapping(){

        	// Returns a copy, so callers cannot add or remove entries in the broker's mapping
        	// through it.
        	return((Hashtable) mapping.clone()); }

        /**
        * <p>Get a mapping of instance names to instances.</p><br>
        */
	public Hashtable getServices(){
		// A shallow copy: the table is new, but the Service objects in it are the cached instances
		// themselves.
		return((Hashtable) services.clone());
	}

	/**
         * Get the instance of, and call initClass for, all services in the mapping
         * hashtable whose <code>autostart</code> property is present, and
         * equal to <code>auto</code>.<br><br>
         *
         * The <code>autostart</code> property is read from CalrilinResources
         * under a key of the format:<code>services.Name.autostart</code>.
         *
         * @see calrilin.core.resources.CalrilinResources
         * @see calrilin.core.services.Initable#init(Object)
         */
        public void initServices(Object data)
        {
                Enumeration     names = mapping.keys();

                while (names.hasMoreElements()) {
                   try {
                        String name = (String) names.nextElement();
                        if (debugEnabled && name !=null && getAutoStart(name) != null)
                           System.out.println("AUTOSTART:"+name+".autostart=["+ getAutoStart(name) + "]");

                        // The value is lowercased and trimmed, so AUTO or " auto " also start the
                        // service; an empty value is skipped.
                        if ( getAutoStart(name).toLowerCase().trim().equals("auto") && name != null){
                              if (debugEnabled)
                                 System.out.println("AUTOSTART:"+name+" initing......");
                              // Overrides the superclass version so only autostart services are
                              // built, registered and passed to initClass; each instantiation or
                              // initialization failure is logged and the loop moves on to the next
                              // name.
                              getServiceInstance(name);initClass((String)mapping.get(name), data);
                              if (debugEnabled)
                                 System.out.println("AUTOSTART:"+name+" init OK.");
                        }

                   } catch (calrilin.core.services.InstantiationException e) {
                        Log.error( e );
                   } catch (calrilin.core.services.InitializationException e) {
                        Log.error( e );
                   }
                }
        }


        static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException eX)
		{
			// A missing class becomes an unchecked NoClassDefFoundError with the
			// ClassNotFoundException as its cause, so getInstance need not declare a checked
			// exception.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(eX);
		}
	}
}
