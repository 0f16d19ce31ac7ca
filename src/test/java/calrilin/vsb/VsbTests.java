/*
 * Helpers the vsb tests share to build requests, columns and plans without a servlet container.
 * request turns a flat name/value list into a fake request. signedIn adds the sign-in session
 * values to such a request, and upload builds a multipart request through AppTestBase.fakeRequest.
 * runPlan and planNow drive PlanManage with such requests as the plan page would. Every helper
 * takes the site owner id as the string that site returns.
 */
package calrilin.vsb;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import calrilin.AppTestBase;
import calrilin.core.modules.ScheduledJobLoader;
import calrilin.core.schedule.CalrilinSchedulerService;
import calrilin.vsb.plan.PlanManage;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.entity.WbTreeContent;
import calrilin.vsb.site.SiteTestBase;

/** Shared test data: the test site, its columns, plans and page requests. */
public final class VsbTests {
    /**
     * Account of the test site, the same value that SiteTestBase uses.
     */
    public static final String SITE = SiteTestBase.ACCOUNT;

    private VsbTests() {
    }

    /** The owner id of the test site: the one site the site-count limit allows (SiteTestBase). */
    public static synchronized String site() throws Exception {
        return SiteTestBase.siteId();
    }

    /** A column of the test site with one news content node: { wbtreeid, wbtreecontentid }. */
    public static int[] column(String owner, String name) throws Exception {
        // The column row is inserted first so that its generated id can be set as wbtreeid of the
        // content node.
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
        // Each insert returns the new row id, so the array holds the column id and then the
        // content node id.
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
        // The loop keeps the largest id among the plans of this task class and takes it as the
        // plan just saved; if there are none, id stays 0.
        int[] ids = plans.getPlanIDByTaskClass(taskClass, owner);
        int id = 0;
        for (int i = 0; i < ids.length; i++)
            id = Math.max(id, ids[i]);
        calrilin.core.schedule.JobEntry job = CalrilinSchedulerService.getInstance().getJob(id);
        // The loader runs the job right away instead of waiting for its 2099 run time.
        ScheduledJobLoader.getInstance().exec(job, job.getTask());
    }

    /** Saves a plan of a task type as the plan page posts it, run once at this minute: the scheduler runs it. */
    public static void planNow(String owner, String taskType, String taskParas) throws Exception {
        Calendar now = Calendar.getInstance();
        PlanManage plans = new PlanManage();
        // Hour and minute come from the current clock, so the one-time run falls in the present
        // minute.
        plans.init(request("tasktype", taskType, "taskname", "t" + taskType, "taskparas", taskParas, "selectdate",
                PlanManage.EXEONCE, "hour", String.valueOf(now.get(Calendar.HOUR_OF_DAY)), "minute",
                String.valueOf(now.get(Calendar.MINUTE))));
        plans.setOwner(owner);
        plans.saveScheduledJob();
    }

    /** A request of an administrator signed in to the site (the session values VsbSys keeps). */
    public static HttpServletRequest signedIn(String owner, String... params) {
        HttpServletRequest r = request(params);
        HttpSession s = r.getSession();
        // The session keys that VsbSys reads; the user id is stored as the string "1".
        s.setAttribute("_sysowner", owner);
        s.setAttribute("_sysuserid", "1");
        s.setAttribute("_sysuseraccount", "admin");
        s.setAttribute("_sysusername", "admin");
        s.setAttribute("_sysdbname", "vsb");
        return r;
    }

    /** A multipart/form-data upload of the given form fields and files (file name -> content). */
    public static HttpServletRequest upload(String[] fields, String[] fileNames, byte[][] files) throws Exception {
        // The nanoTime suffix makes it unlikely that the boundary also appears inside the content.
        String boundary = "----vsbdata" + System.nanoTime();
        // Pairs each file with a field name and a file name: file i goes in field "file"+i, so two
        // files a.txt and b.txt give {file0, a.txt, file1, b.txt}; fileNames must be at least as
        // long as files.
        String[] parts = new String[2 * files.length];
        for (int i = 0; i < files.length; i++) {
            parts[2 * i] = "file" + i;
            parts[2 * i + 1] = fileNames[i];
        }
        // The parameter map stays empty, so the form fields travel only in the multipart body.
        Map<String, Object> attrs = new HashMap<String, Object>();
        return AppTestBase.fakeRequest(new HashMap<String, String[]>(), attrs, attrs, "/system",
                "multipart/form-data; boundary=" + boundary, AppTestBase.multipartBody(boundary, fields, parts, files));
    }

    /**
     * A request as a page sends it: parameters given as name, value, name, value...; its session
     * and its attributes are one map.
     */
    public static HttpServletRequest request(String... params) {
        Map<String, String[]> p = new HashMap<String, String[]>();
        // The test i + 1 < length drops a trailing name that has no value, so (a, 1, b) yields
        // only a=1; a repeated name keeps its last value.
        for (int i = 0; i + 1 < params.length; i += 2)
            p.put(params[i], new String[] { params[i + 1] });
        Map<String, Object> attrs = new HashMap<String, Object>();
        // A null content type and a null body make this a plain request that is not multipart.
        return AppTestBase.fakeRequest(p, attrs, attrs, "/system", null, null);
    }
}
