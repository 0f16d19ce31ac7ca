/*
 * Gives page tests one shared in-process Jetty that runs the real web app and serves generated
 * pages from a temporary folder. startSite runs once per JVM, picks the site and its database, and
 * starts the server on a free local port. The static helpers add columns, content sources, views,
 * actions and page rows for that site. page() writes a template and has Transform compile it into
 * the served folder, and preview() or get() then fetch it over HTTP. Every helper relies on owner,
 * dbName, pageDir and port set by startSite.
 */
package calrilin.wbst.com;

import java.io.File;
import java.io.InputStream;
import java.io.Writer;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;
import org.junit.BeforeClass;

import calrilin.AppTestBase;
import calrilin.core.BaseFileSystem;
import calrilin.vsb.column.Manager;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.entity.WbTreeContent;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.SiteTestBase;
import calrilin.vsb.site.file.Transform;

/**
 * Page tests of the site renderer: the program is started as the container does (AppTestBase),
 * the web app (src/main/webapp with its web.xml) runs in an in-process Jetty with JSP, a page
 * template written by the test is turned into a page JSP by the back end's Transform, and the
 * page is requested over HTTP.
 */
public abstract class WbstTestBase extends AppTestBase {
    /**
     * A non-null value marks the server as started; it is never stopped here and stays up for
     * every subclass in the JVM.
     */
    protected static Server server;
    /**
     * The real bound port, read after start because the server binds to port 0.
     */
    protected static int port;
    /** generated page JSPs live here; the server serves it behind the web root */
    protected static File pageDir;
    /**
     * The site id as a string; helpers parse it to int for owner columns.
     */
    protected static String owner;
    /**
     * Names the site's folder under _owners in the page template path that page() builds.
     */
    protected static String ownerName;
    /**
     * The site's own database, which insert() writes to; action and style rows go to "vsb"
     * instead.
     */
    protected static String dbName;

    @BeforeClass
    public static void startSite() throws Exception {
        // Each subclass's @BeforeClass runs this again, so the lock and the null check keep it to
        // one start.
        synchronized (WbstTestBase.class) {
            if (server != null)
                return;
            owner = SiteTestBase.siteId(); // the one site the site-count limit allows
            // Refreshing the site first makes the owner name and database name below reflect its
            // current record.
            Firm.getInstance().refreshFirm(owner);
            ownerName = Firm.getInstance().getOwnerName(owner);
            dbName = Firm.getInstance().getDbName(owner);
            pageDir = Files.createTempDirectory("wbst-pages").toFile();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> BaseFileSystem.deletePath(pageDir)));
            // A JVM-wide cookie store makes HttpURLConnection send back the session cookie, so the
            // test's requests share one server session.
            CookieHandler.setDefault(new CookieManager());

