/*
 * Loads content records from a database and emits every selected column as an output cell, with
 * some HTML and URL fields rewritten on the way. Subclasses supply three things: the source table
 * for each output key, either a Criteria or an SQL string, and the rule for which values get the
 * unaudited marker. getSelectCriteria and getSelectField both fill the shared columns array in the
 * order of the actionOutData keys. doAction pairs record positions with names through that array,
 * so columns must already be filled, with the same keys, before doAction runs. Static helpers
 * strip host and site-directory prefixes from link attributes, or add the directory prefix back.
 */
package calrilin.wbst.com;

import java.util.Enumeration;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;
import calrilin.vsb.column.Manager;
import calrilin.vsb.site.publish.WebPublish;

public abstract class BaseContent extends BaseAction {
	/**
	 * Holds output keys that have a source table, in selection order; doAction reads record
	 * position j under the name columns[j-1].
	 */
	protected String [] columns = null;	//所有数据表字段
	String ownerName = "";
	/**
	 * Fields holding HTML bodies; modifyLink rewrites every link attribute inside their markup.
	 */
	String [] modifiedContent = {"wbtitle","wbcontent","wbsubtitle","wbsummary"}; //正文搜集的字段名
	/**
	 * Fields holding one URL; modifyLink passes the whole value to modeLink.
	 */
	String [] modifiedLink = {"wblinkurl","wbpicurl","wbfocusurl"};		//链接搜集的字段名
	
	String ownerPath = "";
	
	/**
	 * 返回给定字段的来源数据表，即选择子句
	 * @param column
	 * @return
	 */
	protected abstract String getColumnTable(String column);
	
	/**
	 * 返回检索条件，为空时改用getQueryString返回的查询语句
	 */
	protected Criteria getCriteria() throws Exception{return null;}
	/**
	 * 按一定策略判断哪些记录暂时没有审核
	 * @param columnName
	 * @param auditing
	 * @return
	 */
	protected abstract boolean checkNeedShowAudit(String columnName,int auditing);
	
	/**
	 * Only consulted by doAction when getCriteria returns null; the string is run through
	 * BasePeer.executeQuery against dbname.
	 */
	protected String getQueryString(String dbname) throws Exception{ return null; }
	
	/**
	 * 获得某个数据库查询的条件对象
	 * @return
	 */
	protected Criteria getSelectCriteria() throws Exception{
		Criteria criteria = new Criteria(dbname);
		Enumeration e = actionOutData.keys();
		StringBuffer columnNames = new StringBuffer();
		while(e.hasMoreElements()) {
			String name = (String) e.nextElement();
			String table = getColumnTable(name);
			// An empty table name marks a key that is not a database column: it is neither
			// selected nor put in columns, which keeps names aligned with record positions. For
			// example, with keys wbtitle and wbname mapped to "news" and "", only news.wbtitle is
			// selected.
			if (!table.equals("")) {
				criteria.addSelectColumn(table + "." + name);
				columnNames.append(name).append(",");
			}
		}
		// columns follows the same order as the addSelectColumn calls, which is what doAction's
		// positional lookup relies on.
		columns = StringUtil.stringToArray(columnNames.toString(), ',');
		return criteria;
	}
	
	/**
	 * Builds a select list such as "news.wbtitle,news.wbcontent" for a text query and fills
	 * columns exactly as getSelectCriteria does.
	 */
	protected String getSelectField() {
		Enumeration e = actionOutData.keys();
		StringBuffer fieldsNames = new StringBuffer();
		StringBuffer columnNames = new StringBuffer();
		String fields = "";
		while(e.hasMoreElements()) {
			String name = (String) e.nextElement();
			String table = getColumnTable(name);
			if (!table.equals("")) {
				fieldsNames.append(table).append(".");
				fieldsNames.append(name).append(",");
				columnNames.append(name).append(",");
			}
		}
		columns = StringUtil.stringToArray(columnNames.toString(), ',');
		fields = fieldsNames.toString();
		// Drops the trailing comma; when no key has a table, the result is "".
		if (fields.endsWith(",")) {
			fields = fields.substring(0,fields.length()-1);
		}
		return fields;
	}
	
	/**
	 * 将内容中带链接的标签的地址按当前模式改写
	 * @param content
	 * @return
	 */
	public String changeHtmlContentPreviewLink(String content) {
		HtmlTree tree = new HtmlTree(new StringBuffer(content));
		if (tree == null)
			return content;
		int size = tree.size();
		for (int i=0;i<size;i++) {
			HtmlNode node = tree.getNode(i);
			// Only nodes whose type is 0 and that report a link are changed; all other nodes are
			// written back as parsed.
			if ((node.getType() == 0) && node.getHasLink()) {
				changeContentHtmlNode(node);
			}
		}
		return tree.toString();
	}
	//改变标签中各链接属性的地址
	public void changeContentHtmlNode(HtmlNode node) {
		// Each attribute named in HtmlNode.urlAttr that is present on the node is replaced with
		// its modeLink form; absent attributes are skipped.
		for (int i=0;i<HtmlNode.urlAttr.length;i++) {
			String href = node.getAttr(HtmlNode.urlAttr[i]);
			if (href != null)
				node.setAttr(HtmlNode.urlAttr[i],modeLink(href));
		}
	}
	
