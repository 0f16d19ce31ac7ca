/*
 * Runs the scheduled site-publish job: when the resource vsb.server.type is runningServer it only
 * logs that the job is skipped, otherwise it hands the job entry to a new WebPublishTask.
 */
package calrilin.vsb.site.task;

import calrilin.core.Log;
import calrilin.core.modules.ScheduledJob;
import calrilin.core.schedule.JobEntry;
import calrilin.vsb.site.publish.WebPublishTask;
import calrilin.vsb.sys.VsbResources;

/**
 * 定时发布站点
 *
 */
public class ScheduledPublish extends ScheduledJob {

	public void run(JobEntry job) throws Exception {
		if(VsbResources.getString("vsb.server.type") != null && VsbResources.getString("vsb.server.type").equals("runningServer")){
			Log.note("The task of "+job.getTask() + " need not be running, for this is running server.");
		}else{
			WebPublishTask webpub = new WebPublishTask();
			webpub.doScheduledJob(job);
		}
	}	
}
