/*
 * Lists the articles of a column by building a raw SQL query, because getCriteria returns null.
 * The query keeps rows for the current owner and content ids, excludes auditing state 10, and
 * applies optional picture filters and a date window. In modes other than 1 and 5 it also limits
 * rows to audited ones. The ordering comes from the tree view config, and the same query sets
 * showOrder for BaseNews.doAction to use when it reorders the result.
 */
package calrilin.wbst.com.news;

import java.util.Date;

import calrilin.core.StringUtil;
import calrilin.core.db.Criteria;
import calrilin.core.db.Util;

public class ColumnNews extends BaseNews {
	public void setProperties(){
		setName("ColumnNews");
		setVersion("1.0");
		setAuthor("John Roe");
		setDate("2007/3/16");
		setDescription("栏目文章列表");
		setCompany("Calrilin");
		setType("TPP_GENERAL");
	}
	
	protected Criteria getCriteria() throws Exception {
		return null;
	}
	protected String getQueryString(String dbName){
		
		StringBuffer sql = new StringBuffer(" select ");
		String f_temp= getSelectField();
		// With no select fields, no query is built and null is returned.
		if("".equals(f_temp)) return null;
		
		
		sql.append(f_temp)
			.append(getFromWhere()).append("wbnews.wbauditing<>")
			.append(10).append(" and wbnews.owner=").append(Integer.parseInt(owner));
		// With no content ids, the query falls back to matching wbcontentid -1.
		if(contentIds !=null && contentIds.size()>0)
			sql.append(" and wbnews.wbcontentid in (").append(StringUtil.vectorToString(contentIds,false)).append(")");
		else{
			sql.append(" and wbnews.wbcontentid=-1 ");
		}
		
		if(request.getAttribute("FILTER_PIC")!=null &&
				request.getAttribute("FILTER_PIC").equals("true")){
			sql.append("and ").append(Util.notEmptyString(dbname,"wbnews.wbpicurl"));
		}
		
		if(request.getAttribute("FILTER_PICTITLE")!=null &&
				request.getAttribute("FILTER_PICTITLE").equals("true")){
			sql.append("and ").append(Util.notEmptyString(dbname,"wbnews.wbpictitle"));
		}
		
		// Outside modes 1 and 5 only rows with wbauditing 1 are listed.
		if (! ((mode == 1) || ( mode == 5) ) ){
			sql.append(" and wbnews.wbauditing=").append(1);
		}
		// Keeps rows whose start date has passed and whose end date is unset or not yet reached,
		// both compared to now.
		sql.append(" and (wbnews.wbdate<=").append(Util.toDate(dbName, new Date()))
		.append(" and (").append(" wbnews.wbenddate is null or wbnews.wbenddate>=").append(Util.toDate(dbName, new Date())).append("))");
		
		String orderField = getTreeViewConfig("orderfield");
		String orderby = getTreeViewConfig("orderby");
		// Setting showOrder here is what lets BaseNews.doAction reorder the rows after the query;
		// without a config value it defaults to weightfirst.
		showOrder = getTreeViewConfig("showorder");
		if(orderField == null)
			orderField = "wbdate";
		if(orderby == null)
			orderby = "desc";
		if(showOrder == null)
			showOrder = "weightfirst";
		// Pinned rows (wbtop) come first, then the configured field, with wbnewsid desc breaking
		// ties.
		sql.append(" order by wbnews.wbtop desc,wbnews.").append(orderField).append(" ")
		.append(orderby).append(", wbnews.wbnewsid desc");
		return sql.toString();
	}
	
	/**
	 * The returned fragment must end in a where clause, because the conditions are appended
	 * directly after it.
	 */
	protected String getFromWhere(){
		return " from wbnews where ";
	}
	/**
	 * Publishes the resolved showorder as a cell, using the same default as the query.
	 */
	public void pageDownAction(){
		showOrder = getTreeViewConfig("showorder");
		if(showOrder == null)
			showOrder = "weightfirst";
		addCell("showorder",showOrder);
	}
	public void statPageDownAction(){
		showOrder = getTreeViewConfig("showorder");
		if(showOrder == null)
			showOrder = "weightfirst";
		addCell("showorder",showOrder);
	}
	public void imageNewsListAction(){
		pageDownAction();
	}
	public String getContentNewUrl(String layoutUrl){
		return "/system/site/element/content/addnews.jsp";
	}
	public String getContentUrl(String layoutUrl) throws Exception{
		return "/system/site/element/content/content.jsp";
	}
}
