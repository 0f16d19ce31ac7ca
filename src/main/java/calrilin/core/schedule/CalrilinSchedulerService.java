/*
 * Holds the scheduled jobs in a static table keyed by id and runs one daemon thread, MainLoop.
 * MainLoop sleeps until the earliest job is due, advances that job's run time and starts the job
 * on a new daemon thread. The table and the mainLoop reference are guarded by lock, and every
 * change calls notifyAll so the loop recomputes its wait at once. init reloads the jobs from
 * JobEntryPeer and starts the loop if none is running; shutdown stops it. add, update and remove
 * write to the database first and change the schedule only when that write succeeds.
 */
package calrilin.core.schedule;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.modules.ScheduledJobLoader;
import calrilin.core.services.CalrilinBaseService;
import calrilin.core.services.InitializationException;

/**
 * The scheduler: keeps the jobs of table wbjobentry and runs each one when it is due, on its own
 * thread, through ScheduledJobLoader.getInstance().exec(job, job.getTask()). It starts as the
 * service the settings name (services.state=auto) or from AppInit (services.state=close); both
 * reach the one instance that getInstance() returns.
 */
public class CalrilinSchedulerService extends CalrilinBaseService {
    /**
     * The first instance constructed, by getInstance or by the service framework; later
     * constructions leave it unchanged.
     */
    private static CalrilinSchedulerService instance = null;

    /** job id -&gt; JobEntry */
    private static Hashtable jobs = new Hashtable();
    /**
     * Guards jobs, mainLoop and the run times of the jobs; MainLoop waits on it.
     */
    private static final Object lock = new Object();
    /**
     * The current loop thread. Any loop whose own thread is no longer this value ends on its next
     * pass.
     */
    private static Thread mainLoop = null;

    public CalrilinSchedulerService() {
        // The constructor and getInstance lock the same class object, so only one object ever
        // becomes instance.
        synchronized (CalrilinSchedulerService.class) {
            if (instance == null)
                instance = this;
        }
    }

    public static CalrilinSchedulerService getInstance() {
        synchronized (CalrilinSchedulerService.class) {
            if (instance == null)
                new CalrilinSchedulerService();
            return instance;
        }
    }

    /** loads the stored jobs and starts the scheduler thread (once) */
    public void init() throws InitializationException {
        Vector stored;
        try {
            // The database is read outside lock, so a slow query does not stall the running loop.
            stored = JobEntryPeer.getJobs();
        } catch (Exception e) {
            Log.error("CalrilinSchedulerService.init: can't read jobs: " + e.toString());
            throw new InitializationException("Scheduler can't read its jobs: " + e.toString());
        }
        synchronized (lock) {
            // Clearing first makes init a full reload: jobs no longer stored are dropped from the
            // schedule.
            jobs.clear();
            long now = System.currentTimeMillis();
            for (int i = 0; i < stored.size(); i++) {
                JobEntry job = (JobEntry) stored.elementAt(i);
                // Run times are computed from the current time, so a one-off job more than a
                // minute in the past gets NEVER.
                job.calcRunTime(now);
                jobs.put(Integer.valueOf(job.getId()), job);
            }
            // A second init reuses a live loop instead of starting another.
            if (mainLoop == null || !mainLoop.isAlive()) {
                mainLoop = new Thread(new MainLoop(), "CalrilinScheduler");
                mainLoop.setDaemon(true);
                mainLoop.start();
            }
            // Wakes a waiting loop so that it sees the reloaded table.
            lock.notifyAll();
        }
        Log.note("CalrilinSchedulerService started with " + stored.size() + " jobs");
        setInit(true);
    }

    public void shutdown() {
        synchronized (lock) {
            // The interrupt ends a loop waiting in lock.wait. A loop that is not waiting stops at
            // its mainLoop check, because the field is set to null here.
            if (mainLoop != null)
                mainLoop.interrupt();
            mainLoop = null;
            lock.notifyAll();
        }
        setInit(false);
    }

