package calrilin;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Comparator;
import java.util.stream.Stream;
import java.lang.reflect.Proxy;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.BeforeClass;

import calrilin.core.AppInit;
import calrilin.core.config.ConfigService;
import calrilin.core.db.tools.torque.XMLSchemaToSQL;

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
        if (Files.exists(to))
            try (Stream<Path> old = Files.walk(to)) {
                old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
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
}
