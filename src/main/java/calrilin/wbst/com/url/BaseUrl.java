/*
 * Abstract base for link components. It declares the output columns that describe one link row and
 * maps a column name to the table that holds it: wbtree for wbname and wburl for the link fields.
 * Subclasses such as ColumnUrl supply the query criteria and page URLs, and audit display is
 * turned off for every column.
 */
package calrilin.wbst.com.url;

import java.sql.Types;

import calrilin.core.StringUtil;
import calrilin.wbst.com.BaseContent;

public abstract class BaseUrl extends BaseContent{

	public BaseUrl() {
		super();
	}

	/**
	 * 组件默认定义参数
	 */
	public void defineOutPara() throws Exception{
		addOutPara("wburlid", Types.INTEGER);
		addOutPara("wbsysuserid", Types.INTEGER);
		addOutPara("wbtreeid", Types.INTEGER);
		addOutPara("owner", Types.INTEGER);
		addOutPara("wbtitle", Types.VARCHAR);
		addOutPara("wbtip", Types.VARCHAR);
		addOutPara("wblinkurl", Types.VARCHAR);
		addOutPara("wbpicurl", Types.VARCHAR);
		addOutPara("wblanguage", Types.VARCHAR);
		addOutPara("wbkeyword", Types.VARCHAR);
		addOutPara("wbshowtimes", Types.INTEGER);
		addOutPara("wbinfosize", Types.INTEGER);
		addOutPara("wbdate", Types.DATE);
		addOutPara("wbversion", Types.INTEGER);
		addOutPara("wbauditing", Types.INTEGER);
		addOutPara("wbhasuse", Types.INTEGER);
		addOutPara("wbtarget", Types.INTEGER);
		addOutPara("wbfocusurl", Types.VARCHAR);
	}

	/**
	 * 根据字段名获得对应的表名　
	 */
	protected String getColumnTable(String column) {
		// A name in neither list, for example "wbweight", falls through both lookups and yields an
		// empty string.
		String[] wbtree = { "wbname" };
		if (StringUtil.findArrayString(wbtree, column) != -1) {
			return "wbtree";
		} else {
			String[] wburl = {"wburlid", "wbsysuserid", "wbtreeid", "owner", "wbtitle",
				   "wbtip", "wblinkurl", "wbpicurl", "wblanguage", "wbkeyword",
				   "wbshowtimes", "wbinfosize", "wbdate", "wbversion", "wbauditing",
				   "wbhasuse", "wbfocusurl","wbtarget"};
			if (StringUtil.findArrayString(wburl, column) != -1)
				return "wburl";
		}
		return "";
	}

	protected boolean checkNeedShowAudit(String column, int auditingStatus) {
		// Always false, whatever the column or auditingStatus.
		return false;
	}

}
