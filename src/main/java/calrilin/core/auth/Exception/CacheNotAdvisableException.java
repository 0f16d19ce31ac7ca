/*
 * Checked exception for a cache that is about to be released; it carries only an optional message.
 */
package calrilin.core.auth.Exception;

/**
 * cache 缓冲将要被释放时的异常情形
 *
 */
public class CacheNotAdvisableException extends Exception {

	private static final long serialVersionUID = -212914300044446596L;

	public CacheNotAdvisableException() {
	    super();
	}
	public CacheNotAdvisableException(String msg) {
		super(msg);
	}
}
