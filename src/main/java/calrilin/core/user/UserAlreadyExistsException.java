/*
 * Declares a plain checked exception with no added state or constructors.
 */
package calrilin.core.user;

/**
	可能出现的异常如下：
		[1]用户账号已存在
 */

public class UserAlreadyExistsException extends Exception {

	public static void main(String[] args) {
		new UserAlreadyExistsException();
	}
}
