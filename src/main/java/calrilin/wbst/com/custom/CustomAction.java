/*
 * Declares a plug-in action's descriptive properties and points its content view at a fixed JSP
 * for every viewer, while its output-parameter and action hooks do nothing.
 */
package calrilin.wbst.com.custom;

import calrilin.wbst.com.BaseAction;

public class CustomAction extends BaseAction {
	public void setProperties() {
		setName("Custom");
		setVersion("1.0");
		setAuthor("developer");
		setDate("2007/12/24");
		setDescription("自定义参数");
		setCompany("ExampleCorp");
		setType("TPP_GENERAL");
	}
	public String getContentUrl(String viewerid) {
		return "/system/site/element/content/custom.jsp" ;
	}
	public void defineOutPara() throws Exception {		
		
	}
	public void doAction() throws Exception {
		
	}
}