	/**
	 * 对超级链接进行截断处理，去掉其中前缀
	 * @param node
	 * @param scheme 去掉的前缀，格式如：http://host:port
	 */
	public static void trunkHref(HtmlNode node,String scheme) {
		for(int j=0;j<HtmlNode.urlAttr.length;j++) {
			String href = node.getAttr(HtmlNode.urlAttr[j]);
			if((href != null) && href.toLowerCase().startsWith(scheme)) {
				href = href.substring(scheme.length());
				node.setAttr(HtmlNode.urlAttr[j],href);
			}
		}
	}
	
	public static void trunkHref(HtmlNode node,String [] schemes) {
		for (int j=0;j<HtmlNode.urlAttr.length;j++) {
			String href = node.getAttr(HtmlNode.urlAttr[j]);
			if (href != null) {
				for(int i=0;i<schemes.length;i++) {
					if(href.toLowerCase().startsWith(schemes[i])) {
						href = href.substring(schemes[i].length());
						node.setAttr(HtmlNode.urlAttr[j],href);
					}
				}
			}
		}
	}
	/**
	 * 反截断超级连接，给以斜杠"/"开始的地址加上前缀
	 * @param node
	 * @param scheme	前缀，格式如：/system/_owners/owner/_webprj
	 */
	public static void untrunkHref(HtmlNode node,String scheme) {
		for(int j=0;j<HtmlNode.urlAttr.length;j++) {
			String href = node.getAttr(HtmlNode.urlAttr[j]);
			// Only root-relative addresses get the prefix, so "/a.htm" becomes
			// "/system/_owners/o/_webprj/a.htm", while absolute URLs and relative paths stay as
			// they are.
			if((href != null) && href.startsWith("/")) {
				href = scheme + href;
				node.setAttr(HtmlNode.urlAttr[j],href);
			}
		}
	}
	/**
	 * 超级链接截断
	 * @param host
	 * @param port
	 * @param content
	 * @return
	 */
	public static String trunkContent(String host,int port,String content) {
		// Null content yields "" rather than null.
		if (content == null) {
			return "";
		}
		HtmlTree tree = new HtmlTree(new StringBuffer(content));
		// A tree size of -1 makes the method return the input unchanged.
		if(tree.size() == -1) {
			return content;
		}
		String sche = "http://" + host.toLowerCase();
		if (port != 80) {
			sche = sche + ":" + String.valueOf(port);
		}
		for(int i=0;i<tree.size();i++) {
			HtmlNode node = tree.getNode(i);
			//超级链接截断
			if((node.getType() == 0) && node.getHasLink()) {
				trunkHref(node,sche);
			}
		}
		return tree.toString();
	}
	/**
	 * 反超级链接截断
	 * @param ownername
	 * @param content
	 * @return
	 */
	public static String untrunkContent(String ownername,String content) {
		if(content == null) {
			return "";
		}
		HtmlTree tree = new HtmlTree(new StringBuffer(content));
		if(tree.size() == -1) {
			return content;
		}
		// For owner "o" the prefix is "/system/_owners/o/_webprj".
		String sche = "/system/_owners/" + ownername + "/_webprj";
		for(int i=0;i<tree.size();i++) {
			HtmlNode node = tree.getNode(i);
			//超级链接反截断
			if((node.getType() == 0) && node.getHasLink()) {
				untrunkHref(node,sche);
			}
		}
		return tree.toString();
	}	
	/**
	 * 超级链接交叉组合截断处理，可以识别
	 * http://host:port网址、站点目录前缀及两者的组合
	 * @param ownername
	 * @param host
	 * @param port
	 * @param content
	 * @return
	 */
	public static String trunkContent(String ownername,String host,int port,String content) {
		if (content == null) {
			return "";
		}
		HtmlTree tree = new HtmlTree(new StringBuffer(content));
		if(tree.size() == -1) {
			return content;
		}
		// Holds the host prefix, the site-directory prefix and their concatenation, all handed to
		// the array form of trunkHref.
		String [] schemes = new String[3];
		schemes[0] = "http://" + host.toLowerCase();
		if (port != 80) {
			schemes[0] = schemes[0] + ":" + String.valueOf(port);
		}
		schemes[1] = "/system/_owners/" + ownername + "/_webprj";
		schemes[2] = schemes[0] + schemes[1];
		for(int i=0;i<tree.size();i++) {
			HtmlNode node = tree.getNode(i);
			//超级链接截断
			if((node.getType() == 0) && node.getHasLink()) {
				trunkHref(node,schemes);
			}
		}
		return tree.toString();
	}
	
