/*
 * Holds date and URL parameters taken from a request and runs a scheduled statistics job. init
 * reads year1, month1, day1, urlids and method and, when year1 is missing, fills the date fields
 * with today's date. doScheduledJob reads the job's parameter string and cycle from the "vsb"
 * database, passes the dbname and owner it parses to the shared Statistic and runs it, then
 * deletes a run-once job.
 */
package calrilin.vsb.site.statistic;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.schedule.JobEntry;
import calrilin.vsb.site.plan.PlanManage;
import calrilin.vsb.site.plan.SplitString;

public class Plan {

	public String year1 = "";
	public String month1 = "";
	public String day1 = "";
	public String getMode = "";
	public String realTime = "";
	public String urlids = "";
	public String dealmed = "";

	private String text1 = "";

	private int count1 = 0;

	private int count2 = 0;

	private int count3 = 0;

	private int count4 = 0;

	private HttpServletRequest request;

	private String text2 = "";

	/**
	 * Created once per Plan and reused across jobs, so the owner and dbname set by one job stay
	 * until the next job overwrites them.
	 */
	Statistic statistic = new Statistic();

	private String text3 = "";

	public String dbName = "vsb";

	private int count5 = 0;

	public void setOwner(String owner) {

		this.dbName = owner;

	}

	public void setDbName(String dbname) {

		this.dbName = dbname;

	}

	

	/**
	 * 解析HTTP参数
	 * <p>
	 * 本方法用来从http请求中解析出所需的所有参数。
	 * </p>
	 * 
	 * @param request
	 *            http请求
	 */
	public void init(HttpServletRequest request) {

		this.year1 = request.getParameter("year1");
		this.month1 = request.getParameter("month1");
		this.year1 = request.getParameter("year1");
		this.day1 = request.getParameter("day1");
		this.urlids = request.getParameter("urlids");
		this.dealmed = request.getParameter("method");

		// Only a missing year1 triggers the fallback. The date part before the space is split on
		// '-', giving zero-padded strings such as "03" for the month.
		if (year1 == null || year1.equals("")) {
			//将当前时间提取出来
			Date date1 = new Date();
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String[] temptime1 = StringUtil.stringToArray(sdf1.format(date1),
					' ');
			String[] tempdate1 = StringUtil.stringToArray(temptime1[0], '-');
			this.year1 = tempdate1[0];
			this.month1 = tempdate1[1];
			this.day1 = tempdate1[2];

		}
	}

	public String wbjobid;

	/**
	 * 该方法是在定时器启动后,执行该类
	 * 
	 * @param job
	 */
	public void doScheduledJob(JobEntry job) {
		
		try {
			int jobid = job.getIdAsInt();
			PlanManage manage = new PlanManage();
			//设置为statistic中的数据库地址
			manage.setDbName("vsb");
			try {
				String taskparas = manage.getTaskParas(jobid);
				// taskCycle is a field read after this inner try, so if getTaskParas throws first,
				// the delete check sees the value left by the previous run.
				taskCycle = manage.getTaskCycle(jobid);
				String dbname = "";
				// An empty parameter string skips the statistic run, but the run-once deletion
				// below still applies.
				if (!taskparas.equals("")) {
					SplitString split = new SplitString();
					split.doSplit(taskparas);
					dbname = split.getParameter("dbname");
					String owner = split.getParameter("owner");
					statistic.setDbname(dbname);
					statistic.setOwner(owner);
					statistic.doAction();
				}
			} catch (Exception e) {
				Log.error("plan-doSchedulejob error" + e.toString());
			}
			//假如是执行一次的话，应该删除掉该任务
			if ((taskCycle != null) && (taskCycle.equals(PlanManage.EXEONCE))) {
				try {
					manage.deletePlan(jobid);
				} catch (Exception e) {
					Log.error(e.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.error("do schedule statistic error:" + e.toString());
		}
	}

	public String getJobid() {
		return this.wbjobid;
	}

	private String taskCycle = "";
}
