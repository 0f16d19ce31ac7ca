/*
 * Checked exception for an Initable that fails to start; getService turns it into the unchecked
 * InstantiationException, and CalrilinServices.initServices logs it.
 */
package calrilin.core.services;

/**
 *<p> Specific information about exceptions thrown when an attempt to
 * initialize a <code>calrilin.core.services.Initable</code> in a
 * <code>calrilin.core.services.InitableBroker</code> class fails.
 *
 * @see calrilin.core.services.Initable
 * @see calrilin.core.services.InitableBroker
 */
public class InitializationException extends Exception {
  public InitializationException(String s){
     super(s);
  }
}
