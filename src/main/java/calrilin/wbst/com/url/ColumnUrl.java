/*
 * Column link component: getCriteria selects wburl rows limited to the current content ids,
 * ordered by wbweight and filtered on wbauditing according to mode, while both URL methods return
 * fixed JSP paths.
 */
package calrilin.wbst.com.url;

import java.sql.Types;

import calrilin.core.db.Criteria;

public class ColumnUrl extends BaseUrl {

	public void setProperties() {
		setName("ColumnUrl");
		setVersion("1.0");
		setAuthor("Asmith");
		setDate("2007/1/21");
		setDescription("栏目链接");
		setCompany("ExampleSoft");
		setType("TPP_GENERAL");
	}

	protected Criteria getCriteria() throws Exception {
		addOutPara("wbauditing", Types.INTEGER);

		Criteria criteria = getSelectCriteria();
		if(contentIds != null && contentIds.size()>0){
			criteria.addIn("wburl.wbcontentid", contentIds);
		}else{
			// A null or empty contentIds still restricts the query, to wbcontentid -1, instead of
			// leaving it unfiltered.
			criteria.add("wburl.wbcontentid", -1, "=");
		}

		criteria.addOrderByColumn("wburl.wbweight");
		// Modes 1 and 5 accept any wbauditing except 10; every other mode accepts only wbauditing
		// 1.
		if (mode == 1 || mode == 5){
			criteria.add("wburl.wbauditing", 10, "<>");
		}else{
			criteria.add("wburl.wbauditing", 1, "=");
		}
		return criteria;
	}

	public String getContentNewUrl(String layoutUrl) {
		return "/system/site/element/content/addurl.jsp";
	}

	public String getContentUrl(String layoutUrl) {
		return "/system/site/element/content/content.jsp";
	}
}
