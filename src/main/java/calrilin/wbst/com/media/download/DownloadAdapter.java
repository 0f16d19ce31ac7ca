/*
 * Serves the download section of one owner. The constructor normalises the owner id and looks up
 * that owner's database name, and every query then runs against that database. Methods resolve the
 * leaf categories under a tree node, look up special names, sizes and counts, record downloads and
 * browse clicks in daily and total tables, and format byte sizes. Ids are passed through
 * Integer.parseInt before going into SQL, so non-numeric input raises NumberFormatException.
 */
package calrilin.wbst.com.media.download;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.Util;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.util.List;

public class DownloadAdapter {
	private String owner = "";

	private String dbName = "";

	/**
	 * Byte thresholds for getConvertSize; TB is computed in long arithmetic because the product
	 * starts from 1024L, giving 1,099,511,627,776.
	 */
	private static double KB = 1024.0;

	private static double MB = 1024 * 1024.0;

	private static double GB = 1024 * 1024 * 1024.0;

	private static long TB = 1024L * 1024 * 1024 * 1024;

	/**
	 * Re-formatting the parsed owner drops leading zeros, e.g. "0042" becomes "42". Non-numeric
	 * ids are rejected with NumberFormatException before the database name is looked up.
	 */
	public DownloadAdapter(String owner) {
		this.owner = String.valueOf(Integer.parseInt(owner));
		dbName = Firm.getInstance().getDbName(this.owner);
	}

	/**
	 * Returns the comma-separated ids of the leaf download categories below treeid, or treeid
	 * itself when it has no such children. Query failures are swallowed, leaving whatever ids were
	 * collected before the error.
	 */
	public String getSonid(String treeid) {
		StringBuffer sb = new StringBuffer();
		try {
			collectSonIds(sb, treeid);
		}
		catch (DataSetException ex) {
		}
		catch (Exception ex) {
		}
		String condition = "";
		// Rebuilds the list by joining the split pieces with a comma between each pair and none
		// after the last.
		String[] treeids = StringUtil.stringToArray(sb.toString(), ',');
		for (int i = 0; i < treeids.length; i++) {
			condition += treeids[i];
			if (i < treeids.length - 1) {
				condition += ",";
			}
		}
		return condition;
	}

	/**
	 * Depth-first walk: a node with no download children for this owner is appended with a
	 * trailing comma, otherwise each child is visited in query order. For node 1 with children 2
	 * and 3, where 3 has child 4, the buffer becomes "2,4,".
	 */
	private void collectSonIds(StringBuffer sb, String currtreeid)
			throws DataSetException, Exception {
		List list = new List();
		String sql = "select wbtreeid from wbtree where wbtreefid="
				+ Integer.parseInt(currtreeid)
				+ " and wbapptype='download' and owner=" + owner;
		list.executeQuery(sql, dbName, -1);
		if (list.Nums == 0) {
			sb.append(currtreeid);
			sb.append(",");
		}
		else {
			for (int j = 0; j < list.Nums; j++) {
				collectSonIds(sb, list.getValue(j, 0));
			}
		}
	}

	/**
	 * Returns the name of the first matching special, or "" when there is none or the value cannot
	 * be read.
	 */
	public String getspecialName(String specialId) {
		String sql = "select wbname from wbmediaspecial where wbmediaspecialid="
				+ Integer.parseInt(specialId);
		List list = new List();
		list.executeQuery(sql, dbName, -1);
		if (list.Nums > 0) {
			try {
				return list.getValue(0, 0);
			}
			catch (DataSetException ex) {
				return "";
			}
		}
		return "";
	}

