/*
 * Collects search fields from request parameters and turns them into an SQL WHERE fragment for
 * published documents of one owner. Every text parameter has its single quotes doubled as it is
 * read. The date parameters are converted with the owner's database name, so each date literal is
 * written for that database. The fragment is built in a StringBuffer that is created in the
 * constructor and appended to by toString, so toString is expected to be called once per instance.
 */
package calrilin.vsb.documentlibrary.util;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.Util;
import calrilin.core.frame.util.DateHelper;
import calrilin.vsb.services.data.Firm;

/**
 *@Description  文档搜索需用到的工具类
 */
public class SearchUtil {

	/**
	 * 标题
	 */
	private String title = null;

	/**
	 * 文号
	 */
	private String referenceNum = null;
	
	/**
	 * 关键字
	 */
	private String keyword = null;
	
	/**
	 * 发文机构
	 */
	private String referenceUnit = null;
	
	/**
	 * 描述
	 */
	private String desc = null;

	/**
	 * 发布日期起始点
	 */
	private String publishDateFrom = null;
	
	/**
	 * 生效日期起始点
	 */
	private String implementDateFrom = null;

	/**
	 * 失效日期起始点
	 */
	private String failDateFrom = null;

	/**
	 * 发布日期截止点
	 */
	private String publishDateTo = null;
	
	/**
	 * 生效日期截止点
	 */
	private String implementDateTo = null;

	/**
	 * 失效日期截止点
	 */
	private String failDateTo = null;

	/**
	 * 网站ID
	 */
	private String owner = null;

	/**
	 * 数据库名称
	 */
	private String dbName = null;

	/**
	 * 条件
	 */
	private StringBuffer condition = null;

	/**
	 * 读取request中查询条件的参数
	 * 
	 * @param request
	 *            HttpServletRequest
	 */
	public SearchUtil(HttpServletRequest request) {
		this.owner = replacestr(StringUtil.getParameter(request, "owner", ""));
		// The owner is read first because its database name is needed for the date literals in
		// toString.
		this.dbName = Firm.getInstance().getDbName(this.owner);
		this.title = replacestr(StringUtil.getParameter(request, "title", ""));
		this.referenceNum = replacestr(StringUtil.getParameter(request, "referencenum", ""));
		this.keyword = replacestr(StringUtil.getParameter(request, "keyword", ""));
		this.referenceUnit = replacestr(StringUtil.getParameter(request, "referenceunit", ""));
		this.desc = replacestr(StringUtil.getParameter(request, "desc", ""));
		this.publishDateFrom = replacestr(StringUtil.getParameter(request, "publishdatefrom", ""));
		this.implementDateFrom = replacestr(StringUtil.getParameter(request, "implementdatefrom", ""));
		this.failDateFrom = replacestr(StringUtil.getParameter(request, "faildatefrom", ""));
		this.publishDateTo = replacestr(StringUtil.getParameter(request, "publishdateto", ""));
		this.implementDateTo = replacestr(StringUtil.getParameter(request, "implementdateto", ""));
		this.failDateTo = replacestr(StringUtil.getParameter(request, "faildateto", ""));
		condition = new StringBuffer();
	}

	/**
	 * 将查询组成sql语句条件
	 */
	public String toString() {

		// 发布状态，只显示文档，不是文件夹
		condition.append(" wbtype=1 and wbispublish=0");

		// 网站ID一定要有，作为字符串常量拼入以防注入
		condition.append(" and owner='" + owner + "'");
		// 标题
		if (!title.equals("")) {
			// Text fields match as substrings: a title of "plan" adds " and wbname like'%plan%'".
			condition.append(" and wbname like'%" + title + "%'");
		}
		// 文号
		if (!referenceNum.equals("")) {
			condition.append(" and wbreferencenum like'%" + referenceNum + "%'");
		}
		// 关键字
		if (!keyword.equals("")) {
			condition.append(" and wbkeyword like'%" + keyword + "%'");
		}
		// 发文机构
		if (!referenceUnit.equals("")) {
			condition.append(" and wbreferenceunit like'%" + referenceUnit + "%'");
		}
		// 描述
		if (!desc.equals("")) {
			condition.append(" and wbdesc like'%" + desc + "%'");
		}
		// 发布起始日期
		if (!publishDateFrom.equals("")) {
			try {
				// The bound is exclusive. If DateHelper cannot parse the value, the exception is
				// swallowed and the condition is left out, so the search runs without that bound.
				condition.append(" and wbpublishdate>" + Util.toDate(dbName, DateHelper.parseSqlDate(publishDateFrom)));
			} catch (Exception ex) {

			}
		}
		// 发布截止日期
		if (!publishDateTo.equals("")) {
			try {
				condition.append(" and wbpublishdate<" + Util.toDate(dbName, DateHelper.parseSqlDate(publishDateTo)));
			} catch (Exception ex) {

			}
		}
		
		// 生效起始日期
		if (!implementDateFrom.equals("")) {
			try {
				// Each date bound is checked on its own, so a from or to value given alone gives
				// an open-ended range.
				condition.append(" and wbimplementdate>" + Util.toDate(dbName, DateHelper.parseSqlDate(implementDateFrom)));
			} catch (Exception ex) {

			}
		}
		// 生效截止日期
		if (!implementDateTo.equals("")) {
			try {
				condition.append(" and wbimplementdate<" + Util.toDate(dbName, DateHelper.parseSqlDate(implementDateTo)));
			} catch (Exception ex) {

			}
		}

		// 失效起始日期
		if (!failDateFrom.equals("")) {
			try {
				condition.append(" and wbfaildate>" + Util.toDate(dbName, DateHelper.parseSqlDate(failDateFrom)));
			} catch (Exception ex) {

			}
		}
		// 失效截止日期
		if (!failDateTo.equals("")) {
			try {
				condition.append(" and wbfaildate<" + Util.toDate(dbName, DateHelper.parseSqlDate(failDateTo)));
			} catch (Exception ex) {

			}
		}
		// With only owner 5 set, the result is " wbtype=1 and wbispublish=0 and owner='5'".
		return condition.toString();
	}

	/**
	 * 函数将输入的字符串里面的"'"用"''"替换
	 * 
	 * @param str
	 *            字符串
	 * @return 替换后的字符串
	 */
	public static String replacestr(String str) {
		// Turns O'Neil into O''Neil so that the value stays inside the surrounding quoted literal.
		return StringUtil.replace(str, "'", "''");
	}
}
