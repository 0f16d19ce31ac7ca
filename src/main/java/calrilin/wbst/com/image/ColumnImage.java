/*
 * Lists the images attached to the current content ids, restricted to audited rows and ordered by
 * weight. A layout parameter of "noaction" skips the listing entirely.
 */
package calrilin.wbst.com.image;

import java.sql.Types;

import calrilin.core.db.Criteria;

public class ColumnImage extends BaseImage {
    
    public void setProperties() {
        setName("ColumnImage");
        setVersion("1.0");
        setAuthor("morgan");
        setDate("2007/1/21");
        setDescription("栏目图片");
        setCompany("Calrilin");
        setType("TPP_GENERAL");
    }
    
    protected Criteria getCriteria() throws Exception {
        
        addOutPara("wbauditing", Types.INTEGER);

        Criteria criteria = getSelectCriteria();
        if (contentIds != null && contentIds.size() > 0) {
            criteria.addIn("wbimage.wbcontentid", contentIds);
        } 
        else {
            // With no content ids the filter becomes wbcontentid = -1, so the query stays filtered
            // instead of matching every image.
            criteria.add("wbimage.wbcontentid", -1, "=");
        }

        // Rows sort by wbweight first, then by descending wbimageid when weights are equal.
        criteria.addOrderByColumn("wbimage.wbweight");
        criteria.addOrderByColumn("wbimage.wbimageid desc");
        
        // only audited images are listed
        criteria.add("wbimage.wbauditing", 1, "=");

        return criteria;
    }


    public String getContentNewUrl(String layout) {
        return "/system/site/element/content/addimage.jsp";
    }

    public void doAction() throws Exception {
        String paras = getLayoutParam();
        // "noaction" returns before the inherited doAction is called, so none of its listing work
        // runs.
        if ("noaction".equals(paras)) {
            return;
        }
        super.doAction();
    }


    public String getContentUrl(String layout) {
        return "/system/site/element/content/content.jsp";
    }


}
