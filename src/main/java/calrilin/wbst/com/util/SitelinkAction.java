/*
 * Site navigation component whose curPosition layout builds a current-position trail as paired
 * wbname and wblinkurl cells. Depending on the curposways config it takes the current column id
 * from the request or page, or from the column assigned to the view. It then adds an index-column
 * entry, walks up the column tree so that ancestors come before descendants, and appends entries
 * from a publish BaseUrl class named by the urltype parameter. The row counts from all three
 * sources add up to the row count.
 */
package calrilin.wbst.com.util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpUtils;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.vsb.column.Manager;
import calrilin.vsb.site.publish.column.BaseUrl;
import calrilin.vsb.site.publish.column.CurPos;
import calrilin.vsb.site.publish.tree.TreeTempUrl;
import calrilin.wbst.com.BaseAction;

public class SitelinkAction extends BaseAction {

	/**
	 * Reassigned by every curPositionAction from the columnshow input; only the exact value SHOW
	 * lets addTreeColumns emit hidden columns.
	 */
	String showHiddenColumn = "SHOW";

	public void setProperties() {
		setName("SitelinkAction");
		setVersion("1.1");
		setAuthor("asmith");
		setDate("2007/4/4");
		setDescription("网站导航");
		setCompany("ExampleSoft");
		setType("TPP_GENERAL");
	}

	public void defineOutPara() throws Exception {
		addOutPara("_sitelink", "VARCHAR");
		addOutPara("wbname", "VARCHAR");
		addOutPara("wblinkurl", "VARCHAR");
	}

	public void defineActionConfig() throws Exception {
		addActionConfig("curposways",
				"column");
	}

	/**
	 * 取得当前位置导航
	 */
	public void curPositionAction() throws Exception {
		String wbtreeid = null;
		String assignTreeid = null;
		String curposways = getActionConfig("curposways");
		String notFoundMessage = null;
		showHiddenColumn = actionInData.getString("columnshow");
		if(showHiddenColumn == null || showHiddenColumn.equals("")){
			showHiddenColumn = "NOT_SHOW";
		}
		// Auto mode: a wbtreeid request parameter wins; otherwise the lowest tree id for this
		// owner whose page URL equals relativePage is used.
		if (curposways == null || curposways.equals("")
				|| curposways.equals("auto")) {
			wbtreeid = request.getParameter("wbtreeid");
			if (wbtreeid == null) {
				Criteria c = new Criteria(dbname);
				c.addSelectColumn("wbtree.wbtreeid");
				c.addJoin("wbtree.wbtreepageid", "wbtreepage.wbtreepageid");
				c.add("wbtree.owner", Integer.parseInt(owner), "=");
				c.add("wbtreepage.wbpageurl", (Object) relativePage, "=");
				c.addOrderByColumn("wbtree.wbtreeid asc");
				Vector rs = BasePeer.doSelect(c);
				if (rs.size() > 0)
					wbtreeid = BasePeer.getValue(rs, 0, 0).asString("");
			}
			notFoundMessage = "目前页面不能获得正确的栏目ＩＤ";
		} else {
			// Any other value, such as the default "column" from defineActionConfig, reads the
			// column assigned to this view in wbviewnav.
			Vector rs = BasePeer.executeQuery("select wbtreeid from wbviewnav where wbviewid="
							+ getViewid(), getDbName());
			if (rs.size() > 0) {
				wbtreeid = BasePeer.getValue(rs, 0, 0).asString("0");
				// Recording the assigned id lets the index entry be added even when the view
				// points at the index column itself.
				assignTreeid = wbtreeid;
			}

			notFoundMessage = "没有给当前位置指定栏目ＩＤ";
		}

		// With no id, one row carries the mode-specific not-found message and an empty link.
		if (wbtreeid == null || wbtreeid.equals("")) {
			addCell("wblinkurl", "");
			addCell("wbname", notFoundMessage);
			setRowCount(1);
		} else {
			int firstColumnId = Manager.getInstance().getTreeManager(owner).getIndexTreeId();
			int firstRows = 0;
			// Example with index column 5: current 8 adds the index entry; current 5 found in auto
			// mode adds none, and the tree walk skips 5 as well; 5 assigned by the view still adds
			// it. An index id of -1 means no entry unless the id was assigned.
			if ((firstColumnId != -1 && firstColumnId != Integer.parseInt(wbtreeid)) || (assignTreeid != null && assignTreeid.equals(wbtreeid))) {
				addCell("wblinkurl", modeLink(TreeTempUrl.getUrl(owner, firstColumnId)));
				addCell("wbname", "首页");
				firstRows = 1;
			}

			// The walk starts at 0 rows and returns the number of columns it emitted.
			int rows = addTreeColumns(Integer.parseInt(wbtreeid),0, firstColumnId);
			int userRows = setUserCurPos();
			setRowCount(rows + userRows + firstRows);
		}
	}

