package calrilin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Stream;
import java.lang.reflect.Proxy;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.ReadListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;

import calrilin.core.AppInit;
import calrilin.core.BaseFileSystem;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.db.tools.torque.XMLSchemaToSQL;
import calrilin.core.resources.CalrilinResources;

/**
 * Shared start of the tests: once per JVM it copies the shipped conf root to webberconf-test in
 * the web root with the database renamed to calrilin_test, drops that database, creates the
 * tables from the shipped table definitions (as the README command does) and starts the program
 * as the container does, through AppInit's init, against MariaDB on 127.0.0.1:3306.
 */
public abstract class AppTestBase {
    /** the web root and the conf root inside it */
    public static final String WEB_ROOT = new File("src/main/webapp").getAbsolutePath();
    public static final String SHIPPED_CONF_ROOT = WEB_ROOT + File.separator + "webberconf";
    /** the test database (-Dcalrilin.test.db gives a run a database and conf copy of its own) */
    public static final String TEST_DB = System.getProperty("calrilin.test.db", "calrilin_test");
    public static final String CONF_ROOT = WEB_ROOT + File.separator + "webberconf-"
            + (TEST_DB.equals("calrilin_test") ? "test" : TEST_DB);

    private static boolean started = false;

    @BeforeClass
    public static void startApp() throws Exception {
        synchronized (AppTestBase.class) {
            if (started)
                return;
            copyConfRoot();
            XMLSchemaToSQL.main(new String[] { CONF_ROOT });
            newAppInit();
            if (ConfigService.get().getConf("default/calrilin") == null)
                throw new IllegalStateException("the program did not start from " + CONF_ROOT);
            started = true;
        }
    }

