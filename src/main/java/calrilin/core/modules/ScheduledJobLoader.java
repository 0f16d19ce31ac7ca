package calrilin.core.modules;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.ObjectUtils;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.schedule.JobEntry;

/**
 * Sheduled job loader class
 * 
 * @see GenericLoader
 */

public class ScheduledJobLoader extends GenericLoader {

	private static ScheduledJobLoader instance = null;

	private Vector packages;

	Hashtable runningJob;

	/**
	 * Keyed by the job's id string. If that id is already recorded, it returns false and leaves
	 * the table unchanged, so exec skips a second run of the same id while the first is recorded.
	 */
	private boolean markJobRunning(JobEntry job) {
		// Created lazily here and in removeRunningJob, so either may be called first.
		if (this.runningJob == null) {
			runningJob = new Hashtable(3);
		}

		String jobid = job.getIdAsString();
		if (runningJob.get(jobid) == null) {
			Log.note("There has:" + runningJob.size() + " running...");
			Log.note("Schedule:" + job.getTask() + "-" + jobid
							+ " start at " + new Date());

			runningJob.put(jobid, job);

			return true;
		} else {
			Log.note("There has:" + runningJob.size() + " running...");
			Log.note("Schedule:" + job.getTask() + "-" + jobid
							+ " is running, this task ignore.");
			return false;
		}
	}

	public void removeRunningJob(JobEntry job) {
		if (this.runningJob == null) {
			runningJob = new Hashtable(3);
		}
		String jobid = job.getIdAsString();
		try {
			wait(5000);
		} catch (Exception ex) {
		}
		runningJob.remove(jobid);

		System.out.println("There has:" + runningJob.size() + " running...");
		System.out
				.println("Schedule:" + job.getTask() + "-" + jobid + "  finish at "
						+ new Date());

	}

	/**
   * Constructor for the ScheduledJobLoader object
   */

	private ScheduledJobLoader() {
		super();
	}

	/**
	 * Constructor for the ScheduledJobLoader object
	 * 
	 * @param cacheSize
	 *            size of Cache
	 */
	private ScheduledJobLoader(int cacheSize) {
		super(cacheSize);
	}

	/**
	 * Internal method for add job class instance to the cache
	 * 
	 * @param name
	 *            the name of job class
	 * @param job
	 *            the ScheduledJob instance
	 */
	private void cacheInstance(String name, ScheduledJob job) {
		if (cache()) {
			this.put(name, job);
		}

	}

	/**
	 * start a job
	 * 
	 * @param job
	 *            the job entry pass to the job
	 * @param name
	 *            the name of the job class
	 * */
	public void exec(JobEntry job, String name) throws Exception {
		// Only the caller that recorded the id runs the job and later removes the id.
		if (markJobRunning(job)) {
			try {
				ScheduledJob sjob = this.getInstance(name);
				sjob.run(job);
			} finally {
				this.removeRunningJob(job);
			}
		}
	}

	/**
	 * get a instance of the job by name
	 * 
	 * @param className
	 *            the name of the job class to be loaded
	 * 
	 * @return The ScheduledJob instance
	 * @exception Exception
	 *                if the named ScheduledJob is not found
	 */
	public ScheduledJob getInstance(String className) throws Exception {

		ScheduledJob job = null;
		try {
			// With caching off, every call builds a fresh instance. With it on, the first instance
			// for a class name is reused by all later calls.
			if (this.cache() && this.containsKey(className)) {
				job = (ScheduledJob) this.get(className);

				return job;

			} else {
				Class jobClass = Class.forName(className);
				// The class needs a public no-argument constructor. A class that is not a
				// ScheduledJob fails the cast, and that exception is not wrapped below.
				job = (ScheduledJob) jobClass.newInstance();
				this.cacheInstance(className, job);
				return job;
			}

		} catch (ClassNotFoundException e) {
			Log.note("\n\n\tRequested ScheduledJob not found: "
					+ className + " " + e.toString());
			throw new Exception("\n\n\tRequested ScheduledJob not found: "
					+ className + " " + e.toString());

		}
	}

	/**
	 * Gets the instance attribute of the ScheduledJobLoader class
	 * 
	 * @return The instance value
	 */
	public static ScheduledJobLoader getInstance() {
		if (instance == null) {
			synchronized (ScheduledJobLoader.class) {
				if (instance == null) {
					// Passed as the initial Hashtable capacity, not as a limit on cached jobs. It
					// is 10 when unset.
					int size = CalrilinResources.getInt(
							"scheduledjob.cache.size", 10);
					instance = new ScheduledJobLoader(size);
					instance.packages = CalrilinResources.getVector("module.packages");
					ObjectUtils.addOnce(instance.packages, getBasePackage());
				}
			}
		}
		return instance;
	}
}
