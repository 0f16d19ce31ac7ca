/*
 * Product comment component with metadata only: no output parameters, an empty doAction, and the
 * shared content JSP as its template for any location flag.
 */
package calrilin.wbst.com.product;

import calrilin.wbst.com.BaseAction;

/**
 * 产品评论
 */
public class RemarkOnAction extends BaseAction {
    public RemarkOnAction() {
    }
    public void setProperties(){
    	setName("产品评论");
        setVersion("1.0");
        setAuthor("author1");
        setDate("2008/01/29");
        setDescription("产品评论");
        setCompany("ExampleCorp");
        setType("TPP_GENERAL");
    }
    
	/**
	 * 无出参
	 */
    public void defineOutPara() throws Exception {
    }
    /**
     * get the location of the module template
     */
    public String getContentUrl(String locationflag){
        return "/system/site/element/content/content.jsp";
    }
    public void doAction() throws Exception {
    }

}
