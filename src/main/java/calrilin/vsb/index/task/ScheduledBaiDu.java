/*
 * Scheduled job that runs BaiDuManager.publishXMLFile for the owner named in the job's stored
 * parameters. On a server whose vsb.server.type is "runningServer" it only logs. The job
 * parameters and cycle come from PlanManage on the "vsb" database. A run-once plan is deleted
 * after the attempt, whether or not publishing succeeded.
 */
package calrilin.vsb.index.task;

import calrilin.core.Log;
import calrilin.core.modules.ScheduledJob;
import calrilin.core.schedule.JobEntry;
import calrilin.vsb.index.baidu.BaiDuManager;
import calrilin.vsb.plan.PlanManage;
import calrilin.vsb.plan.SplitString;
import calrilin.vsb.sys.VsbResources;

public class ScheduledBaiDu extends ScheduledJob {

    public ScheduledBaiDu() {
    }

    public void run(JobEntry job) throws Exception {
        try {
            if (VsbResources.getString("vsb.server.type") != null &&
                VsbResources.getString("vsb.server.type").equals("runningServer")) {
                Log.note("百度新闻共享协议 " + job.getTask() +
                         " need not be running, for this is running server.");
            } else {
                Log.note("Start run 百度新闻共享协议 schedule-" + job.getTask() + ":" +
                         job.getDescription());

                PlanManage manage = new PlanManage();
                manage.setDbName("vsb");
                String cycle = null;
                int jobid = job.getId();

                try {
                    String taskparas = manage.getTaskParas(jobid);
                    cycle = manage.getTaskCycle(jobid);
                    // With no stored parameters the owner stays "-1"; otherwise the owner is
                    // whatever SplitString.getParameter returns for "owner".
                    String owner = "-1";
                    if (!taskparas.equals("")) {
                        SplitString split = new SplitString();
                        split.doSplit(taskparas);
                        owner = split.getParameter("owner");
                    }
                    BaiDuManager bdm = new BaiDuManager();
                    bdm.setOwner(owner);
                    bdm.publishXMLFile();
                    Log.note("schedule stoped-" + job.getTask());
                } catch (Exception e5) {
                    e5.printStackTrace();
                    Log.error("plan-doScheduled 百度新闻共享协议 error" + e5.toString());
                }
                // If reading the parameters or the cycle threw, cycle is still null and the plan
                // is kept.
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
