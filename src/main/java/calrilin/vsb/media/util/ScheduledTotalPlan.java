/*
 * Scheduler entry that runs the click totals for the job's owner, except on a server configured as
 * "runningServer", where it only logs and returns.
 */
package calrilin.vsb.media.util;

import calrilin.core.Log;
import calrilin.core.modules.ScheduledJob;
import calrilin.core.schedule.JobEntry;
import calrilin.vsb.sys.VsbResources;

public class ScheduledTotalPlan extends ScheduledJob {

	public void run(JobEntry jobEntry) throws Exception{
      try{
    	  if(VsbResources.getString("vsb.server.type")!=null && VsbResources.getString("vsb.server.type").equals("runningServer")) {
      		   Log.note("The task of " + jobEntry.getTask() + " need not be running, for this is running server.");
      		   return;
      	   }
           MusciTotal tm = new MusciTotal();
           tm.total(jobEntry);
       }catch(Exception e){
		   e.printStackTrace();
	   }
	}

}
