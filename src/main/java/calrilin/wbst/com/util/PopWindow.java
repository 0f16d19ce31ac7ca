/*
 * Pop-up window component: declares the VARCHAR output _linkurl, and doAction writes the fixed
 * value "popup" into it; setProperties gives its metadata.
 */
package calrilin.wbst.com.util;

import calrilin.wbst.com.BaseAction;

public class PopWindow extends BaseAction {

	public void setProperties() {
		setName("PopWindow");
		setVersion("1.0");
		setAuthor("cwhite");
		setDate("2004/1/12");
		setDescription("弹出窗口");
		setCompany("ExampleSoft");
		setType("TPP_GENERAL");
	}

	public void defineOutPara() throws Exception{
		addOutPara("_linkurl", "VARCHAR");
	}

	public void doAction() {
		addCell("_linkurl", "popup");
	}

}
