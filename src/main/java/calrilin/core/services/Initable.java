package calrilin.core.services;

/**
 *<p>An interface that all classes that can be "wrapped" by an
 * instance of <code>InitableBroker</code> must implement.
 * This interface specifies an interface by which 
 * a class with specialized methods can be initialized or
 * shutdown, as well as handshaking methods used by the
 * <code>InitableBroker</code>.</p><br>
 *
 * @see calrilin.core.services.InitableBroker
 */
public interface Initable {  

/**
 *Sets the <code>InitableBroker</code> to which this class is registered.
   */          
void setInitableBroker(InitableBroker initableBroker);
  
  /**
   * This method is used by <code>InitableBroker</code> instances
   * to pass an <code>Object</code> containing properties from
   * an invoking object to
   * an instance of a class that implements an 
   * <code>Initable</code> interface.
   *
   * @param data An object that contains data or other services
   *        that the class needs to be properly initialized.
   * @exception InitializationException Thrown if there is 
   *            a problem attempting to properly initialize the <code>Initable</code>
   */
  void init(Object data) throws InitializationException;
  
  /**
   * This method is called by a calling object to initialize
   * the called class to a particular state.
   *
   * @exception InitializationException Thrown if there
   *       is a problem attempting to properly initialze
   *       the <code>Initable</code>.
   */
  void init() throws InitializationException;  
/**
  * This method is called by calling objects to 
  * shutdown (disconnect, clean up) the <code>Initable</code>
  */
  void shutdown();

/**
 *This method determines if a class was initialized or not.
   */          
boolean getInit();
}
