/*
 * Counts news articles per column for one site owner and returns them sorted by count. getInstance
 * builds a helper bound to the owner's column tree, optionally limited to a date range.
 * getStatisticList takes each direct child of a column and totals the articles of that child and
 * all its descendants, running one count query per column. It then sorts the results in place,
 * highest count first.
 */
package calrilin.vsb.site.newsstatistic.util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Util;
import calrilin.core.db.query.Record;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.newsstatistic.value.StatisticVO;

public class StatisticUitl {
	/**
	 * Column tree of the owner. init sets it, and every tree lookup below depends on it.
	 */
	private TreeManager treeManager = null;
	/**
	 * Owner id as a string. It is parsed to an int when building the count query and also selects
	 * the database.
	 */
	private String owner = "";

	// 统计开始时间
	private Date beginTime = null;

	// 统计结束时间
	private Date endTime = null;

	/**
	 * Results collector owned by this instance. getStatisticList appends to it and returns this
	 * same list, so a repeat call on one instance adds to the earlier entries. getInstance returns
	 * a fresh instance each time.
	 */
	private List statisticList = new ArrayList();

	public static StatisticUitl getInstance(String owner) {
		StatisticUitl stu = new StatisticUitl();
		stu.init(owner);
		return stu;
	}

	/**
	 * Both dates must be non-null for getOneTreeNewsNum to add the date filter. If only one is
	 * given, the count is not limited by date.
	 */
	public static StatisticUitl getInstance(String owner, Date begintime,
			Date endtime) {
		StatisticUitl stu = new StatisticUitl();
		stu.beginTime = begintime;
		stu.endTime = endtime;
		stu.init(owner);
		return stu;
	}

	public void init(String owner) {
		this.owner = owner;
		treeManager = Manager.getInstance().getTreeManager(owner);
	}

	/**
	 * 
	 * <p>
	 * 取指定树所有子树的统计信息
	 * </p>
	 * 
	 * @param treeid
	 *            树id
	 * @param includeZero
	 *            是否包含栏目新闻为零的数据, 真为包含
	 * @return List 存储StatisticVO的列表
	 */
	public List getStatisticList(int treeid, boolean includeZero) {
		// Only the first-level children are listed here. Each child's count still covers its whole
		// subtree through getTreeNewsNum.
		List onesubtreelist = getSubTree(treeid);
		for (int i = 0; i < onesubtreelist.size(); i++) {
			StatisticVO statisticVo = new StatisticVO();
			String onesubtreeid = (String) onesubtreelist.get(i);
			Column column = treeManager.getColumn(onesubtreeid);
			statisticVo.setTreename(column.getName());
			// For example, a child with 3 articles of its own and two descendants holding 1 and 0
			// gives num = 4.
			int num = getTreeNewsNum(StringUtil.parseInt(onesubtreeid));

			if (includeZero) { // 包含栏目新闻为零
				statisticVo.setNewscount(num);
				statisticList.add(statisticVo);
			} else {
				if (num != 0) { // 不包括栏目新闻为零的数据
					statisticVo.setNewscount(num);
					statisticList.add(statisticVo);
				}
			}
		}
		// Sorting happens after all rows are collected, so the returned list is already in
		// descending order.
		this.sort();
		return statisticList;
	}

	/**
	 * 
	 * <p>
	 * 按新闻数降序排列
	 * </p>
	 */
	public void sort() {
		// Bubble sort using StatisticVO.compare. Two rows swap only when the later one is strictly
		// larger, so rows with equal counts keep their order. For counts [2,5,5], pass one gives
		// [5,2,5] and then [5,5,2].
		int size = statisticList.size();
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size - i - 1; j++) {
				StatisticVO st1 = (StatisticVO) statisticList.get(j);
				StatisticVO st2 = (StatisticVO) statisticList.get(j + 1);
				if (st2.compare(st1)) {
					statisticList.set(j, st2);
					statisticList.set(j + 1, st1);
				}
			}
		}
	}

	/**
	 * 
	 * <p>
	 * 取一棵树的新闻数量
	 * </p>
	 * 
	 * @param treeid
	 * @return int
	 */
	public int getOneTreeNewsNum(int treeid) {
		// Counts only the articles filed directly under this column, skipping rows whose
		// wbauditing is 10. A query error is printed and the method returns 0, so a failed column
		// adds nothing to the totals.
		int num = 0;
		String dbname = Firm.getInstance().getDbName(owner);
		StringBuffer sql = new StringBuffer();
		sql
				.append(
						"select count(wbnewsid) from wbnews where owner=").append(
						StringUtil.parseInt(owner)).append(
						" and wbtreeid=").append(treeid).append( "  and wbauditing<>10 ");
		// The date range is written as database-specific date literals produced by Util.toDate for
		// this owner's database.
		if (beginTime != null && endTime != null) {
			sql.append(" and (wbdate between ").append(
					Util.toDate(dbname, beginTime)).append(" and ").append(
					Util.toDate(dbname, endTime)).append(")");
		}

		try {
			Vector v = BasePeer.executeQuery(sql.toString(), dbname);
			if (v != null && v.size() > 0) {
				Record r = (Record) v.get(0);
				// The query returns a single count column, read here by its 1-based index.
				num = r.getValue(1).asInt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * 
	 * <p>
	 * 取一个栏目及其所有子栏目的新闻数量
	 * </p>
	 * 
	 * @param treeid
	 * @return int
	 */
	public int getTreeNewsNum(int treeid) {
		// Adds the column's own count to that of every descendant returned by getAllSonId. This
		// costs one query per column in the subtree.
		int num = 0;
		num += this.getOneTreeNewsNum(treeid);
		Vector v = this.getAllSubTree(treeid);
		for (int i = 0; i < v.size(); i++) {
			String wbtreeid = (String) v.get(i);
			int temp = this.getOneTreeNewsNum(StringUtil.parseInt(wbtreeid));
			num += temp;
		}
		return num;
	}

	/**
	 * 
	 * <p>
	 * 取一个栏目下所有子栏目
	 * </p>
	 * 
	 * @param treeid
	 * @return Vector
	 */
	public Vector getAllSubTree(int treeid) {
		// Returns ids as strings. Callers parse each id back to an int before querying.
		return treeManager.getAllSonId(String.valueOf(treeid));
	}

	/**
	 * 
	 * <p>
	 * 取一个栏目下的子栏目(一级)
	 * </p>
	 * 
	 * @param treeid
	 * @return List
	 */
	public List getSubTree(int treeid) {
		// The column is looked up by its int id here, while getStatisticList looks columns up by
		// string id.
		Column column = treeManager.getColumn(treeid);
		return column.getSonIds();
	}

	/**
	 * Manual run: it loads the configuration from a local directory, then prints name=count for
	 * the non-zero children of tree 1 for a fixed owner.
	 */
	public static void main(String[] args) {
		try {
			ConfigService.getInstance().init("D:/VSB2008/web/webberconf");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String owner  = "497527234";
		List list = getInstance(owner).getStatisticList(1, false);
		for(int i=0; i< list.size(); i++){
			StatisticVO stv = (StatisticVO) list.get(i);
			System.out.println(stv.getTreename() + "=" + stv.getNewscount());
		}
	}

}
