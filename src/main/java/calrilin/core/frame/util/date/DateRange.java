package calrilin.core.frame.util.date;

import java.util.Date;

/**
 *
 * 日期类  start:开始时间  end:结束时间
 *
 * 见 {@link Week} 周数据类
 */
public class DateRange {
    /**
     * Both fields are null only while the constructor runs. Once built, start and end are non-null
     * and start is not after end.
     */
    private Date start = null;
    private Date end = null;

    /**
     * start 及 end 不月为null的随用户赋值，同时判断end>=start的合法性
     *
     * @param startDate
     * @param endDate
     */
    public DateRange(Date startDate, Date endDate) {
        // Start must be set first, because setEnd refuses to run without a start.
        setStart(startDate);
        setEnd(endDate);

    }

    /**
     * 获取 start 属性值
     *
     * @return
     */
    public Date getStart() {
        return this.start;
    }

    /**
     * 获取 end 属性值
     *
     * @return
     */
    public Date getEnd() {
        return this.end;
    }

    /**
     * 判断是否相等
     *
     * @param range
     * @return
     */
    public boolean equals(DateRange range) {
        // This overloads Object.equals rather than overriding it, so hash collections still
        // compare ranges by identity. The check compares exact milliseconds.
        return start.getTime() == range.start.getTime()
                && end.getTime() == range.end.getTime();
    }

    /**
     * 判断是否包含
     *
     * @param d
     * @return
     */
    public boolean contains(Date d) {
        // Both ends are exclusive: a date equal to start or end is not contained.
        return start.before(d) && end.after(d);
    }

    /**
     * 设置end的同时判断严重,如果，没有开始时间，end为null,或者end<start，均会抛出异常
     *
     * @param end
     */
    public void setEnd(Date end) {
        if (!hasStart())
            throw new RuntimeException("start date must be set before setting end date");
        if (end == null)
            throw new RuntimeException("DateRange object can not end with null");
        if (end.before(start))
            throw new RuntimeException("date end must be later than date start");

        this.end = end;
    }

    /**
     * 设置 start 属性值 同时判断合法性
     *
     * @param start
     */
    public void setStart(Date start) {
        if (start == null) {
            throw new RuntimeException("DateRange object can not start with null");
        }
        if (hasEnd()) {
            // An equal start and end is allowed, which gives a zero-length range.
            if (!start.before(end) && !start.equals(end)) {
                throw new RuntimeException("date start must be earlier than or equals to date end");
            }
        }
        this.start = start;
    }

    /**
     * start属性是否为null
     *
     * @return
     */
    public boolean hasStart() {
        return (start != null);
    }

    /**
     * end属性是否为null
     *
     * @return
     */
    public boolean hasEnd() {
        return (end != null);
    }

    /**
     * 判断(中的时间start与end属性是否相等)
     *
     * @return
     */
    public boolean isTimeStamp() {
        return start.equals(end);
    }

}
