/*
 * Product detail component: metadata only, no output parameters and an empty doAction, so the page
 * it renders gets no cells from this class.
 */
package calrilin.wbst.com.product;

import calrilin.wbst.com.BaseAction;

/**
 * 产品的详细信息空间组件
 */
public class ProductParticularAction extends BaseAction {
    public ProductParticularAction() {
    }
    public void setProperties(){
    	setName("产品详细");
        setVersion("1.0");
        setAuthor("author1");
        setDate("2008/01/29");
        setDescription("产品详细");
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
        // Same shared content template for every location flag.
        return "/system/site/element/content/content.jsp";
    }
    public void doAction() throws Exception {
    }

}
