/*
 * Lists every wbmediaspecial row belonging to the current owner as output cells, ordered by a
 * configured column when one is set. defineOutPara must run before doAction, because it fills the
 * columns array that doAction uses to name each value by its position in the record. Each record's
 * values become consecutive cells, and the row count is then set to the number of records.
 */
package calrilin.wbst.com.media.video;

import java.util.Vector;
import java.sql.Types;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.wbst.com.ActionConfigManager;
import calrilin.wbst.com.BaseAction;

public class ClassSpecialList extends BaseAction {
	/**
	 * Cell names indexed by record column position minus one; null until defineOutPara runs.
	 */
	public String columns[] = null;

	public void setProperties() {
		setName("ImageSpecialTaxis");
		setVersion("1.0");
		setAuthor("edit zhang san");
		setDate("2006/1/30");
		setDescription("图片专辑排行");
		setCompany("ExampleSoft");
		setType("TPP_INTERACT");
	}

	public void doAction() throws Exception {
		Vector v = null;
		ActionConfigManager acm = new ActionConfigManager();
		acm.init(request, viewid, owner, dbname);
		String orderKey = acm.getConfigValue("orderKey", "0");
		String orderCondition = "";
		// An orderKey of "0", which is also the default when no config value exists, adds no order
		// by clause; any other value is appended as the sort expression.
		if (!"0".equals(orderKey)) {
			orderCondition = " order by " + orderKey;
		}
		String starttreeid = "0";
		String sql = "select * from wbmediaspecial where owner='" + owner + "'"
				+ orderCondition;
		v = BasePeer.executeQuery(sql, dbname);
		for (int k = 0; k < v.size(); k++) {
			Record rcrd = (Record) v.elementAt(k);
			// Record values are 1-based, so value j is paired with columns[j - 1]; the select
			// returns every table column, so the array order has to match the table's column
			// order.
			for (int j = 1; j <= rcrd.size(); j++) {
				String name = columns[j - 1];
				String value = rcrd.getValue(j).asString();
				addCell(name, value);
			}
		}
		// The row count equals the number of records, and each record adds one cell per column.
		setRowCount(v.size());

	}

	public void defineInPara() throws Exception {

	}

	/**
	 * Each outer value is reported with its declared JDBC type from java.sql.Types.
	 */
	public void defineOutPara() throws Exception {
		columns = new String[] { "wbmediaspecialid", "wbtreeid", "wbname",
				"wbdesc", "wbcreatedate", "wbupdatedate", "wbimageurl",
				"wbimgwidth", "wbimgheight", "wbspellfirst", "wbputpeak",
				"wbweight", "wbshowtimes", "wbtotalgrade", "wbgradetimes",
				"wbgrade", "owner", "wbdisccompany" };
		addOutPara("wbmediaspecialid", Types.INTEGER);
		addOutPara("wbtreeid", Types.INTEGER);
		addOutPara("wbname", Types.VARCHAR);
		addOutPara("wbdesc", Types.VARCHAR);
		addOutPara("wbcreatedate", Types.DATE);
		addOutPara("wbupdatedate", Types.DATE);
		addOutPara("wbimageurl", Types.DATE);
		addOutPara("wbimgwidth", Types.INTEGER);
		addOutPara("wbimgheight", Types.INTEGER);
		addOutPara("wbspellfirst", Types.VARCHAR);
		addOutPara("wbputpeak", Types.INTEGER);
		addOutPara("wbweight", Types.INTEGER);
		addOutPara("wbshowtimes", Types.INTEGER);
		addOutPara("wbtotalgrade", Types.INTEGER);
		addOutPara("wbgradetimes", Types.INTEGER);
		addOutPara("wbgrade", Types.VARCHAR);
		addOutPara("wbdisccompany", Types.VARCHAR);
	}

	public void setRow(int row) {
		setRowCount(row);
	}

}
