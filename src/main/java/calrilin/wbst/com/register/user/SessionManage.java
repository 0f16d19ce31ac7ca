/*
 * Keeps a static, process-wide registry of logged-in users as UserSession objects in one shared
 * Vector, with a running count. Every lookup, count or removal first sweeps out entries whose date
 * is older than timeoutSeconds. updateUserSession resets that date for the user named in an
 * HttpSession, so the date acts as a last-activity time and active users stay listed. All
 * instances share the static list and counter.
 */
package calrilin.wbst.com.register.user;

import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpSession;

public class SessionManage {
	private static Vector sessions = null;
	private static int userCount = 0;
	/**
	 * Seconds, multiplied by 1000 in removeExpired to compare with millisecond timestamps; 1800
	 * gives a 30-minute idle limit.
	 */
	private static long timeoutSeconds = 1800;
	static final String SESSION_OWNER = "_userowner";
	static final String SESSION_USERACCOUNT = "_useraccount";
	public static final String SESSION_USERID = "_userid";
	public static final String SESSION_USERNAME = "_username";
	private HttpSession session;

	static {
		if (sessions == null)
			sessions = new Vector();
	}

	public static boolean addUser(String userid, String userAccount,
			String userName, String role, String owner) {
		// UserSession's constructor takes owner before name, so the arguments are reordered here
		// on purpose.
		UserSession user = new UserSession(userid, userAccount, owner, userName,
				role, new Date());
		user.setHasLogin(true);
		return addUser(user);
	}

	public static synchronized boolean addUser(UserSession user) {
		if (sessions == null) {
			sessions = new Vector();
		}
		// No duplicate check: the same userid can be added twice, and getUserSession then returns
		// the earlier entry.
		sessions.addElement(user);
		userCount++;
		return true;
	}

	private static synchronized void removeExpired() {
		if ((sessions != null) && (sessions.size() > 0)) {
			for (int i = 0; i < sessions.size(); i++) {
				UserSession user = (UserSession) sessions.elementAt(i);
				Date dt = user.getLoginDate();
				Date dt1 = new Date();
				// Example: date 10:00:00, now 10:30:01 gives 1,801,000 ms, which exceeds
				// 1,800,000, so the entry is dropped.
				if (dt1.getTime() - dt.getTime() > timeoutSeconds * 1000) {
					sessions.removeElement(user);
					// stay on this index, the next element has moved into it
					i--;
				}
			}
		}
		// Resynchronises the count with the list, since removals here and in removerUser never
		// decrement userCount themselves.
		userCount = sessions.size();
	}

	public static int getUserNum() {
		removeExpired();
		return userCount;
	}

	public static synchronized UserSession getUserSession(String userid) {
		removeExpired();
		for (int i = 0; ((sessions != null) && (i < sessions.size())); i++) {
			UserSession user = (UserSession) sessions.elementAt(i);
			// The stored id's equals is called, so a null argument matches nothing and the method
			// returns null.
			if (user.getUserid().equals(userid))
				return user;
		}
		return null;
	}

	public static UserSession updateUserSession(HttpSession session) {
		// 刷新用户的最后活动时间
		if (sessions == null)
			return null;
		// The id comes from the SESSION_USERID attribute; stamping the current date restarts that
		// user's timeout window.
		String userid = (String) session.getAttribute(SESSION_USERID);
		UserSession user = getUserSession(userid);
		if (user != null) {
			user.setLoginDate(new Date());
		}
		return user;
	}

	public static UserSession removeUser(String userid) {
		UserSession user = getUserSession(userid);
		if (user != null) {
			return removerUser(user);
		}
		return null;
	}

	/**
	 * Removes the given object, then sweeps expired entries, which also recomputes userCount.
	 */
	public static synchronized UserSession removerUser(UserSession user) {
		if (user == null)
			return null;
		sessions.removeElement(user);
		removeExpired();
		return user;
	}

}
