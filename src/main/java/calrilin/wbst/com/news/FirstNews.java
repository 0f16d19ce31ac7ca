/*
 * Lists headline articles through raw SQL, since getCriteria returns null. It keeps audited rows
 * of the current owner with a nonzero wbfirst value that fall inside the start/end date window.
 * showOrder is not set here, so BaseNews.doAction reorders with its default value.
 */
package calrilin.wbst.com.news;

import java.util.Date;

import calrilin.core.db.Criteria;
import calrilin.core.db.Util;

public class FirstNews extends BaseNews {
	public void setProperties(){
		setName("FirstNews");
		setVersion("1.0");
		setAuthor("John Roe");
		setDate("2009/2/9");
		setDescription("头条新闻");
		setCompany("Calrilin");
		setType("TPP_GENERAL");
	}
	
	/**
	 * A null Criteria makes BaseNews.doAction run getQueryString instead.
	 */
	protected Criteria getCriteria() throws Exception {
		return null;
	}
	protected String getQueryString(String dbName){
		
		StringBuffer sql = new StringBuffer(" select ");
		String f_temp= getSelectField();
		if("".equals(f_temp)) return null;
		
		
		sql.append(f_temp)
			.append(" from wbnews where wbfirst<>0 and wbnews.wbauditing=").append(1)
			.append(" and wbnews.owner=").append(Integer.parseInt(owner));
		sql.append(" and (wbnews.wbdate<=").append(Util.toDate(dbName, new Date()))
		.append(" and (").append(" wbnews.wbenddate is null or wbnews.wbenddate>=").append(Util.toDate(dbName, new Date())).append("))");
		
		// A larger wbfirst value ranks first, and newer dates break ties.
		sql.append(" order by wbnews.wbfirst desc, wbnews.wbdate desc");
		return sql.toString();
	}
	
	public String getContentUrl(String layoutUrl) throws Exception{
		return "/system/site/element/content/content.jsp";
	}
}
