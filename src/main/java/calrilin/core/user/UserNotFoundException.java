/*
 * Checked exception for a user lookup with no match; createUser and deleteUser(String, int) catch
 * it.
 */
package calrilin.core.user;

/**
* 用户不存在的异常
*/
public class UserNotFoundException extends Exception {

    public UserNotFoundException() {}

    public UserNotFoundException(String msg) {
        super(msg);
    }

    public static void main(String[] args) {
        new UserNotFoundException();

    }
}
