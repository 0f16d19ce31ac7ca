/*
 * Describes one scheduled job and keeps its next run time in runtime, in ms since the epoch.
 * calcRunTime picks the first fitting time at or after a given moment, calcNextRunTime does the
 * same after a run, and notBefore pushes the time later. The scheduler orders jobs by runtime
 * through compareTo. startDate is parsed again on every calculation, and all schedules count from
 * it. The setters change only the schedule fields, so a change takes effect at the next
 * calcRunTime.
 */
package calrilin.core.schedule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import calrilin.core.db.BaseObject;

/**
 * A scheduled job: the ScheduledJob class (task) that runs, and when, as the plan pages set it:
 * <ul>
 * <li>hour and minute -1: once, at startDate;</li>
 * <li>hour -1, minute &gt; 0: every minute minutes from startDate;</li>
 * <li>hour &gt;= 0: at hour:minute every day (weekday and day_of_month -1), every week on the
 * weekday (1 = Sunday, as java.util.Calendar) or every month on day_of_month, from startDate.</li>
 * </ul>
 * startDate is "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd". The id is the key in table wbjobentry.
 */
public class JobEntry extends BaseObject implements Comparable {
    /**
     * Long.MAX_VALUE sorts after every real time and is never reached by the current time.
     */
    public static final long NEVER = Long.MAX_VALUE;

    /**
     * -1 marks a field as unset; a minute of 0 with no hour also counts as one-off in calcRunTime.
     */
    private int minute = -1;
    private int hour = -1;
    private int weekday = -1;
    private int day_of_month = -1;
    private String startDate = "";
    private String task;
    private String description = "";
    /** when the job runs next (ms), NEVER when it does not */
    private long runtime = NEVER;

    public JobEntry() {
    }

    public JobEntry(int minute, int hour, int weekday, int dayOfMonth, String startDate, String task) {
        this.minute = minute;
        this.hour = hour;
        this.weekday = weekday;
        this.day_of_month = dayOfMonth;
        this.startDate = startDate == null ? "" : startDate;
        this.task = task;
    }

    public String getTask() {
        return task;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public int getDay_of_month() {
        return day_of_month;
    }

    public void setDay_of_month(int dayOfMonth) {
        this.day_of_month = dayOfMonth;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate == null ? "" : startDate;
    }

    /** when the job runs next (ms) */
    public long getNextRuntime() {
        return runtime;
    }

    /** the start date in ms; 0 when it is empty or unreadable */
    long getStartTime() {
        // The longest format is tried first, because parse(String) accepts a matching prefix and a
        // shorter format would drop the time part. Lenient parsing is off, so an impossible value
        // such as month 13 fails every format.
        String s = startDate.trim();
        String[] formats = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
        for (int i = 0; i < formats.length; i++) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(formats[i]);
                f.setLenient(false);
                return f.parse(s).getTime();
            } catch (ParseException e) {
            }
        }
        // 0 makes an empty or unreadable start count as the epoch, which lies in the past for
        // every schedule.
        return 0;
    }

    /**
     * Sets the next run time to the first one at or after now. A one-off job whose time passed
     * more than a minute ago does not run again.
     */
    public void calcRunTime(long now) {
        long start = getStartTime();
        // One-off: the start time is kept if it is at most a minute old, so a job due during a
        // restart still runs. With now at 12:00:30, a start of 11:59:45 runs, while 11:59:00 gets
        // NEVER.
        if (hour < 0 && minute <= 0) {
            runtime = start >= now - 60000 ? start : NEVER;
        } else if (hour < 0) {
            long step = minute * 60000L;
            // Interval: rounds up to the next step multiple counted from start. With start 10:00,
            // minute 15 and now 10:20, the result is 10:00 + ceil(20/15)·15 = 10:30; a now of
            // exactly 10:30 also gives 10:30.
            runtime = start >= now ? start : start + ((now - start + step - 1) / step) * step;
        } else {
            // Uses the default time zone, so hour and minute are local wall-clock time.
            Calendar c = Calendar.getInstance();
            // Counts from now or startDate, whichever is later, and tries hour:minute on that day
            // first.
            c.setTimeInMillis(Math.max(now, start));
            long from = c.getTimeInMillis();
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute < 0 ? 0 : minute);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            // at most a few years ahead: day_of_month 31 skips short months
            for (int i = 0; i < 2000; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
                // Skips the first day's slot when it lies before from.
                if (c.getTimeInMillis() < from)
                    continue;
                if (weekday > 0 && c.get(Calendar.DAY_OF_WEEK) != weekday)
                    continue;
                // When both filters are set, a day must match both the weekday and day_of_month.
                if (day_of_month > 0 && c.get(Calendar.DAY_OF_MONTH) != day_of_month)
                    continue;
                runtime = c.getTimeInMillis();
                return;
            }
            // No fitting day within 2000 tries, as with day_of_month 32, leaves the job at NEVER.
            runtime = NEVER;
        }
    }

    /** puts the next run no sooner than the given time */
    public void notBefore(long time) {
        // A NEVER job stays NEVER, so the delay never schedules a job that will not run.
        if (runtime != NEVER && runtime < time)
            runtime = time;
    }

    /** after a run: the next time after the given one; a one-off job does not run again */
    public void calcNextRunTime(long after) {
        // Uses the same one-off test as calcRunTime, so a one-off job runs once. Interval and
        // calendar jobs are recomputed from after.
        if (hour < 0 && minute <= 0)
            runtime = NEVER;
        else
            calcRunTime(after);
    }

    /**
     * Orders by runtime alone, with NEVER last, so distinct jobs with equal times compare as 0.
     */
    public int compareTo(Object o) {
        long other = ((JobEntry) o).runtime;
        return runtime < other ? -1 : (runtime == other ? 0 : 1);
    }

    public String toString() {
        // Shows "never" rather than a far-future date for NEVER.
        return "JobEntry[" + getIdAsString() + " " + task + " next " + (runtime == NEVER ? "never" : new Date(runtime).toString()) + "]";
    }
}
