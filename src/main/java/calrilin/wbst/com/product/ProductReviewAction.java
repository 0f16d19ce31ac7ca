/*
 * Product enquiry component that only registers descriptive metadata and the general type;
 * doAction is empty and no output parameters are declared.
 */
package calrilin.wbst.com.product;

import calrilin.wbst.com.BaseAction;

/**
 * 产品询价
 */
public class ProductReviewAction extends BaseAction {
    public ProductReviewAction() {
    }
    public void setProperties(){
    	setName("产品询价");
        setVersion("1.0");
        setAuthor("author1");
        setDate("2008/01/29");
        setDescription("产品询价");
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
        // Every location flag maps to the shared content JSP.
        return "/system/site/element/content/content.jsp";
    }
    public void doAction() throws Exception {
    }

}
