/*
 * Checked exception for a cache object that cannot be found; it carries only an optional message.
 */
package calrilin.core.auth.Exception;

/**
 * 缓冲对象未找到时的特殊情景
 *
 */
public class CacheNotFoundException extends Exception {

	private static final long serialVersionUID = 8371478765128767685L;

	public CacheNotFoundException() {
	    super();
	}
	public CacheNotFoundException(String msg) {
		super(msg);
	}
}
