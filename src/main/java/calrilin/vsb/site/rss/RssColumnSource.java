/*
 * Supplies one RSS feed with news items taken from a given set of content ids, together with the
 * channel header settings of a view. init stores the request and view parameters and then loads
 * the channel title, link, description, image and title count from the view's configuration. read
 * runs one query for the list type, and newsUrl turns each returned row into a link, preferring a
 * stored direct URL over a generated content page address. Every later call uses the fields filled
 * by init, so init has to run first.
 */
package calrilin.vsb.site.rss;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.vsb.column.Manager;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.site.publish.news.NewsContentUrl;
import calrilin.wbst.com.BaseContainer;
import calrilin.wbst.com.Container;

/**
 * 栏目新闻
 */
public class RssColumnSource {
	/**
	 * Feed kind; read only queries for the value list and returns an empty list for any other
	 * value.
	 */
	private String type = "";

	private String contentId = "";

	private String owner = "";

	private String dbName = "";

	/**
	 * Publishing mode handed to WebPublish.modeLink when the links for news items and the channel
	 * image are built.
	 */
	private int mode;

	private String ownerName = "";

	private String pageUrl = "";

	private String channel = "";

	private String channelUrl = "";

	private String channelDes = "";

	private String channelImage = "";

	private String imageLinkUrl = "";

	private String imageTitle = "";

	private String programename = "";

	// 显示数字
	private int titleNums = -1;

	private HttpServletRequest request;

	private String extra;

	private String viewId = "";

	/**
	 * The assignments come before getChannelPro because it reads viewId, owner, ownerName, request
	 * and mode; pageUrl holds the request URL without its query string and is the base for news
	 * links.
	 */
	public void init(
			HttpServletRequest _request, String viewid, String _type,
			String _owner, String _dbname, int _mode, String _ownername,
			String contentid) {
		request = _request;
		viewId = viewid;
		type = _type;
		owner = _owner;
		dbName = _dbname;
		ownerName = _ownername;
		pageUrl = request.getRequestURL().toString();
		mode = _mode;
		contentId = contentid;
		// 配置栏目属性
		getChannelPro();
	}

	// 转义SQL字符串常量中的单引号
	private String sqlValue(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	// 将逗号分隔的编号转换为SQL字符串常量列表
	private String sqlValueList(String values) {
		// Each id is trimmed and quoted separately, so "12, 15" becomes '12','15' for the IN
		// clause; values must be non-null, which read checks before calling.
		String[] items = values.split(",");
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < items.length; i++) {
			if (i > 0)
				buffer.append(",");
			buffer.append("'").append(sqlValue(items[i].trim())).append("'");
		}
		return buffer.toString();
	}

	public BaseList read() throws Exception {
		BaseList list = new BaseList();

		String newssql = "";
		// Without content ids there is nothing to filter on, so an empty list is returned and no
		// query runs.
		if (null == contentId || "".equals(contentId))
			return list;
		if (type.equals("list")) {// 列表
			// Only audited items (wbauditing=1) of this owner whose content id is in the list are
			// selected; the space after the owner literal separates it from the order clause,
			// which has no leading space of its own.
			newssql = new StringBuffer().append("select wbtitle ,wbsummary ,wbdate , wbnewsid ," +
					"wbtreeid ,wbnews.wblinkurl from wbnews " +
					" where  wbauditing=1 and wbcontentid in(").append(sqlValueList(contentId)).append(") and owner='").append(sqlValue(owner)).append("' ").append(getNewsOrder()).toString();
			// titleNums, read from the number setting and -1 when that is unset, goes to
			// executeQuery with the query and database name.
			list.executeQuery(newssql, dbName, titleNums);

		}
		return list;
	}

	public String getNewsOrder() {
		return "order by wbdate desc";

	}

	public String newsUrl() {
		return "";
	}

	/**
	 * 如果设置了新闻直接连接地址，则用该地址，否则生成新闻内容连接
	 * 
	 * @param treeid
	 * @param newsid
	 * @param linkurl
	 * @return
	 */
	public String newsUrl(String treeid, String newsid, String linkurl) {

		// A null, empty or whitespace-only direct link counts as missing and is generated from the
		// tree and news ids; a given link is only escaped with StringUtil.escapeForValue.
		if (linkurl != null && !linkurl.trim().equals(""))
			linkurl = StringUtil.escapeForValue(linkurl);
		else
			linkurl = newsUrl(treeid, newsid);

		return linkurl;
	}

