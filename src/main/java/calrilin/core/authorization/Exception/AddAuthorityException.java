/*
 * Checked exception with no state of its own, built with or without a detail message that goes to
 * Exception; its main method only constructs one instance and discards it.
 */
package calrilin.core.authorization.Exception;

public class AddAuthorityException extends Exception {
	//////////////////////////////////////////////////////////////////////////////////////////
	//  Constructors
	//////////////////////////////////////////////////////////////////////////////////////////
	public AddAuthorityException(){
		super();
	}
	public AddAuthorityException(String msg)
	{
		super(msg);
	}

	public static void main(String args[])
	{
		new AddAuthorityException();
	}
}
