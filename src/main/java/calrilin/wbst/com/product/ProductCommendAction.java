/*
 * Product recommendation component. doAction reads an ordering key from the view's configuration
 * and looks up a tree id for the view. It emits both as cells whose names match the two VARCHAR
 * out-parameters declared in defineOutPara, for its own JSP template.
 */
package calrilin.wbst.com.product;

import java.sql.Types;

import calrilin.vsb.product.dao.ProductRevealDao;
import calrilin.wbst.com.ActionConfigManager;
import calrilin.wbst.com.BaseAction;

/**
 * 产品推荐的空间组件
 */
public class ProductCommendAction extends BaseAction {
    public ProductCommendAction() {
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
	 * 定义默认出参
	 * @throws Exception
	 */
    public void defineOutPara() throws Exception {
        addOutPara("orderKey",Types.VARCHAR);
        addOutPara("wbtreeid",Types.VARCHAR);
    }
    /**
     * get the location of the module template
     */
    public String getContentUrl(String locationflag){
        return "/system/site/element/content/productcommend.jsp";
    }
    public void doAction() throws Exception {
        ActionConfigManager acm=new ActionConfigManager();
        // The config manager must be set up with the request and view context before any value can
        // be read from it.
        acm.init(request,viewid,owner,dbname);
      
        // Falls back to "0" when the view has no orderkey setting; the cell is named orderKey to
        // match the declared out-parameter.
        String orderKey = acm.getConfigValue("orderkey", "0");
        
        // The tree id comes straight from the DAO, using the view, database name and owner, not
        // from the configuration.
        String wbtreeid =ProductRevealDao.getTreeid(viewid,dbname,owner);
        addCell("orderKey", orderKey);
        addCell("wbtreeid", wbtreeid);
      
    }

}
