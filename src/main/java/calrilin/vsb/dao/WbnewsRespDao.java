/*
 * Reads and writes replies attached to a news item, using raw SQL run through BasePeer and a
 * per-database Adapter, with every call naming its target database. getResp returns one page of
 * visible replies (wbflag '1') ordered by wbtop. It turns each row into a WbdynamicResp with a
 * masked IP, a date followed by a relative-age phrase from getshowtime, and HTML line breaks.
 * getRespTop supplies the next wbtop value for a new reply. isExistCommonuser logs a system user
 * in and, on the first visit to a firm, creates the matching firm and common-user rows. Most
 * methods catch failures and return a fallback such as "1", "", false or null.
 */
package calrilin.vsb.dao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.VsbGlobals;
import calrilin.vsb.auth.User;
import calrilin.vsb.entity.WbdynamicResp;
import calrilin.vsb.entity.Wbresp;
import calrilin.vsb.sys.VsbSys;

public class WbnewsRespDao {
	/**
	 * Builds a new adapter from the factory on every call; this class caches nothing.
	 */
	private static Adapter adapter(String dbName) {
		return AdapterFactory.createAdapter(dbName);
	}

	/**
	 * Returns one more than the highest wbtop among the item's replies, so a new reply sorts first
	 * in getResp; a maximum of 4 yields "5". No rows, a null maximum or a query error yields "1".
	 * The id is parsed before the try block, so a non-numeric wbnewsid throws to the caller.
	 */
	public static String getRespTop(String dbName, String wbnewsid) {
		String sql = "select max(wbtop)" + " from wbresp" + " where wbnewsid="
				+ Integer.parseInt(wbnewsid);
		try {
			Vector rs = BasePeer.executeQuery(sql, dbName);
			if (rs == null || rs.size() <= 0)
				return "1";
			Record r = (Record) rs.elementAt(0);
			String result = r.getValue(1).asString("");
			if (result == null || result.equals(""))
				result = "1";
			else
				result = String.valueOf(Integer.parseInt(result) + 1);
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			return "1";
		}

	}

