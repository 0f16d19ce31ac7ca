/*
 * Creates, edits, describes and deletes scheduled jobs using servlet request parameters. Each job
 * lives in the in-memory CalrilinSchedulerService and also has a wbschedules row whose
 * wbscheduleid equals the job id. A caller sets dbName and owner, calls init with the request,
 * then calls saveScheduledJob or updateSchedule. These read task and timing parameters into
 * instance fields, which then feed both the JobEntry and the row. Reading back runs the other way:
 * getPlan fills the timetable map from the row's wbcycle and the stored JobEntry, and getDetail
 * returns single values from it. Results such as list, num and planDesc are kept in fields, so
 * callers read them after the call that fills them.
 */
package calrilin.vsb.plan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.schedule.JobEntry;
import calrilin.core.schedule.JobEntryPeer;
import calrilin.core.schedule.CalrilinSchedulerService;
import calrilin.vsb.util.List;

public class PlanManage {
    /**
     * Cycle codes, read from the selectdate parameter and stored in wbschedules.wbcycle.
     * readScheduleParams, getPlanInfo and getPlan all branch on them.
     */
    private static String MODE_EVERYDAY = "everyday";
    private static String MODE_EVERYWEEK = "everyweek";
    private static String MODE_EVERYMONTH = "everymonth";
    private static String MODE_EVERY = "every";
    public static String EXEONCE = "exeonce";
    HttpServletRequest request;
    /**
     * Start date and time for the JobEntry. readStartDate overwrites it and readScheduleParams
     * then appends the time part, so it ends up shaped like yyyy-MM-dd HH:mm:ss.
     */
    public String startTime = "";
    /**
     * Set by init from year1/month1/day1. The scheduling code in this class reads
     * year2/month2/day2 instead.
     */
    public String year1 = "";
    public String month1 = "";
    public String day1 = "";
    /**
     * frequentpolicy
     */
    public String getMode = "";
    /**
     * Passed to the JobEntry constructor and setters. A mode that does not use a field sets it to
     * -1. In the every mode, exeMinute carries the whole interval in minutes rather than a clock
     * minute.
     */
    private int exeHour = 0;
    private int exeMinute = 0;
    private int exeWeekday = 0;
    private int exeDayOfMonth = 0;
    public String dbName = "vsb";
    public int owner = 0;
    /**
     * Scratch prefix used only while building planDesc.
     */
    private String cycleLabel = "";
    /**
     * Interval for the every mode, in minutes: days*1440 + hours*60 + minutes.
     */
    private int intervalMinutes = 0;
    public String wbjobid;
    private String taskClass = "";

    /** 任务描述 */
    private String taskDesc = "";

    /** 计划执行描述 */
    public String planDesc = "";

    /**
     * Result holders: list for getPlans, slist for getTaskDesc, tlist for getPlan. Each call
     * replaces the holder.
     */
    public List list;
    public List slist;
    public List tlist;
    /**
     * Row count of the last getPlans query.
     */
    public int num;

    /** 任务名 */
    public String taskName = "";

    /** 任务类别*/
    public String taskType = "0";

    /** 任务参数*/
    public String taskParas = "";

    /**
     * Filled by getPlan with keys such as mode, year, month, day, exehour, exemin, weekday,
     * monthday, days, hour and minute; read through getDetail.
     */
    Hashtable timetable = new Hashtable();

    public void setDbName(String dbname) {
        dbName = dbname;
    }

    public void setOwner(String ownervalue) {
        // A null or empty value keeps the previous owner (0 by default). A non-numeric value
        // throws NumberFormatException.
        if (ownervalue != null && !ownervalue.equals("")) {
            owner = Integer.parseInt(ownervalue);
        }
    }

    /** 转义SQL字符串常量中的单引号 */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal; for example,
        // O'Neil becomes O''Neil.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 本方法只查询计划表，不列出定制计划
     * @param tasktype String
     */
    public void getPlans(String tasktype) {
        // With no type given, every row of wbschedules is listed.
        String sql = "select * from wbschedules";
        if (tasktype != null && !tasktype.equals("")) {
            sql += " where wbtasktype='" + escapeSql(tasktype) + "'";
        }
        list = new List();
        list.executeStatement(sql, dbName);
        num = list.Nums;
    }

