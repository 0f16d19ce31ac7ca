/*
 * Keeps the live sessions in one static table that the container fills through the listener calls;
 * getSession answers from it by id.
 */
package calrilin.vsb.util;

import java.util.Hashtable;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Registry of the live sessions of the web application, by session id. It is a session listener
 * (declared in web.xml) that adds each session when it is created and drops it when it ends, so
 * that auth/single/SysSingleVisit can reach a user's older session and log it out.
 */
public class SessionManager implements HttpSessionListener {

    /**
     * Static, so every listener instance shares it; Hashtable's locking lets container threads add
     * and remove entries at the same time.
     */
    private static Hashtable sessions = new Hashtable();

    public static HttpSession getSession(String id) {
        // Hashtable refuses a null key, so a null id answers null instead of throwing.
        if (id == null) {
            return null;
        }
        return (HttpSession) sessions.get(id);
    }

    public void sessionCreated(HttpSessionEvent event) {
        HttpSession session = event.getSession();
        sessions.put(session.getId(), session);
    }

    public void sessionDestroyed(HttpSessionEvent event) {
        sessions.remove(event.getSession().getId());
    }
}
