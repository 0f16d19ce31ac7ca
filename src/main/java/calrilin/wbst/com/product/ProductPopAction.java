/*
 * Product pop-up browsing component that only supplies descriptive metadata; with no output
 * parameters and an empty doAction it adds no cells to its template.
 */
package calrilin.wbst.com.product;

import calrilin.wbst.com.BaseAction;

/**
 * 产品浏览弹出窗口
 */
public class ProductPopAction extends BaseAction {
    public ProductPopAction() {
    	
    }
    public void setProperties(){
    	setName("产品推荐");
        setVersion("1.0");
        setAuthor("author1");
        setDate("2008/01/29");
        setDescription("产品推荐");
        setCompany("ExampleCorp");
        setType("TPP_GENERAL");
    }
    
	/** 
	 * 无参数
	 */
    public void defineOutPara() throws Exception {
    }
    /**
     * get the location of the module template
     */
    public String getContentUrl(String locationflag){
        // locationflag is not consulted; the shared content JSP is always returned.
        return "/system/site/element/content/content.jsp";
    }
    public void doAction() throws Exception {
    }

}