	/**
	 * 按当前模式改变超链接地址
	 * @param url	原链接地址
	 * @return		改变后的地址
	 */
	public String modeLink(String url) {
		// The result depends on the current request URI, mode and owner, so the same URL can be
		// rewritten differently per request.
		return WebPublish.modeLink(url,request.getRequestURI(),mode,owner);
	}
	
	/**
	 * 根据字段名对正文或链接字段中的超链接进行修改
	 * @param name
	 * @param value
	 * @return
	 */
	public String modifyLink(String name,String value) {
		// Body fields have the links inside their HTML rewritten, link fields are rewritten as a
		// whole URL, and any other field is returned unchanged.
		if(StringUtil.contains(modifiedContent,name)) {
			value = changeHtmlContentPreviewLink(value);
		}
		//选择列表超链接定位处理
		else if (StringUtil.contains(modifiedLink,name)) {
			value = modeLink(value);
		}
		return value;
	}	
	
	/**
	 * Fetches at most getRowCount() rows, emits one cell per column per row through addCell, and
	 * then sets the row count to the number of rows processed.
	 */
	public void doAction() throws Exception {
		int i = 0;
		try {
			Criteria criteria = getCriteria();
			Vector rs = null;
			if (criteria != null) {
				rs = BasePeer.doSelect(criteria,0,getRowCount());
			}
			else {
				String query = getQueryString(dbname);
				rs = BasePeer.executeQuery(query,0,getRowCount(),dbname,false);
			}
			// Stops at the smaller of the result size and the current row count; for example, 30
			// results with a row count of 20 give 20 rows, and 5 results give 5.
			for (i=0;i<rs.size()&&i< getRowCount();i++) {
				Record rcrd = (Record) rs.elementAt(i);
				// The audit state is read once per record and applies to every field of that row.
				int auditing = rcrd.getValue("wbauditing").asInt();
				// Record positions are 1-based while columns is 0-based, hence the j-1.
				for (int j=1;j<=rcrd.size();j++) {
					String name = columns[j-1];
					// Null values become "" and are trimmed before link rewriting.
					String value = rcrd.getValue(j).asString("").trim();
					value = modifyLink(name,value);
					// 未审核的数据加上标记
					if (checkNeedShowAudit(name,auditing)) {
						value = value + "<i>(<font color=red>未</font><font color=green>审</font><font color=blue>核</font>)</i>";
					}
					
					addCell(name,value);
					// Each row that carries wbtreeid also gets wbname and wbviewname cells, both
					// empty.
					if (name.equals("wbtreeid")) {
						String treeName = "";//栏目名称暂为空
						addCell("wbname",treeName);
						addCell("wbviewname",treeName);
					}
				}
			}
			setRowCount(i);
		}
		catch(Exception e) {
			Log.error(getClass().getName() + " " + "doAction error, " + e.toString());
			e.printStackTrace();
			setRowCount(i);
		}
	}
	
	/**
	 * 得到当前浏览栏目下内容页面路径
	 * 模式为1时直接返回空字符串""
	 * @param treeid
	 * @param newsid
	 * @return
	 */
	protected String getUrl(String treeid,String newsid) {
		// Mode 1 is Const.CONFIG_MODE.
		if(mode == 1) return "";
		// Looks up the content page configured for this owner and tree, then expands it into a
		// dynamic path for the given tree and news ids.
		String link = Manager.getInstance().getNewsContentPage(owner,treeid);
		link = WebPublish.getTppContentDynamicPath(link,treeid,newsid);
		return link;
	}
	/**
	 * 获得多页代号，内容标题多页代号用『[x]』形式标记当前内容是第几页，根据标题中最后一个[和最后一个]之间的
	 * 数字代码可以判断是第几页
	 * @param title
	 * @return
	 */
	public String getMulpageCode(String title) {
		// For "News[3]", p1 is 5 and p2 is 6, giving "3". A title without "]" makes p2 -1 and
		// substring throws, so titles should pass isValidPage first.
		int p1 = title.lastIndexOf("[") + 1;
		int p2 = title.lastIndexOf("]");
		return title.substring(p1,p2);
	}	
	/**
	 * 根据标题判断是否有效页面
	 * 
	 * @param title
	 * @return
	 */
	protected boolean isValidPage(String title) {
		// These checks ensure a non-empty code sits between the last "[" and a final "]" before
		// getMulpageCode runs: "Title[2]" is valid, while "Title[]" and "Title[a]" are not.
		if((title == null) || title.equals("")) return false;
		if(!title.endsWith("]")) return false;
		if(title.lastIndexOf("[") == -1) return false; //必须有[符号
		if((title.lastIndexOf("[")+1) == title.lastIndexOf("]")) return false; //[]符号之间必须有字符
		String code = getMulpageCode(title); //如果中间字符不是数字
		if(!StringUtil.isNumber(code)) {
			return false;
		}
		else return true;
	}
}
