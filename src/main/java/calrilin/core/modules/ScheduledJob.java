package calrilin.core.modules;

import calrilin.core.schedule.JobEntry;

/**
 * Abstract class for all scheduled jobs
 */

public abstract class ScheduledJob extends Assembler {

	/**
	 * Any exception thrown here reaches the caller of ScheduledJobLoader.exec unchanged.
	 */
	public abstract void run(JobEntry job) throws Exception;

}
