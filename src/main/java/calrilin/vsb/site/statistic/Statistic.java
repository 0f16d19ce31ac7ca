/*
 * Turns one owner's raw visit rows in wbstatdata into running totals in wbbrowsergross and
 * wbrefergross, then trims rows that were already processed. doAction reads unprocessed rows
 * (wbflag '0') a page at a time. It passes each row to addBrowserData and addReferData, which
 * count hits in the instance maps browsers and refers, and it flags the row '1'. After each page,
 * saveBrowserData and saveReferData add those counts to the gross tables and the maps are dropped.
 * init, or setDbname plus setOwner, must run before doAction; the static stating map makes
 * doAction return early while a run for the same owner is recorded.
 */
package calrilin.vsb.site.statistic;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.vsb.DebugInit;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.sys.VsbSys;
import calrilin.vsb.util.List;

public class Statistic {

	private String dbName;
	private String owner;
	/**
	 * Target number of rows per owner after trimming; processed rows beyond it are deleted, oldest
	 * first.
	 */
	private int maxRecords = 8000;

	/**
	 * Joins the fields of a map key. The save methods split on it and skip any key that does not
	 * give exactly the expected number of parts, so a field that itself contains this separator is
	 * never saved.
	 */
	static final String SPLIT_STR = "~$^";

	/**
	 * Static and shared by all instances: owner mapped to the start time of a run in progress. The
	 * entry is put at the start of doAction and removed in its finally block.
	 */
	static Hashtable stating = new Hashtable(5);
	/**
	 * Hit counts for the current page, keyed os/browser/color/screen, with each count held as a
	 * decimal string; the field is null between pages.
	 */
	Hashtable browsers = null;

	/**
	 * Hit counts for the current page, keyed referrer host/year/month, with counts held as
	 * strings.
	 */
	Hashtable refers = null;

	public Statistic() {
		dbName = "";
		owner = "";		
	}

	public void init(VsbSys syspage) {
		dbName = syspage.getDbName();
		owner = syspage.getOwner();
	}
	/**
	 * dbName comes from the owner's site context, so owner must be known to Firm.
	 */
	public void init(String owner){
		SiteContext siteContext = Firm.getInstance().getSiteContext(owner);
		dbName = siteContext.getDbName();
		this.owner = owner;
	}

	public void doAction() {
		if(stating.get(owner) != null) {
			System.out.println("*** the statistic of " + owner + " is running, can't run " +
												 "anothor statistic! ***");
			return;
		}
		try {
			System.out.println("统计开始");
			stating.put(owner, new Date());
			String sql = "select wbstatdataid, wbrefer, wbip, wbbrowser, wbos, wbcolor, wbscreen, wbdate from wbstatdata where owner=" + owner + " and wbflag='0' order by wbstatdataid";
			// start is never advanced. Each processed row is flagged '1' and drops out of the '0'
			// result set, so offset 0 always returns the next unprocessed batch.
			int start = 0, pageSize = 1000;
			System.out.println("统计开始...");
			Vector rs;
			try{
				while(true) {
					rs = BasePeer.executeQuery(sql, start, pageSize, dbName, false);
					if(rs.size() > 0) {
						for(int k = 0; k < rs.size(); k ++) {
							Record rcd = (Record)rs.elementAt(k);

							//以下对每条数据进行统计
							Calendar c = Calendar.getInstance();
							// Referrer totals are bucketed by the calendar month of the row's
							// wbdate; Calendar months are 0-based, hence the +1.
							c.setTimeInMillis(rcd.getValue("wbdate").asDate().getTime());
							int year = c.get(Calendar.YEAR);
							int month = c.get(Calendar.MONTH) + 1;

							// Empty columns become a single space, so they still form a valid
							// four-part key.
							this.addBrowserData(rcd.getValue("wbos").asString(" "),
																  rcd.getValue("wbbrowser").asString(" "),
																  rcd.getValue("wbcolor").asString(" "),
																  rcd.getValue("wbscreen").asString(" "));
							this.addReferData(rcd.getValue("wbrefer").asString(" "),year,month);

							//将这条数据的标志设为1,即统计完毕
							String sql1 = "update wbstatdata set wbflag='1' "
													+ " where wbstatdataid=" + rcd.getValue(1).asString()
													+ " and owner=" + owner;
							BasePeer.executeStatement(sql1, dbName);
						}
						// Saving after every page and nulling the maps keeps memory at one page of
						// keys; the gross tables add each page's counts with wbcount+count.
						this.saveBrowserData();
						this.saveReferData();
						browsers = null;
						refers = null;
						System.out.println("统计完 " + rs.size() + " 条数据！");
					} else {
						// Trimming runs only when a query comes back empty. With 2000 unprocessed
						// rows the pages are 1000, 1000, then an empty page, so trimming runs.
						// With 2500 rows the last page holds 500 and the loop ends at the size
						// check below without trimming.
						sql = "select count(*) from wbstatdata where owner=" + owner + " and wbflag='0' ";
						Value value = BasePeer.getOneValue(sql, dbName);
						int count = value.asInt();
						// count is the number of still-unprocessed rows. If it is above the
						// target, every processed row goes. Otherwise the newest delSize processed
						// rows are kept. Example: count 300 gives delSize 7700; the id of the
						// 7700th newest processed row becomes the cutoff, and processed rows with
						// smaller ids are deleted.
						if(count > this.maxRecords) {
							sql = "delete from wbstatdata where owner=" + owner + " and wbflag='1'";
							BasePeer.executeStatement(sql,dbName);
						} else {
							int delSize = this.maxRecords - count;
							sql = "select wbstatdataid from wbstatdata where owner=" + owner
										  + " and wbflag='1' order by wbstatdataid desc";
							Vector vector = new Vector();
							vector = BasePeer.executeQuery(sql, 0, delSize, dbName, false);
							if(vector.size()==delSize) {
								Record rcd = (Record)vector.elementAt(delSize - 1);
								
								int wbstatdataid = rcd.getValue(1).asInt();
								sql = "delete  from wbstatdata where owner=" + owner
											  + " and wbflag='1' and wbstatdataid<" + wbstatdataid;
								BasePeer.executeStatement(sql, dbName);
							}
						}
						break;
					}
					// A short page means no unprocessed rows are left.
					if(rs.size() < pageSize) {
						break;
					}
				}
			} catch(Exception e) {
				// On failure, the counts from rows handled before the error are still written
				// before the error is logged.
				this.saveBrowserData();
				this.saveReferData();
				browsers = null;
				refers = null;
				Log.error(e.getMessage());
			}
			System.out.println("统计结束");
		} catch(Exception e) {
			Log.error("统计:" + e.toString());
		} finally {
			// Always clears the running marker, even after an error, so a later run for this owner
			// is not blocked.
			stating.remove(owner);
		}
	}

