/*
 * Runs one scheduled child-site backup by handing the job entry to Plan, except on a server whose
 * vsb.server.type is runningServer, where it only logs.
 */
package calrilin.vsb.task;

import calrilin.core.Log;
import calrilin.core.modules.ScheduledJob;
import calrilin.core.schedule.JobEntry;
import calrilin.vsb.backup.Plan;
import calrilin.vsb.sys.VsbResources;

/**
 * 定时备份子站点(计划任务类型31)：导出计划中指定站点的备份包。
 */
public class ScheduledBackupChild extends ScheduledJob {

	public void run(JobEntry job) throws Exception {
		try {
			if (VsbResources.getString("vsb.server.type") != null
					&& VsbResources.getString("vsb.server.type").equals("runningServer")) {
				Log.note("The task of " + job.getTask()
						+ " need not be running, for this is running server.");
			} else {
				Log.note("Start run child backup schedule-" + job.getTask() + ":"
						+ job.getDescription());
				Plan plan = new Plan();
				plan.doScheduledJobChild(job);
				Log.note("schedule stoped-" + job.getTask());
			}
		} catch (Exception e) {
			// Errors are printed and swallowed, so run never throws to the scheduler despite its
			// throws clause.
			e.printStackTrace();
		}
	}

}