	/**
	 * Finds the tree id of the first special whose name contains wbname. Single quotes are doubled
	 * so the text stays inside the SQL string literal. Returns null for empty input, no match or a
	 * read error.
	 */
	public String getsearchPage(String wbname) {
		if (wbname == null || wbname.equals("")) {
			return null;
		}
		String sql = "select wbtreeid from wbmediaspecial where wbname like '%"
				+ StringUtil.replace(wbname, "'", "''") + "%'";
		List list = new List();
		list.executeQuery(sql, dbName, -1);
		if (list.Nums > 0) {
			try {
				return list.getValue(0, 0);
			}
			catch (DataSetException ex) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Sums download counts over every file of the special for this owner. The result stays "0"
	 * when no row comes back, and query errors are logged and also give "0".
	 */
	public String getDLNum(String specialid) {
		String result = "0";
		String sql = "select sum(wbdowntimes) from wbmediafile where owner="
				+ owner + " and wbmediaspecialid=" + Integer.parseInt(specialid);
		Vector v = null;
		try {
			v = BasePeer.executeQuery(sql, dbName);
			if (v != null && v.size() > 0) {
				Record r = (Record) v.elementAt(0);
				result = r.getValue(1).asString("0");
			}
		}
		catch (Exception ex) {
			Log.error("", ex);
		}
		return result;
	}

	/**
	 * Reads the special-level browse total, stored in the row whose wbmediafileid is 0, as written
	 * by UpdateBRNum when flag is not "1".
	 */
	public String getBRNum(String specialid) {
		String result = "0";
		String sql = "select wbmediatotal from wbmediatotalclick where owner="
				+ owner + " and wbmediafileid=0 and wbmediaspecialid="
				+ Integer.parseInt(specialid);
		Vector v = null;
		try {
			v = BasePeer.executeQuery(sql, dbName);
			if (v != null && v.size() > 0) {
				Record r = (Record) v.elementAt(0);
				result = r.getValue(1).asString("0");
			}
		}
		catch (Exception ex) {
			Log.error("", ex);
		}
		return result;
	}

	public void UpdateDLNumByFileId(String fileid) {
		String sql = "update wbmediafile set wbdowntimes=wbdowntimes+1 where owner="
				+ owner + " and wbmediafileid=" + Integer.parseInt(fileid);
		try {
			BasePeer.executeStatement(sql);
		}
		catch (Exception ex) {
			Log.error("", ex);
		}
	}

	/**
	 * Adds one browse click to today's counter and to the running total, either per file (flag
	 * "1") or per special (any other flag). The id is parsed as a single integer, so the loop
	 * below handles one id. An existing row is incremented, e.g. 4 becomes 5; otherwise a row with
	 * count 1 is inserted and the other id column is set to 0.
	 */
	public void UpdateBRNum(String fileids, String flag)
			throws DataSetException, NumberFormatException, Exception {
		String idColumn = "";
		String otherIdColumn = "";
		fileids = String.valueOf(Integer.parseInt(fileids));
		if (fileids.equals("") || fileids == null) {
			return;
		}
		if (flag.equals("1")) {
			idColumn = "wbmediafileid";
			otherIdColumn = "wbmediaspecialid";
		}
		else {
			idColumn = "wbmediaspecialid";
			otherIdColumn = "wbmediafileid";
		}
		String[] ids = StringUtil.stringToArray(fileids, ',');
		Date date = new Date();
		// The literal time part gives today's date at midnight, which is both matched against
		// wbmediaaddtime and stored on new daily rows.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		String formatdate = format.format(date);
		String condition = Util.toDate(dbName, formatdate) + "=wbmediaaddtime";
		for (int j = 0; j < ids.length; j++) {
			String sql1 = "";
			String sql3 = "";
			int i = 0;
			String sql = "select * from wbmediatempclick where " + condition
					+ "  and " + idColumn + "=" + ids[j];
			BaseList dayClicks = new BaseList();
			dayClicks.executeQuery(sql, dbName, -1);

			String sql2 = "select * from wbmediatotalclick where " + idColumn + "="
					+ ids[j];
			BaseList totalClicks = new BaseList();
			totalClicks.executeQuery(sql2, dbName, -1);

			if (dayClicks.Nums > 0) {
				i = Integer.parseInt(dayClicks.getValue(0, "wbmediamount")) + 1;
				sql1 = "update wbmediatempclick set wbmediamount=" + i
						+ " where " + idColumn + "=" + ids[j] + " and "
						+ condition + " and owner=" + owner;
				BaseList updateList = new BaseList();
				updateList.executeStatement(sql1, dbName);
			}
			else {
				Criteria cr = new Criteria(dbName);
				cr.add("wbmediatempclick.wbmediamount", 1);
				cr.add("wbmediatempclick." + idColumn, ids[j]);
				cr.add("wbmediatempclick." + otherIdColumn, 0);
				cr.add("wbmediatempclick.owner", owner);
				cr.add("wbmediatempclick.wbmediaaddtime", formatdate);
				BasePeer.doInsert(cr);

			}
			if (totalClicks.Nums > 0) {
				int k = Integer.parseInt(totalClicks.getValue(0, "wbmediatotal")) + 1;
				sql3 = "update wbmediatotalclick set wbmediatotal=" + k
						+ " where " + idColumn + "=" + ids[j] + " and  owner="
						+ owner;
				BaseList updateList = new BaseList();
				updateList.executeStatement(sql3, dbName);
			}
			else {
				Criteria cr = new Criteria(dbName);
				cr.add("wbmediatotalclick.wbmediatotal", 1);
				cr.add("wbmediatotalclick." + idColumn, ids[j]);
				cr.add("wbmediatotalclick." + otherIdColumn, 0);
				cr.add("wbmediatotalclick.owner", owner);
				BasePeer.doInsert(cr);
			}
		}
	}

	/**
	 * Manual check: loads configuration from a local directory and prints the special count of
	 * category 19 for a sample owner; errors are ignored.
	 */
	public static void main(String[] args) {
		try {
			ConfigService.get().init("D:/VSB2006/web2008/webberconf");

			DownloadAdapter da = new DownloadAdapter("459911291");
			System.out.println(da.getTotalDownload(19));
		}
		catch (Exception e) {

		}
	}

	/**
	 * Formats the size of the first file of the special whose wbattribute is '0'. Returns "" when
	 * there is no such file or the query fails.
	 */
	public String getFileSize(String specialId) {
		String sql = "select wbfilesize from wbmediafile where wbmediaspecialid="
				+ Integer.parseInt(specialId) + " and wbattribute='0'";
		try {
			Vector v = BasePeer.executeQuery(sql, dbName);
			if (v != null && v.size() > 0) {
				Record r = (Record) v.elementAt(0);
				double size = r.getValue(1).asDouble();
				return getConvertSize(size);
			}
			else {
				return "";
			}
		}
		catch (Exception ex) {
			Log.error("", ex);
			return "";
		}
	}

	/**
	 * Uses the largest unit the size strictly exceeds, with at most two fraction digits in the
	 * default locale's number format. 1536 gives 1536/1024 = "1.5KB", while exactly 1024 is not
	 * above KB and gives "1024.0B".
	 */
	public static String getConvertSize(double filesize) {
		NumberFormat nb = NumberFormat.getInstance();
		nb.setMaximumFractionDigits(2);
		String result = "";
		double size = filesize;
		if (size > TB) {
			result = nb.format(size / TB) + "TB";
			return result;
		}

		if (size > GB) {
			result = nb.format(size / GB) + "GB";
			return result;
		}

		if (size > MB) {
			result = nb.format(size / MB) + "MB";
			return result;
		}

		if (size > KB) {
			result = nb.format(size / KB) + "KB";
			return result;
		}
		result = String.valueOf(size);
		return result + "B";
	}

	/**
	 * Counts specials in download categories of this owner. A positive wbtreeid narrows the count
	 * to that category and to specials created before today's midnight. Errors are logged and give
	 * 0.
	 */
	public int getTotalDownload(int wbtreeid) {
		String sql = "select count(*) from wbmediaspecial,wbtree where wbtree.wbtreeid=wbmediaspecial.wbtreeid and wbtree.wbapptype='download' and wbtree.owner="
				+ owner;
		if (wbtreeid > 0) {
			sql = "select count(*) from wbmediaspecial,wbtree where wbtree.wbtreeid=wbmediaspecial.wbtreeid and wbtree.wbapptype='download' and wbtree.owner="
					+ owner
					+ " and wbtree.wbtreeid="
					+ wbtreeid
					+ " and wbmediaspecial.wbcreatedate<"
					+ Util.toDate(dbName, getToday(0));
		}
		int result = 0;
		try {
			Vector v = BasePeer.executeQuery(sql, dbName);
			if (v != null && v.size() > 0) {
				Record r = (Record) v.elementAt(0);
				result = r.getValue(1).asInt(0);
			}
		}
		catch (Exception ex) {
			Log.error("", ex);
		}
		return result;
	}

	/**
	 * Average recommendation weight for the special as computed by the database, capped at 5;
	 * errors are logged and give 0.
	 */
	public int getCommendBySpecialid(String specialid) {
		int result = 0;
		String sql = "select sum(wbweight)/count(wbmediaspecialid)  from  wbmediacommend where owner="
				+ owner + " and wbmediaspecialid =" + Integer.parseInt(specialid);
		try {
			Vector v = BasePeer.executeQuery(sql, dbName);
			if (v != null && v.size() > 0) {
				Record r = (Record) v.elementAt(0);
				result = r.getValue(1).asInt(0);
				if (result > 5) result = 5;
			}
		}
		catch (Exception ex) {
			Log.error("", ex);
		}
		return result;
	}

	/**
	 * Runs the same increment as UpdateDLNumByFileId.
	 */
	public void UpdateDLNum(String fileid) {
		String sql = "update wbmediafile set wbdowntimes=wbdowntimes+1 where owner="
				+ owner + " and wbmediafileid=" + Integer.parseInt(fileid);
		try {
			BasePeer.executeStatement(sql);
		}
		catch (Exception ex) {
			Log.error("", ex);
		}
	}

	/**
	 * Returns midnight of the day sumday days from today as "yyyy-MM-dd HH:mm:ss". Calendar.add
	 * carries across month and year ends, so -1 on the first of a month gives the last day of the
	 * previous month.
	 */
	public String getToday(int sumday) {
		String formatdate = "yyyy-MM-dd HH:mm:ss"; /* 当前日期的格式 */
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
}
