package calrilin.core.upload;

public class WebUploadException extends Exception {
	/**
	 * Package-private, so only classes in calrilin.core.upload can create this exception.
	 */
	WebUploadException(String desc) {
		super(desc);
	}
}
