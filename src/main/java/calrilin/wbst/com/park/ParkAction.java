/*
 * Registers a site component with fixed descriptive metadata and the general type; it does no work
 * when run and always points its template at the shared content page, whatever the location flag.
 */
package calrilin.wbst.com.park;

import calrilin.wbst.com.BaseAction;

/**
 * 园区
 */
public class ParkAction extends BaseAction {
    public ParkAction() {
    }
    public void setProperties(){
        setName("Park");
        setVersion("1.0");
        setAuthor("author2");
        setDate("2006/12/24");
        setDescription("园区");
        setCompany("ExampleCorp");
        setType("TPP_GENERAL");
    }
    public void doAction() throws Exception {
    }
    /**
     * get the location of the module template
     */
    public String getContentUrl(String locationflag){
        return "/system/site/element/content/content.jsp";
    }

}
