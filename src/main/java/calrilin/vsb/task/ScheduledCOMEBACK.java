/*
 * Runs a scheduled restore by handing the job to Plan.doScheduledJobComeback, and only logs a note
 * when the server type is runningServer. Console lines mark the start of the restore and, when it
 * succeeds, its end. Any exception is caught and printed rather than passed to the scheduler.
 */
package calrilin.vsb.task;

import calrilin.core.Log;
import calrilin.core.modules.ScheduledJob;
import calrilin.core.schedule.JobEntry;
import calrilin.vsb.backup.Plan;
import calrilin.vsb.sys.VsbResources;

public class ScheduledCOMEBACK extends ScheduledJob {

	public void run(JobEntry job) throws Exception {
		try{		
			//计划任务的实现   
	    	if (VsbResources.getString("vsb.server.type") != null
	    	&& VsbResources.getString("vsb.server.type").equals("runningServer")) {
	    		Log.note("The task of " + job.getTask()
				+ " need not be running, for this is running server.");
	    	}else{
				Log.note("Start run backup schedule-" + job.getTask() + ":"
				+ job.getDescription());
	    		Plan plan=new Plan();
				System.out.println("===恢复执行开始");        
	    		plan.doScheduledJobComeback(job);
				System.out.println("===恢复执行完毕");
	    		Log.note("schedule stoped-" + job.getTask());
	    	}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
