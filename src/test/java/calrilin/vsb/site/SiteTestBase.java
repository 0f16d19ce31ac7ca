package calrilin.vsb.site;

import javax.servlet.http.HttpServletRequest;

import org.directwebremoting.WebContextFactory;
import org.directwebremoting.impl.DefaultWebContextBuilder;
import org.junit.BeforeClass;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import calrilin.AppTestBase;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Value;
import calrilin.vsb.application.exception.TypeNotFoundException;
import calrilin.vsb.application.type.AppTypeManager;
import calrilin.vsb.entity.Wbapplicationtype;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.sys.VsbSys;

/**
 * Start of the site tests: the program (AppTestBase) and the one site the site-count limit
 * allows, created through SiteManage as its admin page does when no site exists yet.
 */
public abstract class SiteTestBase extends AppTestBase {
    public static final String ACCOUNT = "vsbsite";
    public static final String FIRMID = "9801";
    public static final String USER = "vsbadmin";
    public static final String PASSWORD = "vsbpass1";

    protected static String owner;
    /** the session of the pages after login() */
    protected static MockHttpSession session;

    @BeforeClass
    public static void startSite() throws Exception {
        owner = siteId();
    }

    /** the site that counts against the limit (a wbfirm row with its wbvirhost) */
    public static synchronized String siteId() throws Exception {
        Value v = BasePeer.getOneValue("select min(wbfirm.wbfirmid) from wbfirm,wbvirhost where wbfirm.wbfirmid=wbvirhost.owner", "vsb");
        if (v != null && v.asString("").length() > 0)
            return v.asString();
        createSite();
        return FIRMID;
    }

    /** SiteManage.SiteAdd as the site page calls it (no singledb: the site keeps its data in vsb), with the news application type installed */
    public static boolean createSite() throws Exception {
        AppTypeManager apps = AppTypeManager.getInstance();
        try {
            apps.getAppType("news");
        } catch (TypeNotFoundException e) {
            Wbapplicationtype news = new Wbapplicationtype();
            news.setWbapptype("news");
            news.setWbcnname("文章");
            news.setWbclass("calrilin.vsb.column.checker.NewsChecker");
            news.setWbpublish(1);
            apps.buliderAppType(news);
            apps.refresh();
        }
        Value user = sqlValue("vsb", "select wbsysuserid from wbsysuser where wbaccount=?", USER);
        MockHttpServletRequest req = request("wbfirmid", FIRMID, "wbtypeid", "1", "firmname", "site test", "account", ACCOUNT,
                "username", USER, "password", PASSWORD, "status", "1", "level", "2",
                "domain", "127.0.0.1", "publishmode", "2", "publishmanner", "0");
        if (user != null)
            req.addParameter("userid", user.asString());
        SiteManage sm = new SiteManage();
        sm.init(req);
        boolean added = sm.SiteAdd();
        Firm.getInstance().initFirms();
        return added;
    }

    public static SiteContext context() {
        return Firm.getInstance().getSiteContext(owner);
    }

    /** the site's administrator, logged in as on the login page */
    public static VsbSys login() {
        VsbSys sys = new VsbSys();
        session = new MockHttpSession();
        session.setAttribute("sys", sys);
        if (sys.login(request(), Firm.getInstance().getOwnerName(owner), USER, PASSWORD) != VsbSys.SP_SUCCESS)
            throw new IllegalStateException("cannot log in to the test site");
        return sys;
    }

    /** a form posted as multipart/form-data: name/value pairs, then one file field "selectfile" */
    public static MockHttpServletRequest multipart(String fileName, byte[] file, String... kv) throws Exception {
        String b = "----vsbsiteboundary";
        byte[] body = multipartBody(b, kv, fileName == null ? new String[0] : new String[] { "selectfile", fileName }, file);
        MockHttpServletRequest req = new MockHttpServletRequest("POST", "/system/site.jsp") {
            public String getContentType() {
                return "multipart/form-data; boundary=" + b;
            }
        };
        req.setRemoteAddr("127.0.0.1");
        req.setSession(session);
        req.setContent(body);
        return req;
    }

    /** makes the request the current DWR call's, as the DWR servlet does */
    public static DefaultWebContextBuilder dwr(HttpServletRequest req) {
        DefaultWebContextBuilder builder = new DefaultWebContextBuilder();
        builder.set(req, new MockHttpServletResponse(), new MockServletConfig(), new MockServletContext(), null);
        WebContextFactory.setWebContextBuilder(builder);
        return builder;
    }

    /** a page's request with these parameters */
    public static MockHttpServletRequest request(String... kv) {
        MockHttpServletRequest req = new MockHttpServletRequest("POST", "/system/site.jsp");
        req.setRemoteAddr("127.0.0.1");
        if (session != null)
            req.setSession(session);
        for (int i = 0; i < kv.length; i += 2)
            req.addParameter(kv[i], kv[i + 1]);
        return req;
    }
}
