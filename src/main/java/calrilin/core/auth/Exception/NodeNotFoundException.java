/*
 * Checked exception thrown when a search over authorizable object modules finds no match; it
 * carries only an optional message.
 */
package calrilin.core.auth.Exception;

/**
 * 对象模块类符合授权过程，当搜索没命中时，抛出该异常
 *
 */
public class NodeNotFoundException extends Exception {

	private static final long serialVersionUID = 1986663769260371799L;

	public NodeNotFoundException() {
	    super();
	}
	public NodeNotFoundException(String msg) {
		super(msg);
	}
}
