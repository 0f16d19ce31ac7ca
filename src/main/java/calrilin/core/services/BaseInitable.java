/*
 * Keeps an initialized flag and a broker reference for Initable classes to inherit: init() sets
 * the flag, shutdown() clears it and getInit() reports it. init(Object) does nothing, so a
 * subclass that needs the data must override it, and getInit() stays false until init() or
 * setInit(true) runs.
 */
package calrilin.core.services;

/**
 *An implementation of the <code>calrilin.core.services.Initable</code> interface.
 * This class is typically extended by any class that needs a basic implementation
 * of <code>calrilin.core.services.Initable</code>'s methods.<br><br>
 *
 * @see calrilin.core.services.Initable
 */
public class BaseInitable implements Initable {

   protected InitableBroker initableBroker;
   /**
    * Starts false by Java default.
    */
   protected boolean isInitialized;

   public void setInitableBroker(InitableBroker initableBroker) {
      this.initableBroker = initableBroker;   
   }

   public InitableBroker getInitableBroker() {
      return(this.initableBroker);
   }
   
   
  /**
    * From the <code>calrilin.core.services.Initable</code> interface.
    * 
    * @param data Any <code>java.lang.Object</code> that a particular
    *        class needs to initialize itself, and which is passed back
    *        to this method unchanged from the time that it was given to the
    *        calling instance of the <code>calrilin.core.services.InitableBroker</code>
    *        when its <code>initClass</code> method was called.
    *
    * @throws InitializationException
    */
   public void init(Object data) throws InitializationException {
   }
  
   public void init() throws InitializationException {
      setInit(true);
   }
  
   public void shutdown() {
      setInit(false);
   }
  
   public boolean getInit() {
      return(isInitialized);
   }
  
   /**
    * Protected so subclasses that override init() or shutdown() can still keep the flag in step.
    */
   protected void setInit(boolean currentStatus) {
      isInitialized = currentStatus;
   }
}