	/**
	 * Returns true only when the name maps to a known user, the password passes login, and that
	 * user's wbfirmuser status for the firm is 0. For a user with no wbfirmuser row, it first
	 * inserts that row with status 0, plus a wbcommonuser row that uses the account name as
	 * account, nickname and name, and then reports true. Any exception, including a non-numeric
	 * owner or a failed insert, gives false.
	 */
	public static boolean isExistCommonuser(String dbName, String owner,
			String userName, String password) {
		User user = VsbGlobals.usermanager.getaUser(userName);
		if (user == null) {
			return false;
		}
		try {
			if (!VsbSys.aManager.login(user.getUserID(), password)) {
				return false;
			}
			String sql = "select wbstatus from wbfirmuser where wbfirmid ="
					+ Integer.parseInt(owner) + " and wbuserid =" + user.getUserID();
			Vector values = BasePeer.executeQuery(sql, dbName);
			
			Value value = null;
			int status = -1;
			if (values.size() == 0) {
				Criteria newuser = new Criteria(dbName);
				newuser.add("wbfirmuser.wbuserid", user.getUserID());
				newuser.add("wbfirmuser.wbfirmid", owner);
				newuser.add("wbfirmuser.wbstatus", 0);
				BasePeer.doInsert(newuser);

				Criteria commonUser = new Criteria(dbName);
				commonUser.add("wbcommonuser.owner", owner);
				commonUser.add("wbcommonuser.wbaccount", userName);
				commonUser.add("wbcommonuser.wbnickname", userName);
				commonUser.add("wbcommonuser.wbname", userName);
				commonUser.add("wbcommonuser.wbemail", user.getEmail());
				commonUser.add("wbcommonuser.wbentercount", "0");
				BasePeer.doInsert(commonUser);
				status = 0;
			} else {
				Record record = (Record) values.elementAt(0);
				value = record.getValue(1);
				// Status comes from the first column of the first row; a non-numeric value ends in
				// the catch block and returns false.
				status = Integer.parseInt(value.getValue().toString());
			}
			if (status != 0) {
				return false;
			} else {
				return true;
			}
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Joins the common user to the system account with the same wbaccount inside the owner firm.
	 * The array holds the password at index 0 and the common user id at index 1, the reverse of
	 * the select order. Returns null when nothing matches or the query fails; owner is parsed
	 * outside the try block, so a non-numeric owner throws.
	 */
	public static String[] getUserIPbyName(String dbName, String owner,
			String wbaccount) {
		// Quotes are doubled because the account name is placed inside a SQL string literal.
		wbaccount = StringUtil.replace(wbaccount, "'", "''");
		String[] result = new String[2];
		String accountsql = "select wbcommonuser.wbcommonuserid,wbsysuser.wbpassword"
				+ " from wbcommonuser,wbsysuser"
				+ " where wbsysuser.wbaccount='"
				+ wbaccount
				+ "'"
				+ "  and wbcommonuser.wbaccount=wbsysuser.wbaccount "
				+ "and wbcommonuser.owner=" + Integer.parseInt(owner);
		try {
			Vector rs = BasePeer.executeQuery(accountsql, dbName);
			if (rs == null || rs.size() <= 0)
				return null;
			Record rc = (Record) rs.elementAt(0);
			result[0] = rc.getValue(2).asString();
			result[1] = rc.getValue(1).asString();
			return result;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Reports any adapter failure as false instead of throwing.
	 */
	public static boolean save(String dbName, Wbresp value) {
		try {
			adapter(dbName).save(value);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static Wbresp getById(String dbName, String wbrespId) {
		return (Wbresp) adapter(dbName).getById(Wbresp.class,
				Integer.parseInt(wbrespId));
	}

	/**
	 * Maps a null title, or the literal text "null", to an empty string.
	 */
	public static String getNewsTitle(String dbName, int wbnewsid) {
		WbnewsDAO newsDao = new WbnewsDAO(dbName);
		String result = newsDao.getTitle(wbnewsid);
		if (result == null || result.equals("null"))
			result = "";
		return result;
	}

	/**
	 * Counts the visible replies for the item within the owner firm by fetching every matching row
	 * and taking the vector size, then returns the count as a string. A null result or any failure
	 * gives "".
	 */
	public static String getTotalpage(String dbName, String owner,
			int wbnewsid) {
		Vector v;
		try {
			String sql = "select wbcommonuser.wbaccount"
					+ " from wbresp,wbnews,wbcommonuser "
					+ "WHERE wbresp.wbnewsid=wbnews.wbnewsid " + "and wbnews.owner="
					+ Integer.parseInt(owner)
					+ " and wbresp.wbcommonuserid=wbcommonuser.wbcommonuserid"
					+ " and wbresp.wbflag='1'" + " and wbnews.wbnewsid=" + wbnewsid
					+ " order by wbrespdate desc";
			v = BasePeer.executeQuery(sql, dbName);
			if (v == null)
				return "";
		} catch (Exception ex) {
			return "";
		}
		if (v == null)
			return "";
		return String.valueOf(v.size());
	}

	/**
	 * Returns "" when there is no such row or the query fails.
	 */
	public static String getcommonuserName(String dbName, int wbcommonuserid) {
		String sql = "select wbaccount from wbcommonuser where wbcommonuserid="
				+ wbcommonuserid;
		try {
			Vector v = BasePeer.executeQuery(sql, dbName);
			if (v == null || v.size() <= 0)
				return "";
			Record r = (Record) v.get(0);
			return r.getValue(1).asString("");
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Fetches one window of visible replies, highest wbtop first, passing start and size to
	 * BasePeer. Returns null when the window is empty or on any error; otherwise it returns an
	 * array sized to the rows received.
	 */
	public static WbdynamicResp[] getResp(String dbName, String owner,
			int wbnewsid, int start, int size) {
		WbdynamicResp[] resp = null;
		try {
			String sql = "select wbcommonuser.wbaccount,wbresp.wbip,wbresp.wbrespdate,wbresp.wbrespcontent,wbresp.wbrespid,wbresp.wbtop "
					+ " from wbresp,wbnews,wbcommonuser "
					+ "where wbresp.wbnewsid=wbnews.wbnewsid "
					+ "and wbnews.owner="
					+ Integer.parseInt(owner)
					+ " "
					+ "and wbresp.wbcommonuserid=wbcommonuser.wbcommonuserid "
					+ "and wbresp.wbflag='1' " + "and wbnews.wbnewsid=" + wbnewsid
					+ " " + "order by wbresp.wbtop desc";
			Vector v = BasePeer.executeQuery(sql, start, size, dbName, false);
			if (v != null && v.size() > 0) {
				resp = new WbdynamicResp[v.size()];
			}
			for (int i = 0; v != null && i < v.size(); i++) {
				Record r = (Record) v.get(i);
				resp[i] = new WbdynamicResp();
				resp[i].setWbaccount(r.getValue(1).asString(""));
				String ip = r.getValue(2).asString("");
				// hide the last part of the address
				int ipindex = ip.lastIndexOf(".");
				if (ipindex != -1) {
					ip = ip.substring(0, ipindex) + ".*";
				}
				resp[i].setWbip(ip);
				// Shows the stored date text, then a non-breaking space and the relative phrase
				// from getshowtime in parentheses.
				resp[i].setWbrespdate(r.getValue(3).asString("")
						+ "&nbsp;("
						+ getshowtime(r.getValue(3).asString("")) + ")");
				// Line separators in the content become HTML breaks, and every line starts with
				// two non-breaking spaces; replaceAll treats the separator as a regular
				// expression.
				resp[i]
						.setWbrespcontent("&nbsp;&nbsp;"
								+ r.getValue(4).asString("")
										.replaceAll( System.getProperty("line.separator"),
												"<br>&nbsp;&nbsp;"));
				resp[i].setWbrespid(r.getValue(5).asString(""));
				resp[i].setWbtop(r.getValue(6).asString(""));
			}
			return resp;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Turns a yyyy-MM-dd HH:mm:ss timestamp into a Chinese relative-age label built from the whole
	 * days, hours and minutes elapsed. Within the first hour, up to 10 minutes gives a just-now
	 * phrase and 11 to 59 gives the minute count. Later that day, the label shows hours plus one:
	 * 90 minutes is 5,400,000 ms, giving days 0, hours 1 and mins 30, so it reads 2 hours. One
	 * full day gives a one-day phrase, and two or more a long-ago phrase.
	 */
	public static String getshowtime(String date) {
		Date now = new Date();
		Date cur = strToDate(date);
		float count = now.getTime() - cur.getTime();
		int days = (int) count / (1000 * 60 * 60 * 24);
		int hours = (int) count / (1000 * 60 * 60) - days * 24;
		int mins = (int) count / (1000 * 60) - days * 24 * 60 - hours * 60;
		if (days == 0) {
			if (hours <= 0) {
				if (mins <= 10)
					return "刚才说道:";
				if (mins > 10 && mins < 60)
					return mins + "分钟前说道:";
				return "";
			}
			return String.valueOf(hours + 1) + "小时前说道:";
		} else if (days >= 2)
			return "很久以前说道:";
		else if (days >= 1)
			return "1天前说道:";
		else
			return "";
	}

	/**
	 * Builds a new formatter on each call; an unparseable string prints the stack trace and
	 * returns null.
	 */
	public static Date strToDate(String strD) {
		try {
			String strFormat = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
			return sdf.parse(strD);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void main(String[] args) {
	}

}
