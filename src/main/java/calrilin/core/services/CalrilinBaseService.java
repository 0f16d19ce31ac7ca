/*
 * Gives Service classes default lifecycle methods: init(Object) passes the data on to
 * init(ServletConfig) only when it is a ServletConfig, both of those do nothing, and init() and
 * shutdown() just set and clear the initialized flag.
 */
package calrilin.core.services;

import javax.servlet.ServletConfig;

/**
 *<p>This class is a subclass of the <code>calrilin.core.services.BaseService</code> class.
 * It overrides the initialization and shutdown methods of <code>BaseService</code>
 * and is intended to be extended by Calrilin classes that implement Service.</p><br>
 * 
 * @see calrilin.core.services.BaseService
 */
public class CalrilinBaseService extends BaseService 
{

   public void init(Object data)
		throws InitializationException {
     // Null or any other type fails instanceof and is ignored without error.
     if (data instanceof ServletConfig)
         init( (ServletConfig) data );
   }// end init(Object data)

   public void init(ServletConfig servletConfig)
		throws InitializationException {
   }// end init( ServletConfig servletConfig)

   /**
    * Initialize the object as a custom implementation of calrilin.core.services.Initable.
    *
    * @exception InitializationException
    */
   public void init() throws InitializationException {
	  setInit(true); }

  /**
   * Shut down a custom implementaion of Initable.  This method is just a stub,
   * meant to be overridden by implementations.
   */
   public void shutdown()
   {
	setInit(false);
   }

}
