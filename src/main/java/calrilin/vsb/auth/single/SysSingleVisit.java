/*
 * Keeps each account to one live session. A static map from account key to session id records the
 * latest login, and when a login replaces an earlier session, that earlier session is logged out
 * through its own VsbSys. getInstance pairs a session with its VsbSys, UserSingleLogin records a
 * login and clearUserSession forgets it. Both methods map every account of the system owner to one
 * shared key.
 */
package calrilin.vsb.auth.single;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import calrilin.vsb.sys.VsbSys;
import calrilin.vsb.util.SessionManager;

public class SysSingleVisit {

	private HttpSession session = null;

	/**
	 * Shared by all instances and guarded by synchronizing on the map itself; the values are
	 * session ids, not sessions.
	 */
	private static Map userSessions = new HashMap();

	private VsbSys sys = null;

	private SysSingleVisit() {

	}

	public static SysSingleVisit getInstance(VsbSys sys, HttpSession session) {
		SysSingleVisit visit = new SysSingleVisit();
		visit.session = session;
		visit.sys = sys;
		return visit;
	}

	public void UserSingleLogin() {
		try
		{
			// Nothing is recorded for a session without a sys attribute or when no VsbSys was
			// supplied.
			if (session.getAttribute("sys") == null || sys == null) {
				return;
			}

			String useraccount = sys.getUserAccount();

			// Every account under the owner named system shares the key _systemadmin, so only one
			// such session can stay live at a time.
			if (sys.getOwnerName().equals("system")) {
				useraccount = "_systemadmin";
			}

			HttpSession oldsession = null;
			synchronized (userSessions) {
			if (userSessions.containsKey(useraccount)) {
				String sessionid = userSessions.get(useraccount).toString();

				// The previous session is looked up while the lock is held, but it is logged out
				// only after the lock is released, so logout never runs under the map lock.
				oldsession = SessionManager.getSession(sessionid);
			}

			userSessions.put(useraccount, session.getId());
			}

			if (oldsession != null && oldsession.getAttribute("sys") != null) {
				VsbSys mysys = (VsbSys) oldsession.getAttribute("sys");
				mysys.logout(oldsession);
			}
		}catch (Exception e){

		}

	}

	public void clearUserSession() {
		try
		{
			String useraccount = sys.getUserAccount();

			if (sys.getOwnerName().equals("system")) {
				useraccount = "_systemadmin";
			}

			synchronized (userSessions) {
			String oldsid = (String) userSessions.get(useraccount);

			// Removes the entry only while it still points at this session, so an older session
			// that logs out cannot erase a newer login's entry.
			if (oldsid != null && session != null &&
				session.getId().equals(oldsid)) {
				userSessions.remove(useraccount);
			}
			}
		}catch (Exception e){

		}

	}

}
