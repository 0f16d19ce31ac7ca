/*
 * Counts news items per department for one owner, optionally limited to a year, a month, or a
 * month of the current year. init stores the filters, then getDepartmentCountList builds SQL that
 * joins departments, admins, news and view tables. It runs the SQL on the "vsb" database and
 * returns rows of department name, count and latest news date, largest count first. Without init,
 * owner is 0 and no date filter applies.
 */
package calrilin.vsb.auth.department;

import java.util.Date;

import calrilin.core.db.BaseList;
import calrilin.core.frame.util.DateHelper;

public class DepartmentCount {
    private int owner=0;
    private int year=0;
    private int month=0;
    public DepartmentCount() {
    }
    public void init(int owner,int year,int month){
        this.owner=owner;
        this.year=year;
        this.month=month;
    }
    public BaseList getDepartmentCountList(){
        BaseList list=new BaseList();
        String CountSql="select wbdeptname,count(wbnews.wbsysuserid) as countid,"+
                "max(wbnews.wbdate) as newsdate" +
                " from wbdepartment,wbnews,wbadmin ,wbview ,wbpageview where " +
                "wbview.wbviewid = wbnews.wbviewid " +
                "and wbpageview.wbviewid = wbview.wbviewid " +
                "and wbdepartment.wbdepartmentid=wbadmin.wbdepartmentid" +
                " and wbnews.wbsysuserid=wbadmin.wbsysuserid" +
                " and wbnews.owner="+owner;
        // Each range is half-open. Date(int,int,int) takes year minus 1900 and a zero-based month.
        // For example, year 2023 and month 3 give y=123, so news from 2023-03-01 inclusive to
        // 2023-04-01 exclusive. For month 12, Date(y,12,1) rolls over to January 1 of the next
        // year.
        if (year!=0&&month!=0){
            int y=year-1900;
            CountSql+=   " and wbnews.wbdate>='"+ DateHelper.parseString(new Date(y,month-1,1),true)+"'"+
                         " and wbnews.wbdate<'"+ DateHelper.parseString(new Date(y,month,1),true)+"'";
        }else if (year!=0) {
            int y=year-1900;
            CountSql+=   " and wbnews.wbdate>='"+ DateHelper.parseString(new Date(y,0,1),true)+"'"+
                         " and wbnews.wbdate<'"+DateHelper.parseString(new Date(y+1,0,1),true)+"'";
        }else if (month!=0) {
            // getYear already returns year minus 1900, so no subtraction is needed here.
            int now=new Date().getYear();
            CountSql+=   " and wbnews.wbdate>='"+ DateHelper.parseString(new Date(now,month-1,1),true)+"'"+
                         " and wbnews.wbdate<'"+ DateHelper.parseString(new Date(now,month,1),true)+"'";
        }
            CountSql +=" group by wbdeptname order by countid desc";
            list.executeQuery(CountSql,"vsb",-1);
        return list;
    }
    public int getMonth() {
        return month;
    }
    public int getYear() {
        return year;
    }
}