	//转义SQL字符串常量中的单引号
	private static String escapeSql(String s) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal; null is
		// returned as null.
		return s == null ? null : s.replace("'", "''");
	}

	/**
	 * For each host/year/month key, looks up the owner's existing row and adds the page count to
	 * it, or inserts a new row. Each key has its own try, so one failure does not stop the rest.
	 */
	private void saveReferData() {
		if( refers == null || refers.size() == 0 ){
			return;
		}
		Enumeration referKeys = refers.keys();
		while (referKeys.hasMoreElements()){
			String referKey = (String)referKeys.nextElement();
			String[] keys = StringUtil.stringToStringArray(referKey,SPLIT_STR);
			if (keys.length != 3)
				continue;

			String refer = keys[0];
			String year = keys[1];
			String month = keys[2];
			int count = Integer.parseInt((String)refers.get(referKey));
			String sql = "select wbrefergrossid from wbrefergross where owner=" + owner
											 + " and wbyear=" + year
											 + " and wbmonth=" + month
											 + " and wbrefer='" + escapeSql(refer) + "'";
			try {
				Value v = BasePeer.getOneValue(sql, this.dbName);

				// A non-null value is used as the id of the row to increment; otherwise a new row
				// starts at this page's count.
				if( v != null ) {
					sql = "update wbrefergross set wbcount=wbcount+" + count
								+ " where wbrefergrossid=" + v.asString();
					BasePeer.executeStatement(sql, this.dbName);
				}	 else {
					insertReferData(Integer.parseInt(year), Integer.parseInt(month), refer, count);
				}
			} catch(Exception e) {
				Log.error( "calrilin.wbst.util.statistic.Statistics.saveReferData() error:" + e.toString());
			}
		}
	}
	/**
	 * Integer.parseInt(owner) runs outside the try, so a non-numeric owner throws into
	 * saveReferData's catch.
	 */
	private void insertReferData(int year, int month, String refer, int count) {
		Criteria criteria = new Criteria(this.dbName);
		criteria.add("wbrefergross.wbyear", year);
		criteria.add("wbrefergross.wbmonth", month);
		criteria.add("wbrefergross.wbrefer", refer);
		criteria.add("wbrefergross.wbcount", count);
		criteria.add("wbrefergross.owner", Integer.parseInt(owner));
		try {
			BasePeer.doInsert(criteria);
		} catch(Exception e) {
			Log.error( "calrilin.wbst.util.statistic.Statistics.doReferInsert() error:" + e.toString());
		}
	}

	/**
	 * Same add-or-insert pattern as saveReferData, matched on all four browser fields. list.Nums
	 * is the number of rows the select returned.
	 */
	private void saveBrowserData() {
		if (browsers == null || browsers.size() == 0) {
			return;
		}
		Enumeration browserKeys = browsers.keys();
		String sql = "";
		List list = new List();
		while (browserKeys.hasMoreElements()) {
			String browserKey = (String) browserKeys.nextElement();
			String[] keys = StringUtil.stringToStringArray(browserKey, SPLIT_STR);
			if (keys.length != 4) {
				continue;
			}
			try {
				String wbos = keys[0];
				String wbbrowser = keys[1];
				String wbcolor = keys[2];
				String wbscreen = keys[3];

				int count = Integer.parseInt((String)browsers.get(browserKey));
				sql = "select wbbrowsergrossid,wbcount from wbbrowsergross where owner=" + this.owner
						+ " and wbos='" + escapeSql(wbos) + "'"
						+ " and wbbrowser='" + escapeSql(wbbrowser) + "'"
						+ " and wbcolor='" + escapeSql(wbcolor) + "'"
						+ " and wbscreen='" + escapeSql(wbscreen) + "'";
				list.executeStatement(sql, this.dbName);
				if (list.Nums > 0) {
					sql = "update wbbrowsergross set wbcount=wbcount+" + count
								+ " where wbbrowsergrossid=" + list.getValue(0,"wbbrowsergrossid");
					list.executeStatement(sql, this.dbName);
				} else {
					Criteria criteria = new Criteria(this.dbName);
					criteria.add("wbbrowsergross.owner", Integer.parseInt(owner));
					criteria.add("wbbrowsergross.wbos", wbos);
					criteria.add("wbbrowsergross.wbbrowser", wbbrowser);
					criteria.add("wbbrowsergross.wbcolor", wbcolor);
					criteria.add("wbbrowsergross.wbscreen", wbscreen);
					criteria.add("wbbrowsergross.wbcount", count);
					BasePeer.doInsert(criteria);
				}
			} catch(Exception e) {
				Log.error( "calrilin.wbst.util.statistic.Statistics.saveBrowserData() error:" + e.toString());
			}
		}
	}
	public void setDbname(String dbname){
		this.dbName = dbname;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	/**
	 * Counts one hit for the exact combination of fields, for example os, browser, color and
	 * screen joined by SPLIT_STR. The first hit stores "1", and later hits parse the string and
	 * store it plus one.
	 */
	private void addBrowserData(String os,String browser,String color,String screen) {
		String key = new StringBuffer(os).append(Statistic.SPLIT_STR).append(browser)
									 .append(Statistic.SPLIT_STR).append(color)
									 .append(Statistic.SPLIT_STR).append(screen).toString();
		if(browsers == null) {
			browsers = new Hashtable();
		}
		String value = (String)browsers.get(key);
		if(value == null) {
			browsers.put(key, "1");
		} else {
			int oldValue = Integer.parseInt(value);
			browsers.put(key, String.valueOf(oldValue+1));
		}
	}
	/**
	 * Keys on the referrer's host, not the full URL, so all pages of one site share a count. A
	 * value that is not a parseable URL, such as the " " default or a placeholder stored by
	 * StatisticData, is counted under the fixed placeholder host.
	 */
	private void addReferData(String refer,int year,int month) {
		String key;
		URL u = null;
		String host = "未知";
		
		try {
			u = new URL(refer);
			host = u.getHost();
		} catch(MalformedURLException e) {
			host = "未知";
		}
		key = new StringBuffer(host).append(Statistic.SPLIT_STR)
																.append(year).append(Statistic.SPLIT_STR)
																.append(month).toString();
		if(refers == null) {
			refers = new Hashtable();
		}
		String value = (String)refers.get(key);
		if(value == null) {
			refers.put(key, "1");
		} else {
			int oldValue = Integer.parseInt(value);
			refers.put(key, String.valueOf(oldValue+1));
		}
	}
	/**
	 * Runs one aggregation for a fixed database and owner after DebugInit.init; any exception is
	 * ignored.
	 */
	public static void main(String[] arg) {
		try {
			DebugInit.init();
			Statistic stat = new Statistic();
			stat.setDbname("vsb");
			stat.setOwner("582669051");
			stat.doAction();
		} catch(Exception e) {}
	}
}
