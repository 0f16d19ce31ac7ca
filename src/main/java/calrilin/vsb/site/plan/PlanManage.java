/*
 * Manages scheduled tasks by keeping two records in step: a job entry in the scheduler service,
 * which holds the timing fields, and a row in the wbschedules table keyed by that job's id, which
 * holds the owner, cycle mode, name, description, type and parameters. The save and update paths
 * read their input from the request stored by init, so init must run first. readSchedule turns the
 * chosen cycle into the minute, hour, weekday, day-of-month and start-time values that
 * saveScheduledJob and updateSchedule pass to the scheduler. The read methods work in the other
 * direction: getPlanInfo builds a display sentence from a stored job, and getPlan fills the
 * timetable map that getDetail serves to a form.
 */
package calrilin.vsb.site.plan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.schedule.JobEntry;
import calrilin.core.schedule.JobEntryPeer;
import calrilin.core.schedule.CalrilinSchedulerService;
import calrilin.vsb.util.List;

/**
 * 此Bean为主要操作Bean，其中实现了计划任务的保存、修改、删除等功能
 */

public class PlanManage {
	/**
	 * Values of the selectdate request parameter and of the wbcycle column. Each mode decides how
	 * readSchedule fills the timing fields and how the read methods decode them.
	 */
	private static String modeEveryday = "everyday";
	private static String modeEveryweek = "everyweek";
	private static String modeEverymonth = "everymonth";	
	private static String modeEvery = "every";
	public static String EXEONCE = "exeonce";
	HttpServletRequest request;
	/**
	 * readStartDate sets the date part, and readSchedule then appends a space followed by either
	 * hh:mm:00 or 00:00:00.
	 */
	public String startTime = "";
	public String year1 = "";
	public String month1 = "";
	public String day1 = "";
	/**
	 * Cycle mode taken from selectdate and stored in wbcycle.
	 */
	public String getMode = ""; 
	/**
	 * These timing values are passed to JobEntry. A value of -1 marks a field as unused for the
	 * chosen mode. In the interval mode, minute holds the whole interval in minutes.
	 */
	private int hour = 0;
	private int minute = 0;
	private int weekday = 0;
	private int dayOfMonth = 0;
	public String dbName = "vsb";
	/**
	 * Written to each inserted row. It stays 0 unless setOwner receives a non-empty number.
	 */
	public int owner = 0;
	private String periodPrefix = "";
	private int totalMinutes = 0;
	public String wbjobid;
	private String taskClass = "";
	private String taskDesc = "";
	public List list;
	public List slist;
	public List tlist;
    public int num;
	public String taskName = "";
	public String taskType = "";
	public String taskParas = "";
	public String[] taskNames = {"发布","统计","备份","采集"};	
	/**
	 * getPlan fills this map and getDetail reads it. It is never cleared, so keys set by an
	 * earlier getPlan call on the same instance remain unless they are overwritten.
	 */
	Hashtable timetable = new Hashtable();

	public PlanManage() {
	}
		
	public void setDbName(String dbname){
		this.dbName = dbname;
	}

  /**
   * A null or empty value leaves owner unchanged. A non-numeric value throws NumberFormatException
   * from parseInt.
   */
  public void setOwner(String ownervalue){
     if (ownervalue != null) {
       if(!ownervalue.equals("")) {
           this.owner = Integer.parseInt(ownervalue);
       	}
     }
  }
  
	/**
	 * Loads every wbschedules row, or only the rows of one task type when a type is given. Single
	 * quotes are doubled so the type stays inside the SQL string literal. The rows are kept in
	 * list and their count in num.
	 */
	public void getPlans(String tasktype) {
		String sql = "select * from wbschedules";
		if(tasktype != null && !tasktype.equals("")) {
			sql = sql + " where wbtasktype='" + tasktype.replace("'", "''") + "'";
		}
		list = new List();
		list.executeStatement(sql,dbName);
		num = list.Nums;
	}
 
 	public int getNum(){
 		return num;
	}
	
	/**
	 * Must run before saveScheduledJob or updateSchedule, because both read all their form input
	 * from the stored request.
	 */
	public void init(HttpServletRequest request) {
		this.request = request;
		month1 = request.getParameter("month1");
		year1 = request.getParameter("year1");
		day1 = request.getParameter("day1");
	 }
	 
	/**
	 * Maps a numeric task type to its job class through Task. A blank type gives an empty name,
	 * which makes saveScheduledJob return without saving. A non-numeric type throws
	 * NumberFormatException.
	 */
	private String getTaskClassName(String tasktype) {
		Task task = new Task();
		String classname = "";
		if(tasktype != null && !tasktype.trim().equals("")) {
			classname = task.getClassName(Integer.parseInt(tasktype));
		}
		return classname;
	}
	
