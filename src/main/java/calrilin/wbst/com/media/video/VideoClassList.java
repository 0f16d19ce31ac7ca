/*
 * Lists media albums in the category subtree bound to the current view, ordered according to the
 * orderkey action setting. doAction looks up the view's start tree id, collects the leaf video
 * categories beneath it, and builds one of several joined queries depending on the key: click
 * totals, recommendation type, grade, update date or publish date. Each result row becomes six
 * cells named by the columns array, so defineOutPara has to run before doAction. getTreeName is a
 * static helper that resolves one category name, and getContentUrl maps the class list layout to
 * its content page.
 */
package calrilin.wbst.com.media.video;

import java.util.Vector;
import java.sql.Types;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.vsb.util.List;
import calrilin.wbst.com.BaseAction;

public class VideoClassList extends BaseAction {
	/**
	 * Leaf ids, each followed by a comma, appended by collectLeafIds.
	 */
	private StringBuffer leafIds = new StringBuffer();

	/**
	 * Output names in query-column order; the last, wbclicktotle, is only filled from the query
	 * for click-total order keys.
	 */
	public String columns[] = null;

	public void setProperties() {
		setName("ImageClassList");
		setVersion("1.0");
		setAuthor("edit zhang san");
		setDate("2007/02/06");
		setDescription("图片分类列表");
		setCompany("ExampleSoft");
		setType("TPP_GENERAL");
	}

	/**
	 * Childless nodes are recorded as leaves, others are searched depth-first; a non-numeric id
	 * makes Integer.parseInt throw a NumberFormatException out of doAction.
	 */
	private void collectLeafIds(String currtreeid) throws DataSetException,
			Exception {
		List list = new List();
		String sql = "select wbtreeid from wbtree where wbtreefid="
				+ Integer.parseInt(currtreeid)+" and wbapptype='video'";
		list.executeQuery(sql, dbname, -1);
		if (list.Nums == 0) {
			leafIds.append(currtreeid);
			leafIds.append(",");
		} else {
			for (int j = 0; j < list.Nums; j++) {
				collectLeafIds(list.getValue(j, 0));
			}
		}
	}

	/**
	 * 通过树id获取树名
	 * 
	 * @param treeid
	 */
	public static String getTreeName(String treeid, String dbName) {
		// The root id "0" returns a fixed root label without querying.
		if (treeid.equals("0")) {
			return "网站栏目根节点";
		}
		String sql = "select wbname from wbtree where wbtreeid="
				+ Integer.parseInt(treeid);
		// An empty result or a failed query yields the empty string.
		try {
			Vector v = BasePeer.executeQuery(sql, dbName);
			Record re = (Record) v.elementAt(0);
			return re.getValue("wbname").asString();
		} catch (Exception ex) {
			return "";
		}
	}

	public void defineInPara() throws Exception {

	}

	public void defineOutPara() throws Exception {
		columns = new String[] { "wbmediaspecialid", "wbname", "wbupdatedate",
				"wbimageurl", "wbtreename","wbclicktotle" };
		addOutPara("wbmediaspecialid", Types.INTEGER);
		addOutPara("wbname", Types.VARCHAR);
		addOutPara("wbupdatedate", Types.DATE);
		addOutPara("wbimageurl", Types.DATE);
		addOutPara("wbtreename", Types.VARCHAR);
		addOutPara("wbclicktotle", Types.INTEGER);
	}

	public void setRow(int row) {
		setRowCount(row);
	}

