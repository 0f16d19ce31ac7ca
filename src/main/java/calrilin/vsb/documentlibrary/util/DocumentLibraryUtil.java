/*
 * Static helpers for the document library that turn stored date strings into a validity label or
 * display text and read the owner, database name and user ids from the HTTP session. The
 * defaultDate value means that no date was set, and both isEffect and isdefaultDate treat it like
 * an empty string.
 */
package calrilin.vsb.documentlibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.Util;

/**
 * 
 * @Description 工具类
 */
public class DocumentLibraryUtil {

	/**
	 * 默认日期
	 */
	public static String defaultDate = "1900-01-01 00:00:00";
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 判断是否有效
	 * 
	 * @param compare
	 *            日期
	 * @return 日期早于当前时间返回"失效"，否则返回"有效"
	 */
	public static String isEffect(String compare) {
		// A null, empty or default date always counts as valid, so an unset date yields 有效.
		if (compare != null && !compare.equals("") && !compare.equals(defaultDate)) {
			// The current time is taken before parsing. When parsing fails, strToDate returns a
			// slightly later time, which is not before this one, so unparsable text also yields
			// 有效.
			Date currentdate = new Date();
			if (strToDate(compare).before(currentdate)) {
				return "失效";
			} else {
				return "有效";
			}
		} else {
			return "有效";
		}
	}
	
	/**
	 * 判断是否是默认时间
	 * @param strdate
	 *            日期字符串
	 * @return 为空或是默认时间返回空串，否则返回原字符串
	 */
	public static String isdefaultDate(String strdate){
		if (strdate != null && !strdate.equals("")) {
			if(strdate.equals(defaultDate)){
				return "";
			}else{
				return strdate;
			}
		}else{
			return "";
		}
	}

	/**
	 * 将字符串日期转化为Date类型，解析失败时返回当前时间
	 * 
	 * @param strdate
	 *            日期
	 * @return Date
	 */
	public static Date strToDate(String strdate) {
		Date d = null;
		try {
			// The string needs the full date and time form; a value without the time part throws
			// ParseException, and the current time is returned instead.
			d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strdate);
		} catch (ParseException ex) {
			return new Date();
		}
		return d;
	}

	/**
	 * 将时间转化为字符串
	 * 
	 * @param date
	 *            时间
	 * @return String
	 */
	public static String dateToStr(Date date) {
		return Util.toDate(date);
	}

	/**
	 * 如果要防止某些变量为null 可用
	 * 
	 * @param str
	 *            源字符串
	 * @return 防止null后的字符串
	 */
	private static String nullToEmpty(String str) {
		if (str == null) {
			return "";
		} else {
			return str;
		}
	}

	/**
	 * @param request
	 * @return 从session中获取公司id
	 */
	public static String getOwner(HttpServletRequest request) {
		String owner = (String) request.getSession().getAttribute("_owner");
		// A missing attribute comes back as "", so callers never get null from these session
		// getters.
		return nullToEmpty(owner);
	}

	/**
	 * @param request
	 * @return 从session中获取公司数据库名
	 */
	public static String getDbName(HttpServletRequest request) {
		String dbName = (String) request.getSession().getAttribute("_sysdbname");
		return nullToEmpty(dbName);
	}

	/**
	 * @param request
	 * @return 从session中获取系统用户id
	 */
	public static String getSysUserId(HttpServletRequest request) {
		String sysuserid = (String) request.getSession().getAttribute("_sysuserid");
		return nullToEmpty(sysuserid);
	}

	/**
	 * @param request
	 * @return 从session中获取前台用户id
	 */
	public static String getUserId(HttpServletRequest request) {
		String sysuserid = (String) request.getSession().getAttribute("_userid");
		return nullToEmpty(sysuserid);
	}
}
