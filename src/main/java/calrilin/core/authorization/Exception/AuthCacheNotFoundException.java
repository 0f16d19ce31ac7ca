/*
 * Checked exception with no state of its own, built with or without a detail message that goes to
 * Exception; its main method only constructs one instance and discards it.
 */
package calrilin.core.authorization.Exception;

public class AuthCacheNotFoundException extends Exception {
	//////////////////////////////////////////////////////////////////////////////////////////
	//  Constructors
	//////////////////////////////////////////////////////////////////////////////////////////
	public AuthCacheNotFoundException(){
		super();
	}
	public AuthCacheNotFoundException(String msg)
	{
		super(msg);
	}
	public static void main(String args[])
	{
		new AuthCacheNotFoundException();
	}
}
