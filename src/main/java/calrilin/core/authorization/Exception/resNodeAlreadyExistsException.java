/*
 * A plain checked exception with an optional message; both constructors only pass their arguments
 * to Exception.
 */
package calrilin.core.authorization.Exception;

/**
 * Thrown when a resource node is added to an authority cache that already holds it.
 */
public class resNodeAlreadyExistsException extends Exception {
	public resNodeAlreadyExistsException(){
		super();
	}
	public resNodeAlreadyExistsException(String msg)
	{
		super(msg);
	}
}