    /** The shipped conf root, copied afresh, on an emptied test database. */
    private static void copyConfRoot() throws Exception {
        Path from = Paths.get(SHIPPED_CONF_ROOT), to = Paths.get(CONF_ROOT);
        BaseFileSystem.deletePath(to.toFile());
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p))
                    Files.createDirectories(q);
                else if (!p.toString().endsWith(".xml.sql"))
                    Files.copy(p, q);
            }
        }
        Path ini = to.resolve("default/calrilin.ini");
        String text = new String(Files.readAllBytes(ini), "GBK");
        Files.write(ini, text.replace("3306/calrilin?", "3306/" + TEST_DB + "?").getBytes("GBK"));
        try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "");
             Statement st = c.createStatement()) {
            st.execute("drop database if exists " + TEST_DB);
        }
    }

    /** A servlet AppInit initialised with a fake container: its real path is the web root. */
    public static AppInit newAppInit() throws Exception {
        return newAppInit(CONF_ROOT);
    }

    public static AppInit newAppInit(final String confRoot) throws Exception {
        final ServletContext context = (ServletContext) Proxy.newProxyInstance(
                AppTestBase.class.getClassLoader(), new Class[] { ServletContext.class },
                (proxy, m, args) -> m.getName().equals("getRealPath") ? WEB_ROOT + File.separator : null);
        ServletConfig config = (ServletConfig) Proxy.newProxyInstance(
                AppTestBase.class.getClassLoader(), new Class[] { ServletConfig.class },
                (proxy, m, args) -> {
                    if (m.getName().equals("getServletContext"))
                        return context;
                    if (m.getName().equals("getInitParameter"))
                        return "calrilin.conf.root".equals(args[0]) ? confRoot : null;
                    if (m.getName().equals("getServletName"))
                        return "AppInit";
                    return null;
                });
        AppInit app = new AppInit();
        app.init(config);
        return app;
    }

    /**
     * The body of a multipart/form-data post: fields as name, value pairs, then files as
     * field name, file name pairs with their contents.
     */
    public static byte[] multipartBody(String boundary, String[] fields, String[] files, byte[]... contents) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i + 1 < fields.length; i += 2)
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n"
                    + fields[i + 1] + "\r\n").getBytes("UTF-8"));
        for (int i = 0; i + 1 < files.length; i += 2) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + files[i] + "\"; filename=\""
                    + files[i + 1] + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            out.write(contents[i / 2]);
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    /**
     * A page's request: its parameters, a session and request attributes kept in the given maps
     * (one map for both shares them), and for an upload (contentType not null) a body, read
     * through getInputStream in place of the parameters.
     */
    public static HttpServletRequest fakeRequest(final Map<String, String[]> params, final Map<String, Object> session,
            final Map<String, Object> attrs, final String contextPath, final String contentType, final byte[] body) {
        final java.io.ByteArrayInputStream in = new java.io.ByteArrayInputStream(body == null ? new byte[0] : body);
        final ServletInputStream sin = new ServletInputStream() {
            public int read() { return in.read(); }
            public int read(byte[] buf, int off, int len) { return in.read(buf, off, len); }
            public boolean isFinished() { return in.available() == 0; }
            public boolean isReady() { return true; }
            public void setReadListener(ReadListener l) { }
        };
        final HttpSession s = (HttpSession) Proxy.newProxyInstance(AppTestBase.class.getClassLoader(),
                new Class[] { HttpSession.class }, (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getAttribute": return session.get(args[0]);
                    case "setAttribute": session.put((String) args[0], args[1]); return null;
                    case "removeAttribute": session.remove(args[0]); return null;
                    case "getAttributeNames": return Collections.enumeration(session.keySet());
                    case "getId": return "test-session";
                    case "invalidate": session.clear(); return null;
                    default: return null;
                    }
                });
        return (HttpServletRequest) Proxy.newProxyInstance(AppTestBase.class.getClassLoader(),
                new Class[] { HttpServletRequest.class }, (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "getParameter": return contentType == null && params.containsKey(args[0]) ? params.get(args[0])[0] : null;
                    case "getParameterValues": return params.get(args[0]);
                    case "getParameterMap": return params;
                    case "getParameterNames": return Collections.enumeration(params.keySet());
                    case "getInputStream": return contentType == null ? null : sin;
                    case "getContentType": return contentType;
                    case "getContentLength": return body == null ? -1 : body.length;
                    case "getCharacterEncoding": return "UTF-8";
                    case "getMethod": return "POST";
                    case "getSession": return s;
                    case "getAttribute": return attrs.get(args[0]);
                    case "setAttribute": attrs.put((String) args[0], args[1]); return null;
                    case "getRemoteAddr": return "127.0.0.1";
                    case "getServerName": return "127.0.0.1";
                    case "getServerPort": return 8080;
                    case "getScheme": return "http";
                    case "getContextPath": return contextPath;
                    case "getRequestURI": return contextPath + "/test.jsp";
                    case "getRequestURL": return new StringBuffer("http://127.0.0.1:8080" + contextPath + "/test.jsp");
                    case "getHeaderNames": return Collections.emptyEnumeration();
                    default: return null;
                    }
                });
    }

    /** test data: inserts one row of <table> in database <dbName> (pairs of column, value) and answers its key */
    public static String insertRow(String dbName, String table, Object... columnValues) throws Exception {
        Criteria c = new Criteria(dbName);
        for (int i = 0; i < columnValues.length; i += 2)
            c.add(table + "." + columnValues[i], columnValues[i + 1]);
        Object key = BasePeer.doInsert(c);
        return key == null ? null : key.toString();
    }

    /** test data: the rows (Records) of a query in database dbName, its values bound as parameters */
    public static Vector sqlRows(String dbName, String sql, Object... params) throws Exception {
        return BasePeer.executeQuery(sql, new Vector(Arrays.asList(params)), 0, -1, dbName);
    }

    /** the first field of the first row of such a query, or null when there is no row */
    public static Value sqlValue(String dbName, String sql, Object... params) throws Exception {
        Vector rows = sqlRows(dbName, sql, params);
        return rows.size() == 0 ? null : ((Record) rows.elementAt(0)).getValue(1);
    }

    /** test data: runs an insert, update or delete whose values are bound as parameters */
    public static int sqlUpdate(String dbName, String sql, Object... params) throws Exception {
        return BasePeer.executeStatement(sql, new Vector(Arrays.asList(params)), dbName);
    }

    /**
     * Registers the database name {@code name}, with vsb's settings, on a fresh MariaDB database
     * of its own holding empty copies of the given tables, as a site whose wbdbname is that name
     * keeps its data.
     */
    public static void ownDatabase(String name, String... tables) throws Exception {
        String db = TEST_DB + "_" + name;
        try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "");
             Statement st = c.createStatement()) {
            st.execute("drop database if exists " + db);
            st.execute("create database " + db);
            for (String t : tables)
                st.execute("create table " + db + "." + t + " like " + TEST_DB + "." + t);
        }
        for (String key : new String[] { "driver", "username", "password", "map", "db" })
            CalrilinResources.set("database." + name + "." + key, CalrilinResources.getString("database.vsb." + key, ""));
        CalrilinResources.set("database." + name + ".url", "jdbc:mariadb://127.0.0.1:3306/" + db);
    }
}
