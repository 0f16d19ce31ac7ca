package calrilin.core.frame.util;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public class AssertionException extends RuntimeException {

	public AssertionException() {
		super();
	}

	public AssertionException(String arg0) {
		super(arg0);
	}

	public AssertionException(Throwable arg0) {
		super(arg0);
	}

	public AssertionException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

}
