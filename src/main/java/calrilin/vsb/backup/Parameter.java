/*
 * Collects one-shot values left in the HTTP session for a request. init reads action, method,
 * target, id and name, plus a Hashtable stored under the key given by the paraName request
 * parameter, keeps them in fields and deletes them from the session. Missing values become empty
 * strings or an empty Hashtable, so the getters return null only before init is called.
 */
package calrilin.vsb.backup;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class Parameter {
    public static void main(String[] args) {
        new Parameter();
    }

    HttpServletRequest request = null;

    /** "target" 的值 */
    String m_target;

    /** "action" 的值 */
    String m_action;

    /** "method" 的值 */
    String m_method;

    /** 存放参数表的 session key，取自请求参数 paraName */
    String m_parameter;

    /** "id" 的值 */
    String m_id;

    /** "name" 的值 */
    String m_name;

    Hashtable paras = null;

    HttpSession m_session = null;


    public void init(HttpServletRequest request1) {
        this.request = request1;
        // Must be read before initParas, which uses it as the session key.
        this.m_parameter = request.getParameter("paraName");
        if (m_parameter == null)
            m_parameter = "";

        m_session = request.getSession();
        // 从 session 中取出各值后即删除
        initAction();
        initMethod();
        initTarget();
        initId();
        initName();
        initParas();
    }
    private void initName(){
        m_name = (String) m_session.getAttribute("name");
        if (m_name == null)
            m_name = "";
        m_session.removeAttribute("name");
    }
    public String getName(){
        return m_name;
    }
    public String getAction() {
        return this.m_action;
    }

    private void initParas() {
        paras = (Hashtable) m_session.getAttribute(m_parameter);
        // An empty Hashtable with capacity 1 is used when nothing was stored, so callers of
        // getParas need no null check.
        if (paras == null)
            paras = new Hashtable(1);
        m_session.removeAttribute(m_parameter);
    }

    public Hashtable getParas() {
        return this.paras;
    }

    private void initAction() {
        this.m_action = (String)m_session.getAttribute("action");

        if (m_action == null)
            m_action = "";
        m_session.removeAttribute("action");
    }

    public String getMethod() {
        return this.m_method;
    }

    private void initMethod() {
        this.m_method = (String)m_session.getAttribute("method");

        if (m_method == null)
            m_method = "";
        m_session.removeAttribute("method");
    }

    public String getTarget() {
        return this.m_target;
    }

    private void initTarget() {
        m_target = (String)m_session.getAttribute("target");

        if (m_target == null)
            m_target = "";
        m_session.removeAttribute("target");
    }

    private void initId() {
        m_id = (String)m_session.getAttribute("id");

        if (m_id == null)
            m_id = "";
        m_session.removeAttribute("id");
    }

    public String getId() {
        return this.m_id;
    }

    /**
     * Deletes the same session keys again; after init they are already gone unless other code has
     * stored them since.
     */
    public void removeAttribute() {
        m_session.removeAttribute("action");
        m_session.removeAttribute("method");
        m_session.removeAttribute("target");
        m_session.removeAttribute("name");
        m_session.removeAttribute("id");
        m_session.removeAttribute(m_parameter);
    }

}
