/*
 * Finds articles related to one news item and formats their fields for page templates. The
 * constructor reads owner, limits, column and news id from request parameters, resolving the id
 * through NewsCache when only wbuuid is given. getRelateNewsSql builds a keyword query from the
 * item's own keywords and getQueryList runs it with rowCount as the limit. The other methods turn
 * row values into links, column labels, titles and dates, delegating to NewsUtil, WebPublish,
 * NewsContentUrl and the view configuration.
 */
package calrilin.vsb.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Util;
import calrilin.core.db.query.Record;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.news.cache.NewsCache;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.site.publish.news.NewsContentUrl;
import calrilin.vsb.site.publish.tree.TreeTempUrl;
import calrilin.wbst.com.BaseContainer;
import calrilin.wbst.com.Container;
import calrilin.wbst.com.news.NewsUtil;

/*
 * 相关文章变量工具类
 */
public class RelateNewsUtil {
	private int wbNewsId=0;
	private int ownerId=0;
	private String dbName="";
	/**
	 * Age limit in days; -1 is turned into 180 when the query is built.
	 */
	private int limitDays=100;
	private int rowCount=10;
	/**
	 * Milliseconds in a day, 86,400,000; it is a long, so 100 days gives 8,640,000,000 ms without
	 * int overflow.
	 */
	final static long MILL_OF_DAYS = 24*3600000;
	/**
	 * -1 means no column filter.
	 */
	private int columnId=-1;
	private String wbUuid="";

	public RelateNewsUtil(HttpServletRequest request) {
		ownerId = StringUtil.getParameterInt(request,"owner",0);
    dbName = Firm.getInstance().getDbName(ownerId);
    limitDays = StringUtil.getParameterInt(request,"limitdays",100);
    rowCount = StringUtil.getParameterInt(request,"rowcount",10);
		wbNewsId=StringUtil.getParameterInt(request,"wbnewsid",0);
		columnId=StringUtil.getParameterInt(request,"columnid",-1);
		// With no wbnewsid, the id comes from the cache entry for wbuuid, and stays 0 if the
		// cached id is null or empty.
		if ( wbNewsId == 0 ) {
			wbUuid=StringUtil.getParameter(request,"wbuuid","");
			String cacheId = NewsCache.getNewsInfo(String.valueOf(ownerId), wbUuid).getWbNewsId();
			if ( cacheId != null && ! cacheId.equals("") ){
				wbNewsId=Integer.parseInt(cacheId);
			}
		}
	}
	private String[] getKeywords(){
		String []keys = null;
		try{
			Vector rs = BasePeer.executeQuery("select wbkeyword from wbnews where wbnewsid="+wbNewsId,this.dbName);
      String keyword = "";
      if (rs.size()>0){
          Record rcrd = (Record)rs.elementAt(0);
          keyword = rcrd.getValue(1).asString("").trim();
      }
			// Full-width commas become ASCII commas; only when no comma remains do spaces act as
			// separators, so "a b" gives "a" and "b" while "a, b c" gives "a" and " b c".
			keyword = StringUtil.replace(keyword,"，",",");
			if ( keyword.indexOf(",")==-1){
				keyword = StringUtil.replace(keyword," ",",");
			}
			keys = StringUtil.stringToArray(keyword,',');
		}
		catch(Exception e){
		}
		// Null when the query or split throws, which the caller treats as no keywords.
		return keys;
	}
	//获得相关文章表达式
	public String getRelateNewsSql(){
		StringBuffer sql = new StringBuffer("select wbnews.wbweight,wbnews.wbdate,wbnews.wbsourcename,wbnews.wbnewsid,wbnews.wblinkurl,wbnews.wbshowtimes,wbnews.wbtop,"+
				"wbnews.wblanguage,wbnews.wbauditing,wbnews.wbtreeid,wbnews.wbtitle,wbnews.wbextable from wbnews where ");
    String dbType = this.dbName;
		//计算从那一天开始
		if ( limitDays == -1 ) limitDays=180;//无限制，也只取最近半年
		long limitTime = MILL_OF_DAYS*limitDays;
		// Lower date bound is now minus limitDays, written in the SQL date form that Util.toDate
		// produces for this database name.
		sql.append("wbnews.wbdate>"+Util.toDate(dbType,new Date(new Date().getTime()-limitTime)));
		sql.append(" and (");
		
		//存在keyword字段
		String []keys = getKeywords();
		// Each key is trimmed, upper-cased and has its quotes doubled, then matched with LIKE
		// against the upper-cased keyword and title columns, all joined with "or".
		for ( int i = 0; keys != null && i < keys.length; i ++){
			String key = keys[i].trim().toUpperCase();
			key = StringUtil.replace(key,"'","''");
			if ( !key.equals("") ){
				sql.append(Util.toUpper(dbType,"wbnews.wbkeyword")).append(" like '%").append(key).append("%'").append(" or ")
					.append(Util.toUpper(dbType,"wbtitle")).append(" like '%").append(key).append("%' or ");
			}
		}
		// "1=0" ends the trailing "or", so with no keywords the group matches nothing and the
		// query returns no rows.
		sql.append(" 1=0) and wbnews.owner=" + this.ownerId);
		sql.append(" and wbnewsid<>" + wbNewsId );
		// Excludes the item itself and keeps only audited items that are not references.
		sql.append(" and wbauditing=1 and wbrefnewsid=0");
		if (this.columnId != -1){
			sql.append(" and wbnews.wbtreeid="+this.columnId);
		}
		sql.append(" order by wbnews.wbnewsid desc");
		return sql.toString();
	}
	public List getQueryList()  {
		// Returns null when the query throws, and otherwise at most rowCount rows, newest id
		// first.
		List list = new List();
		try{
			list.executeQuery(getRelateNewsSql(),dbName,rowCount);
		}
		catch(Exception e){
			return null;
		}
		return list;
	}

