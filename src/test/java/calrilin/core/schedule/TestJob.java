/*
 * Test job that stores the entry it was last run with and releases a one-count latch, so a test
 * can wait for the scheduler to call it.
 */
package calrilin.core.schedule;

import java.util.concurrent.CountDownLatch;

import calrilin.core.modules.ScheduledJob;

/** A scheduled job of the tests: counts its runs. */
public class TestJob extends ScheduledJob {
    static volatile CountDownLatch ran = new CountDownLatch(1);
    static volatile JobEntry lastJob;

    public void run(JobEntry job) {
        lastJob = job;
        ran.countDown();
    }
}
