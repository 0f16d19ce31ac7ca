/*
 * Records one page hit from an HTTP request. loadParameters reads owner, screen, color, referrer,
 * page, news and tree ids from request parameters, and takes ip, browser name plus version, and
 * platform from the request itself. If owner is non-empty, doSite then inserts a raw wbstatdata
 * row flagged '0' for Statistic to aggregate later, adds the hit to the day's wbvisitgross row,
 * increments the news item's show count and records the visitor IP. The static update methods keep
 * database rows and the PageCounterCache/VisitCounterCache counters in step, following each write
 * with the matching cache increment or removal.
 */
package calrilin.vsb.site.statistic;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.BrowserDetector;
import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.statistic.column.PageCounterCache;
import calrilin.vsb.site.statistic.column.PageCounterException;
import calrilin.vsb.site.statistic.news.ShowTimesCache;
import calrilin.vsb.site.statistic.news.ShowTimesException;
import calrilin.vsb.site.statistic.news.ShowTimesInfo;
import calrilin.vsb.site.statistic.visit.VisitCounterCache;
import calrilin.vsb.site.statistic.visit.VisitCounterException;
import calrilin.vsb.site.statistic.visit.VisitCounterInfo;
import calrilin.vsb.util.List;

public class StatisticData {

	private HttpServletRequest request;
	private String owner;
	private String size, color, refer;
	private String pageName, pageUrl;
	private String ip, userAgent,browser, browserVersion, platform;
	private BrowserDetector browserDetector;
	private String date;
	private String dbName;
	private String newsId;
	private String treeId;

	/**
	*	 数据统计信息的初始化方法
	*	 
	*/
	public void init(HttpServletRequest req){
		// loadParameters must run first, because doSite reads only the fields it fills.
		this.request = req;
		loadParameters();
		doSite();
	}

	private void loadParameters(){

		//取得客户端的参数信息
		owner = StringUtil.getParameter(request,"owner","");
		size = StringUtil.getParameter(request,"size","");
		color = StringUtil.getParameter(request,"color","");
		refer = StringUtil.getParameter(request,"refer","");

		pageUrl = StringUtil.getParameter(request,"pageurl","未知页面");
		// A page with no name is labeled by its URL.
		pageName = StringUtil.getParameter(request,"pagename", pageUrl);
		ip = request.getRemoteAddr();//ip
		userAgent = request.getHeader("User-Agent");
		browserDetector = new BrowserDetector(userAgent);//所使用的浏览器
		browser = browserDetector.getBrowserName();

		browserVersion = String.valueOf(browserDetector.getBrowserVersion());
		// browser becomes the name followed directly by the version, with no separator.
		browser = new StringBuffer().append(browser).append(browserVersion).toString();

		platform = browserDetector.getBrowserPlatform();//操作系统
		// Stored as wbdate; Statistic later reads it back as a date to choose the referrer month.
		date = StringUtil.formateDate(new java.util.Date());
		newsId = StringUtil.getParameter(request, "newsid", "");
		treeId = StringUtil.getParameter(request, "treeid", "");
		// A null or empty result makes insertStatData return without writing anything.
		this.dbName = dbName = Firm.getInstance().getDbName(owner);
	}

	/**
	* s为空时取def，返回去掉首尾空格后的值
	*/
	private String valueOrDefault(String s, String def) {
		// Null or blank input gives def, and the result is always trimmed: "  " gives def, and " a
		// " gives "a".
		if(s == null || s.trim().equals("")) {
			s = def;
		}
		return s.trim();
	}

