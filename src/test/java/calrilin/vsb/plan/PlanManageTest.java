/*
 * Saves one-time plans and waits for the scheduler to run them and remove them. Before the
 * statistic plan (type 2) runs, the owner's newest wbstatdata row is marked with flag 0. The test
 * then checks that the job entry names ScheduledStatistic and that no flag-0 rows are left. The
 * publish plan (type 1) uses "$"-separated key=value parameters. It must copy a CSS file from a
 * new folder into the publish path, which the test waits for after the plan row is gone.
 */
package calrilin.vsb.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import calrilin.core.BaseFileSystem;
import calrilin.core.db.query.Value;
import calrilin.vsb.VsbTests;
import calrilin.vsb.site.SiteTestBase;
import calrilin.vsb.site.publish.WebPublish;

/** Plans: a scheduled publish and a scheduled statistic saved on the plan page and run by the scheduler. */
public class PlanManageTest extends SiteTestBase {

    /** saves a plan run once, now, as the plan page posts it */
    int savePlan(String tasktype, String paras) throws Exception {
        VsbTests.planNow(owner, tasktype, paras);
        // The owner's highest schedule id for this task type is the plan just saved.
        return sqlValue("vsb", "select max(wbscheduleid) from wbschedules where owner=? and wbtasktype=?", owner, tasktype).asInt();
    }

    /**
     * Checks up to 100 times, 200 ms apart, so about 20 seconds in all. It returns true as soon as
     * the plan row is gone, and false if the row is still there.
     */
    boolean gone(int id) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (sqlValue("vsb", "select wbscheduleid from wbschedules where wbscheduleid=?", id) == null)
                return true;
            Thread.sleep(200);
        }
        return false;
    }

    @Test
    public void scheduledStatisticAndPublish() throws Exception {
        // MySQL does not allow a subquery to select from the table being updated. Wrapping it in
        // the derived table m gets past that.
        sqlUpdate("vsb", "update wbstatdata set wbflag='0' where owner=? and wbstatdataid=(select * from (select max(wbstatdataid) from wbstatdata where owner=?) m)", owner, owner);
        int stat = savePlan("2", "owner=" + owner);
        assertEquals("calrilin.vsb.task.ScheduledStatistic", sqlValue("vsb", "select task from wbjobentry where jobid=?", stat).asString());
        assertTrue("the one-time plan ran and was removed", gone(stat));
        Value left = sqlValue("vsb", "select count(*) from wbstatdata where owner=? and wbflag='0'", owner);
        assertEquals(0, left.asInt());

        String dir = "s" + System.currentTimeMillis();
        new File(context().getWebprjRoot(), dir).mkdirs();
        BaseFileSystem.writeFile(context().getWebprjRoot() + "/" + dir + "/a.css", "a{}");
        int pub = savePlan("1", "owner=" + owner + "$content=8$publishpath=/" + dir + "$hostname=127.0.0.1$portnumber=1");
        assertEquals("calrilin.vsb.site.task.ScheduledPublish", sqlValue("vsb", "select task from wbjobentry where jobid=?", pub).asString());
        assertTrue(gone(pub));
        File target = new File(WebPublish.getPublishLocalPath(context().getOwnerName(), "0"), dir + "/a.css");
        // The plan row can disappear before the copy finishes, so this waits up to 50 × 200 ms for
        // the file.
        for (int i = 0; i < 50 && !target.isFile(); i++)
            Thread.sleep(200);
        assertTrue(target.isFile());
    }
}
