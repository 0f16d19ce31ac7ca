/*
 * Runs a scheduled statistics pass. Unless the server is runningServer, it reads the plan's
 * parameters by job id, sets up a Statistic with the owner value and runs doAction, then deletes
 * the plan if its cycle is one-off. Errors from the parameters or the run are logged and not
 * rethrown.
 */
package calrilin.vsb.task;

import calrilin.core.Log;
import calrilin.core.modules.ScheduledJob;
import calrilin.core.schedule.JobEntry;
import calrilin.vsb.plan.PlanManage;
import calrilin.vsb.plan.SplitString;
import calrilin.vsb.site.statistic.Statistic;
import calrilin.vsb.sys.VsbResources;

public class ScheduledStatistic extends ScheduledJob {

	public void run(JobEntry job) throws Exception {
		if (VsbResources.getString("vsb.server.type") != null
			&& VsbResources.getString("vsb.server.type").equals("runningServer")) {
			Log.note("The task of statistic " + job.getTask()
				+ " need not be running, for this is running server.");
		} else {
			Log.note("Start run statistic schedule-" + job.getTask() + ":"
				+ job.getDescription());

			int jobid = job.getIdAsInt();
			PlanManage manage = new PlanManage();
			manage.setDbName("vsb");
			String cycle = null;

			String owner = null;

			try {
				String taskparas = manage.getTaskParas(jobid);
				// This is read after the parameters, so a failure fetching them leaves cycle null
				// and keeps even a one-off plan.
				cycle = manage.getTaskCycle(jobid);

				if (!taskparas.equals("")) {
					SplitString split = new SplitString();
					split.doSplit(taskparas);
					owner = split.getParameter("owner");
					if (owner == null || owner.equals("")) {
						throw new Exception("Owner is error.");
					}

					//run
					Statistic statistic = new Statistic();
					// The owner is passed on as the raw string; unlike the spider jobs, it is not
					// parsed as an int.
					statistic.init(owner);
					statistic.doAction();
				}
			} catch (Exception e) {
				Log.error("Statistic schedule run error:" + e.toString());
				e.printStackTrace();
			}

			if (cycle != null && cycle.equals(PlanManage.EXEONCE)) {
				try {
					// Any error from deletion is ignored.
					manage.deletePlan(jobid);
				} catch (Exception e) {
				}
			}

			Log.note("schedule statistic stoped-" + job.getTask());
		}
	}
}
