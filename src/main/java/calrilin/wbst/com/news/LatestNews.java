/*
 * Lists an owner's current articles newest first, building raw SQL in getQueryString rather than
 * using criteria.
 */
package calrilin.wbst.com.news;

import java.util.Date;

import calrilin.core.db.Criteria;
import calrilin.core.db.Util;

public class LatestNews extends BaseNews {
	public void setProperties() {
		setName("LatestNews");
		setVersion("1.0");
		setAuthor("developer3");
		setDate("2008/8/15");
		setDescription("最新文章");
		setCompany("ExampleSoft");
		setType("TPP_INTERACT");
	}

	/**
	 * 定义内容配置
	 * 
	 * @throws Exception
	 */
	public void defineActionConfig() throws Exception {
		addActionConfig("rowcount", "10");
	}

	protected Criteria getCriteria() throws Exception {
		return null;
	}

	protected String getQueryString(String dbName) {
		StringBuffer sql = new StringBuffer(" select ");
		String temp = getSelectField();
		// With no select fields configured, the result is null and no query is built.
		if ("".equals(temp))
			return null;
		sql.append(temp).append(" from wbnews where ").append("wbnews.wbauditing<>").append(10)
				.append(" and wbnews.owner=").append(Integer.parseInt(owner));
		// Modes 1 and 5 skip the wbauditing=1 requirement, while every mode excludes wbauditing
		// 10.
		if (mode != 1 && mode != 5)
			sql.append(" and wbnews.wbauditing=").append(1);

		// An article shows once its wbdate has arrived and until its wbenddate, if set, passes.
		// Util.toDate writes the current time in the date syntax of dbName.
		sql.append(" and (wbnews.wbdate<=").append(Util.toDate(dbName, new Date())).append(" and (").append(
				" wbnews.wbenddate is null or wbnews.wbenddate>=").append(Util.toDate(dbName, new Date())).append(
				"))");

		sql.append(" order by wbdate desc");

		return sql.toString();
	}
	
}