    /**
     * @param taskclass String
     * @param owner String
     * @return int[]
     */
    public int[] getPlanIDByTaskClass(String taskclass, String owner) {
        // Joins the scheduler's job table to the plan rows on jobid = wbscheduleid, so only plans
        // that still have a stored job are returned.
        String sql =
            "select wbjobentry.jobid  from  wbjobentry,wbschedules where  wbjobentry.jobid=wbschedules.wbscheduleid and  wbjobentry. task='" + escapeSql(taskclass) + "'";
        if (owner != null && !owner.equals("")) {
            // The owner is parsed before the try block, so a non-numeric owner throws to the
            // caller instead of being logged.
            sql += " and  wbschedules.owner=" + Integer.parseInt(owner);
        }
        // Stays null when there are no rows, so callers must handle null rather than an empty
        // array.
        int[] id = null;
        try {

            Vector v = BasePeer.executeQuery(sql, dbName);
            if (v.size() > 0) {
                id = new int[v.size()];
            }
            for (int i = 0; i < v.size(); i++) {
                Record r = (Record) v.elementAt(i);
                // Reads column 1 of each row, which is the selected jobid.
                id[i] = r.getValue(1).asInt();

            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
        return id;
    }

    public int getNum() {
        return num;
    }

    public void init(HttpServletRequest request) {
        // Must run before saveScheduledJob or updateSchedule, because both read their parameters
        // from this request.
        this.request = request;
        /** 起始日期*/
        month1 = request.getParameter("month1");
        year1 = request.getParameter("year1");
        day1 = request.getParameter("day1");
    }

    /**
     * 根据任务类型取得对应的类名
     * @return String
     */
    private String resolveTaskClass(String tasktype) {
        String taskClass = null;
        try {
            if (tasktype == null || tasktype.equals("")) {
                return taskClass;
            }
            // Parses the taskType field rather than the argument. readTaskParams sets both to the
            // same value right before this call.
            int taskId = Integer.parseInt(taskType);
            switch (taskId) {
            case 1:
                //任务类型1：定时发布项目
                taskClass = "calrilin.vsb.site.task.ScheduledPublish";
                break;
            case 2:
                //任务类型2：统计任务
                taskClass = "calrilin.vsb.task.ScheduledStatistic";
                break;
            case 3:
                //任务类型3：定时备份
                taskClass = "calrilin.vsb.task.ScheduledBackup";
                break;
            case 4:
                //任务类型4：定时采集
                taskClass = "calrilin.vsb.task.ScheduledCollect";
                break;
            case 5:
                //任务类型5：定时采用版本
                taskClass = "calrilin.vsb.task.ScheduledCOMEBACK";
                break;

            case 6:
                //任务类型6：定时爬虫
                taskClass = "calrilin.vsb.media.util.ScheduledTotalPlan";
                break;

            case 31:
                //任务类型31：增量或者比较备份
                taskClass = "calrilin.vsb.task.ScheduledBackupChild";
                break;
            case 7:
                //任务类型7：产品自动更新
                taskClass = "calrilin.amj.task.ProductAutoUpdate";
                break;
            // An unlisted number leaves taskClass null, so saveScheduledJob creates no job.
            default:
                break;
            }

        }
        catch (Exception e) {
            // A non-numeric type, including the blank " " set by readTaskParams, is used as the
            // class name as it stands.
            taskClass = taskType;
        }
        return taskClass;
    }

    /** 读任务参数*/
    private void readTaskParams() {
        taskName = request.getParameter("taskname");

        /** 任务描述 */
        taskDesc = request.getParameter("taskdesc");
        // Only non-empty text is converted with StringUtil.toLocal. Empty or missing text then
        // gets the default on the next check.
        if (taskDesc != null && !taskDesc.equals("")) {
            taskDesc = StringUtil.toLocal(taskDesc);
        }
        if (taskDesc == null || taskDesc.equals("")) {
            taskDesc = "-1";
        }
        if (taskName != null && !taskName.equals("")) {
            taskName = StringUtil.toLocal(taskName);
        }
        // A missing name becomes a single space rather than null, so the row always receives a
        // name value.
        if (taskName == null || taskName.equals("")) {
            taskName = " ";
        }
        taskClass = request.getParameter("taskclass");
        // An explicit taskclass parameter wins. In that case taskType keeps its previous value
        // ("0" by default) and tasktype is not read.
        if (taskClass == null || taskClass.equals("")) {
            /** 任务类型 */
            taskType = request.getParameter("tasktype");
            if (taskType == null) {
                taskType = "";
            }
            if (taskType.equals("")) {
                taskType = " ";
            }
            /** 任务类名 */
            taskClass = resolveTaskClass(taskType);
        }
        /** 任务参数 */
        taskParas = request.getParameter("taskparas");
    }

    /**
     * 读调度信息补充解释：
     * 1.getMode 返回五种调度模式：exeonce：一次性执行、every：每隔*天*小时*分钟，everyday：每天的多*时*分、everyweek：周*的多*时*分、everymonth：每月*日的多*时*分。
     * 2.只有在每隔的调度模式下才会有interval，其他的模式指定具体时间，intervalMinutes记录每隔的时间间隔，单位是分钟。
     * 3.根据所选择的不同的调度模式指定不同的时间，在everyweek下的时候指定星期几，在everymonth下面指定几号。
     */
    private void readScheduleParams() {
        // Must come first: it resets startTime, so the appends below do not pile up across calls.
        readStartDate();
        // The hour and minute are parsed only when both are present; otherwise they keep their
        // previous values.
        if (request.getParameter("hour") != null &&
            request.getParameter("minute") != null) {
            exeHour = Integer.parseInt(request.getParameter("hour"));
            exeMinute = Integer.parseInt(request.getParameter("minute"));
        }
        getMode = request.getParameter("selectdate");
        // Only one-off and interval modes keep a clock time in startTime. For example, hour 9 and
        // minute 5 give " 09:05:00", and hour 14 and minute 30 give " 14:30:00".
        if (getMode.equals(EXEONCE) || getMode.equals(MODE_EVERY)) {
            /** 处理一次性执行，每隔*天*小时*分钟的情况*/
            if (exeHour > 9) {
                if (exeMinute > 9) {
                    startTime += " " + String.valueOf(exeHour) + ":" +
                        String.valueOf(exeMinute) + ":00";
                }
                else {
                    startTime += " " + String.valueOf(exeHour) + ":" +
                        "0" + String.valueOf(exeMinute) + ":00";
                }
            }
            else {
                if (exeMinute > 9) {
                    startTime += " " + "0" + String.valueOf(exeHour) + ":" +
                        String.valueOf(exeMinute) + ":00";
                }
                else {
                    startTime += " " + "0" + String.valueOf(exeHour) + ":" +
                        "0" + String.valueOf(exeMinute) + ":00";
                }
            }
        }
        else {
            // Day, week and month modes carry their clock time in exeHour/exeMinute, so the start
            // is pinned to midnight.
            startTime += " 00:00:00";
        }
        /** 系统现在的调度模式 */
        if (getMode != null) {
            if (getMode.equals(MODE_EVERYDAY)) {
                exeWeekday = -1;
                exeDayOfMonth = -1;
            }
            else if (getMode.equals(MODE_EVERYWEEK)) {
                // The weekday parameter is parsed as a number; getPlanInfo reads 1 as Sunday
                // through 7 as Saturday.
                exeWeekday = Integer.parseInt(request.getParameter("weekday"));
                exeDayOfMonth = -1;
            }
            else if (getMode.equals(MODE_EVERYMONTH)) {
                exeDayOfMonth = Integer.parseInt(request.getParameter("theday"));
                exeWeekday = -1;
            }
            else if (getMode.equals(MODE_EVERY)) {
                /** 注意exeMinute中执行的是修正过的间隔，与分钟可不同*/
                String days = request.getParameter("numday");
                String hours = request.getParameter("numhour");
                String minutes = request.getParameter("numminute");
                // For example, numday 1, numhour 2 and numminute 30 give 1440 + 120 + 30 = 1590
                // minutes.
                intervalMinutes = Integer.parseInt(days) * 24 * 60 +
                    Integer.parseInt(hours) * 60 +
                    Integer.parseInt(minutes);
                // The hour is unused here; the interval goes into exeMinute, and the start clock
                // time was already written into startTime above.
                exeHour = -1;
                exeMinute = intervalMinutes;
                exeWeekday = -1;
                exeDayOfMonth = -1;
            }
            else if (getMode.equals(EXEONCE)) {
                // Every timing field is -1, so the only timing left for a one-off job is the date
                // and time in startTime.
                exeHour = -1;
                exeMinute = -1;
                exeWeekday = -1;
                exeDayOfMonth = -1;
            }
        }
    }

    /**
     * 取调度的起始日期，即定时任务的startTime
     *
     */
    private void readStartDate() {
        String year = request.getParameter("year2");
        String month = request.getParameter("month2");
        String day = request.getParameter("day2");
        // With no year2 given, today's date is used, formatted as yyyy-MM-dd. month2 and day2 are
        // then ignored.
        if (year == null || year.equals("")) {
            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            startTime = sdf.format(now);
        }
        else {
            // The parts are joined as sent, without zero padding.
            startTime = year + "-" + month + "-" + day;
        }
    }

    /**
     * 建立一个新的定时任务并保存到数据库中
     *
     */
    public void saveScheduledJob() {
        /** 读取任务参数*/
        readTaskParams();
        /** 读任务调度参数*/
        readScheduleParams();

        // Task parameters are read before schedule parameters, and both rely on init having stored
        // the request.
        JobEntry job = null;
        try {
            /**
             * 存储定时任务
             */
            CalrilinSchedulerService schedule = CalrilinSchedulerService.
                getInstance();

            // Without a scheduler instance nothing is saved, neither the job nor the row.
            if (schedule == null) {
                Log.note("No schedule to load, or schedule not initial");
                return;
            }

            // An empty or null class means no job and no row.
            if (taskClass != null && !taskClass.equals("")) {
                /** 保存任务调度信息 */
                job = new JobEntry(exeMinute, exeHour, exeWeekday,
                                   exeDayOfMonth, startTime, taskClass);
                job.setDescription("");
                schedule.addJob(job);
                // The id is read after addJob, so the row key matches the job that the scheduler
                // holds.
                int jobid = job.getIdAsInt();
                Criteria criteria = new Criteria(dbName);
                criteria.add("wbschedules.wbscheduleid", jobid);
                criteria.add("wbschedules.owner", owner);
                criteria.add("wbschedules.wbcycle", getMode);
                criteria.add("wbschedules.wbtaskname", taskName);
                criteria.add("wbschedules.wbtaskdesc", taskDesc);
                criteria.add("wbschedules.wbtasktype", taskType);
                criteria.add("wbschedules.wbtaskparas", taskParas);
                // The plan row is inserted only for a positive id, which keeps wbschedules rows
                // tied to real jobs.
                if (jobid > 0) {
                    BasePeer.doInsert(criteria);
                }

            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.error("PlanManage-saveScheduleJob:" + e.toString());
        }

    }

    /**
     * updateSchedule
     * @param planid int
     * 调度模式修改：修改模式的时候只要修改数据库中的模式代号，也就是更新schedules中的wbcycle（mode）字段，
     * 同其后更新jobentrys中相应的记录的数据。如果不存在相应的job就创建一个，否则更新
     */
    public void updateSchedule(int planid) {
        /** 读入任务调度数据 */
        readScheduleParams();

        JobEntry job = null;

        /** 存储定时任务 */
        CalrilinSchedulerService schedule = CalrilinSchedulerService.getInstance();

        try {
            boolean newjob = false;
            // The job is looked up in memory first, then in the database.
            job = schedule.getJob(planid); //从schedule中取job

            if (job == null) { //schedule中没有，从数据库取job
                newjob = true;
                // A job found only in the database is added to the scheduler below instead of
                // being updated.
                job = JobEntryPeer.getJob(planid);
                if (job == null) {
                    // With no job anywhere, nothing changes, not even wbcycle.
                    return;
                }
            }
            else {
                newjob = false;
            }

            /** 更改参数 */
            job.setDay_of_month(exeDayOfMonth);
            job.setWeekday(exeWeekday);
            job.setHour(exeHour);
            job.setMinute(exeMinute);
            job.setStartDate(startTime);

            if (newjob) {
                schedule.addJob(job);
            }
            else {
                // Replaces the in-memory copy that was found earlier.
                schedule.updateJob(job);
            }

            /** 更改计划表的相关数据 */
            String updateStr = "update wbschedules set wbcycle='" + escapeSql(getMode) +
                "' where wbscheduleid=" + planid;
            List alist = new List();
            alist.executeStatement(updateStr, dbName);
        }
        catch (Exception e) {
            Log.error("PlanManage-updataSchedule error " + e.toString());
            e.printStackTrace();
        }
    }

    /** 获取定时任务（计划）的执行描述*/
    public String getPlanInfo(String id, String mode) {
        String weekday = "";
        String monthday = "";
        String hour = "";
        String min = "";
        try {
            JobEntry job = null;
            try {
                // If the lookup fails, job stays null. The next line then throws and the outer
                // empty catch swallows it.
                job = JobEntryPeer.getJob(Integer.parseInt(id));
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.error("get job error " + e.toString());
            }
            // Read for every mode but used only by the day, week and month texts.
            hour = String.valueOf(job.getHour());
            min = String.valueOf(job.getMinute());

            // Builds the text for the mode passed in, not the mode stored in the row. If no branch
            // matches or the job cannot be read, planDesc keeps whatever the field held before
            // this call.
            if (mode.equals(MODE_EVERYDAY)) {
                cycleLabel = "每天";
                planDesc = cycleLabel + hour + "时" + min + "分";
            }
            if (mode.equals(MODE_EVERYWEEK)) {
                cycleLabel = "每周";
                int week = job.getWeekday();
                switch (week) {
                case 1:
                    weekday = "日"; //Calendar.SUNDAY
                    break;
                case 2:
                    weekday = "一"; //Calendar.MONDAY
                    break;
                case 3:
                    weekday = "二"; //Calendar.TUESDAY
                    break;
                case 4:
                    weekday = "三"; //Calendar.WEDNESDAY
                    break;
                case 5:
                    weekday = "四"; //Calendar.THURSDAY
                    break;
                case 6:
                    weekday = "五"; //Calendar.FRIDAY
                    break;
                case 7:
                    weekday = "六"; //Calendar.SATURDAY
                    // Values outside 1–7 leave the weekday text empty.
                    break;
                }
                planDesc = cycleLabel + weekday + hour + "时" + min + "分";
            }
            if (mode.equals(MODE_EVERYMONTH)) {
                cycleLabel = "每月";
                monthday = String.valueOf(job.getDay_of_month());
                planDesc = cycleLabel + monthday + "号" + hour + "时" + min +
                    "分";
            }
            if (mode.equals(MODE_EVERY)) {
                cycleLabel = "每隔";
                // Here the minute field holds the interval. For example, 1590 gives realmin 30 and
                // hours 26; since 26 > 24, days = 1 and realhours = 2, producing "每隔1天2小时30分".
                int minutes = Integer.parseInt(min);
                int realmin = minutes % 60;
                int hours = minutes / 60;
                int days = 0;
                int realhours = 0;
                // The check uses >, so exactly 24 hours is shown as 0 days and 24 hours.
                if (hours > 24) {
                    days = hours / 24;
                    realhours = hours % 24;
                }
                else {
                    realhours = hours;
                }
                planDesc = cycleLabel + String.valueOf(days) + "天" +
                    String.valueOf(realhours) + "小时" +
                    String.valueOf(realmin) + "分";
            }
            if (mode.equals(EXEONCE)) {
                cycleLabel = "一次性执行";
                planDesc = cycleLabel + ":" + job.getStartDate();
            }

        }
        catch (Exception e) {
        }
        // The suffix is added on every path, including after a swallowed failure.
        planDesc += "执行";
        return planDesc;
    }

    /**
     * 删除定时任务--不处理定制的计划（调度存储在内存中定制计划）
     * @param planids String[]
     */
    public void deletePlan(String[] planids) {
        /** 存储定时任务*/
        CalrilinSchedulerService schedule = CalrilinSchedulerService.getInstance();
        String deleteStr = "delete from wbschedules where wbscheduleid=";
        List dellist = new List();
        // Null or empty ids are skipped; the rest are removed from memory and then from
        // wbschedules.
        for (int i = 0; i < planids.length; i++) {
            if (planids[i] != null && !planids[i].equals("")) {
                try {
                    // A non-numeric id throws here, and the catch parses it again, so that
                    // exception leaves the method.
                    JobEntry job = schedule.getJob(Integer.parseInt(planids[i]));
                    if (job != null) {
                        schedule.removeJob(job); //从内存中删除计划
                    }
                    dellist.executeStatement(deleteStr +
                        Integer.parseInt(planids[i]), dbName);
                }
                catch (Exception e) {
                    // Repeats the row delete, so the wbschedules row is removed even if removing
                    // the job from the scheduler fails.
                    dellist.executeStatement(deleteStr +
                                             Integer.parseInt(planids[i]),
                                             dbName);
                }
            }
        }
    }

    /**
     * 删除一个定时任务
     * @param planid int
     */
    public void deletePlan(int planid) {
        /** 存储定时任务*/
        CalrilinSchedulerService schedule = CalrilinSchedulerService.getInstance();
        String deleteStr = "delete from wbschedules where wbscheduleid=";
        List dellist = new List();
        // Ids of zero or below are ignored.
        if (planid > 0) {
            try {
                JobEntry job = schedule.getJob(planid);
                if (job != null) {
                    schedule.removeJob(job); //从内存中删除计划
                }
                // The row is deleted only when the scheduler steps above did not throw; otherwise
                // the error is just logged.
                dellist.executeStatement(deleteStr + planid, dbName);
            }
            catch (Exception e) {
                Log.error("deletePlan-single error " + e.toString());
            }
        }
    }

    /**
     * getTaskDesc
     * @param jobid int
     * @return String
     * 得到一个定时任务的描述
     */
    public String getTaskDesc(int jobid) {
        // The id is an int, so it is joined into the SQL directly.
        String getTask = "select wbtaskdesc from wbschedules where wbscheduleid=" +
            jobid;
        slist = new List();
        slist.executeStatement(getTask, dbName);
        try {
            // Reads row 0. A missing row or any lookup failure gives "".
            return slist.getValue(0, "wbtaskdesc");
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * getTaskParas
     * @param jobid int
     * @return String
     * 获取定时任务参数
     */
    public String getTaskParas(int jobid) {
        String getParas = "select wbtaskparas from wbschedules where wbscheduleid=" +
            jobid;
        List blist = new List();
        blist.executeStatement(getParas, dbName);
        try {
            // Returns the raw parameter string, which SplitString.doSplit can split.
            return blist.getValue(0, "wbtaskparas");
        }
        catch (Exception e) {
            return "";
        }
    }


    /**
     * 获取 定时任务的创建者的账号
     * @param jobid int
     * @return String
     */
    public String getTaskOwnerNameParas(int jobid) {
        String getParas = "select wbtaskparas from wbschedules where wbscheduleid=" +
            jobid;
        // Finds the creator's account by joining the plan's owner to wbfirm.wbfirmid. A missing
        // row or firm gives "".
        getParas =
            " select wbaccount from wbschedules,wbfirm  where wbschedules.owner = wbfirm.wbfirmid and  wbscheduleid= " +
            jobid;
        List blist = new List();
        blist.executeStatement(getParas, dbName);
        try {
            return blist.getValue(0, "wbaccount");
        }
        catch (Exception e) {
            return "";
        }
    }


    /**
     * getTaskCycle
     * @param jobid int
     * @return String
     */
    public String getTaskCycle(int jobid) {
        String getCycle = "select wbcycle from wbschedules where wbscheduleid=" +
            jobid;
        List clist = new List();
        clist.executeStatement(getCycle, dbName);
        try {
            // Returns the stored cycle code, or "" if there is no row.
            return clist.getValue(0, "wbcycle");
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * 读取定时任务的调度设置到timetable
     * @param jobid int
     */
    public void getPlan(int jobid) {
        String getTask = "select wbcycle from wbschedules where wbscheduleid=" +
            jobid;
        tlist = new List();
        tlist.executeStatement(getTask, dbName);
        String mode = "";
        try {
            // On failure mode stays "", and no mode branch below will match.
            mode = tlist.getValue(0, "wbcycle");
        }
        catch (Exception e) {
            Log.error("PlanManage-getPlan error " + e.toString());
        }
        // The mode is stored even when the job turns out to be missing, so getDetail("mode") works
        // on its own.
        timetable.put("mode", mode);
        JobEntry job = null;
        try {
            job = JobEntryPeer.getJob(jobid);
            if (job == null) {
                // With no stored job, only the mode key is set; getDetail returns "0" for the
                // rest.
                return;
            }
            String startdate = job.getStartDate();
            /** 所填写的就是读出来的定时任务时间设置，是修正的
                         将年，月，日，时，分取出来
             * 也需要根据这个时间的调度方式来修改时间的取法
             */
            /** 获取年份 */
            String year = "";
            String month = "";
            String day = "";

            // Peels the date apart at the dashes. For example, "2021-07-05 09:30:00" gives year
            // "2021", month "07" and day "05", and startdate is left as "05 09:30:00" for the time
            // parsing below. Without a dash, the date keys are empty and the time parsing below
            // throws into the catch.
            if (startdate.indexOf("-") != -1) {
                year = startdate.substring(0, startdate.indexOf("-"));
                startdate = startdate.substring(startdate.indexOf("-") + 1);
                /** 获取月 */
                month = startdate.substring(0, startdate.indexOf("-"));

                startdate = startdate.substring(startdate.indexOf("-") + 1);
                /** 获取天 */
                day = startdate.substring(0, startdate.indexOf(" "));

            }

            timetable.put("year", year);
            timetable.put("month", month);
            timetable.put("day", day);

            int hour = job.getHour();
            int minutes = job.getMinute();
            // For these modes the job's hour and minute fields are clock times.
            if (mode.equals(MODE_EVERYDAY) || mode.equals(MODE_EVERYWEEK) ||
                mode.equals(MODE_EVERYMONTH)) {
                timetable.put("exehour", String.valueOf(hour));
                timetable.put("exemin", String.valueOf(minutes));
            }
            if (mode.equals(MODE_EVERYWEEK)) {
                int weekday = job.getWeekday();
                timetable.put("weekday", String.valueOf(weekday));
            }
            if (mode.equals(MODE_EVERYMONTH)) {
                int monthday = job.getDay_of_month();
                timetable.put("monthday", String.valueOf(monthday));
            }
            // The minute field holds the interval and is split the same way getPlanInfo does it;
            // for example, 1590 gives days 1, hour 2, minute 30.
            if (mode.equals(MODE_EVERY)) {
                int realmin = minutes % 60;
                int hours = minutes / 60;
                int days = 0;
                int realhours = 0;
                if (hours > 24) {
                    days = hours / 24;
                    realhours = hours % 24;
                }
                else {
                    realhours = hours;
                }
                timetable.put("days", String.valueOf(days));
                timetable.put("hour", String.valueOf(realhours));
                timetable.put("minute", String.valueOf(realmin));
                String h = "";
                String min = "";

                // The start clock time comes from the start date, because exeHour is -1 in this
                // mode.
                h = startdate.substring(startdate.indexOf(" ") + 1,
                                        startdate.indexOf( ":"));

                startdate = startdate.substring(startdate.indexOf(":") + 1);
                min = startdate.substring(0, startdate.indexOf(":"));
                // Only the hour loses its leading zero ("09" becomes "9"); the minute keeps it
                // ("05" stays "05").
                if (h.substring(0, 1).equals("0")) {
                    h = h.substring(1);
                }
                timetable.put("exehour", h);
                timetable.put("exemin", min);
            }
            // One-off jobs have -1 in every timing field, so hour and minute come only from the
            // start date.
            if (mode.equals(EXEONCE)) {
                String h = "";
                String min = "";
                h = startdate.substring(startdate.indexOf(" ") + 1, startdate.indexOf(":"));

                startdate = startdate.substring(startdate.indexOf(":") + 1);
                min = startdate.substring(0, startdate.indexOf(":"));
                if (h.substring(0, 1).equals("0")) {
                    h = h.substring(1);
                }
                timetable.put("exehour", h);
                timetable.put("exemin", min);

            }

        }
        catch (Exception e1) {
            Log.error("PlanManage-getPlan-2 error " + e1.toString());
        }
    }

    /** 取一个时间属性内容，传入的参数为属性的名称，一共包括 * day，*month，*year，*exeime
     * 比如  getDetail("monthday")
     */
    public String getDetail(String name) {
        String value = (String) timetable.get(name);
        if (value == null) {
            // Missing keys give "0" rather than null, so callers can print or parse the result
            // without a null check.
            value = "0";
        }
        return value;
    }

}
