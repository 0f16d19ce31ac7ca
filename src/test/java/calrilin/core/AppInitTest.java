/*
 * Checks that a normal AppInit start loads settings, pool and scheduler, that a bad conf root
 * fails without throwing, and where load and reload find the conf root.
 */
package calrilin.core;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.servlet.ServletException;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.core.config.ConfigService;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.adapter.DBMM;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.schedule.CalrilinSchedulerService;

public class AppInitTest extends AppTestBase {

    @Test
    public void startReadsSettingsOpensPoolAndStartsScheduler() throws Exception {
        // The names come from the copied conf root, so these asserts follow the shipped settings.
        assertEquals("mysql", CalrilinResources.getString("database.default.db"));
        assertNotNull(PoolBrokerService.getInstance().getDatabaseMap("default").getTable("wbjobentry"));
        // every app's map gets the id table of default
        assertEquals("id_table", PoolBrokerService.getInstance().getDatabaseMap("vsb").getIdTable().getName());
        assertTrue(PoolBrokerService.getInstance().getDB("default") instanceof DBMM);
        assertTrue(CalrilinSchedulerService.getInstance().getInit());
    }

    @Test
    public void missingConfRootFailsTheStart() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // AppInit reports a failed start on standard output, so the test captures it to read the
        // message.
        System.setOut(new PrintStream(buf, true));
        try {
            newAppInit(CONF_ROOT + "-missing");
        } finally {
            System.setOut(out);
            // Restarting from the good root in finally leaves the program running for the tests
            // after this one, and the last assert checks that.
            newAppInit();
        }
        assertTrue(buf.toString().contains("Calrilin Framework 1.0 initial fail."));
        assertFalse(buf.toString().contains("Start OK"));
        assertNotNull(ConfigService.get().getConf("default/calrilin"));
    }

    @Test(expected = ServletException.class)
    public void loadWithoutConfRootIsRefused() throws Exception {
        // With the property cleared and no config given, load has no conf root and must refuse
        // with ServletException.
        System.clearProperty("calrilin.conf.root");
        new AppInit().load(null);
    }

    @Test
    public void reloadReadsTheConfRootFromTheInitParameter() throws Exception {
        System.clearProperty("calrilin.conf.root");
        // A null request and response are enough, since the reload takes the conf root from the
        // init parameter of the fake config.
        newAppInit().doGet(null, null);
        assertNotNull(ConfigService.get().getConf("default/calrilin"));
    }
}
