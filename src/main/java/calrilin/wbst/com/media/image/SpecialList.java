/*
 * Declares a general-type action that uses the shared content page, takes no inputs and registers
 * one VARCHAR output named vsb2006; doAction is empty, so it adds no cells and sets no row count.
 */
package calrilin.wbst.com.media.image;

import java.sql.Types;

import calrilin.wbst.com.BaseAction;

public class SpecialList extends BaseAction {
    public String[] columns = null;

    public void setProperties() {
        setName("SpecialList");
        setVersion("1.0");
        setAuthor("zhou wen");
        setDate("2007/2/07");
        setDescription("\u4e13\u8f91\u8be6\u7ec6");
        setCompany("Example Soft");
        setType("TPP_GENERAL");
    }

    public void defineInPara() throws Exception {
    }

    public String getContentUrl(String layout) {
        return "/system/site/element/content/content.jsp";
    }

    public void defineOutPara() throws Exception {
        addOutPara("vsb2006", Types.VARCHAR);
    }

    public void doAction() throws  Exception
    {
    }
}
