/*
 * Product list component that sets descriptive metadata and the general type, declares no output
 * parameters and leaves doAction empty, so it supplies no cells.
 */
package calrilin.wbst.com.product;

import calrilin.wbst.com.BaseAction;

/**
 * 产品列表
 */
public class ProductListAction extends BaseAction {
    public ProductListAction() {
    }
    public void setProperties(){
    	setName("产品列表");
        setVersion("1.0");
        setAuthor("author1");
        setDate("2008/01/29");
        setDescription("产品列表");
        setCompany("ExampleCorp");
        setType("TPP_GENERAL");
    }
    
	/**
	 * 无出参
	 */
    public void defineOutPara() throws Exception {
    }
    /**
     * get the location of the module template<br>
     *
     */
    public String getContentUrl(String locationflag){
        // Returns the shared content page whatever locationflag holds, including null.
        return "/system/site/element/content/content.jsp";
    }
    public void doAction() throws Exception {
    }

}
