/*
 * Produces a list of info-news entries for the current view. doAction reads the order column,
 * direction and display mode from the action config. It selects all eighteen columns from
 * wbinfonews for the numeric viewid, sorted in the database by the configured column. When the
 * display mode is "weightfirst", the first rowcount records are then reordered in memory by
 * wbweight before being emitted cell by cell. defineOutPara must run before doAction, because it
 * fills the columns array that doAction uses to name each value by position.
 */
package calrilin.wbst.com.leaveword.infonews;

import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.QuickSort;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.wbst.com.BaseAction;

/**
 * 信息发布列表
 **/
public class InfoNews extends BaseAction {

	/**
	 * Output names in the same order as the select columns in doAction, so index j-1 names the
	 * j-th value of a record.
	 */
	String[] columns = null;

	/**
	 * Overwritten at the start of every doAction and read afterwards by sortByWeight.
	 */
	String showOrder = "nolimit";

	@Override
	public void setProperties() {
		setName("InfoNews");
		setVersion("1.0");
		setAuthor("Zhou Hao");
		setDate("2004/2/21");
		setDescription("列表");
		setCompany("Calrilin");
		setType("TPP_INTERACT");
	}

	@Override
	public void defineActionConfig() throws Exception {

		addActionConfig("orderfield", "wbmodifydate");
		addActionConfig("orderby", "desc");
		addActionConfig("showorder", "wbweigth");
		addActionConfig("rowcount", "10");
	}

	@Override
	public void defineOutPara() throws Exception {
		columns = new String[] { "wbinfoid", "owner", "wbtitle", "wbcreatedate", "wbmodifydate", "wbformat", "wbcontent"
				, "wbweight", "wbviewid", "wbattr_1", "wbattr_2", "wbattr_3", "wbattr_4", "wbattr_5", "wbattr_6", "wbattr_7", "wbattr_8", "wbattr_9" };

		addOutPara("wbinfoid", "INTEGER");
		addOutPara("owner", "INTEGER");
		addOutPara("wbtitle", "VARCHAR");
		addOutPara("wbcreatedate", "DATE");
		addOutPara("wbmodifydate", "DATE");
		addOutPara("wbformat", "INTEGER");
		addOutPara("wbcontent", "LONGVARCHAR");
		addOutPara("wbweight", "INTEGER");
		addOutPara("wbviewid", "INTEGER");
		addOutPara("wbattr_1", "VARCHAR");
		addOutPara("wbattr_2", "VARCHAR");
		addOutPara("wbattr_3", "VARCHAR");
		addOutPara("wbattr_4", "VARCHAR");
		addOutPara("wbattr_5", "VARCHAR");
		addOutPara("wbattr_6", "VARCHAR");
		addOutPara("wbattr_7", "VARCHAR");
		addOutPara("wbattr_8", "VARCHAR");
		addOutPara("wbattr_9", "VARCHAR");
	}

	/**
	 * Reorders only the first maxSize records in place: it copies them into an array, sorts them
	 * with WeightComparable and writes them back to the same positions. Records past maxSize keep
	 * the database order. Does nothing when maxSize is zero or showOrder is not "weightfirst".
	 */
	private void sortByWeight(Vector rs, int maxSize) {
		if (maxSize <= 0) return;
		if (!showOrder.equals("weightfirst")) return;

		Record[] data = new Record[maxSize];
		for (int i = 0; i < maxSize; i++)
			data[i] = (Record) rs.elementAt(i);

		new QuickSort();
		QuickSort.sort(data, new WeightComparable());

		for (int i = 0; i < maxSize; i++)
			rs.setElementAt(data[i], i);
	}

	private class WeightComparable implements calrilin.core.Comparable {
		/**
		 * Compares by wbweight, treating a missing or unconvertible value as 0. For weights 3 and
		 * 5 it returns -1, for 5 and 3 it returns 1, and equal weights give 0; any exception makes
		 * the pair compare as equal.
		 */
		public int compare(Object obj1, Object obj2) {
			Record rcrd1 = (Record) obj1;
			Record rcrd2 = (Record) obj2;

			try {
				int weight1 = rcrd1.getValue("wbweight").asInt(0);
				int weight2 = rcrd2.getValue("wbweight").asInt(0);

				if (weight1 > weight2)
					return 1;
				else if (weight1 >= weight2)
					return 0;
				else
					return -1;
			}
			catch (Exception e) {
				return 0;
			}
		}
	}

	@Override
	public void doAction() {
		int i = 0;
		
		String orderField = getActionConfig("orderfield");
		String orderBy = getActionConfig("orderby");
		showOrder = getActionConfig("showorder");

		// Fallbacks apply only when the config lookup returns null; with no showorder entry the
		// weight sort is switched on.
		if (orderField == null) orderField = "wbmodifydate";
		if (orderBy == null) orderBy = "desc";
		if (showOrder == null) showOrder = "weightfirst";

		try {
			Criteria criteria = new Criteria(dbname);

			criteria.addSelectColumn("wbinfonews.wbinfoid");
			criteria.addSelectColumn("wbinfonews.owner");
			criteria.addSelectColumn("wbinfonews.wbtitle");
			criteria.addSelectColumn("wbinfonews.wbcreatedate");
			criteria.addSelectColumn("wbinfonews.wbmodifydate");
			criteria.addSelectColumn("wbinfonews.wbformat");
			criteria.addSelectColumn("wbinfonews.wbcontent");
			criteria.addSelectColumn("wbinfonews.wbweight");
			criteria.addSelectColumn("wbinfonews.wbviewid");
			criteria.addSelectColumn("wbinfonews.wbattr_1");
			criteria.addSelectColumn("wbinfonews.wbattr_2");
			criteria.addSelectColumn("wbinfonews.wbattr_3");
			criteria.addSelectColumn("wbinfonews.wbattr_4");
			criteria.addSelectColumn("wbinfonews.wbattr_5");
			criteria.addSelectColumn("wbinfonews.wbattr_6");
			criteria.addSelectColumn("wbinfonews.wbattr_7");
			criteria.addSelectColumn("wbinfonews.wbattr_8");
			criteria.addSelectColumn("wbinfonews.wbattr_9");
			// A non-numeric viewid throws here, is caught below, and leaves the row count at 0.
			criteria.add("wbinfonews.wbviewid", Integer.parseInt(viewid), "=");
			// The config values are joined straight into the ORDER BY clause, e.g.
			// "wbinfonews.wbmodifydate desc".
			criteria.addOrderByColumn("wbinfonews." + orderField + " " + orderBy);

			Vector rs = BasePeer.doSelect(criteria);
			// Limits the weight sort to the rows that will be shown: with 25 results and rowcount
			// 10, only the first 10 are sorted.
			sortByWeight(rs, rs.size() < getRowCount() ? rs.size() : getRowCount());

			for (i = 0; i < rs.size() && i < getRowCount(); i++) {
				Record rcrd = (Record) rs.elementAt(i);
				// Record positions are 1-based, so position j is named by columns[j - 1].
				for (int j = 1; j <= rcrd.size(); j++) {
					String name = columns[j - 1];
					String value = rcrd.getValue(j).asString().trim();
					addCell(name, value);
				}
			}

			// i is the number of rows emitted, at most rowcount.
			setRowCount(i);
		}
		catch (Exception e) {
			Log.error(getClass().getName() + " doAction error, " + e.toString());
			e.printStackTrace();
			// Reports the rows fully emitted before the failure; cells already added for a row
			// that failed part-way are not counted.
			setRowCount(i);
		}
	}
}
