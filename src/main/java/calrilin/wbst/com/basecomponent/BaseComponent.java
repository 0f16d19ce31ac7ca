package calrilin.wbst.com.basecomponent;

import java.sql.Types;

import calrilin.core.Log;
import calrilin.vsb.basecomponent.SiteInfo;
import calrilin.wbst.com.BaseAction;

/**
 *
 * <p>Title: BaseComponent</p>
 * <p>Description: 基础组件</p>
 */

public class BaseComponent extends BaseAction {
    String[] columns = null;
    String query = "";
    String boardid = "";

    public void defineOutPara() throws Exception {
        addOutPara("wbcopyright", Types.VARCHAR);
        addOutPara("wblogo", Types.VARCHAR);
        addOutPara("wbfirmdec", Types.VARCHAR);
        addOutPara("wboutercount", Types.LONGVARCHAR);
    }

    public void setProperties() {
        setName("BaseComponent");
        setVersion("1.0");
        setAuthor("dev_b");
        setDate("2006/10/10");
        setDescription("基础组件");
        setCompany("Calrilin");
        setType("TPP_GENERAL");
    }

    public void doAction() {
        try {
            SiteInfo si = siteContext.getSiteInfo();
            addCell("wbcopyright", si.getCopyright());
            addCell("wblogo", si.getLogo());
            addCell("wbfirmdec", si.getFirmDesc());
            addCell("wboutercount", si.getOuterCount());
            setRowCount(1);
        } catch (Exception ex) {
            Log.error(getClass().getName() + " doAction error, " + ex.toString());
            // On failure the error is logged and one row is still reported, even though some cells
            // may not have been added.
            setRowCount(1);
        }
    }

    public String getContentUrl(String layoutUrl) {
        // layoutUrl must not be null. Only the index config layout uses content.jsp; every other
        // layout gets basecontent.jsp.
        if (!layoutUrl.equals("/system/_component/basecomponent/indexconfig.jsp")) return "/system/site/element/content/basecontent.jsp";
        return "/system/site/element/content/content.jsp";
    }
}
