/*
 * Builds and runs a query that lists audited messages from the boards that the current view refers
 * to, then emits each record as output cells. getQueryString builds the select list from the keys
 * of actionOutData, keeping only those that getColumnTable maps to a table, and stores their order
 * in the columns field. refermessageAction calls it first and then uses columns to name each
 * record value by position. doAction only emits a marker cell.
 */
package calrilin.wbst.com.message;

import java.util.Enumeration;
import java.util.Vector;
import java.sql.Types;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.wbst.com.BaseAction;

/**
 * <p>
 * Description: 引用留言板
 * </p>
 */
public class ReferMessage extends BaseAction {
	/**
	 * Output column names in select-list order; getQueryString fills it and refermessageAction
	 * reads it by position, so the query must be built before records are read.
	 */
	protected String[] columns = null;

	/**
	 * 配置
	 */
	public void setProperties() {
		// 组件名称
		setName("ReferMessages");
		// 组件版本
		setVersion("2006");
		// 组件提供商
		setAuthor("Component Author A");
		// 组件生产日期
		setDate("2006/02/13");
		// 组件描述
		setDescription("引用留言板");
		// 组件提供商
		setCompany("Example Corp");
	}

	/**
	 * 定义组件必须输出的参数
	 * 
	 * @throws Exception
	 */
	public void defineOutPara() throws Exception {
		addOutPara("wbmessageid", Types.INTEGER);
		addOutPara("wbuserid", Types.INTEGER);
		addOutPara("wbtitle", Types.VARCHAR);
		addOutPara("wbcontent", Types.LONGVARCHAR);
		addOutPara("wbdate", Types.DATE);
		addOutPara("wbviewid", Types.INTEGER);
		addOutPara("wbaudit", Types.INTEGER);

		addOutPara("_messageboard", "VARCHAR");
	}

	/**
	 * 初始化SQL语句
	 * 
	 */
	protected String getQueryString(String dbname) throws Exception {
		// Subquery limiting messages to the views that wbreferview lists for the current view with
		// resource type 4.
		String inselect = ""; //子查询语句

		//处理作用域
		inselect += "wbmessage.wbviewid in (select wbreferviewid from wbreferview where wbviewid="
				+ viewid
				+ " and wbresourcetype="
				+ 4 + ")";

		//组织SQL语句
		StringBuffer whereSection = new StringBuffer();

		whereSection.append("select ");

		boolean col_exist = false;
		StringBuffer queryColumns = new StringBuffer();
		// Only keys that getColumnTable maps to a table enter the select list, so a key such as
		// _messageboard is never queried.
		Enumeration c = actionOutData.keys();
		while (c.hasMoreElements()) {
			String column = (String) c.nextElement();
			String table = getColumnTable(column);
			if (!table.equals("")) {
				// The comma goes before every column but the first, giving table.col,table.col.
				if (col_exist) {
					whereSection.append(",");
				}
				whereSection.append(table + "." + column);
				queryColumns.append(column).append(",");
				col_exist = true;
			}
		}
		// Same order as the select list, so the value at record position j belongs to
		// columns[j-1].
		this.columns = StringUtil.stringToArray(queryColumns.toString(), ',');
		whereSection.append(" from wbmessage, wbview");
		// wbview is joined on the current view only; audited messages (wbaudit=1) come newest
		// first.
		whereSection.append(" where wbview.wbviewid=" + viewid);
		if (inselect.trim().length() != 0) {
			whereSection.append(" and " + inselect);
			whereSection.append(" and wbaudit=" + 1);
			whereSection.append(" order by wbmessage.wbdate desc");
		} else {
			return null;
		}
		return whereSection.toString();
	}

	/**
	 * 该列属于哪一个表 wbview wbmessage
	 * 
	 * @param column
	 *            String
	 * @return String
	 */
	protected String getColumnTable(String column) {
		// wbviewname belongs to wbview and the listed message fields to wbmessage; any other name
		// gives an empty string, which makes getQueryString leave it out.
		String[] wbtree = { "wbviewname" };
		if (StringUtil.findArrayString(wbtree, column) != -1)
			return "wbview";
		String[] wbnews = { "wbmessageid", "owner", "wbviewid", "wbuserid",
				"wbip", "wbtitle", "wbcontent", "wbdate", "wbaudit", "wbreply",
				"wbreaccount", "wbrecontent", "wbredate" };
		if (StringUtil.findArrayString(wbnews, column) != -1)
			return "wbmessage";
		return "";
	}

	/**
	 * 留言板Action
	 * 
	 */
	public void refermessageAction() {
		int i = 0;
		try {
			Vector rs = null;
			String query = getQueryString(dbname);
			// A null query yields zero rows without touching the database.
			if (query == null) {
				setRowCount(0);
				return;
			}
			// The current row count is passed to the query and also caps the loop below.
			rs = BasePeer.executeQuery(query, 0, getRowCount(), dbname, false);

			boolean hasTreeName = false;
			if (actionOutData.contains("wbviewname")) {
				hasTreeName = true;
			}

			// Stops at the smaller of result size and row count; i ends as the number of rows
			// emitted, which becomes the new row count.
			for (i = 0; i < rs.size() && i < getRowCount(); i++) {
				Record rcrd = (Record) rs.elementAt(i);
				if (hasTreeName == true) {
					String treeName = rcrd.getValue("wbviewname").asString("");
					addCell("wbviewname", treeName);
				}
				// Record values are 1-based while columns is 0-based, hence j-1.
				for (int j = 1; j <= rcrd.size(); j++) {
					String name = columns[j - 1];
					String value = rcrd.getValue(j).asString("").trim();
					addCell(name, value);
				}
			}
			setRowCount(i);
		} catch (Exception e) {
			Log.error(this.getClass().getName() + " doAction error, "
					+ e.toString());
			e.printStackTrace();
			// On failure the rows already emitted stay, and the row count matches them.
			setRowCount(i);
		}
	}

	/**
	 * 初始化
	 * 
	 * @throws Exception
	 */
	public void doAction() throws Exception {
		// Only a marker cell; the message rows come from refermessageAction.
		addCell("_messageboard", "messageboard");
	}
}
