/*
 * Stores, loads and runs a site publishing task whose settings (host name, port, owner, publish
 * path and content) travel as one task string. Both init overloads set that string and call
 * publish(), which parses it into the m_ fields, saves it to the wbpublishtask table keyed by
 * owner, and passes the fields to WebPublish. doScheduledJob takes the string for a job id from
 * PlanManage instead, publishes without saving, and deletes the plan when its cycle is run-once.
 * getTaskString(dbname, owner) loads a saved string and parses it so getParameter can read its
 * values. The parser and the m_ fields are shared by every path, so parse() must run before any
 * field is read.
 */
package calrilin.vsb.site.publish;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.config.ConfigService;
import calrilin.core.schedule.JobEntry;
import calrilin.vsb.site.plan.PlanManage;
import calrilin.vsb.site.plan.SplitString;
import calrilin.vsb.site.task.TaskStringBuilder;
import calrilin.vsb.util.List;

/**
 * 保存网站发布任务
 *
 * 发布模块
 */

public class WebPublishTask {
	/**
	 * Only log() reads this flag.
	 */
	public boolean isDebug = true;
	public final int RUN_MODE_IMMEDIATE = 0;
	public final int RUN_MODE_PLAN = 1;
	/**
	 * Database used by doScheduledJob and saveTaskString; getTaskString(dbname, owner) takes its
	 * own database name instead.
	 */
	protected String m_dbname = "vsb";
	/**
	 * Holds the result of the last split, so getParameter answers from whatever string parse()
	 * last handled.
	 */
	protected SplitString parser;
	protected String m_taskStrig = "";
	protected String m_hostName;
	protected int m_portNumber;
	protected String m_owner;
    /**
     * 是否只发布一次
     */
	protected boolean m_oncePublish=false;
	protected String m_publishPath;
	protected HttpServletRequest m_request;
	/**
	 * The string every path parses, set by init, doScheduledJob or getTaskString(dbname, owner).
	 */
	protected String m_taskString;
	/**
	 * Content code handed to WebPublish; parse() sets it to "8" when the string has none.
	 */
	protected String m_content;

	/**
	 * 参数如下：
	 * <publishpath>发布路径</publishpath>
	 * <portnumber>80</portnumber>
	 * <hostname>主机名</hostname>
	 * <owner>11</owner>
	 * <content>8</content>
	 */
	public WebPublishTask() {
		// One parser per instance, reused by every later parse().
		parser = new SplitString();
	}

	public void doScheduledJob(JobEntry job) {
		int jobid = job.getIdAsInt();
		PlanManage manager = new PlanManage();
		manager.setDbName(m_dbname);
		m_taskString = manager.getTaskParas(jobid);
	    // 判断是否执行
		if (m_taskString.equals("")) return;

		// Fills the fields from the plan's string; unlike publish(), this path does not save the
		// string to wbpublishtask.
		parse();
		WebPublish publish = new WebPublish();
		publish.setPublishParam(m_hostName, m_portNumber, m_owner,m_content);
		publish.publishSite(m_publishPath);
		// The cycle is read after publishing, so a run-once plan is removed only after its first
		// run; a failed deletion is just logged and the plan stays.
		String cycle=manager.getTaskCycle(jobid);
		if (cycle!=null && cycle.equals(PlanManage.EXEONCE)){

			try{
				manager.deletePlan(jobid);
			}catch(Exception e){
				Log.error("WebPublishTask:"+e.getMessage());
			}
		}

	}

	/**
	 * Instance field initializers run before any constructor body finishes, so m_taskParams is
	 * already set when the builder reads the request parameters it names.
	 */
	public void init(HttpServletRequest request) {
		m_request = request;
		TaskStringBuilder builder = new TaskStringBuilder();
		builder.init(request, m_taskParams);
		m_taskString = builder.getTaskString();

		publish();

	}
    /**
     * 创建发布任务
     * @param taskString String
     */
	public void init(String taskString){
		// The string is expected in the tag form shown in the constructor comment.
		m_taskString=taskString;
		publish();
	}

	protected void log(String logInfo) {
		if (this.isDebug) {
		}
	}

	/**
	 * Splits the string, then returns early if it is null or blank, leaving fields from an earlier
	 * parse unchanged. Fields are read in order: host, port, owner, path, content. An exception,
	 * such as a missing or non-numeric portnumber, is logged and ends the method, so the later
	 * fields keep their earlier values.
	 */
	protected void parse() {
		try {
			parser.doSplit(this.m_taskString);
			if (this.m_taskString == null || this.m_taskString.trim().equals(""))
				return;
			m_hostName = parser.getParameter("hostname");
			log("hostName:" + m_hostName);
			// Integer.parseInt throws on null or non-numeric text, which sends control to the
			// catch block before owner, path and content are read.
			m_portNumber = Integer.parseInt(parser.getParameter("portnumber"));
			log("m_portNumber:" + String.valueOf(m_portNumber));
			m_owner = parser.getParameter("owner");
			log("m_owner:" + m_owner);
			m_publishPath = parser.getParameter("publishpath");
			log("m_publishPath:" + m_publishPath);

			// 发布内容
			m_content = parser.getParameter("content");
			// With no content given, "8" is used, e.g. a string without a content tag publishes
			// with m_content "8".
			if (m_content == null || m_content.equals(""))
				m_content = String.valueOf(8);
			log("m_content:" + m_content);
		} catch (Exception e) {
			e.printStackTrace();
			Log.error("WebPublishTask Error:" + e.getMessage());
		}

	}

