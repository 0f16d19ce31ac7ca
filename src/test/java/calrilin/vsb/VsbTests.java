package calrilin.vsb;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import calrilin.core.db.BasePeer;
import calrilin.core.modules.ScheduledJobLoader;
import calrilin.core.schedule.CalrilinSchedulerService;
import calrilin.vsb.plan.PlanManage;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.entity.WbTreeContent;
import calrilin.vsb.site.SiteTestBase;
import calrilin.vsb.services.data.Firm;

/** Shared test data of part vsb-data: the test site, its columns, plans and page requests. */
public final class VsbTests {
    public static final String SITE = SiteTestBase.ACCOUNT;

    private VsbTests() {
    }

    /** The owner id of the test site: the one site the site-count limit allows (SiteTestBase). */
    public static synchronized String site() throws Exception {
        return SiteTestBase.siteId();
    }

    /** A column of the test site with one news content node: { wbtreeid, wbtreecontentid }. */
    public static int[] column(String owner, String name) throws Exception {
        WbTree t = new WbTree();
        t.setOwner(Integer.parseInt(owner));
        t.setWbname(name);
        t.setWbename(name);
        t.setWbapptype("news");
        int tree = AdapterFactory.createAdapter("vsb").insert(t);
        WbTreeContent c = new WbTreeContent();
        c.setOwner(Integer.parseInt(owner));
        c.setWbtreeid(tree);
        c.setWbcontentname(name);
        c.setWbcontype("news");
        return new int[] { tree, AdapterFactory.createAdapter("vsb").insert(c) };
    }

    /**
     * Saves a plan as the plan page does (a one-time job in 2099, so the scheduler leaves it
     * alone) and runs it now as the scheduler would.
     */
    public static void runPlan(String owner, String taskClass, String taskParas) throws Exception {
        PlanManage plans = new PlanManage();
        plans.setOwner(owner);
        plans.init(request("taskclass", taskClass, "taskparas", taskParas, "taskname", "test",
                "selectdate", PlanManage.EXEONCE, "hour", "1", "minute", "0",
                "year2", "2099", "month2", "01", "day2", "01"));
        plans.saveScheduledJob();
        int[] ids = plans.getPlanIDByTaskClass(taskClass, owner);
        int id = 0;
        for (int i = 0; i < ids.length; i++)
            id = Math.max(id, ids[i]);
        calrilin.core.schedule.JobEntry job = CalrilinSchedulerService.getInstance().getJob(id);
        ScheduledJobLoader.getInstance().exec(job, job.getTask());
    }

    /** A request of an administrator signed in to the site (the session values VsbSys keeps). */
    public static HttpServletRequest signedIn(String owner, String... params) {
        HttpServletRequest r = request(params);
        HttpSession s = r.getSession();
        s.setAttribute("_sysowner", owner);
        s.setAttribute("_sysuserid", "1");
        s.setAttribute("_sysuseraccount", "admin");
        s.setAttribute("_sysusername", "admin");
        s.setAttribute("_sysdbname", "vsb");
        return r;
    }

    /** A multipart/form-data upload of the given form fields and files (file name -> content). */
    public static HttpServletRequest upload(String[] fields, String[] fileNames, byte[][] files) throws Exception {
        String boundary = "----vsbdata" + System.nanoTime();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i + 1 < fields.length; i += 2)
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n"
                    + fields[i + 1] + "\r\n").getBytes("UTF-8"));
        for (int i = 0; i < files.length; i++) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file" + i + "\"; filename=\""
                    + fileNames[i] + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            out.write(files[i]);
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        final byte[] body = out.toByteArray();
        final String type = "multipart/form-data; boundary=" + boundary;
        final HttpServletRequest plain = request();
        return (HttpServletRequest) Proxy.newProxyInstance(VsbTests.class.getClassLoader(),
                new Class[] { HttpServletRequest.class }, (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getContentType": return type;
                    case "getContentLength": return body.length;
                    case "getMethod": return "POST";
                    case "getInputStream":
                        final java.io.InputStream in = new java.io.ByteArrayInputStream(body);
                        return new javax.servlet.ServletInputStream() {
                            public int read() throws java.io.IOException { return in.read(); }
                            public boolean isFinished() { return false; }
                            public boolean isReady() { return true; }
                            public void setReadListener(javax.servlet.ReadListener l) { }
                        };
                    default: return m.invoke(plain, args);
                    }
                });
    }

    /** A request as a page sends it: parameters given as name, value, name, value... */
    public static HttpServletRequest request(String... params) {
        final Map<String, String[]> p = new HashMap<String, String[]>();
        for (int i = 0; i + 1 < params.length; i += 2) {
            p.put(params[i], new String[] { params[i + 1] });
        }
        final Map<String, Object> attrs = new HashMap<String, Object>();
        final HttpSession session = (HttpSession) Proxy.newProxyInstance(VsbTests.class.getClassLoader(),
                new Class[] { HttpSession.class }, (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getAttribute": return attrs.get(args[0]);
                    case "setAttribute": attrs.put((String) args[0], args[1]); return null;
                    case "removeAttribute": attrs.remove(args[0]); return null;
                    case "getId": return "vsbdata-session";
                    default: return null;
                    }
                });
        return (HttpServletRequest) Proxy.newProxyInstance(VsbTests.class.getClassLoader(),
                new Class[] { HttpServletRequest.class }, (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getParameter": return p.containsKey(args[0]) ? p.get(args[0])[0] : null;
                    case "getParameterValues": return p.get(args[0]);
                    case "getParameterMap": return p;
                    case "getParameterNames": return Collections.enumeration(p.keySet());
                    case "getSession": return session;
                    case "getAttribute": return attrs.get(args[0]);
                    case "setAttribute": attrs.put((String) args[0], args[1]); return null;
                    case "getRemoteAddr": return "127.0.0.1";
                    case "getServerName": return "127.0.0.1";
                    case "getServerPort": return 8080;
                    case "getContextPath": return "/system";
                    case "getRequestURI": return "/system/test.jsp";
                    case "getRequestURL": return new StringBuffer("http://127.0.0.1:8080/system/test.jsp");
                    case "getScheme": return "http";
                    case "getCharacterEncoding": return "UTF-8";
                    case "getHeaderNames": return Collections.emptyEnumeration();
                    default: return null;
                    }
                });
    }
}
