/*
 * Builds a calendar week from any day in it. getWeek moves a Calendar back to the chosen first
 * weekday (Sunday or Monday), takes midnight of that day as the start and 23:59:59 six days later
 * as the end, and the constructor stores that DateRange in week. getDays later walks the same span
 * one calendar date at a time and returns one DateRange per day.
 */
package calrilin.core.frame.util.date;

import java.util.Calendar;
import java.util.Date;

import calrilin.core.frame.util.DateHelper;

/**
 * 周,主要针对日历的周显示
 *
 */
public class Week {
    /**
     * 周所包含的天
     */
    DateRange[] days = null;

    /**
     * 一周的起始时间
     */
    DateRange week = null;

    /**
     * 构造函数,对week属性赋值
     *
     * @param aDay                  周内任意一天
     * @param isSundayFirstDayOfWeek 周起始日是否为周日
     */
    public Week(Date aDay, boolean isSundayFirstDayOfWeek) {
        // Always leaves week set, because getWeek either returns a range or throws from the
        // DateRange end-not-before-start check.
        week = getWeek(aDay, isSundayFirstDayOfWeek);
    }

    /**
     * 获取周开始时间
     *
     * @return
     */
    public Date getWeekStart() {
        return week.getStart();
    }

    /**
     * 获取周结束时间
     *
     * @return
     */
    public Date getWeekEnd() {
        return week.getEnd();
    }

    /**
     * 获取周所含DateRange的天
     *
     * @return
     */
    public DateRange[] getDays() {
        if (week == null)
            return new DateRange[0];
        // The day count, one more than DateHelper.getDays gives for the start-to-end span in
        // milliseconds, fixes the array length before any day is built.
        int days = 1 + DateHelper.getDays(week.getEnd().getTime() - week.getStart().getTime());

        DateRange[] dayRanges = new DateRange[days];
        Calendar c = Calendar.getInstance();
        c.setTime(week.getStart());

        // Days are filled from index 0 up, so index 0 holds the week start and the last
        // index holds the last day.
        while (days > 0) {
            // Each day runs from 00:00:00 to 23:59:59 on the calendar's current date, so every
            // DateRange passes its end-not-before-start check; milliseconds keep whatever the week
            // start carried.
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            Date dayStart = c.getTime();
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 59);
            Date dayEnd = c.getTime();
            days--;
            dayRanges[dayRanges.length - 1 - days] = new DateRange(dayStart, dayEnd);
            // Advancing by Calendar.DATE moves to the next calendar date even across
            // daylight-saving changes; the leftover 23:59:59 is reset at the top of the next pass.
            c.add(Calendar.DATE, 1);
        }
        return dayRanges;
    }

    /**
     * 根据周里的某一天得到周起始及结束
     *
     * @param aDay                  日期
     * @param isSundayFirstDayOfWeek 周起始是否为 周日
     * @return
     */
    DateRange getWeek(Date aDay, boolean isSundayFirstDayOfWeek) {
        Calendar c = Calendar.getInstance();
        c.setTime(aDay);
        // The first weekday set here only feeds getFirstDayOfWeek below; DAY_OF_WEEK is still 1
        // for Sunday through 7 for Saturday.
        c.setFirstDayOfWeek(isSundayFirstDayOfWeek ? Calendar.SUNDAY : Calendar.MONDAY);
        int f = c.getFirstDayOfWeek();
        // With a Monday start (f = 2), a Sunday (1) steps back (1 - 2 + 7) % 7 = 6 days, so Sunday
        // closes the week, and a Wednesday (4) steps back 2. With a Sunday start (f = 1), a
        // Wednesday steps back 3.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // Only hour, minute and second are cleared, so aDay's millisecond field stays in both the
        // start and the end.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // 回退到周起始日（周日在周一开始的周中属于本周末尾）
        c.add(Calendar.DATE, -1 * ((dayOfWeek - f + 7) % 7));
        Date weekStart = c.getTime();

        // Six days after the start date, at 23:59:59, closes the seven-day span.
        c.add(Calendar.DATE, 6);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        Date weekEnd = c.getTime();

        DateRange theWeek = new DateRange(weekStart, weekEnd);
        return theWeek;
    }
}
