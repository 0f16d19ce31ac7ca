/*
 * Scheduled job that regenerates one owner's sitemap files and index through SiteMapManager; when
 * vsb.server.type is "runningServer" it is skipped with a log note. It reads the job's parameter
 * string and cycle from PlanManage, takes the owner from that string and publishes. For a run-once
 * cycle it then deletes the plan, even after a publishing error.
 */
package calrilin.vsb.index.task;

import calrilin.core.Log;
import calrilin.core.modules.ScheduledJob;
import calrilin.core.schedule.JobEntry;
import calrilin.vsb.index.sitemap.SiteMapManager;
import calrilin.vsb.plan.PlanManage;
import calrilin.vsb.plan.SplitString;
import calrilin.vsb.sys.VsbResources;

public class ScheduledSitemap extends ScheduledJob {
    public ScheduledSitemap() {
    }

    public void run(JobEntry job) throws Exception {
        // The outer catch only prints, so no Exception from this body reaches the scheduler
        // despite the throws clause.
        try {
            if (VsbResources.getString("vsb.server.type") != null
                && VsbResources.getString("vsb.server.type").equals("runningServer")) {
                Log.note("google_sitemap " + job.getTask()
                         + " need not be running, for this is running server.");
            } else {
                Log.note("Start run googel_sitemap schedule-" + job.getTask() + ":"
                         + job.getDescription());

                PlanManage manage = new PlanManage();
                manage.setDbName("vsb");
                String cycle = null;
                int jobid = job.getId();

                try {
                    String taskparas = manage.getTaskParas(jobid);
                    cycle = manage.getTaskCycle(jobid);
                    String owner = "-1";
                    // An empty parameter string leaves owner at "-1", which every SiteMapConfig
                    // lookup then uses.
                    if (!taskparas.equals("")) {
                        SplitString split = new SplitString();
                        split.doSplit(taskparas);
                        owner = split.getParameter("owner");
                    }
                    SiteMapManager sm = new SiteMapManager();
                    sm.setOwner(owner);
                    // Most file-writing failures are printed and swallowed inside publishXMLFile,
                    // so reaching the next log line does not mean every file was written.
                    sm.publishXMLFile();
                    Log.note("schedule stoped-" + job.getTask());
                } catch (Exception e5) {
                    e5.printStackTrace();
                    Log.error("plan-doScheduled googel_sitemap error" + e5.toString());
                }
                if ((cycle != null) && cycle.equals(PlanManage.EXEONCE)) {
                    try {
                        manage.deletePlan(jobid);
                    } catch (Exception e) {}
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