	public String getTaskString() {
		return this.m_taskString;
	}

	/**
	 * Leaves all state unchanged when either argument is null or empty. A non-numeric owner, or an
	 * owner with no stored row, clears the string and reparses. Otherwise only the wbtask of the
	 * first returned row is used.
	 */
	public void getTaskString(String dbname, String owner) {
		if (dbname == null || owner == null || dbname.equals("") ||owner.equals("")) {
			return;
		}
		// owner 直接拼入 SQL，只接受数字
		if (!isOwnerId(owner)) {
			// Parsing the empty string resets the parser, so getParameter no longer returns values
			// from an earlier task.
			this.m_taskString = "";
			parse();
			return;
		}
		List list = new List();
		String sql = "select * from wbpublishtask where owner="
				+ owner;
		list.executeStatement(sql, dbname);
		// Nums is the row count; only row 0 is read even if several rows share the owner.
		if (list.Nums > 0) {
			try {
				String value = list.getValue(0, "wbtask");
				this.m_taskString = value;
			} catch (Exception e) {
				this.m_taskString = "";
				Log.error("WebPublishTask:getTaskString():" + e.getMessage());
			}
		} else {
			this.m_taskString = "";
		}
		parse();
	}

	/**
	 * A null or blank name returns "" without consulting the parser; any other name reads from the
	 * last parse.
	 */
	public String getParameter(String paramName) {
		if (paramName == null || paramName.trim().equals(""))
			return "";
		return parser.getParameter(paramName);
	}

	/**
	 * Saves the current string for m_owner as an upsert. It selects the owner's row. An identical
	 * stored string means no write. A different one is updated, and when there is no row a new one
	 * is inserted. Single quotes are doubled by escapeSql. A non-numeric owner is logged and
	 * nothing is written.
	 */
	protected void saveTaskString() {
		// owner 直接拼入 SQL，只接受数字
		if (m_owner != null && !isOwnerId(m_owner)) {
			Log.error("WebPublshTask:saveTaskString:invalid owner");
			return;
		}
		List list = new List();
		String sql = "select * from wbpublishtask where owner="
				+ m_owner;
		list.executeStatement(sql, this.m_dbname);
		try {
			if (list.Nums > 0) {
				String oldtaskstr = list.getValue(0, "wbtask");
				// Skipping an identical string avoids a needless update.
				if (oldtaskstr.equals(this.m_taskString)) {
					return;
				} else {
					sql = "update wbpublishtask set wbtask='"
							+ escapeSql(this.m_taskString) + "' where owner=" + m_owner;

				}
			} else {
				sql = "insert into wbpublishtask (owner,wbtask) values(" + m_owner + ",'"
						+ escapeSql(this.m_taskString) + "')";
			}
			list.executeStatement(sql,m_dbname);
		} catch (Exception e) {
			Log.error("WebPublshTask:saveTaskString:" + e.getMessage());
		}
	}

	/**
	 * 判断是否为纯数字的拥有者编号
	 */
	private static boolean isOwnerId(String value) {
		// Null or empty fails; every character must pass Character.isDigit, so "11" is accepted
		// and "1a" or "-1" rejected.
		if (value == null || value.length() == 0)
			return false;
		for (int i = 0; i < value.length(); i++) {
			if (!Character.isDigit(value.charAt(i)))
				return false;
		}
		return true;
	}

	/**
	 * 转义 SQL 字符串常量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling quotes keeps the value inside the SQL literal, e.g. "a'b" becomes "a''b"; null
		// passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * parse() must come first because saveTaskString needs m_owner and WebPublish needs every
	 * field; the task is stored before publishSite runs.
	 */
	protected void publish() {
		// 解析参数
		parse();
		// 保存任务
		saveTaskString();
		WebPublish publish = new WebPublish();
		// 目标系统拥有者
		publish.setPublishParam(m_hostName, m_portNumber, m_owner,m_content);
		publish.publishSite(m_publishPath);

	}

	/**
	 * Request parameter names collected by TaskStringBuilder in init(request); parse() reads the
	 * same names back.
	 */
	protected String[] m_taskParams = {
			"owner",
			"content",
			"publishpath",
			"hostname",
			"portnumber" };

	/**
	 * Only initializes ConfigService from a fixed configuration directory.
	 */
	public static void main(String[] args) throws Exception {
		ConfigService.get().init("E:/cvsroot/VSB2006/web/webberconf");
	}

}