	public void doAction() throws Exception {
		String condition = "";
		// Any order key not matched below leaves sql as this single space.
		String sql = " ";
		String strSql = "select wbtreeid from wbviewnav where wbviewid="
				+ viewid;
		Value dbvalue = BasePeer.getOneValue(strSql, dbname);
		String orderKey = this.getActionConfig("orderkey");
		// An unset orderkey falls back to "0", the first recommendation type.
		if (orderKey == null) {
			orderKey = "0";
		}
		String temptreeid = "0";
		// Without a navigation row for the view, the walk starts from tree id "0".
		if (dbvalue != null) {
			temptreeid = dbvalue.asString("0");
		}
		collectLeafIds(temptreeid);
		String treeids[] = StringUtil.stringToArray(leafIds.toString(), ',');
		for (int i = 0; i < treeids.length; i++) {
			condition += treeids[i];
			if (i < treeids.length - 1) {
				condition += ",";
			}
		}
		// These three keys name columns of wbmediatotalclick; the key is both selected as the
		// sixth column and used to sort descending.
		if(orderKey.equals("wbmediatotal") || orderKey.equals("wbmediamonth") || orderKey.equals("wbmeidaweek")){
			sql = "select wbmediaspecial.wbmediaspecialid,wbmediaspecial.wbname, wbupdatedate, wbimageurl,wbtree.wbname "
				+ ",wbmediatotalclick."+orderKey+" from wbmediaspecial,wbmediatotalclick,wbtree"
				+ " where wbmediaspecial.wbtreeid in("
				+ condition
				+ ")"
				+ " and wbmediaspecial.owner='"
				+ owner
				+ "'"
				+ " and wbmediaspecial.wbmediaspecialid = wbmediatotalclick.wbmediaspecialid "
				+ "and wbmediaspecial.wbtreeid = wbtree.wbtreeid"
				+ " order by "+orderKey+ " desc";
		}else {
			// Keys "0", "1" and "2" select albums recommended with that wbmediacommendtype,
			// highest wbweight first; the sixth column here is wbgrade, which the output loop
			// replaces with an empty cell.
			if(orderKey.equals("0") || orderKey.equals("1") || orderKey.equals("2")){
				sql = "select wbmediaspecial.wbmediaspecialid,  wbmediaspecial.wbname, wbupdatedate, wbimageurl,wbtree.wbname,wbmediaspecial.wbgrade  "
					+ "from wbmediaspecial,wbmediacommend,wbtree"
					+ " where wbtree.wbtreeid in("
					+ condition
					+ ")"
					+ " and wbmediaspecial.owner='"
					+ owner
					+ "'"
					+ " and wbmediaspecial.wbmediaspecialid = wbmediacommend.wbmediaspecialid "
					+ "and wbmediaspecial.wbtreeid = wbtree.wbtreeid"
					+ " and wbmediacommendtype =" + orderKey	
					+ " order by wbmediacommend.wbweight desc";
			}else if(orderKey.equals("wbgrade")){
				// Orders by grade, highest first; distinct collapses repeated rows.
				sql = "select distinct wbmediaspecial.wbmediaspecialid,wbmediaspecial.wbname, wbmediaspecial.wbupdatedate, "
					+ "wbmediaspecial.wbimageurl,wbtree.wbname  "
					+",wbmediaspecial.wbgrade  "
					+" from wbmediaspecial,wbtree"
					+ " where wbmediaspecial.wbtreeid in("
					+ condition
					+ ")"
					+ " and wbmediaspecial.owner='"
					+ owner
					+ "'"
					+ " and wbmediaspecial.wbtreeid = wbtree.wbtreeid"
					+ " order by wbmediaspecial.wbgrade desc";
			}
			else if(orderKey.equals("wbintime")){
				// Orders by update date, newest first.
				sql = "select distinct wbmediaspecial.wbmediaspecialid,wbmediaspecial.wbname, wbmediaspecial.wbupdatedate, "
					+ "wbmediaspecial.wbimageurl,wbtree.wbname  "
					+",wbmediaspecial.wbgrade  "
					+ "from wbmediaspecial,wbtree"
					+ " where wbtree.wbtreeid in("
					+ condition
					+ ")"
					+ " and wbmediaspecial.owner='"
					+ owner
					+ "'"
					+ " and wbmediaspecial.wbtreeid = wbtree.wbtreeid"
					+ " order by wbmediaspecial.wbupdatedate desc";
			}
			else if(orderKey.equals("wbpublishtime")){
				// Orders by publish date and selects only five columns.
				sql = "select  wbmediaspecial.wbmediaspecialid,  wbmediaspecial.wbname, wbmediaspecial.wbupdatedate, wbmediaspecial.wbimageurl,wbtree.wbname  "
					+" from wbmediaspecial,wbtree"
					+ " where wbtree.wbtreeid in("
					+ condition
					+ ")"
					+ " and wbmediaspecial.owner='"
					+ owner
					+ "'"
					+ " and wbmediaspecial.wbtreeid = wbtree.wbtreeid"
					+ " order by wbmediaspecial.wbpublishdate desc";
			}
		}
	
		List list = new List();
		list.executeQuery(sql, dbname, -1);
		for (int k = 0; k < list.Nums; k++) {
			// Values are taken by position, so every select list must keep the order id, album
			// name, update date, image url, tree name, then the extra column.
			for (int l = 0; l < columns.length; l++) {
				String name = columns[l];
				String value = "";
				// The first five cells are always copied; the sixth is copied only for click-total
				// keys and is empty otherwise, so every row has exactly six cells.
				if (l < columns.length - 1) {
					value = list.getValue(k, l);
					this.addCell(name, value);
				} else if (l == columns.length - 1 && (
				orderKey.equals("wbmediatotal") || orderKey.equals("wbmediamonth") || orderKey.equals("wbmeidaweek"))) {
					value = list.getValue(k,l);
					this.addCell(name, value);
				} else {
					value = "";
					this.addCell(name, value);
				}
			}
		}
		// The row count equals the number of result rows, matching the cells added above.
		setRowCount(list.Nums);
	}

	/**
	 * Only the video class list layout maps to a content page; any other layout gets the empty
	 * string.
	 */
	public String getContentUrl(String layoutUrl) {
		if (layoutUrl
				.equals("/system/_component/media/video/videoclasslist.jsp")) {
			return "/system/site/element/content/videoclasscontent.jsp";
		} else {
			return "";
		}
	}
}