	/**
	 * Reads the task fields from the request. A non-empty name or description is converted with
	 * StringUtil.toLocal.
	 */
	private void readTaskParams() {
			this.taskName = request.getParameter("taskname");
			this.taskDesc = request.getParameter("taskdesc");
			if(this.taskDesc != null && !this.taskDesc.equals("")) {
				this.taskDesc = StringUtil.toLocal(this.taskDesc);
			}
			if(this.taskDesc == null || this.taskDesc.equals("")) {
				this.taskDesc = "";
			}
			if(taskName != null && !taskName.equals("")) {
				this.taskName = StringUtil.toLocal(this.taskName);
			}
			// An empty name is stored as a single space instead of an empty string.
			if(this.taskName.equals("")) {
				this.taskName = " ";
			}
			this.taskType = request.getParameter("tasktype");
			if(this.taskType == null) {
				this.taskType = "";
			}	
			// A single-space type is trimmed to empty in getTaskClassName, so it yields no class
			// name and the save is skipped.
			if(this.taskType.equals("")) {
				this.taskType = " ";
			}
			this.taskClass = getTaskClassName(this.taskType);
			this.taskParas = request.getParameter("taskparas");
	}
  
	private void readSchedule() {
		readStartDate();

		// If either parameter is missing, hour and minute keep their earlier values, which are 0
		// on a new instance.
		if(request.getParameter("hour") != null && request.getParameter("minute") != null) {
		  hour = Integer.parseInt(request.getParameter("hour"));
		  minute = Integer.parseInt(request.getParameter("minute"));
	 	}
	 	getMode = request.getParameter("selectdate");
		// Only the one-off and interval modes put a clock time into startTime, padded to two
		// digits. For example, hour 9 and minute 5 give " 09:05:00". The other modes keep their
		// time in the hour and minute fields and get midnight here.
		if(getMode.equals(EXEONCE) || getMode.equals(modeEvery)) {
			if(hour > 9) {
				if(minute > 9) {
					startTime = startTime + " " + String.valueOf(hour) + ":" + String.valueOf(minute) + ":00";
				}
				else {
					startTime = startTime + " " + String.valueOf(hour) + ":" + "0" + String.valueOf(minute) + ":00";
				}
			}
			else {
				if(minute > 9) {
					startTime = startTime + " " + "0" + String.valueOf(hour) + ":"+ String.valueOf(minute) + ":00";
				}
				else {
					startTime = startTime + " " + "0" + String.valueOf(hour) + ":" + "0" + String.valueOf(minute) + ":00";
				}
			}
		}
		else {
			startTime = startTime + " 00:00:00";
		}

	 	if(getMode!=null)	
		{
			// Fields that the mode does not use are set to -1. For example, everyweek keeps hour
			// and minute and takes weekday from the form.
			if(getMode.equals(modeEveryday))
			{
				weekday = -1;
				dayOfMonth = -1;
			}
			else if(getMode.equals(modeEveryweek))
			{
				weekday = Integer.parseInt(request.getParameter("weekday"));
				dayOfMonth = -1;
			}
			else if(getMode.equals(modeEverymonth))
			{
				dayOfMonth = Integer.parseInt(request.getParameter("theday"));
				weekday = -1;
			}
			else if(getMode.equals(modeEvery)) {
				String days = request.getParameter("numday");
				String hours = request.getParameter("numhour");
				String minutes = request.getParameter("numminute");
				// For example, 1 day, 2 hours and 30 minutes give 1*1440 + 2*60 + 30 = 1590
				// minutes.
				totalMinutes = Integer.parseInt(days)*24*60 + Integer.parseInt(hours)*60 + Integer.parseInt(minutes);
				// 间隔模式：minute 字段保存以分钟计的间隔
				hour = -1;
				minute = totalMinutes;
				weekday = -1;
				dayOfMonth = -1;
			}
			else if(getMode.equals(EXEONCE)) {
				hour = -1;
				minute = -1;
				weekday = -1;
				dayOfMonth = -1;
			}
		}
	}
 
	/**
	 * When year2 is missing or empty, today's date is used in yyyy-MM-dd form. Otherwise year2,
	 * month2 and day2 are joined with dashes exactly as given.
	 */
	private void readStartDate() {
		String year = request.getParameter("year2");
		String month = request.getParameter("month2");
		String day = request.getParameter("day2");
		if(year != null && !year.equals("")) {
			startTime = year + "-" + month + "-" + day;
		}
		else {
			Date today=new Date();
			SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd");
			startTime = sdf1.format( today );
		}
	}

