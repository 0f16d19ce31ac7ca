/*
 * Unchecked exception thrown by Assert; its constructors pass message and cause straight to
 * RuntimeException.
 */
package calrilin.core.frame.util;

public class AssertionException extends RuntimeException {

	public AssertionException() {
		super();
	}

	public AssertionException(String message) {
		super(message);
	}

	public AssertionException(Throwable cause) {
		super(cause);
	}

	public AssertionException(String message, Throwable cause) {
		super(message, cause);
	}

}
