/*
 * Pairs a numeric error code with its message text.
 */
package calrilin.core.net;

class ErrorDescriptor {
	int code;
	String message;

	ErrorDescriptor(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
