package calrilin;

import java.io.File;
import java.lang.reflect.Proxy;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.BeforeClass;

import calrilin.core.AppInit;
import calrilin.core.config.ConfigService;
import calrilin.core.db.tools.torque.XMLSchemaToSQL;

/**
 * Shared start of the tests: once per JVM it creates the missing tables from the shipped table
 * definitions (as the README command does) and starts the program as the container does, through
 * AppInit's init with the shipped conf root, against MariaDB on 127.0.0.1:3306.
 */
public abstract class AppTestBase {
    /** the web root and the conf root inside it */
    public static final String WEB_ROOT = new File("src/main/webapp").getAbsolutePath();
    public static final String CONF_ROOT = WEB_ROOT + File.separator + "webberconf";

    private static boolean started = false;

    @BeforeClass
    public static void startApp() throws Exception {
        synchronized (AppTestBase.class) {
            if (started)
                return;
            XMLSchemaToSQL.main(new String[] { CONF_ROOT });
            newAppInit();
            if (ConfigService.get().getConf("default/calrilin") == null)
                throw new IllegalStateException("the program did not start from " + CONF_ROOT);
            started = true;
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
