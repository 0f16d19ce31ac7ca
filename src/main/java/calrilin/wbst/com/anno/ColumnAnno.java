/*
 * Hypertext box content bound to a column. It overrides the base criteria so that wbanno rows are
 * selected by content ID, highest box ID first, and it sends new-content and display requests to
 * fixed pages.
 */
package calrilin.wbst.com.anno;

import java.sql.Types;

import calrilin.core.db.Criteria;

/**
 * 栏目超文本框内容
 */
public class ColumnAnno extends BaseAnno {
    public ColumnAnno() {
    }

    public void setProperties() {
        setName("ColumnAnno");
        setVersion("1.0");
        setAuthor("dev_a");
        setDate("2007/1/21");
        setDescription("栏目超文本框");
        setCompany("Calrilin");
        setType("TPP_GENERAL");
    }

    //覆盖父类该函数，按内容ID查询超文本框
    protected Criteria getCriteria() throws
            Exception {
        addOutPara("wbauditing", Types.INTEGER);
        Criteria criteria = getSelectCriteria();

        // With no content IDs the filter matches only rows whose wbcontentid is -1, instead of
        // leaving the query without a content filter.
        if (contentIds != null && contentIds.size() > 0) {
            criteria.addIn("wbanno.wbcontentid", contentIds);
        } else { // wbanno.wbcontentid == -1
            criteria.add("wbanno.wbcontentid", -1, "=");
        }
        // The column ID check runs after the filters are added, but it still throws before any
        // criteria are returned.
        if (columnId == null || columnId.equals("")) {
            throw new Exception("未指定栏目ID");
        }
        criteria.addOrderByColumn("wbanno.wbannoid desc");

        // 模式 1 和 5 以外只取已审核的记录
        if (!(mode == 1 || mode == 5)) {
            criteria.add("wbanno.wbauditing", 1, "=");
        }
        return criteria;
    }

    public String getContentNewUrl(String layoutUrl) {
        return "/system/site/element/content/addanno.jsp";
    }

    public String getContentUrl(String layoutUrl) {
        return "/system/site/element/content/content.jsp";
    }

}