	//统计报表
	private void insertStatData() throws Exception{
		if(dbName==null || dbName.equals("")){
			return;
		}

		Criteria criteria = new Criteria(dbName);
		// A non-numeric owner throws here. doSite catches it, so the news show count and IP
		// counting are skipped as well.
		criteria.add("wbstatdata.owner", Integer.parseInt(owner));
		criteria.add("wbstatdata.wbpagename", valueOrDefault(pageName, "未知"));
		criteria.add("wbstatdata.wbpageurl", valueOrDefault(pageUrl, "未知"));
		criteria.add("wbstatdata.wbcookie", "");//以后再改进
		criteria.add("wbstatdata.wbrefer", valueOrDefault(refer, "未知"));
		criteria.add("wbstatdata.wbip", valueOrDefault(ip, "未知"));
		criteria.add("wbstatdata.wbbrowser", valueOrDefault(browser, "未知"));
		criteria.add("wbstatdata.wbos", valueOrDefault(platform, "未知"));
		criteria.add("wbstatdata.wbcolor", valueOrDefault(color, "未知"));
		criteria.add("wbstatdata.wbscreen", valueOrDefault(size, "未知"));
		criteria.add("wbstatdata.wbdate", date);
		// '0' marks the row as not yet aggregated by Statistic.doAction.
		criteria.add("wbstatdata.wbflag","0");
		// A missing tree id becomes -1, the same id the counters use for the owner-wide total.
		criteria.add("wbstatdata.wbtreeid", valueOrDefault(treeId,"-1"));
		BasePeer.doInsert(criteria);
		
		updateOneVisitData(owner, dbName, valueOrDefault(treeId,"-1"));
	}
	/**
	 * Splits the current time into day, year, 1-based month and 0–23 hour, then delegates. Errors
	 * are logged, not thrown.
	 */
	public static void updateOneVisitData(String owner, String dbName, String wbtreeid) {
		Calendar cal = Calendar.getInstance();

		cal.setTime(new java.util.Date());

		int day = cal.get(Calendar.DATE);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
		try {
			updateOneVisitData(year, month, day,
												 hourOfDay, owner, dbName,
												 wbtreeid);
		} catch(Exception ex) {
			Log.error( "更新计数器:" + ex.toString());
		}
	}
	/**
	 * Writes only a correction row: with a cached IP_TOTAL of 120 and count 150, it inserts
	 * wbcount 30 with year, month and date all 0, then resets the owner's cached total. A
	 * difference of 0 writes nothing.
	 */
	public static void updateIpVisitData(String owner, String dbName, int count) {
		try {
			int ipCounter = PageCounterCache.getPageCounter(Integer.parseInt(owner), -1, "IP_TOTAL");
			int addCount = count - ipCounter;
			if(addCount != 0) {
				Criteria criteria = new Criteria(dbName);
				criteria.add("wbipgross.wbyear", 0);
				criteria.add("wbipgross.wbmonth", 0);
				criteria.add("wbipgross.wbdate", 0);
				criteria.add("wbipgross.wbcount", addCount);
				criteria.add("wbipgross.owner", Integer.parseInt(owner));
				BasePeer.doInsert(criteria);
				IPCount.getInstance().getLinkedOwnerIP(owner).resetTotalIp();
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Same correction idea for the owner-wide page count (tree -1): cached 500 and count 480
	 * inserts a row for today with wbcount -20 and every hour column 0. The cache entry is then
	 * removed, so the next read reloads it.
	 */
	public static void updateVisitData(String owner, String dbName, int count) {
			Calendar cal = Calendar.getInstance();
	
			cal.setTime(new java.util.Date());
	
			int day = cal.get(Calendar.DATE);
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
	
			try {
				int pageCounter = PageCounterCache.getPageCounterInfo(owner, -1).getPageCounter();
				int addCount = count - pageCounter;
				if(addCount != 0) {
					Criteria criteria = new Criteria(dbName);
					criteria.add("wbvisitgross.wbyear", year);
					criteria.add("wbvisitgross.wbmonth", month);
					criteria.add("wbvisitgross.wbdate", day);
					criteria.add("wbvisitgross.wbcount", addCount);
					criteria.add("wbvisitgross.wbtreeid", -1);
					criteria.add("wbvisitgross.owner", Integer.parseInt(owner));
					for(int i = 0; i < 24; i++) {
						criteria.add("wbvisitgross."+VisitCounterInfo.DAY_HOUR[i], 0);
					}
					BasePeer.doInsert(criteria);
					PageCounterCache.remove(owner, -1);
				}
			} catch(VisitCounterException ex) {
				ex.printStackTrace();
			} catch(NumberFormatException ex) {
				ex.printStackTrace();
			} catch (PageCounterException ex) {
				ex.printStackTrace();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	/**
	 * One wbvisitgross row per owner/day/tree holds the day total plus 24 hour columns. A positive
	 * cached count for the hour means the row exists and gets both columns bumped; otherwise a row
	 * is inserted with 1 in this hour and 0 elsewhere.
	 */
	public static void updateOneVisitData(int year, int month, int day,
																				int hourOfDay, String owner, String dbName, String wbtreeid) throws Exception {
		VisitCounterInfo visitCounterInfo = VisitCounterCache.getVisitCounterInfo(year, month, day, hourOfDay, owner, wbtreeid);
		// DAY_HOUR is indexed by HOUR_OF_DAY, so hourOfDay must be 0–23 to name the column.
		String hourName = VisitCounterInfo.DAY_HOUR[hourOfDay];
		if(visitCounterInfo != null && visitCounterInfo.getVisitCounter() > 0) {
			StringBuffer updateStr = new StringBuffer("update wbvisitgross set wbcount=wbcount+1, ")
			.append(hourName).append("=")
			.append(hourName).append("+1")
			.append(" where owner=")
			.append(owner).append(" and wbyear=")
			.append(year).append(" and wbmonth=")
			.append(month).append(" and wbdate=")
			.append(day).append(" and wbtreeid=")
			.append(Integer.parseInt(wbtreeid));
			BasePeer.executeStatement(updateStr.toString(), dbName);
		} else {
			Criteria criteria = new Criteria(dbName);
			criteria.add("wbvisitgross.wbyear", year);
			criteria.add("wbvisitgross.wbmonth", month);
			criteria.add("wbvisitgross.wbdate", day);
			criteria.add("wbvisitgross.wbcount", 1);
			criteria.add("wbvisitgross.wbtreeid", wbtreeid);
			criteria.add("wbvisitgross.owner", Integer.parseInt(owner));
			for(int i = 0; i < 24; i++) {
				if(hourOfDay == i) {
					criteria.add("wbvisitgross."+VisitCounterInfo.DAY_HOUR[i], 1);
				} else {
					criteria.add("wbvisitgross."+VisitCounterInfo.DAY_HOUR[i], 0);
				}
			}
			BasePeer.doInsert(criteria);
		}
		// Cache counters move only after the database write succeeded, since an exception skips
		// these lines. The owner total (-1) always moves, and the tree counter moves only for a
		// real tree id.
		visitCounterInfo.increment();
		PageCounterCache.getPageCounterInfo(owner, -1).increment();
		if(Integer.parseInt(wbtreeid)!=-1) {
			PageCounterCache.getPageCounterInfo(owner, Integer.parseInt(wbtreeid)).increment();
		}
	}

	/**
	 * Does nothing without a newsid. A non-numeric id throws NumberFormatException, which is not
	 * caught here and reaches doSite, skipping countIp.
	 */
	private void updateNewsShowTimes() {
		if(newsId.equalsIgnoreCase("")) {
			return;
		}
		ShowTimesInfo showTimesInfo = null;
		try{
			showTimesInfo = ShowTimesCache.getShowTimes(owner, Integer.parseInt(newsId));
			String sql = "update wbnews set wbshowtimes=wbshowtimes+1 where "
					 +" wbnewsid=" + newsId;
			List list = new List();
			list.executeStatement(sql, dbName);
			showTimesInfo.increment();
		} catch(ShowTimesException ex) {
			Log.error(ex.toString());
		}
	}
	private void countIp() {
		try{
			IPCount.getInstance().getLinkedOwnerIP(owner).incIpCount(ip);
		} catch(Exception ex) {
			Log.error(ex.toString());
		}
	}
	/**
	 * The order matters: a failure in insertStatData skips both the news count and the IP count
	 * for this hit.
	 */
	private void doSite(){

		try{
			if(owner!=null && !owner.equals("")){
				insertStatData();
				updateNewsShowTimes();
				countIp();
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.error("statisticData --action --doSite(): "+e.toString());
		}
	}
}