	public String getLeaderString(String leader,String leaderchar){
		return NewsUtil.getLeaderString(leader,leaderchar);
	}

	public String getColumnString(String columnName,String columnStyle,String columnRadio){
		return NewsUtil.getColumnString(columnName,columnStyle,columnRadio);
	}

	public String getColumnString(String columnId,String columnStyle,String columnRadio,String pageUrl,int mode){
		// null, empty or "false" shows no column; "true" means level 0; any other value must be a
		// number, or parseInt throws.
		if (columnRadio == null || columnRadio.equals("") || columnRadio.equals("false")){
				return "";
		}
		int level = 0 ;
		if ( columnRadio.equals("true")){
			level =0;
		}
		else{
			level = Integer.parseInt(columnRadio);
		}

		//根据columnId和level获得树节点编号
		TreeManager treeManager = Manager.getInstance().getTreeManager(String.valueOf(ownerId));
		// Takes the ancestor column of columnId at that level; with none an empty string is
		// returned.
		Column c = treeManager.getTreeLevelFather(columnId,level);
		if ( c == null ) return "";
		String linkUrl = this.link(TreeTempUrl.getUrl(String.valueOf(this.ownerId),c.getDbtree().getWbtreeid()),pageUrl,mode);
		String columnName = c.getName();
		// When modeLink gives an empty address, the column name is shown without a link.
		if ( ! linkUrl.equals("")){
			return new StringBuffer("<a href='")
				.append(linkUrl)
				.append("'><span class='").append(columnStyle).append("'>[")
				.append(columnName).append("]</span></a>")
				.toString();
		}
		else{
			return new StringBuffer("<span class='")
				.append(columnStyle).append("'>[")
				.append(columnName).append("]</span>")
				.toString();
		}
	}

	public String link(String link,String pageUrl,int mode){
		return WebPublish.modeLink(link,pageUrl,mode,String.valueOf(this.ownerId) );
	}

	public String newsUrl(String treeid, String newsid, String linkurl,
												String extable, String pageUrl, int mode) {
		String link = "";
		// A non-blank external link wins and is escaped for an attribute; otherwise the internal
		// content address is built.
		if (linkurl != null && ! linkurl.trim().equals("")) {
			link = StringUtil.escapeForValue(linkurl);
		} else {
			link = newsUrl(treeid, newsid, extable, pageUrl, mode);
		}
		return link;
	}

	//获得内容链接
	public String newsUrl(String treeid,String newsid,String extable,String pageUrl,int mode){
		//判断是否政府公共信息发布，如果是则使用政府公开信息发布格式
		String link = "";
		try{
			// Items with extension table wbgovpubnewsex use the public-information address format;
			// a null extable or a non-numeric id is caught below, logged, and gives an empty
			// string.
			if (extable.equals("wbgovpubnewsex")){
				link = NewsContentUrl.getGovUrl(String.valueOf(ownerId),Integer.parseInt(treeid),Integer.parseInt(newsid));
			}
			else{
				link = NewsContentUrl.getUrl(String.valueOf(ownerId),Integer.parseInt(treeid),Integer.parseInt(newsid));
			}
			link = this.link(link,pageUrl,mode);
			return link;
		} catch (Exception e) {
			Log.error("数据有误，无法获得文章链接:treeid is:" + treeid +"-newid is:"+newsid);
			return "";
		}
	}


	public String getTitle(String title,int titlelength, String color,boolean audit){
		return NewsUtil.getTitle(title,titlelength,color,audit);
	}

	public String getClickString(String clickTimes,String clickStyle,String clickRadio){
		return NewsUtil.getClickString(clickTimes,clickStyle,clickRadio);
	}

	public String getEndImage(String endimage,String wbdate, int days){
		return NewsUtil.getEndImage(endimage, wbdate, days);
	}

	public String formatTime(String name, String time, int viewId) {
		// Reads the format for this field from config type 25 of the view.
		String value = this.getConfigValue(name, 25, viewId);
		if (value.equals("") || value == null) return "";
		String returnValue = "";
		try {
			int index = value.indexOf('&');
			String dateformat, datelocale;
			// A value of "yyyy-MM-dd&en" gives pattern "yyyy-MM-dd" and locale "en"; with no "&"
			// the whole value is the pattern and the locale is "zh".
			if ( index == -1) {
				dateformat = value;
				datelocale = "zh";
			} else {
				dateformat = value.substring(0, index);
				datelocale = value.substring(index+1);
			}
			SimpleDateFormat format = new SimpleDateFormat(dateformat, StringUtil.getLocale(datelocale));
			// Dashes in the time become slashes before Date(String) parses it; any parse or format
			// error gives an empty string.
			returnValue = format.format(new Date(toSlashTime(time)));
		} catch (Exception e) {
			return "";
		}
		return returnValue;
	}

	private String getConfigValue(String name, int type, int viewId) {
		String key = Container.getConfigKeyHead(type) + name;
		return loadConfigValue(key, viewId);
	}

	private Hashtable loadConfig(String viewId) {
		return BaseContainer.loadConfig(viewId, String.valueOf(this.ownerId));
	}

	private String loadConfigValue(String name, int viewId) {
		Hashtable config = loadConfig(String.valueOf(viewId));
		String key = name;
		String value = (String) config.get(key);
		// A missing key gives an empty string, never null.
		if ( value == null ) return "";
		return value;
	}

	private String toSlashTime(String time) {
		if ( time.indexOf("-") != -1) {
			time = time.replace('-','/');
		}
		return time;
	}
}