	/**
	 * The job is registered with the scheduler first, because the id the scheduler assigns becomes
	 * the wbscheduleid key of the inserted row.
	 */
	public void saveScheduledJob()
	{	 
		readTaskParams();
	 	readSchedule();
		try{
			JobEntry theJob = null;
			CalrilinSchedulerService schedule = CalrilinSchedulerService.getInstance();
			if(schedule==null)
					return;
			// An unknown or blank task type produces no class name, so nothing is scheduled or
			// stored.
			if(this.taskClass == null || this.taskClass.equals("")) return;
			theJob = new JobEntry(minute,hour,weekday,dayOfMonth,startTime,this.taskClass);
			theJob.setDescription("");
			schedule.addJob(theJob);
			int jobid = theJob.getIdAsInt();
			Criteria criteria = new Criteria(dbName);
			criteria.add("wbschedules.wbscheduleid",jobid);
			criteria.add("wbschedules.owner",owner);
			criteria.add("wbschedules.wbcycle",getMode);
			criteria.add("wbschedules.wbtaskname",taskName);
			criteria.add("wbschedules.wbtaskdesc",taskDesc);
			criteria.add("wbschedules.wbtasktype",taskType);
			criteria.add("wbschedules.wbtaskparas",taskParas);
			// The row is inserted only when the id is positive. The job that was just added stays
			// in the scheduler in either case.
			if(jobid > 0) {
				BasePeer.doInsert(criteria);
			}
		}
		catch(Exception e){
			// Failures are logged and not rethrown, so callers get no signal that the save failed.
			e.printStackTrace();
			Log.error("PlanManage-saveScheduleJob:" + e.toString());
		}
	}

