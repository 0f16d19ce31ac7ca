package calrilin.core.frame.util;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import calrilin.core.frame.log.Log;

public class DateHelper {

	public static final SimpleDateFormat datetimeformatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public static final SimpleDateFormat dateformatter = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * currentTime
	 * 
	 * @return
	 */
	public static Date getSqlDate() {
		return new Date((new java.util.Date()).getTime());
	}

	/**
	 * javaDate
	 * 
	 * @return
	 */
	public static java.util.Date getJavaDate() {
		return new java.util.Date();
	}

	/**
	 * date to String
	 * 
	 * @param date
	 * @param dateTime
	 * @return
	 */
	public static String parseString(java.util.Date date, boolean dateTime) {
		// A null date formats the current time.
		if (date == null) {
			date = new java.util.Date();
		}
		DateFormat df = null;
		if (dateTime) {
			df = datetimeformatter;
		} else {
			df = dateformatter;
		}
		synchronized (df) {
			return df.format(date);
		}
	}

	/**
	 * string to date,if null replacenull return current time (getJavaDate),if
	 * replacenull false return null
	 * 
	 * @param date
	 * @param replacenullDate
	 * @return
	 */
	public static java.util.Date parseJavaDate(String date,
			boolean replacenullDate) {
		// Both null and empty strings take this branch.
		if (StringHelper.isEmpty(date)) {
			if (replacenullDate) {
				return new java.util.Date();
			}
			return null;
		}
		String myDate = date;
		// A value without ":" is treated as date only and gets midnight appended, so "yyyy-MM-dd"
		// input still parses with the datetime pattern.
		if (date.indexOf(":") == -1) {
			myDate += " 00:00:00";
		}
		try {
			synchronized (datetimeformatter) {
				return datetimeformatter.parse(myDate);
			}
		} catch (Exception e) {
			Log.err(DateHelper.class, "parseJavaDate(" + date + ") failed ", e);
			if (replacenullDate) {
				return new java.util.Date();
			}
			return null;
		}
	}

	/**
	 * string to date,if empty or failed return current time
	 * 
	 * @param date
	 * @return
	 */
	public static java.util.Date parseJavaDate(String date) {
		return parseJavaDate(date, true);
	}

	/**
	 * string to date,if null replacenull return current time (getSqlDate),if
	 * replacenull false return null
	 * 
	 * @param date
	 * @param replacenullDate
	 * @return
	 * @throws Exception
	 */
	public static Date parseSqlDate(String date, boolean replacenullDate)
			throws Exception {
		try {
			// With replacenullDate false and empty input, parseJavaDate returns null and getTime
			// throws. The catch below then returns null.
			return new Date(DateHelper.parseJavaDate(date, replacenullDate)
					.getTime());
		} catch (Exception e) {
			Log.err(DateHelper.class, "parseSqlDate(" + date + ") failed ", e);
			if (replacenullDate) {
				return new Date((new java.util.Date()).getTime());
			}
			return null;
		}

	}

	/**
	 * string to date,if null replacenull return current time (getSqlDate)
	 * 
	 * @param date
	 * @return
	 * @throws Exception
	 */
	public static Date parseSqlDate(String date) throws Exception {
		try {
			return new Date(DateHelper.parseJavaDate(date, true).getTime());
		} catch (Exception e) {
			Log.err(DateHelper.class, "parseSqlDate(" + date + ",true) failed ",
					e);
			return new Date((new java.util.Date()).getTime());
		}

	}

	/**
	 * get days
	 * 
	 * @param time
	 *            毫秒
	 * @return
	 */
	public static int getDays(long time) {
		// Integer division truncates: 90000000 ms gives 1 day.
		int days = (int) (time / (86400000));// 86400000毫秒=1天
		Log.debug(DateHelper.class, "getDays(" + time + ") return " + days);
		return days;
	}

	/***********************************************************************************************************************
	 * @param time
	 *            毫秒
	 * @return
	 */
	public static int getHours(long time) {
		// e.g. 5400000 ms gives 1 hour.
		int hours = (int) (time / (3600000));// 3600000毫秒=1小时
		Log.debug(DateHelper.class, "getHours(" + time + ") return " + hours);
		return hours;
	}

	/***********************************************************************************************************************
	 * @param time
	 *            毫秒
	 * @return
	 */
	public static int getMinutes(long time) {
		int minutes = (int) (time / (60000));// 60000毫秒=1分钟
		Log.debug(DateHelper.class, "getMinutes(" + time + ") return "
				+ minutes);
		return minutes;
	}

}
