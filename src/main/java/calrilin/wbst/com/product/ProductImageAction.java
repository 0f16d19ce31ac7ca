/*
 * Product image component with only its descriptive metadata set; it declares no output parameters
 * and does nothing in doAction.
 */
package calrilin.wbst.com.product;

import calrilin.wbst.com.BaseAction;

/**
 * 产品相关图片
 */
public class ProductImageAction extends BaseAction {
    public ProductImageAction() {
    }
    public void setProperties(){
    	setName("产品相关图片");
        setVersion("1.0");
        setAuthor("author1");
        setDate("2008/01/29");
        setDescription("产品相关图片");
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
        // The location flag is ignored, so every placement renders through the same shared content
        // JSP.
        return "/system/site/element/content/content.jsp";
    }
    public void doAction() throws Exception {
    }

}
