/*
 * Runs a scheduled database-spider plan. Unless the server is configured as runningServer, it
 * reads the plan's parameters and cycle by job id, starts the listed spider tasks for the owner,
 * and removes one-off plans afterwards. Errors while reading or starting are logged and not
 * rethrown.
 */
package calrilin.vsb.task;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.modules.ScheduledJob;
import calrilin.core.schedule.JobEntry;
import calrilin.vsb.dbspider.SpiderService;
import calrilin.vsb.plan.PlanManage;
import calrilin.vsb.plan.SplitString;
import calrilin.vsb.sys.VsbResources;

public class ScheduleDbCollect extends ScheduledJob {

	public void run(JobEntry job) throws Exception {
		System.out.println("Schedule:" + job.getTask() + " start.");
		if (VsbResources.getString("vsb.server.type") != null
			&& VsbResources.getString("vsb.server.type").equals("runningServer")) {
			Log.note("The task of Db spider " + job.getTask() + " need not be running, for this is running server.");
		} else {
			Log.note("Start run Db Spider schedule-" + job.getTask() + ":" + job.getDescription());

			int jobid = job.getIdAsInt();
			PlanManage manage = new PlanManage();
			manage.setDbName("vsb");
			String cycle = null;

			String owner = null;
			String[] taskids;

			try {
				// The cycle is read after the parameters. If reading the parameters fails, cycle
				// stays null and the plan is kept. Once the cycle has been read, a bad owner still
				// lets a one-off plan be deleted.
				String taskparas = manage.getTaskParas(jobid);
				cycle = manage.getTaskCycle(jobid);

				if (!taskparas.equals("")) {
					SplitString split = new SplitString();
					split.doSplit(taskparas);
					owner = split.getParameter("owner");
					if (owner == null || owner.equals("")) {
						throw new Exception("Owner is error.");
					}

					// The taskids value is split on commas, and the owner must parse as an int;
					// otherwise the NumberFormatException is caught below.
					taskids = StringUtil.stringToArray(split.getParameter("taskids"), ',');
					SpiderService.getInstance().startTask(Integer.parseInt(owner), taskids);
				}
			} catch (Exception e) {
				Log.error("Db spider schedule run error:" + e.toString());
				e.printStackTrace();
			}

			if (cycle != null && cycle.equals(PlanManage.EXEONCE)) {
				try {
					// Deletion failures are ignored. An empty parameter string starts nothing but
					// still removes a one-off plan.
					manage.deletePlan(jobid);
				} catch (Exception e) {
				}
			}

			Log.note("schedule Db spider stoped-" + job.getTask());
		}
		System.out.println("Schedule:" + job.getTask() + " end.");
	}
}