	/**
	 * Appends trail entries from the class calrilin.vsb.site.publish.<urltype>, which must extend
	 * the publish BaseUrl. Returns the rows added, or 0 when the class is missing or rejected.
	 */
	public int setUserCurPos() {
		String urlType = request.getParameter("urltype");
		ArrayList list = null;
		if (urlType == null || urlType.length() == 0)
			return 0;
		String urlClass = "calrilin.vsb.site.publish." + urlType;
		try {
			// Loading without initialization and checking the type first means a class outside the
			// publish BaseUrl hierarchy is never instantiated.
			Class urlClazz = Class.forName(urlClass, false, SitelinkAction.class.getClassLoader());
			if (!BaseUrl.class.isAssignableFrom(urlClazz)) {
				Log.error("Url Class Error:" + urlClass);
				return 0;
			}
			BaseUrl baseUrl = (BaseUrl) urlClazz.newInstance();
			String queryString = request.getQueryString();
			// The raw query string becomes a table of parameter names to value arrays, which the
			// URL class receives together with owner and database name.
			Hashtable query = HttpUtils.parseQueryString(queryString);
			list = baseUrl.getCurPos(owner, getDbName(), query);

			// Each CurPos adds one wbname and one wblinkurl cell, which keeps the two columns
			// aligned row by row.
			for (int i = 0; list != null && i < list.size(); i++) {
				CurPos curPos = (CurPos) list.get(i);
				addCell("wbname", curPos.getName());
				addCell("wblinkurl", modeLink(curPos.getLink()));
			}
		} catch (ClassNotFoundException ex) {
			Log.error("Can't find url class:" + urlClass);
		} catch (IllegalAccessException ex) {
			Log.error("Url Class Error:" + ex.toString());
		} catch (InstantiationException ex) {
			Log.error("Url Class Error:" + ex.toString());
		}

		// list stays null when loading or instantiation fails, giving 0 added rows.
		return list == null ? 0 : list.size();
	}

	public void doAction() throws Exception {
		String layoutParam = getLayoutParam();
		// Only the curPosition layout produces rows; any other layout leaves the output empty.
		if (layoutParam.equals("curPosition")) {
			curPositionAction();
		}
	}

	public String getContentUrl(String layoutUrl) {
		// The six menu layouts share menucontent.jsp, the map layout uses content.jsp, and any
		// other layout falls back to sitelinkcontent.jsp.
		if (layoutUrl.equals("/system/_component/sitenav/vnav.jsp")
				|| layoutUrl.equals("/system/_component/sitenav/treevnav.jsp")
				|| layoutUrl.equals("/system/_component/sitenav/imagenav.jsp")
				|| layoutUrl.equals("/system/_component/sitenav/protectvnav.jsp")
				|| layoutUrl.equals("/system/_component/sitenav/tilenav.jsp")
				|| layoutUrl.equals("/system/_component/sitenav/protectimagenav.jsp")) {
			return "/system/site/element/content/menucontent.jsp";
		} else if (layoutUrl.equals("/system/_component/sitenav/map.jsp")) {
			return "/system/site/element/content/content.jsp";
		} else {
			return "/system/site/element/content/sitelinkcontent.jsp";
		}
	}

	/**
	 * Recurses to the parent (wbtreefid) before adding its own cells, so the top-most column is
	 * emitted first; the recursion stops when no row is found. rows counts the levels visited, and
	 * a skipped column (hidden without SHOW, or the index column) takes its level back off.
	 * Example: chain 1, then hidden 3, then current 8: the walk above 1 returns 3, hidden 3 lowers
	 * that to 2, and the final 2 matches the cells for 1 and 8.
	 */
	private int addTreeColumns(int wbtreeid, int rows, int firstColumnId) throws Exception{
		Vector rs = BasePeer.executeQuery("select wbtreefid, wbname,wbshowstatus from wbtree where owner="
						+ owner + " and wbtreeid=" + wbtreeid + "", dbname);
		if (rs.size() > 0) {
			int showstatus=BasePeer.getValue(rs, 0, 2).asInt(1);
			rows = addTreeColumns(BasePeer.getValue(rs, 0, 0).asInt(0), rows + 1, firstColumnId);
			if((showstatus == 0 && !showHiddenColumn.equals("SHOW")) || firstColumnId == wbtreeid){ // 未要求显示隐藏栏目时不输出隐藏栏目,首页栏目也不再输出
				return rows - 1;
			}else{
				addCell("wbname", BasePeer.getValue(rs, 0, 1).asString(""));
				addCell("wblinkurl", modeLink(TreeTempUrl.getUrl(owner,wbtreeid)));
			}
		}
		return rows;
	}
}
