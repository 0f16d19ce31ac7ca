/*
 * Abstract base for user lookup. Subclasses supply user maps by domain, department, role or node
 * permission, and they also supply buildUser, to which getUser delegates.
 */
package calrilin.core.auth;

import java.util.HashMap;

import calrilin.core.auth.Exception.UserNotFoundException;

/**
 * 用户基础认证类
 *
 */
public abstract class UserManager {

	public abstract HashMap getDomainUsers(String objectdomain);

	public abstract HashMap getDeptUsers(Department dept, String objectdomain);

	public abstract HashMap getRoleUsers(Role role, String objectdomain);

	public abstract HashMap getAllUser();

	public abstract HashMap getNodeUsers(String objectName, String objectRight, String objectdomain);

	/**
	 * Returns whatever buildUser returns, so a missing user surfaces as the subclass's
	 * UserNotFoundException.
	 */
	public User getUser(String strUserID) throws UserNotFoundException {
		User user = null;
		user = buildUser(strUserID);
		return user;
	}

	public abstract User buildUser(String strUserID) throws UserNotFoundException;
}