            server = new Server(new InetSocketAddress("127.0.0.1", 0));
            WebAppContext web = new WebAppContext();
            web.setContextPath("/");
            // The web root comes first in the collection, so its files win over same-named files
            // in pageDir; generated and published pages exist only in pageDir.
            web.setBaseResource(new ResourceCollection(new String[] { WEB_ROOT, pageDir.getPath() }));
            web.setDescriptor(WEB_ROOT + "/WEB-INF/web.xml");
            // the container's AppInit loads the tests' conf root (and so their database)
            File override = new File(pageDir, "override-web.xml");
            // The override only adds an init-param to the AppInit servlet declared in web.xml,
            // matched by servlet-name.
            Files.write(override.toPath(), ("<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"3.1\"><servlet>"
                    + "<servlet-name>AppInit</servlet-name><init-param><param-name>calrilin.conf.root</param-name>"
                    + "<param-value>" + CONF_ROOT + "</param-value></init-param></servlet></web-app>").getBytes("UTF-8"));
            web.addOverrideDescriptor(override.getPath());
            // With parent loader priority the web app loads the test classpath's classes, so the
            // server and the test share singletons such as Firm and the VsbResources config.
            web.setParentLoaderPriority(true);
            // A failing AppInit then makes server.start() throw, instead of leaving the app
            // unavailable while tests run against it.
            web.setThrowUnavailableOnStartupException(true);
            // AnnotationConfiguration is in the list so that servlet container initializers, such
            // as the JSP engine's, are found and run.
            web.setConfigurations(new Configuration[] { new WebInfConfiguration(), new WebXmlConfiguration(),
                    new MetaInfConfiguration(), new FragmentConfiguration(), new AnnotationConfiguration(),
                    new JettyWebXmlConfiguration() });
            // Container jars are scanned only when they match apache-jsp, which keeps the JSP
            // initializer while skipping every other jar on the classpath.
            web.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$");
            // Compiled JSPs go under pageDir and are removed with it by the shutdown hook.
            web.setAttribute("javax.servlet.context.tempdir", new File(pageDir, "_work"));
            server.setHandler(web);
            server.start();
            port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        }
    }

    /** a column of the site (table wbtree), made as the back end's column editor makes it */
    protected static int addColumn(String name, int parentId, String appType) throws Exception {
        WbTree tree = new WbTree();
        tree.setOwner(Integer.parseInt(owner));
        // A parent id of 0 makes a top-level column; callers pass another column's id for a sub
        // column.
        tree.setWbtreefid(parentId);
        tree.setWbname(name);
        // The internal name gets a nanoTime suffix so repeated calls never collide.
        tree.setWbename("wbst" + System.nanoTime());
        tree.setWbapptype(appType);
        tree.setWbshowstatus(1);
        tree.setWbtreepageid(-1);
        return Manager.getInstance().getTreeManager(owner).addTreeNode(tree);
    }

    /** a content source (table wbtreecontent) of a column, e.g. "news"; its id is wbnews.wbcontentid */
    protected static int addSource(int treeId, String type) throws Exception {
        WbTreeContent source = new WbTreeContent();
        source.setOwner(Integer.parseInt(owner));
        source.setWbtreeid(treeId);
        source.setWbcontype(type);
        source.setWbcontentname("wbst " + type);
        source.setWbstatus(1);
        // The column must already exist, since the source is created through the column that is
        // looked up by treeId.
        return Manager.getInstance().getTreeManager(owner).getColumn(String.valueOf(treeId)).getContents()
                .createTreeContentNode(source);
    }

    /** test data: inserts one row of <table> (pairs of column, value) and answers its key */
    protected static String insert(String table, Object... columnValues) throws Exception {
        return insertRow(dbName, table, columnValues);
    }

    /** registers an action class (table wbaction) once */
    protected static void addAction(String actionClass) throws Exception {
        // Check then insert keeps one wbaction row per class, however many views or tests use it.
        Vector rs = sqlRows("vsb", "select wbactionid from wbaction where wbactionclass=?", actionClass);
        if (rs.size() > 0)
            return;
        // The action name is the simple class name; for example "calrilin.wbst.com.nav.MenuAction"
        // becomes "MenuAction".
        insertRow("vsb", "wbaction", "wbactionclass", actionClass, "wbactionname",
                actionClass.substring(actionClass.lastIndexOf('.') + 1), "wbelementid", 0, "wbeditable", 0);
    }

    /**
     * a page dir/page.jsp as the site's page editor leaves it: its template (tpp) in _webinfo, its
     * empty JSP in _webprj; gives the page's _webprj folder
     */
    protected static String editorPage(SiteContext site, String dir, String tpp) throws Exception {
        // In _webinfo the page name page.jsp is itself a folder holding the page's _jsp.tpp and
        // _jsp.inf.
        String webinfo = site.getWebinfoRoot() + "/" + dir + "/page.jsp", webprj = site.getWebprjRoot() + "/" + dir;
        new File(webinfo).mkdirs();
        new File(webprj).mkdirs();
        BaseFileSystem.writeFile(webinfo + "/_jsp.tpp", tpp);
        BaseFileSystem.writeFile(webinfo + "/_jsp.inf", "attribute=TPP_GENERAL\n");
        // The page JSP starts empty so that publishing has a page to fill.
        BaseFileSystem.writeFile(webprj + "/page.jsp", "");
        return webprj;
    }

    /** a view (table wbview) of the site: the action class, its public layout and its config */
    protected static String addView(String actionClass, String layoutUrl, String config) throws Exception {
        addAction(actionClass);
        // The layout goes into both wblayouturl and wbtrueurl with wblayoutid -1, and a null
        // config is stored as an empty string; the returned key is the view id.
        return insert("wbview", "owner", Integer.parseInt(owner), "wbactionclass", actionClass, "wblayouturl", layoutUrl,
                "wbtrueurl", layoutUrl, "wblayoutid", -1, "wbelementid", 0, "wbtreeid", 0, "wbviewname",
                actionClass.substring(actionClass.lastIndexOf('.') + 1), "wbcontype", "", "wbconfig", config == null ? "" : config);
    }

    /**
     * Writes the page template <name> holding one editable element per view, and has Transform
     * generate the page JSP (mode 2 = preview page, 8 = run page) into the served page folder.
     */
    protected static String page(String name, int mode, String... viewIds) throws Exception {
        // The template sits under pageDir/_owners/<ownerName>/_webinfo/<name>, and Transform
        // writes the JSP to pageDir/<name>; for example page("nav.jsp", ...) is then served at
        // /nav.jsp.
        File tpp = new File(pageDir, "_owners/" + ownerName + "/_webinfo/" + name + "/_jsp.tpp");
        tpp.getParentFile().mkdirs();
        StringBuffer html = new StringBuffer("<html><head><title>t</title></head><body>\r\n");
        for (int i = 0; i < viewIds.length; i++) {
            // Each view gets an editable pair named v0, v1, …, so a response split on
            // "#begineditable" puts view i at index i+1.
            html.append("<!--#begineditable viewid=\"").append(viewIds[i]).append("\" name=\"v").append(i)
                    .append("\"--><!--#endeditable-->\r\n");
            // The page row uses "/" + name with wborder i, matching the position of the view in
            // the template.
            insert("wbpageview", "owner", Integer.parseInt(owner), "wbpagename", "/" + name, "wbviewid",
                    Integer.parseInt(viewIds[i]), "wborder", i);
        }
        html.append("</body></html>\r\n");
        try (Writer w = Files.newBufferedWriter(tpp.toPath(), StandardCharsets.UTF_8)) {
            w.write(html.toString());
        }
        Transform transform = new Transform();
        transform.setOwner(owner);
        // The arguments are the template, the output JSP, the mode, the template kind and the
        // charset.
        transform.Tpp2Jsp(tpp.getPath(), new File(pageDir, name).getPath(), mode, "TPP_GENERAL", "UTF-8", false, false);
        return "/" + name;
    }

    /** GET of a preview page as the page generator's own check admits it (_scode_ = now) */
    protected static String preview(String path) throws Exception {
        // The code is appended with "?" or "&" depending on whether the path already has a query,
        // so "/form.jsp?customsave=1" becomes "/form.jsp?customsave=1&_scode_=<millis>".
        return get(path + (path.indexOf('?') < 0 ? "?" : "&") + "_scode_=" + System.currentTimeMillis());
    }

    protected static String get(String pathAndQuery) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port + pathAndQuery).openConnection();
        // Codes of 400 and above are read from the error stream, so tests can assert on the body
        // of a 404 page.
        InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
