/*
 * Servlet that starts the framework when it is initialised and again on every GET. Each time it
 * reads the conf-root init parameter, turns '%' into '$', and hands it to load. load initialises
 * ConfigService with the conf root and the web app's real path, then reads services.debug and
 * services.state through CalrilinResources. Any state other than "close" starts the full service
 * runtime; "close" starts only the scheduler. Startup exceptions are printed and not rethrown, so
 * init and doGet still return normally after a failed start.
 */
package calrilin.core;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import calrilin.core.config.ConfigService;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.schedule.CalrilinSchedulerService;
import calrilin.core.services.CalrilinServices;

public class AppInit extends HttpServlet {
    /**
     * Static, so it is shared by every instance. load only ever sets it to true, so once debug is
     * on, a later reload with debug off does not turn it back off.
     */
    private static boolean debug = false;

    //runtime service
    public CalrilinServices wSvs;

    /**
     * Initialize global variables
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        String confRoot = getInitParameter("calrilin.conf.root");
        // A parameter such as "%X/conf" reaches load as "$X/conf". A missing parameter is passed
        // on as null so that load can fall back to the system property.
        load(confRoot == null ? null : confRoot.replace('%', '$'));
    }

    /**
     * reload servlet
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
        // A GET request re-runs the whole startup, reading the conf root the same way init does.
        String confRoot = getInitParameter("calrilin.conf.root");
        load(confRoot == null ? null : confRoot.replace('%', '$'));
    }

    /**
     * ConfigService must be initialised before CalrilinResources is read, because the debug and
     * state keys come from that configuration.
     */
    public void load(String confRoot) throws ServletException {
        // If neither the init parameter nor the system property is set, the ServletException below
        // is thrown before the start banner is printed.
        if (confRoot == null)
            confRoot = System.getProperty("calrilin.conf.root");

        if (confRoot == null)
            throw new ServletException("Can't find calrilin conf root para!");

        System.out.println("Calrilin Framework 1.0 Starting...");
        try {
            //get real absolute path of application(WEB-APP)
            String appPath = getServletContext().getRealPath("/");
            // getRealPath returns null when the container does not expose the web app as a
            // directory, for example when it runs from an unexpanded archive.
            if (appPath == null)
                throw new Exception("Can't find app path!");

            // Removes one trailing separator so that appPath never ends with it, e.g. "/srv/app/"
            // becomes "/srv/app".
            if (appPath.endsWith(File.separator))
                appPath = appPath.substring(0, appPath.length() - 1);

            ConfigService.get().init(confRoot, appPath);

            // Debug is switched on only when the value, trimmed and compared in any case, is
            // exactly "true". The default is "false".
            if (CalrilinResources.getString("services.debug", "false").trim().toLowerCase().equals("true")) {
                debug = true;
                CalrilinServices.setDebug(debug);
            }

            //start service runtime
            if (!CalrilinResources.getString("services.state", "auto").trim().toLowerCase().equals("close"))
                CalrilinServices.getInstance().initServices("");
            else {
                // Reached only when services.state is "close". Any other value, including the
                // default "auto", went to initServices instead, so the scheduler is started here
                // and nowhere else.
                System.out.println("Calrilin start schedule .......");
                System.out.println("CalrilinSchedulerService init");
                CalrilinSchedulerService.getInstance().init();
                System.out.println("Calrilin start schedule OK.");
            }
        } catch (Exception e) {
            // The error is printed and load returns quietly. The servlet stays in service, and a
            // later GET can retry the whole startup.
            e.printStackTrace();
            System.out.println("Calrilin Framework 1.0 initial fail.");
            return;
        }
        System.out.println("Calrilin Framework 1.0 Start OK.");
    }
}
