/*
 * Recomputes the seven-day and thirty-day click totals in wbmediatotalclick for one owner from the
 * detail rows in wbmediatempclick. The owner comes either from a scheduled job's parameters
 * through total, or from setOwner before handTotal; both paths end in runTotal. That method issues
 * a fixed sequence of SQL statements. Album rows are those with wbmediafileid=0 and file rows
 * those with wbmediaspecialid=0, each with its own clear, week and month steps.
 */
package calrilin.vsb.media.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import calrilin.core.db.BasePeer;
import calrilin.core.db.Util;
import calrilin.core.schedule.JobEntry;
import calrilin.vsb.plan.PlanManage;
import calrilin.vsb.plan.SplitString;

public class MusciTotal {
	private String owner = "";

	/**
	 * Passed to Util.toDate to build date literals and to PlanManage to read task parameters;
	 * setDbname changes both.
	 */
	private String dbName = "vsb";

	/**
	 * 执行sql语句
	 * 
	 * @param sql
	 */
	private void executeSql(String sql) {
		// Exceptions are printed and swallowed, so a failed statement does not stop the later ones
		// in runTotal.
		try {
			BasePeer.executeStatement(sql);
		} catch (Exception ex) {
			System.out.println("err is MusciTotal.execSql:"+ex.toString());
			ex.printStackTrace();
		}

	}

	/**
	 * 更新最近七天和最近一个月的点击统计
	 * 
	 */
	private void runTotal() {
		// owner 直接拼入SQL,只接受数字
		if (owner == null || !owner.matches("\\d+")) {
			// owner is concatenated into every statement, so anything but plain digits, including
			// empty, makes the whole run do nothing.
			return;
		}
		// 删除一个月前的详细记录
		String delstr = "delete from wbmediatempclick where  wbmediaaddtime<"
				+ Util.toDate(dbName, getToday("", -30)) + "  and owner=" + owner;
		// Runs first, with a cutoff of midnight thirty days back, so the later thirty-day sums
		// work on rows already trimmed to the window.
		executeSql(delstr);
		//清零没有点击记录的专辑
		String clearspecialsql = "update wbmediatotalclick set wbmeidaweek=0,wbmediamonth=0 where wbmediaspecialid not in(select distinct(wbmediaspecialid) from wbmediatempclick where wbmediafileid=0 and owner= " + owner + ") and wbmediafileid=0 and owner=" + owner;
		// Zeroes albums with no detail rows left at all; the following updates then overwrite the
		// counts of every album row for this owner.
		executeSql(clearspecialsql);
		//更新专辑最近一个星期的点击数
		String updatespecialweek = "update wbmediatotalclick set wbmeidaweek=(select coalesce(sum(wbmediamount),0) from wbmediatempclick " +
							"where wbmediatempclick.wbmediaspecialid=wbmediatotalclick.wbmediaspecialid and " +
							"wbmediatempclick.wbmediafileid=0 and  " +
							"wbmediatempclick.wbmediaaddtime>"+Util.toDate(dbName,getToday("", -7))+" and owner = " + owner
							+ ") where wbmediafileid=0 and owner="+owner ;
		executeSql(updatespecialweek);
		//更新专辑最近一个月的点击数
		String updatespecialmonth = "update wbmediatotalclick set wbmediamonth=(select sum(wbmediamount) from wbmediatempclick " +
				"where wbmediatempclick.wbmediaspecialid=wbmediatotalclick.wbmediaspecialid and " +
				"wbmediatempclick.wbmediafileid=0 and  " +
				"wbmediatempclick.wbmediaaddtime>"+Util.toDate(dbName,getToday("", -30))+" and owner=" + owner
				+ ") where wbmediafileid=0 and owner="+owner ;
		// Unlike the week step, this sum has no coalesce, so an album whose rows all fall outside
		// the window gets NULL rather than 0.
		executeSql(updatespecialmonth);
		
		//清零没有点击记录的文件
		String clearfilesql = "update wbmediatotalclick set wbmeidaweek=0,wbmediamonth=0 where wbmediafileid not in(" +
				"select wbmediatempclick.wbmediafileid from wbmediatempclick where wbmediatempclick.wbmediafileid=wbmediatotalclick.wbmediafileid and wbmediatempclick.wbmediaspecialid=0 and owner=" 
				+ owner + ")" +
				" and wbmediaspecialid=0 and owner =" + owner;
		executeSql(clearfilesql);
		//更新文件最近一个星期的点击数
		String updatefileweek = "update wbmediatotalclick set wbmeidaweek=(select coalesce(sum(wbmediamount),0) from wbmediatempclick " +
							"where wbmediatempclick.wbmediafileid=wbmediatotalclick.wbmediafileid and " +
							"wbmediatempclick.wbmediaspecialid=0 and  " +
							"wbmediatempclick.wbmediaaddtime>"+Util.toDate(dbName,getToday("", -7))+" and owner=" + owner
							+ ") where wbmediaspecialid=0 and owner="+ owner ;
		executeSql(updatefileweek);	
		//更新文件最近一个月的点击数
		String updatefilemonth = "update wbmediatotalclick set wbmediamonth=(select sum(wbmediamount) from wbmediatempclick " +
				"where wbmediatempclick.wbmediafileid=wbmediatotalclick.wbmediafileid and " +
				"wbmediatempclick.wbmediaspecialid=0 and  " +
				"wbmediatempclick.wbmediaaddtime>"+Util.toDate(dbName,getToday("", -30))+" and owner=" + owner
				+ ") where wbmediaspecialid=0 and owner="+ owner ;
		executeSql(updatefilemonth);
		
	}

	/**
	 * 手工执行
	 * 
	 */
	public void handTotal() {
		runTotal();
	}

	/**
	 * 计划任务调用
	 * 
	 * @param job
	 */
	public void total(JobEntry job) {
		// Task parameters are fetched by job id and parsed by SplitString; only the "owner" entry
		// is used, and a missing or empty one skips the run.
		int jobid = job.getIdAsInt();
		PlanManage manage = new PlanManage();
		manage.setDbName(dbName);
		String taskparas = manage.getTaskParas(jobid);
		SplitString split = new SplitString();
		split.doSplit(taskparas);
		owner = split.getParameter("owner");
		if(owner!=null&&!owner.equals("")){
			runTotal();
		}
	}

	/**
	 * Returns today at midnight shifted by sumday days, formatted with formatdate, or with
	 * "yyyy-MM-dd HH:mm:ss" when it is blank. Example: called at 15:20 on the 10th with -7, it
	 * gives the 3rd at 00:00:00. Milliseconds are not reset, but the default pattern does not
	 * print them.
	 */
	public String getToday(String formatdate, int sumday) {
		if (formatdate == null || formatdate.equals("")) {
			formatdate = "yyyy-MM-dd HH:mm:ss";
		}
		String today = "";
		Calendar now = Calendar.getInstance();
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		now.add(Calendar.DAY_OF_YEAR, sumday);
		SimpleDateFormat formatter = new SimpleDateFormat(formatdate);

		today = formatter.format(now.getTime());
		return today;
	}

	public String getDbname() {
		return dbName;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setDbname(String dbname) {
		this.dbName = dbname;
	}
}
