/*
 * Declares a general-type action whose doAction does nothing. Its only behaviour is the metadata
 * set in setProperties and one fixed JSP path, returned whatever layout is passed.
 */
package calrilin.wbst.com.fileshare;

import calrilin.wbst.com.BaseAction;

public class FileShareAction extends BaseAction {
    public FileShareAction() {
    }
    public void setProperties() {
        setName("Custom");
        setVersion("1.0");
        setAuthor("ax");
        setDate("2007/12/24");
        setDescription("文档共享");
        setCompany("Calrilin");
        setType("TPP_GENERAL");
    }
    public void doAction() throws Exception {
    }

    public String getContentUrl(String layout) {
        return "/system/site/element/content/fileshare/fileshare.jsp";
    }
}
