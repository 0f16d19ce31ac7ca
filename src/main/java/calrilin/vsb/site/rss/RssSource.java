/*
 * Supplies an RSS feed for a view, reading its news through one of three query shapes chosen by
 * type and its channel header from the view's configuration. init stores the request and view
 * parameters and loads the channel title, link, description, image and title count. read builds
 * SQL from viewId and owner, with getNewsOrder taking the sort column and direction from the
 * view's action settings, and newsUrl turns each row into a link. Every later method uses the
 * fields filled by init, so it must be called first.
 */
package calrilin.vsb.site.rss;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.vsb.column.Manager;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.site.publish.news.NewsContentUrl;
import calrilin.wbst.com.ActionConfigManager;
import calrilin.wbst.com.BaseContainer;
import calrilin.wbst.com.Container;

public class RssSource {

	private String viewId = "";

	/**
	 * Selects the query in read: list, entry or page; any other value leaves the returned list
	 * empty.
	 */
	private String type = "";

	private String owner = "";

	private String dbName = "";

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

	public void init(
			HttpServletRequest _request, String viewid, String _type,
			String _owner, String _dbname, int _mode, String _ownername) {
		// The fields are set before getChannelPro because it reads viewId, owner, ownerName,
		// request and mode; pageUrl holds the request URL without its query string and is the base
		// for news links.
		request = _request;
		viewId = viewid;
		type = _type;
		owner = _owner;
		dbName = _dbname;
		ownerName = _ownername;
		pageUrl = request.getRequestURL().toString();
		mode = _mode;

		// 配置栏目属性
		getChannelPro();
	}

	public void getChannelPro() {

		// Settings are looked up under BaseContainer.CONFIG_HEAD + "cs" + name, and getConfig
		// turns a missing key into an empty string.
		Hashtable value = Container.loadConfig(viewId, owner);

		channel = getConfig(value, "channel");
		channelUrl = getConfig(value, "channelurl");
		channelDes = getConfig(value, "channeldes");
		// Only a configured image gets a path, built as /system/_owners/<ownerName>/_webprj plus
		// the configured value and adjusted for the publish mode.
		if (!getConfig(value, "channelimage").equals(""))
			channelImage = getImageLink(new StringBuffer().append("/system/_owners/").append(ownerName).append("/_webprj").append(getConfig(value, "channelimage")).toString());
		imageLinkUrl = getConfig(value, "imagelinkurl");
		imageTitle = getConfig(value, "imagetitle");
		programename = getConfig(value, "programename");

		String configNumber = (String) value.get(new StringBuffer().append(BaseContainer.CONFIG_HEAD).append("cs").append("number").toString());
		// titleNums stays -1 unless the number setting is non-empty; a non-numeric value throws
		// NumberFormatException out of init.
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

		return (String) o;
	}

	public String getNewsOrder() throws Exception {
		// A fresh ActionConfigManager is created on each call and initialised from the stored
		// request and view, so init must have run; with no saved choices the clause falls back to
		// " order by wbdate desc".
		ActionConfigManager action = new ActionConfigManager();
		action.init(request, viewId, owner, dbName);

		String select = action.getSelectlistValue("orderfield", "wbdate");
		String radio = action.getRadioValue("orderby", "desc");
		// The leading space matters because read appends this directly after the closing quote of
		// the owner literal.
		return new StringBuffer().append(" order by ").append(select).append(" ").append(radio).toString();
	}

	public String newsUrl(
			String treeid, String newsid) {

		String link = Manager.getInstance().getNewsContentPage(owner, treeid); // 新闻内容模板

		// NumberFormatException is thrown if either id is not an integer string; the resulting
		// link is then rewritten for the publishing mode against pageUrl.
		link = NewsContentUrl.getUrl(
				owner, Integer.parseInt(treeid), Integer.parseInt(newsid)); // 新闻内容连接
		link = WebPublish.modeLink(link, pageUrl, mode, owner);

		return link;
	}

	/**
	 * 按发布模式处理图片连接
	 */
	public String getImageLink(
			String url) {
		// Resolves against the request URI, the path only, whereas news links use the full request
		// URL.
		return WebPublish.modeLink(url, request.getRequestURI(), mode, owner);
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

		// A null, empty or whitespace-only direct link falls back to a generated content link; a
		// real one is only escaped.
		if (linkurl != null && !linkurl.trim().equals(""))
			linkurl = StringUtil.escapeForValue(linkurl);
		else
			linkurl = newsUrl(treeid, newsid);

		return linkurl;
	}

	// 转义SQL字符串常量中的单引号
	private String sqlValue(String value) {
		// Doubling each single quote keeps the value inside its quoted SQL literal; null passes
		// through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	public BaseList read() throws Exception {
		BaseList list = new BaseList();

		String newssql = "";
		// The three type checks are independent, so one query runs for a known type and none for
		// others; each passes titleNums to executeQuery.
		if (type.equals("list")) {// 列表
			// list: news whose own view id belongs to a view referenced by this view in
			// wbreferview, sorted by the configured order.
			newssql = new StringBuffer().append("select wbnews.wbtitle ,wbnews.wbsummary ,wbnews.wbdate , wbnews.wbnewsid ,wbnews.wbtreeid ,wbnews.wblinkurl from wbnews , wbreferview where wbnews.wbviewid = wbreferview.wbreferviewid and wbreferview.wbviewid='").append(sqlValue(viewId)).append("' and wbnews.owner='").append(sqlValue(owner)).append("'").append(getNewsOrder()).toString();

			list.executeQuery(newssql, dbName, titleNums);

		}
		if (type.equals("entry")) {
			// entry: news attached to the view through wbviewnews, in the fixed wborder sequence
			// rather than the configured order.
			newssql = new StringBuffer().append("select wbnews.wbtitle ,wbnews.wbsummary ,wbnews.wbdate , wbnews.wbnewsid ,wbnews.wbtreeid ,wbnews.wblinkurl from wbnews , wbviewnews where wbnews.wbnewsid " +
					"= wbviewnews.wbnewsid and wbviewnews.wbviewid='").append(sqlValue(viewId)).append("' and wbnews.owner='").append(sqlValue(owner)).append("' order by wborder").toString();
			list.executeQuery(newssql, dbName, titleNums);

		}

		if (type.equals("page")) {
			// page: news stored directly under this view id, sorted by the configured order.
			newssql = new StringBuffer().append("select wbnews.wbtitle ,wbnews.wbsummary ,wbnews.wbdate , wbnews.wbnewsid ,wbnews.wbtreeid ,wbnews.wblinkurl from wbnews where wbnews.wbviewid='").append(sqlValue(viewId)).append("' and wbnews.owner='").append(sqlValue(owner)).append("'").append(getNewsOrder()).toString();
			list.executeQuery(newssql, dbName, titleNums);

		}

		return list;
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
	 * @return 返回 programename。
	 */
	public String getProgramename() {
		return programename;
	}

	/**
	 * @return 返回 channel。
	 */
	public String getChannel() {
		return channel;
	}

}
