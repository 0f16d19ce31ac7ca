/*
 * Action that registers fixed descriptive properties and picks its content page from the layout
 * path, using a dedicated page for one layout and a generic page otherwise.
 */
package calrilin.wbst.com.documentlibrary;

import calrilin.wbst.com.BaseAction;

public class DocumentLibrary extends BaseAction{

    public void setProperties() {
        setName("Custom");
        setVersion("1.0");
        setAuthor("Developer A");
        setDate("2007/12/24");
        setDescription("文档共享");
        setCompany("Calrilin");
        setType("TPP_GENERAL");
    }

    public void doAction() throws Exception {
    }

    public String getContentUrl(String layout) {
        // Needs an exact, case-sensitive string match, and a null layout throws
        // NullPointerException here.
        if (layout.equals("/system/_component/documentlibrary/documentlibrary.jsp")){
            return "/system/site/element/content/documentlibrary/documentlibrary.jsp";
        }
        else{
                // Any layout other than the one above, including a blank one, falls back to the
                // shared content page.
                return "/system/site/element/content/content.jsp";
        }
    }
}
