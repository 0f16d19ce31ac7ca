/*
 * Tests the scheduler service in three ways. A one-off job is added, stored through JobEntryPeer,
 * run once its start time arrives, and then removed from both the store and memory. Next-run times
 * for daily, weekly, monthly, interval and one-off entries are worked out from a fixed clock. A
 * job whose run threw an exception still runs on the next exec. TestJob's static ran latch and
 * lastJob show what ran, so the tests reset the latch before using it.
 */
package calrilin.core.schedule;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.core.modules.ScheduledJobLoader;

public class SchedulerTest extends AppTestBase {

    @Test
    public void addedJobIsStoredAndRunWhenDue() throws Exception {
        TestJob.ran = new CountDownLatch(1);
        // The start is two seconds ahead, in the scheduler's start-date format, so the job is
        // neither due at once nor far off.
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 2000));
        // With all four fields at -1 and only a start date, the entry is a one-off, like "once" in
        // nextRunTimes.
        JobEntry job = new JobEntry(-1, -1, -1, -1, start, TestJob.class.getName());
        CalrilinSchedulerService scheduler = CalrilinSchedulerService.getInstance();
        scheduler.addJob(job);
        try {
            assertTrue(job.getIdAsInt() > 0);
            JobEntry stored = JobEntryPeer.getJob(job.getIdAsInt());
            assertEquals(TestJob.class.getName(), stored.getTask());
            assertEquals(start, stored.getStartDate());
            assertSame(job, scheduler.getJob(job.getIdAsInt()));
            // The 500 ms wait must time out, which shows the job did not run at once; the 10 s
            // wait then covers the remaining 1.5 s plus any scheduler delay.
            assertFalse("ran before it was due", TestJob.ran.await(500, TimeUnit.MILLISECONDS));
            assertTrue("did not run when due", TestJob.ran.await(10, TimeUnit.SECONDS));
            assertEquals(job.getIdAsInt(), TestJob.lastJob.getIdAsInt());
        } finally {
            scheduler.removeJob(job);
        }
        // After removeJob, neither the stored row nor the in-memory entry is left.
        assertNull(JobEntryPeer.getJob(job.getIdAsInt()));
        assertNull(scheduler.getJob(job.getIdAsInt()));
    }

    @Test
    public void nextRunTimes() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = f.parse("2024-05-15 10:30:00").getTime(); // a Wednesday
        // Minute 15, hour 9, with no weekday or day of month, means daily at 09:15; at 10:30 the
        // run on the 15th has passed, so the next one is on the 16th.
        JobEntry daily = new JobEntry(15, 9, -1, -1, "2024-01-01 00:00:00", "x");
        daily.calcRunTime(now);
        assertEquals("2024-05-16 09:15:00", f.format(new Date(daily.getNextRuntime())));
        // Monday at 12:00: counting from Wednesday the 15th, the next Monday is the 20th.
        JobEntry weekly = new JobEntry(0, 12, Calendar.MONDAY, -1, "2024-01-01 00:00:00", "x");
        weekly.calcRunTime(now);
        assertEquals("2024-05-20 12:00:00", f.format(new Date(weekly.getNextRuntime())));
        // Day 31 at 08:00: May has a 31st and it is still ahead.
        JobEntry monthly = new JobEntry(0, 8, -1, 31, "2024-01-01 00:00:00", "x");
        monthly.calcRunTime(now);
        assertEquals("2024-05-31 08:00:00", f.format(new Date(monthly.getNextRuntime())));
        // Only the minute field, 45, is set, starting at 09:00, so the job repeats every 45
        // minutes: 09:00, 09:45, 10:30. The run due at now is now itself; a second later
        // calcNextRunTime moves one step on, to 11:15.
        JobEntry every = new JobEntry(45, -1, -1, -1, "2024-05-15 09:00:00", "x");
        every.calcRunTime(now);
        assertEquals("2024-05-15 10:30:00", f.format(new Date(every.getNextRuntime())));
        every.calcNextRunTime(now + 1000);
        assertEquals("2024-05-15 11:15:00", f.format(new Date(every.getNextRuntime())));
        // A one-off entry due exactly now gets now; once that time has passed, it gets NEVER.
        JobEntry once = new JobEntry(-1, -1, -1, -1, "2024-05-15 10:30:00", "x");
        once.calcRunTime(now);
        assertEquals(now, once.getNextRuntime());
        once.calcNextRunTime(now + 1000);
        assertEquals(JobEntry.NEVER, once.getNextRuntime());
    }

    @Test
    public void aJobWhoseRunFailedRunsAgain() throws Exception {
        // exec is called directly on the loader, so the job's schedule and start date play no part
        // here.
        JobEntry job = new JobEntry(-1, -1, -1, -1, "", TestJob.class.getName());
        job.setId(Integer.MAX_VALUE);
        TestJob.ran = null; // run() fails on it
        try {
            ScheduledJobLoader.getInstance().exec(job, job.getTask());
            fail("the run did not fail");
        } catch (NullPointerException expected) {
        }
        TestJob.ran = new CountDownLatch(1);
        ScheduledJobLoader.getInstance().exec(job, job.getTask());
        // A count of 0 means the second exec reached TestJob and counted down its latch, so the
        // earlier failure did not cause the job to be skipped.
        assertEquals("the job was skipped after its failed run", 0, TestJob.ran.getCount());
    }
}
