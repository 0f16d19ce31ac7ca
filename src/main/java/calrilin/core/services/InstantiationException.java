/*
 * Unchecked failure to obtain an instance, so getService and getServiceInstance can throw it
 * without callers having to catch it. Inside this package the simple name means this class, not
 * java.lang.InstantiationException.
 */
package calrilin.core.services;

/**
 *<p>Defines an exception that is thrown when an attempt to instantiate
 * a class by an <code>calrilin.core.services.InitableBroker</code> fails.  This
 * exception is mostly associated with a failure to find the desired 
 * <code>calrilin.core.services.Initable</code>, as desired by the calling
 * process that is using the <code>InitableBroker</code>.
 *
 * @see calrilin.core.services.Initable
 * @see calrilin.core.services.InitableBroker
 */

public class InstantiationException extends RuntimeException {
  public InstantiationException(String s){
     super(s);
  }
}