    /** the scheduled job of that id, or null */
    public JobEntry getJob(int id) {
        // Reads without lock; each Hashtable method synchronizes on the table itself.
        return (JobEntry) jobs.get(Integer.valueOf(id));
    }

    /** stores the job in wbjobentry (giving it its id) and schedules it */
    public void addJob(JobEntry job) throws Exception {
        // The insert assigns the id, so it must come before schedule, which keys the job by
        // getId().
        JobEntryPeer.doInsert(job);
        schedule(job);
    }

    /** stores the changed job and schedules it again */
    public void updateJob(JobEntry job) throws Exception {
        JobEntryPeer.doUpdate(job);
        schedule(job);
    }

    /** deletes the job from wbjobentry and the schedule */
    public void removeJob(JobEntry job) throws Exception {
        JobEntryPeer.doDelete(job);
        synchronized (lock) {
            // Reached only after the delete has succeeded; if doDelete throws, the schedule is
            // left unchanged.
            jobs.remove(Integer.valueOf(job.getId()));
            lock.notifyAll();
        }
    }

    private void schedule(JobEntry job) {
        synchronized (lock) {
            long now = System.currentTimeMillis();
            // Putting under an existing id replaces the older object, so an update with a new
            // JobEntry still leaves one entry.
            job.calcRunTime(now);
            // a job due at once waits a moment: the plan page saves its plan (wbschedules) right after addJob
            job.notBefore(now + 2000);
            jobs.put(Integer.valueOf(job.getId()), job);
            lock.notifyAll();
        }
    }

    /** the job due first */
    private static JobEntry first() {
        // Linear scan by compareTo. On ties the job met first wins, and NEVER jobs sort last.
        // Called only inside lock.
        JobEntry first = null;
        for (Enumeration e = jobs.elements(); e.hasMoreElements();) {
            JobEntry job = (JobEntry) e.nextElement();
            if (first == null || job.compareTo(first) < 0)
                first = job;
        }
        return first;
    }

    /**
     * Each run gets its own daemon thread, so a long job does not delay the others. Any Throwable
     * from the job, Errors included, is logged and goes no further.
     */
    private static void runJob(final JobEntry job) {
        Thread t = new Thread("CalrilinJob-" + job.getIdAsString()) {
            public void run() {
                try {
                    ScheduledJobLoader.getInstance().exec(job, job.getTask());
                } catch (Throwable e) {
                    Log.error("Scheduled job " + job.getIdAsString() + " (" + job.getTask() + ") failed: " + e.toString());
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /** waits until the first job is due, runs it and computes its next time */
    private static class MainLoop implements Runnable {
        public void run() {
            while (true) {
                JobEntry due = null;
                synchronized (lock) {
                    // A loop replaced by a newer init, or stopped by shutdown, exits here.
                    if (mainLoop != Thread.currentThread())
                        return;
                    JobEntry job = first();
                    long now = System.currentTimeMillis();
                    // NEVER is Long.MAX_VALUE, so a job that will not run is never due; it only
                    // yields a wait capped at 60 s.
                    if (job != null && job.getNextRuntime() <= now) {
                        due = job;
                        // The next time is taken from one second ahead, inside lock and before the
                        // run starts, so the same occurrence cannot be picked twice. A one-off job
                        // gets NEVER.
                        job.calcNextRunTime(now + 1000);
                    } else {
                        // Waits at most a minute, so the table is rechecked at least that often; a
                        // job due in 5 s gives a wait of 5000 ms. Math.max keeps the value at 1 or
                        // more, because wait(0) waits until notified.
                        long wait = job == null ? 60000 : Math.min(60000, job.getNextRuntime() - now);
                        try {
                            lock.wait(Math.max(wait, 1));
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                // The job is started after lock is released, so starting its thread never holds up
                // schedule changes.
                if (due != null)
                    runJob(due);
            }
        }
    }
}