	/**
	 * Changes only the timing and the cycle mode. The row's name, description, type and parameters
	 * stay as they were.
	 */
	public void updateSchedule(int planid)	{
	 	readSchedule();
		JobEntry theJob;
		CalrilinSchedulerService schedule = CalrilinSchedulerService.getInstance();
		try{
			boolean newjob = false;
			// A job that is not loaded in the scheduler is read from storage with JobEntryPeer and
			// then added. A job that is loaded is updated in place. If neither source has the job,
			// nothing changes.
			theJob = schedule.getJob(planid);
			if(theJob == null) {
				newjob = true;
				theJob = JobEntryPeer.getJob(planid);
				if(theJob==null) return;
			}
			else {
				newjob = false;
			}
			theJob.setDay_of_month(dayOfMonth);
			theJob.setWeekday(weekday);
			theJob.setHour(hour);
			theJob.setMinute(minute);
			theJob.setStartDate(startTime);
			if(newjob) {
			    schedule.addJob(theJob);
			}
			else {
			    schedule.updateJob(theJob);
			}
			// The cycle column is rewritten so that the read methods decode the new timing fields
			// using the new mode.
			String updateStr = "update wbschedules set wbcycle='" + getMode.replace("'", "''") + "' where wbscheduleid=" + planid;
			List alist = new List();
			alist.executeStatement(updateStr,dbName);
		}
		catch(Exception e){
			Log.error("PlanManage-updataSchedule error " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Describes a job's timing in Chinese text. The job is read from storage by id, but the mode
	 * comes from the caller and not from the row. The result always ends with 执行.
	 */
	public String getPlanInfo(String id, String mode) {
		String planDesc = "";
		String weekday="";
		String monthday="";
		String hour = "";
		String min1="";
		try{
			JobEntry theJob = null;
			CalrilinSchedulerService.getInstance();
			try{
				theJob = JobEntryPeer.getJob(Integer.parseInt(id));
			}
			catch(Exception e) {
				e.printStackTrace();
				Log.error("get job error " + e.toString());
			}
			// If the lookup failed, theJob is null and the exception raised here is swallowed by
			// the outer catch. The result is then just the suffix.
			hour = String.valueOf(theJob.getHour());
			min1 = String.valueOf(theJob.getMinute());
			if(mode.equals(modeEveryday)){
				periodPrefix = "每天";
				planDesc = periodPrefix + hour + "时" + min1 + "分";
			}
		
			if(mode.equals(modeEveryweek)){
				periodPrefix="每周";
				int week=theJob.getWeekday();
				// Weekday 1 maps to 七 and weekdays 2 through 7 map to 一 through 六. Any other value
				// leaves the weekday text empty.
				switch(week){
					case 1:
							weekday="七";
						break;
					case 2:
							weekday="一";
						break;
					case 3:
							weekday="二";							
						break;
					case 4:
							weekday="三";
						break;
					case 5:
							weekday="四";
						break;
					case 6:
							weekday="五";
						break;
					case 7:
							weekday="六";
						break;
				}

				planDesc = periodPrefix + weekday + hour + "时" + min1 + "分";
			}		
			if(mode.equals(modeEverymonth)){
				periodPrefix="每月";
				monthday = String.valueOf(theJob.getDay_of_month());
				planDesc = periodPrefix + monthday + "号" + hour + "时" + min1 + "分";
			}			
			// In interval mode the minute field holds the interval. For example, 1590 gives 30
			// minutes and 26 hours, which is shown as 1 day 2 hours.
			if(mode.equals(modeEvery)) {
				periodPrefix = "每隔";
				int minutes = Integer.parseInt(min1);
				int realmin = minutes%60;
				int hours1 = minutes/60;
				int realhours, days1;
				if(hours1 > 24) {
					days1 = hours1/24;
					realhours = hours1%24;
				}
				else {
					days1 = 0;
					realhours = hours1;
				}
				planDesc = periodPrefix + String.valueOf(days1) + "天" + String.valueOf(realhours) + "小时" + String.valueOf(realmin) + "分";
			}
                
			if(mode.equals(EXEONCE)) {
				periodPrefix = "一次性执行";
				planDesc = periodPrefix + ":" + theJob.getStartDate();
			}
		}
		catch (Exception e) {
		}
		planDesc += "执行";
		return planDesc;
	}
	
	/**
	 * For each non-blank id, removes the job from the scheduler if it is loaded, then deletes its
	 * row. If the scheduler step throws, the row delete is still attempted in the catch.
	 */
	public void deletePlan(String[] planids) {
		CalrilinSchedulerService schedule = CalrilinSchedulerService.getInstance();
		JobEntry theJob;
		String deleteStr = "delete from wbschedules where wbscheduleid=";
		List dellist = new List();
		for(int i = 0; i < planids.length; i++) {
			if(planids[i] != null && !planids[i].equals("")) {
				try{
					theJob = schedule.getJob(Integer.parseInt(planids[i]));
					if(theJob != null) {
						schedule.removeJob(theJob);
					}
					dellist.executeStatement(deleteStr + Integer.parseInt(planids[i]),dbName);
				}
				catch(Exception e) {
					dellist.executeStatement(deleteStr + Integer.parseInt(planids[i]),dbName);
				}
			}
		}
	}

	/**
	 * Ids of 0 or below are ignored. Here a scheduler failure is logged and the row delete is
	 * skipped.
	 */
	public void deletePlan(int planid) {
		CalrilinSchedulerService schedule = CalrilinSchedulerService.getInstance();
		String deleteStr = "delete from wbschedules where wbscheduleid=";
		List dellist = new List();
		if(planid > 0) {
			try{
				JobEntry theJob = schedule.getJob(planid);
				if(theJob != null) {
					schedule.removeJob(theJob);
				}
				dellist.executeStatement(deleteStr + planid,dbName);
			}
			catch(Exception e) {
				Log.error("deletePlan-single error " + e.toString());
			}
		}
	}
	
	/**
	 * Returns the stored description, or an empty string when reading row 0 throws, for example
	 * when no row matches. The query result stays in slist.
	 */
	public String getTaskDesc(int jobid) {
		String getTask = "select wbtaskdesc from wbschedules where wbscheduleid=" + jobid;
		slist = new List();
		slist.executeStatement(getTask,dbName);
		try {
			return slist.getValue(0,"wbtaskdesc");
		}
		catch(Exception e) {
			return "";
		}
	}

	/**
	 * Same lookup as getTaskDesc, but for the stored parameter string.
	 */
	public String getTaskParas(int jobid) {
		String getParas = "select wbtaskparas from wbschedules where wbscheduleid=" + jobid;
		List blist = new List();
		blist.executeStatement(getParas,dbName);
		try {
			return blist.getValue(0,"wbtaskparas");
		}
		catch(Exception e) {
			return "";
		}
	}

	/**
	 * Same lookup again, for the stored cycle mode.
	 */
	public String getTaskCycle(int jobid) {
		String getCycle = "select wbcycle from wbschedules where wbscheduleid=" + jobid;
		List clist = new List();
		clist.executeStatement(getCycle,dbName);
		try {
			return clist.getValue(0,"wbcycle");
		}
		catch(Exception e) {
			return "";
		}
	}

	/**
	 * Fills timetable for an edit form. The mode comes from the row, the date parts come from the
	 * job's start date, and the time and period fields are chosen by mode.
	 */
	public void getPlan(int jobid) {
		String getTask = "select wbcycle from wbschedules where wbscheduleid=" + jobid;
		tlist = new List();
		tlist.executeStatement(getTask,dbName);
		String mode = "";
		try {
			mode = tlist.getValue(0,"wbcycle");
		}
		catch(Exception e) {
			Log.error("PlanManage-getPlan error " + e.toString());
		}
		timetable.put("mode",mode);
		JobEntry theJob = null;
		CalrilinSchedulerService.getInstance();
		try {
			 theJob = JobEntryPeer.getJob(jobid);
			 // If the job is missing, only the mode is placed in the table.
			 if(theJob == null) return;
			 String startdate = theJob.getStartDate();
			 String year = "";
			 String month = "";
			 String day = "";
			 // For a start of the form year-month-day hh:mm:ss, the parts are cut at the dashes.
			 // This leaves startdate as "day hh:mm:ss", which the interval and one-off branches
			 // then parse for the time.
			 if(startdate.indexOf("-") != -1) {
			 	year = startdate.substring(0,startdate.indexOf("-"));
			 	startdate = startdate.substring(startdate.indexOf("-")+1);
			 	month = startdate.substring(0,startdate.indexOf("-"));
			 	startdate = startdate.substring(startdate.indexOf("-")+1);
			 	day = startdate.substring(0,startdate.indexOf(" "));
			 }
			 timetable.put("year",year);
			 timetable.put("month",month);
			 timetable.put("day",day);
			 int hour = theJob.getHour();
			 int minutes = theJob.getMinute();
			 if(mode.equals(modeEveryday) || mode.equals(modeEveryweek) || mode.equals(modeEverymonth)) {
			 	timetable.put("exehour",String.valueOf(hour));
			 	timetable.put("exemin",String.valueOf(minutes));
			 }
			 if(mode.equals(modeEveryweek)) {
			 	int weekday = theJob.getWeekday();
			 	timetable.put("weekday",String.valueOf(weekday));
			 }
			 if(mode.equals(modeEverymonth)) {
			 	int monthday = theJob.getDay_of_month();
			 	timetable.put("monthday",String.valueOf(monthday));
			 }
			 // The interval in minutes is split into days, hours and minutes as in getPlanInfo.
			 // exehour and exemin come from the time in the start date instead.
			 if(mode.equals(modeEvery)) {
			 	int realhours, days, realmin, minutes1;
			 	realmin = minutes % 60;
			 	minutes1 = minutes/60;
			 	if(minutes1 > 24) {
			 		days = minutes1/24;
			 		realhours = minutes1%24;
			 	}
			 	else {
			 		days = 0;
			 		realhours = minutes1;
			 	}
			 	timetable.put("days",String.valueOf(days));
			 	timetable.put("hour",String.valueOf(realhours));
			 	timetable.put("minute",String.valueOf(realmin));
			 	String h = startdate.substring(startdate.indexOf(" ")+1,startdate.indexOf(":"));
			 	startdate = startdate.substring(startdate.indexOf(":")+1);
			 	String min = startdate.substring(0,startdate.indexOf(":"));
			 	// A leading zero is dropped from the hour, so "09" becomes "9". The minute keeps
			 	// its leading zero.
			 	if(h.substring(0,1).equals("0")) {
			 		h = h.substring(1);
			 	}
			 	timetable.put("exehour",h);
			 	timetable.put("exemin",min);
			 }
			 // A one-off job takes its hour and minute only from the start date.
			 if(mode.equals(EXEONCE)) {
			 	String h = startdate.substring(startdate.indexOf(" ")+1,startdate.indexOf(":"));
			 	startdate = startdate.substring(startdate.indexOf(":")+1);
			 	String min = startdate.substring(0,startdate.indexOf(":"));
			 	if(h.substring(0,1).equals("0")) {
			 		h = h.substring(1);
			 	}
			 	timetable.put("exehour",h);
			 	timetable.put("exemin",min);
			 }
		}
		catch(Exception e1) {
			Log.error("PlanManage-getPlan-2 error " + e1.toString());
		}
	}

	/**
	 * A key that is absent reads as "0", so a form field defaults to 0 when getPlan did not set
	 * it.
	 */
	public String getDetail(String name) {
		String value = (String)timetable.get(name);
		if(value == null) value = "0";
		return value;
	}
	
}