	public String newsUrl(
			String treeid, String newsid) {

		String link = Manager.getInstance().getNewsContentPage(owner, treeid); // 新闻内容模板

		// Both ids are parsed as integers, so a non-numeric treeid or newsid throws
		// NumberFormatException; the content URL is then adjusted for the publishing mode relative
		// to pageUrl.
		link = NewsContentUrl.getUrl(
				owner, Integer.parseInt(treeid), Integer.parseInt(newsid)); // 新闻内容连接
		link = WebPublish.modeLink(link, pageUrl, mode, owner);

		return link;
	}

	public void getChannelPro() {

		// Every setting is stored under BaseContainer.CONFIG_HEAD + "cs" + name, and getConfig
		// turns a missing key into an empty string.
		Hashtable value = Container.loadConfig(viewId, owner);

		channel = getConfig(value, "channel");
		channelUrl = getConfig(value, "channelurl");
		channelDes = getConfig(value, "channeldes");
		// The image path is only built when one is configured, giving
		// /system/_owners/<ownerName>/_webprj followed by the configured path, then adjusted for
		// the publish mode; otherwise channelImage stays empty.
		if (!getConfig(value, "channelimage").equals(""))
			channelImage = getImageLink(new StringBuffer().append("/system/_owners/").append(ownerName).append("/_webprj").append(getConfig(value, "channelimage")).toString());
		imageLinkUrl = getConfig(value, "imagelinkurl");
		imageTitle = getConfig(value, "imagetitle");
		programename = getConfig(value, "programename");

		String configNumber = (String) value.get(new StringBuffer().append(BaseContainer.CONFIG_HEAD).append("cs").append("number").toString());
		// titleNums keeps -1 when the number setting is absent or empty; a non-numeric value makes
		// parseInt throw, which ends init.
		if (configNumber != null && !configNumber.equals(""))
			titleNums = Integer.parseInt(configNumber);
	}

	private String getConfig(
			Hashtable value, String name) {

		return nullToString(value.get(new StringBuffer().append(BaseContainer.CONFIG_HEAD).append("cs").append(name).toString()));
	}

	public String nullToString(Object o) {
		if (o == null)
			return "";

		// Configuration values are expected to be Strings; any other type fails the cast with
		// ClassCastException.
		return (String) o;
	}

	/**
	 * 按发布模式处理图片连接
	 */
	public String getImageLink(
			String url) {
		// Unlike newsUrl, which resolves against the full request URL, the image link is resolved
		// against the request URI, the path part only.
		return WebPublish.modeLink(url, request.getRequestURI(), mode, owner);
	}

	/**
	 * @return 返回 channel。
	 */
	public String getChannel() {
		return channel;
	}

	/**
	 * @return 返回 channeldes。
	 */
	public String getChanneldes() {
		return channelDes;
	}

	/**
	 * @return 返回 channelimage。
	 */
	public String getChannelimage() {
		return channelImage;
	}

	/**
	 * @return 返回 channelurl。
	 */
	public String getChannelurl() {
		return channelUrl;
	}

	/**
	 * @return 返回 contentid。
	 */
	public String getContentid() {
		return contentId;
	}

	/**
	 * @return 返回 dbname。
	 */
	public String getDbname() {
		return dbName;
	}

	/**
	 * @return 返回 imagelinkurl。
	 */
	public String getImagelinkurl() {
		return imageLinkUrl;
	}

	/**
	 * @return 返回 imagetitle。
	 */
	public String getImagetitle() {
		return imageTitle;
	}

	/**
	 * @return 返回 mode。
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * @return 返回 owner。
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * @return 返回 ownername。
	 */
	public String getOwnername() {
		return ownerName;
	}

	/**
	 * @return 返回 pageUrl。
	 */
	public String getPageUrl() {
		return pageUrl;
	}

	/**
	 * @return 返回 programename。
	 */
	public String getProgramename() {
		return programename;
	}

	/**
	 * @return 返回 titlenums。
	 */
	public int getTitlenums() {
		return titleNums;
	}

	/**
	 * @return 返回 type。
	 */
	public String getType() {
		return type;
	}

}
